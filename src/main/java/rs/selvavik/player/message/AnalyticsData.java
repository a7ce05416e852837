/*
 * Server event carrying two analytics strings about the player.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

public class AnalyticsData extends ServerEvent {
	public String dbRefferal;
	public String firstLoginYYYYMM;
}
