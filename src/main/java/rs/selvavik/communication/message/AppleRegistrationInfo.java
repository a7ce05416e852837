/*
 * Player action carrying a registration id string in regId; the empty constructor leaves it null.
 */
package rs.selvavik.communication.message;

public class AppleRegistrationInfo extends PlayerAction{
	
	public String regId;
	
	public AppleRegistrationInfo() {
		super();
	}

	public AppleRegistrationInfo(String regId) {
		super();
		this.regId = regId;
	}

}
