package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Client is asking if there is any survey in queue.
 @request
 @see SurveyResponse
 */
public class SurveyRequest extends PlayerAction {}
