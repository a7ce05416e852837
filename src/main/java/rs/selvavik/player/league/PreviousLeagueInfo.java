/*
 * Server event that describes a player's result in the previous league: league id, final position,
 * feathers, league rank, the rewards won and the top-placed players.
 */
package rs.selvavik.player.league;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.league.message.LeagueTopPositioned;
import rs.selvavik.player.reward.message.Reward;

public class PreviousLeagueInfo extends ServerEvent
{
	public PreviousLeagueInfo()
	{
	}

	/**
	 * Leaves rewards as an empty list and leagueTopPositions empty.
	 */
	public PreviousLeagueInfo(int leagueId, int position, int feathers, int leagueRank)
	{
		this.leagueId = leagueId;
		this.position = position;
		this.feathers = feathers;
		// The leagueRank argument is stored in the field named rank.
		this.rank = leagueRank;
	}

	public PreviousLeagueInfo(int leagueId, int position, int feathers,
							  int leagueRank, ArrayList<Reward> rewards)
	{
		this.leagueId = leagueId;
		this.position = position;
		this.feathers = feathers;
		this.rank = leagueRank;
		this.rewards = rewards;
	}

	public ArrayList<Reward> rewards = new ArrayList<Reward>();
	public ArrayList<LeagueTopPositioned> leagueTopPositions = new ArrayList<LeagueTopPositioned>();
	/**
	 * Defaults to true, so the event reads as rewarded unless a caller sets it false.
	 */
	public boolean rewarded = true;

	public int leagueId;
	public int position;
	public int rank;
	public int feathers;
}
