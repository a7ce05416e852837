package rs.selvavik.player.message;

/**
 Contains all the preferences related to rewarded video: number of videos, AdMob ID, price, promotion flag, etc.
 @message
 */
public class RewardedVideoPreferences
{
    /**The number of the videos still left to the client */
    public int remainingVideos = 2;

    /**Initial number of videos */
    public int initVideos = 2;
    /**Reward type */
    public int rewardType = 100;
    /** 
     * Are we allowed to show ads with this feature
     */
    public boolean enabled;
    /**
     * Credit count that is rewarded if video is viewed completely
     */
    public int price;
    /**
     * AdMob id
     */
    public String adMobId;
    /**
     * Limit used for banner activation.
     */
    public int limitForBannerActivation;

    /**
     * Kept in sync with <code>isPromotionActive</code>.
     */
    @Deprecated
    public boolean isBannerActive;

    /**
     * Has promotion been turned on.
     */
    public boolean isPromotionActive;

    /**
     * Field defaults still apply here: two remaining and initial videos, reward type 100,
     * everything else false, zero or null.
     */
    public RewardedVideoPreferences() {}

    /**
     * All the free credits preferences.  
     * @param enabled set to false to hide all the free credits interface on client.  
     * @param price the amount of credits provided when a user has watched the ad through to its completion.  
     * @param adMobId the AdMob identifier.  
     * @param limitForBannerActivation limit used for banner activation.  
     * @param isBannerActive should the banners be visible or not; also sets the promotion flag.
     */
    public RewardedVideoPreferences(boolean enabled, int price, String adMobId, int limitForBannerActivation, boolean isBannerActive)
    {
        this.enabled = enabled;
        this.price = price;
        this.adMobId = adMobId;
        this.limitForBannerActivation = limitForBannerActivation;
        // Both flags take the same argument so the deprecated field starts in sync with
        // isPromotionActive.
        this.isBannerActive = isBannerActive;
        this.isPromotionActive = isBannerActive;
    }

    /**
     * No lower bound, so calling this at zero drives remainingVideos negative, for example 0
     * becomes -1.
     */
    public void decRemainingVideos()
    {
        this.remainingVideos--;
    }

    /**
     Reset remainings to number of videos allowed
     @param initVideos number of allowed free video offers
     */
    public void setInitVideos(int initVideos)
    {
        // Setting the allowance also refills the remaining count, for example setInitVideos(3)
        // gives 3 remaining whatever was used.
        this.initVideos = initVideos;
        this.remainingVideos = initVideos;
    }

    /**
     Promotion is either running or not.
     @param isPromotionActive Is promotion turned on or off.
     */
    public void setPromotion(boolean isPromotionActive)
    {
        this.isPromotionActive = isPromotionActive;
        // Mirrors the deprecated flag so clients still reading isBannerActive see the same state.
        isBannerActive = isPromotionActive;
    }
}
