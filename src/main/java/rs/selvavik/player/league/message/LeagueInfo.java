/*
 * Describes a league's name, rank, scoring type and the rewards paid for each final position.
 */
package rs.selvavik.player.league.message;

import java.util.ArrayList;

public class LeagueInfo
{
	/**
	 * Type codes are not in numeric order: daily maximum is 0, sum of all is 1 and the newer daily
	 * maximum is 2; these are static but not final, so any code may change them.
	 */
	public static int LeagueDailyMax = 0;
	public static int LeagueDailyMaxNew = 2;
	public static int LeagueSumarizeAll = 1;
	private String name;
	private int rank;

	/**
	 * A new league counts as the daily-maximum type until the constructor or a caller sets another
	 * type.
	 */
	public int type = LeagueDailyMax;
    public ArrayList<PositionRewards> positionRewards;

    public LeagueInfo()
    {
    }

    public LeagueInfo(String name, int rank, ArrayList<PositionRewards> rewards, int type) {
        this.name = name;
        this.rank = rank;
        this.positionRewards = rewards;
		this.type = type;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PositionRewards> getPositionRewards() {
        return positionRewards;
    }

    public int getRank() {
        return rank;
    }

	public int getType() { return type; }

    public void setName(String name) {
        this.name = name;
    }

    public void setPositionRewards(ArrayList<PositionRewards> positionRewards) {
        this.positionRewards = positionRewards;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
}
