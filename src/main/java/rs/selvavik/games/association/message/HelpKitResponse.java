/*
 * Reply to a help request that carries the final answer and whether more help remains, on top of
 * the HelpKit status fields.
 */
package rs.selvavik.games.association.message;

import rs.selvavik.communication.message.HelpKit;

public class HelpKitResponse extends HelpKit {
	public String finalAnswer;
	public Boolean hasMoreHelp;
	
	public HelpKitResponse() {
		
	}

	/**
	 * Status-only reply; finalAnswer and hasMoreHelp stay null.
	 */
	public HelpKitResponse(final int status) {
		super(status);
	}

	/**
	 * Success reply; the boolean is autoboxed into hasMoreHelp.
	 */
	public HelpKitResponse(final String finalAnswer, final boolean hasMoreHelp) {
		super(StatusSuccess);
		this.finalAnswer = finalAnswer;
		this.hasMoreHelp = hasMoreHelp;
	}

}
