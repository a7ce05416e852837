package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
 This request will acquire new credit amount from storage. Empty.
 @request
 */
public class RequestStorageUpdate extends PlayerAction { }
