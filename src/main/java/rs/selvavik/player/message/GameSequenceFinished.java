package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Summary sent to a player when a match of several games ends.
 */
public class GameSequenceFinished extends ServerEvent {

	/**
	 * The short result of all games in a game match. 
	 */
	public ArrayList<SingleGameResult> gamesResults =  new ArrayList<SingleGameResult>();
	
	/**
	 * Did the player win the match.
	 */
	public boolean winner =false;
	
	/**
	 * Did both players get the same score.
	 */
	public boolean equalScore =false;
	
	/**
	 * How many points (ranking) were won/lost in this match.
	 */
	public int winRanklistPoints = 0;
	
	/**
	 * How many tokens were won/lost in this match.
	 */
	public int wonGoldTokens = 0;
	
	/**
	 * Was it a friendly match.
	 */
	public boolean friendltMatch = false;


	
	
	/**
	 * Fields below are filled through the setters and have no default beyond zero or false.
	 */
	public int feathers;
	public int rank;
	public int feathersBonus;
	public int dailyHighscore;
	public int consecutiveWins;
	public int consecutiveWinBonus;
	public int consecutiveWinPercente;
	public boolean boosterApplied;
	public int winPoints;
	public boolean rankChanged;
	public int totalRankingPoints;
	public int winRankingPoints;
	
	/**
	 * Stores into feathersBonus even though the name says bonus.
	 */
	public void setBonus(int bonusFeathers) {
		this.feathersBonus = bonusFeathers;
	}
	
	public void setBoosterApplied(boolean boosterApplied) {
		this.boosterApplied = boosterApplied;
	}
	
	public void setEqualScore(boolean equalScore) {
		this.equalScore = equalScore;
	}
	
	public void setFeathers(int feathers) {
		this.feathers = feathers;
	}
	
	/**
	 * Writes the field spelled friendltMatch; renaming it changes the wire field name.
	 */
	public void setFriendlyMatch(boolean friendlyMatch) {
		this.friendltMatch = friendlyMatch;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setRankChanged(boolean rankChanged) {
		this.rankChanged = rankChanged;
	}
	
	public void setTotalRankingPoints(int totalRankingPoints) {
		this.totalRankingPoints = totalRankingPoints;
	}
	
	public void setWinPoints(int winPoints) {
		this.winPoints = winPoints;
	}
	
	public void setWinRankingPoints(int winRankingPoints){
		this.winRankingPoints = winRankingPoints;
	}
	
	/**
	 * winRanklistPoints and winRankingPoints are separate fields, each with its own setter.
	 */
	public void setWinRanklistPoints(int winRanklistPoints){
		this.winRanklistPoints = winRanklistPoints;
	}
	
	public void setWinner(boolean winner) {
		this.winner = winner;
	}
	
	/**
	 * Stores into wonGoldTokens.
	 */
	public void setWonTokens(int wonGoldenTokens) {
		this.wonGoldTokens = wonGoldenTokens;
	}
	
}
