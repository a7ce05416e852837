package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

/**
    Request for all player's information. Server should reply with all player data. Empty.
    @request
*/
public class RequestPlayerInfo extends PlayerAction { }
