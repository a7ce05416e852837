/*
 * Client answer to a challenge, naming the challenger and a response code.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class ChallengeResponse extends PlayerAction {

	public static int Accept = 1;
	public static int Decline = 2;
	
	public long challengerId;
	/**
	 * Expected to hold Accept (1) or Decline (2); left at 0 by the no-argument constructor, which
	 * matches neither.
	 */
	public int response;
	
	public ChallengeResponse() {
		super();
	}
	
	public ChallengeResponse(long challengerId, int response) {
		super();
		this.challengerId = challengerId;
		this.response = response;
	}

	public long getChallengerId() {
		return challengerId;
	}

	public int getResponse() {
		return response;
	}
	
	
	
}
