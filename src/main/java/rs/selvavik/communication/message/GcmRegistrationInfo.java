/*
 * Player action carrying a registration id in regId, null unless given.
 */
package rs.selvavik.communication.message;

public class GcmRegistrationInfo extends PlayerAction{

	public String regId;

	public GcmRegistrationInfo() {
		super();
	}

	public GcmRegistrationInfo(String regId) {
		super();
		this.regId = regId;
	}
}
