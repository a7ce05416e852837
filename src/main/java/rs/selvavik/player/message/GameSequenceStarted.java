package rs.selvavik.player.message;

/**
 * When two players mathced up in a game this is sent to their devices
 */
public class GameSequenceStarted extends PlayerInfo{
	
	/**
	 * Values for gameType.
	 */
	public static final int FRIEND_GAME = 0;

	public static final int RANDOM_GAME = 1;
	

	/**
	 * Does the player start first or is it the other player.
	 */
	public Boolean isPlayingFirst;
	
	/**
	 * What type of match is starting.
	 */
	public int gameType;
	
	public GameSequenceStarted(){
		
	}
	
	public GameSequenceStarted(boolean playingFirst, int matchType, PlayerInfo playerInfo) {
		populateWith(playerInfo);
		this.isPlayingFirst = playingFirst;
		this.gameType = matchType;
	}

}
