package rs.selvavik.player.message;

/**
 * Device used to play selvavik.
 *
 */
public class Device {
	/**
	 * OS name of the device
	 */
	public String os;
	
	/**
	 * Hardware name of the device
	 */
	public String hardware;
	
}
