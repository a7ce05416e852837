/*
 * A read-only pair of group and item ids, with getters but no setters; the no-argument constructor
 * leaves both at zero, and Reward constructors copy them out.
 */
package rs.selvavik.player.reward.message;

public class ResourceItem {
    private int groupId;
    private int itemId;

    public ResourceItem() {
    }

    public ResourceItem(int groupId, int itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }
}
