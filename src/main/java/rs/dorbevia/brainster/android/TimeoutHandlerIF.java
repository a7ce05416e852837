package rs.dorbevia.brainster.android;

/**
 * Base for one-shot timeout callbacks. After cancel, onTimeout is never called through timeout.
 */
public abstract class TimeoutHandlerIF {
	private boolean active = true;
	
	/** 
	 *  Called by the parent class when timeout has occurred 
	 */
	public void timeout() {
		if(!active) { return; }
		onTimeout();
	}
	
	/** 
	 *  Cancels further execution of this handler 
	 */
	public void cancel() {
		// The flag is cleared before the hook runs, so a timeout fired from inside onCancel is
		// ignored.
		active = false;
		onCancel();
	}
	
	/** Derived class is implementing this method to perform some action on time */
	abstract public void onTimeout();
	
	/** Cancel hook 
	 * 	If derived class need to perform some action on cancel, this is a good place to implement
	 */
	public void onCancel() { };
	
}
