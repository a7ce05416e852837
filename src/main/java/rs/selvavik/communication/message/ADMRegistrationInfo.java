/*
 * Player action carrying a registration id string in regId; the empty constructor leaves it null.
 */
package rs.selvavik.communication.message;

public class ADMRegistrationInfo extends PlayerAction{
	
	public String regId;
	
	public ADMRegistrationInfo() {
		super();
	}

	public ADMRegistrationInfo(String regId) {
		super();
		this.regId = regId;
	}

}
