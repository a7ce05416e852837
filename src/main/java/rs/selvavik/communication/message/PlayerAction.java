/*
 * Base for client-sent actions; clone returns a shallow field-by-field copy, or this same object
 * if cloning is refused.
 */
package rs.selvavik.communication.message;

public abstract class PlayerAction extends Message implements Cloneable{

	public PlayerAction clone(){
		try {
			return (PlayerAction)super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
		
	}
	
}
