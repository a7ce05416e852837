package rs.selvavik.player.message;

import java.util.Date;

import rs.selvavik.communication.message.ServerEvent;

/**
 * <p>
 * Informs the client about the time the new day starts.
 * 
 *
 */
public class NewDayStarts extends ServerEvent {
	
	/**
	 * Null when built with the no-argument constructor.
	 */
	public Date when=null;

	public NewDayStarts() {
		super();
	}

	public NewDayStarts(Date when) {
		super();
		this.when = when;
	}
	
}
