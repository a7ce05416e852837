/*
 * Server event naming a controller, with an optional first-playing flag and a game index. The
 * constructors chain down to the name-only one. firstPlaying is a boxed Boolean, so it stays null
 * unless a two- or three-argument constructor sets it, and gameIndex stays 0.
 */
package rs.selvavik.communication.message;

public class StartControllerEvent extends ServerEvent {

	public String controllerName;
	public Boolean firstPlaying;
	public int gameIndex;

	public StartControllerEvent(String controllerName, boolean firstPlaying, int gameIndex) {
		this(controllerName, firstPlaying);
		this.gameIndex = gameIndex;
	}

	public StartControllerEvent(String controllerName, boolean firstPlaying) {
		this(controllerName);
		this.firstPlaying = firstPlaying;

	}

	public StartControllerEvent(String controllerName) {
		super();
		this.controllerName = controllerName;

	}

	public StartControllerEvent() {
		super();

	}
	
	public String getControllerName(){
		return controllerName;
	}

}
