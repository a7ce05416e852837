/*
 * Player action with no fields that asks for the player's league history.
 */
package rs.selvavik.player.history.message;

import rs.selvavik.communication.message.PlayerAction;

public class LeagueHistoryRequest extends PlayerAction
{
}
