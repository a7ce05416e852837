/*
 * Pairs a player's info with the position and feather count they reached in a league.
 */
package rs.selvavik.player.league.message;

import rs.selvavik.player.message.PlayerInfo;

public class LeagueTopPositioned
{
	public LeagueTopPositioned()
	{
	}

	public LeagueTopPositioned(PlayerInfo playerInfo, int position, int feathers)
	{
		this.playerInfo = playerInfo;
		this.position = position;
		this.feathers = feathers;
	}

	public PlayerInfo playerInfo;
	public int position;
	public int feathers;
}
