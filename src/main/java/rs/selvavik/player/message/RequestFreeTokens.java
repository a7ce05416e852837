package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 Request sent by client. Empty.
 @request
 */
public class RequestFreeTokens extends PlayerAction { }
