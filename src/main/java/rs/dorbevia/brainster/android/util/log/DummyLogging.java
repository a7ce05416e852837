/*
 * Logging variant whose verbose and debug calls do nothing, so using it silences that output.
 */
package rs.dorbevia.brainster.android.util.log;

public class DummyLogging extends Logging {

	@Override
	public void logVerbose(String tag, String message) {
	}

	@Override
	public void logDebug(String tag, String message) {
	}
}
