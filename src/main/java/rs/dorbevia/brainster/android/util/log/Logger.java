package rs.dorbevia.brainster.android.util.log;

/**
 * Hands out the one Logging instance the app logs through.
 */
public class Logger {

	/**
	 * The instance is created when the class loads, and every caller shares it.
	 */
	private static final Logging instance = new Logging();

	public static Logging getInstance() {
		return instance;
	}
}
