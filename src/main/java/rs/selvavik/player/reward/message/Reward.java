/*
 * Describes one granted quantity of an item, identified by group and item id, together with an
 * integer source code, an optional description and a free integer userData. The convenience
 * constructors all delegate to the six-argument one, filling desc with "" and userData with -1
 * when the caller leaves them out. Constructors that take a ResourceItem only copy its two ids, so
 * later changes to the Reward never reach that ResourceItem.
 */
package rs.selvavik.player.reward.message;

public class Reward {
    /**
     * Type codes are fixed constants meant to be compared with groupId or itemId.
     */
    final public static int TypeTokens = 100;
    final public static int TypeRatingPoints = 2;
    final public static int TypeBooster = 101000;
    final public static int TypeHelpKit = 106000;

    /**
     * Source codes are the values expected in the source field; their numbers are not consecutive.
     */
    public static int SourceFriendGift = 1;
    public static int SourceAchievement = 0;
    public static int SourceFriendReferalGift = 2;
    public static int SourceDailyLogin = 3;
    public static int SourcePromotion = 10;
    public static int SourceLeague = 11;
    public static int SourceUndefined = 12;
    public static int SourceGoogleMobileAds = 30;
    public static int SourceLifeStreetAds = 31;

    public int groupId;
    public int itemId;
    public String desc;
    public int count;
    public int source;
    public int userData;

    public Reward() {
    }

    /**
     * Delegates with desc set to "" and userData set to -1.
     */
    public Reward(int groupId, int itemId, int count, int source) {
        this(groupId, itemId, "", count, source, -1);
    }

    public Reward(int groupId, int itemId, String desc, int count, int source, int userData) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.desc = desc;
        this.count = count;
        this.source = source;
        this.userData = userData;
    }

    /**
     * A null resourceItem throws NullPointerException here; for ids (3, 7), count 5 and
     * SourceDailyLogin the result is groupId 3, itemId 7, desc "", count 5, source 3, userData -1.
     */
    public Reward(ResourceItem resourceItem, int count, int source) {
        this(resourceItem.getGroupId(), resourceItem.getItemId(), "", count, source, -1);
    }

    public Reward(ResourceItem resourceItem, int count, int source, int userData) {
        this(resourceItem.getGroupId(), resourceItem.getItemId(), "", count, source, userData);
    }

    public Reward(ResourceItem resourceItem, String desc, int count, int source, int userData) {
        this(resourceItem.getGroupId(), resourceItem.getItemId(), desc, count, source, userData);
    }

    public int getCount() {
        return count;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
