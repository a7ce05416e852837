/*
 * Forwards verbose and debug messages unchanged to Android's Log under the given tag, and
 * subclasses may override either call.
 */
package rs.dorbevia.brainster.android.util.log;

import android.util.Log;

public class Logging {

	public void logVerbose(String tag, String message) {
		Log.v(tag, message);
	}

	public void logDebug(String tag, String message) {
		Log.d(tag, message);
	}
}
