/*
 * Server event that returns a LeagueHistory to the client.
 */
package rs.selvavik.player.history.message;

import rs.selvavik.communication.message.ServerEvent;

public class LeagueHistoryResponse extends ServerEvent
{
	public LeagueHistoryResponse()
	{
	}

	public LeagueHistoryResponse(LeagueHistory leagueHistory)
	{
		super();
		this.leagueHistory = leagueHistory;
	}

	public LeagueHistory leagueHistory;
}
