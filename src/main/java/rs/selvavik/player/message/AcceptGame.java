/*
 * Reply to a game acceptance that copies the given player's info, then adds board side and game
 * type.
 */
package rs.selvavik.player.message;

public class AcceptGame extends PlayerInfo {
	public boolean bluePosition = false;
	public int gameType;
	
	public AcceptGame() {
		super();
	}
	public AcceptGame(boolean  bluePosition, int gameType, PlayerInfo playerInfo) {
		populateWith(playerInfo);
		this.bluePosition = bluePosition;
		this.gameType = gameType;
	}
}
