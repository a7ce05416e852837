/*
 * Player action with no fields that asks for achievement info.
 */
package rs.selvavik.player.achievements.message;

import rs.selvavik.communication.message.PlayerAction;

public class RequestAchievementInfo extends PlayerAction {
}
