/*
 * Result and time of one earlier game for the player.
 */
package rs.selvavik.player.message;

import java.util.Date;

/**
 * Player's previous game
 *
 */
public class Game {
	
	public static final int Empty = 2;
	public static final int Lose = 0;
	public static final int Won = 1;
	
	public Date time;
	/**
	 * Defaults to 0, which is Lose, not Empty (2).
	 */
	public int status=0;
	
	public Game() {};
	
	public Game(int status, Date time) {
		this.status = status;
		this.time = time;
	}
	
	public int getStatus() {
		return status;
	}
}
