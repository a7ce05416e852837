package rs.selvavik.player.message;

public class InterstitialPreferences {
	/** How many times on average an interstitial add should be displayed.<br>
	 * Interval  [0, 1], where 0 = never, and 1 = every time.<br>
	 */
	public float frequency;
	
	/** Id of the ad unit to be displayed */
	public String adMobId;
	
	/** Indicates if an ad is activated or not.<br>  */
	public boolean enabled;
	
	/**
	 * Frequency of the info dialog shown along with the interstitial.
	 */
	public float dialogInfoFrequency;
	
	public InterstitialPreferences() {}
	
	/**
	 * individualFrequency is accepted but not stored.
	 */
	public InterstitialPreferences(float frequency, int individualFrequency, String adId, boolean enabled, float dialogueInfoFrequency) {
		this.frequency = frequency;
		this.adMobId = adId;
		this.enabled = enabled;
		this.dialogInfoFrequency = dialogueInfoFrequency;
	}
	
}
