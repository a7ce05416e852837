/*
 * Fetches a URL over HTTP and parses the whole response body as one JSON object. getJson2 adds a
 * random query value and sets only a connect timeout, while getJson requests the URL unchanged
 * with connect and read timeouts. Both read the body line by line, rejoin the lines, then parse,
 * passing I/O and parse errors to the caller.
 */
package rs.dorbevia.brainster.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject getJson2(String urlpath) throws IOException, JSONException {

		try {
			StringBuilder json = new StringBuilder();
			HttpURLConnection connection = null;
			InputStream is = null;
			BufferedReader reader = null;
			String line;

			try {
				// Appends a random value from 0 to 999999 as the code parameter, so each call uses
				// a different URL, e.g. urlpath?code=48213.
				URL url = new URL(urlpath+"?code="+new Random().nextInt(1000000));
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);

				is = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
				while ((line = reader.readLine()) != null) {
					// readLine strips line breaks, so each line is rejoined with a newline before
					// parsing.
					json.append(line + "\n");
				}
			}
			finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
				}
			}

			// Throws JSONException if the body is not a single JSON object.
			return new JSONObject(json.toString());
		}
		catch (Throwable e) {
			throw e;
		}
	}

	public static JSONObject getJson(String urlpath) throws IOException, JSONException {
		try {
			URL url = null;
			String currentLine;
			StringBuffer jsonData;
			InputStreamReader ipr = null;
			BufferedReader br = null;
			HttpURLConnection rconn = null;
			JSONObject jsonObject = null;

			try {
				url = new URL(urlpath);
				rconn = (HttpURLConnection) url.openConnection();
				rconn.setRequestMethod("GET");
				// Connect and read waits are each capped at 3000 ms, and a timeout surfaces as an
				// IOException.
				rconn.setConnectTimeout(3000);
				rconn.setReadTimeout(3000);
				rconn.connect();
				ipr = new InputStreamReader(rconn.getInputStream());
				br = new BufferedReader(ipr);

				jsonData = new StringBuffer();
				while ((currentLine = br.readLine()) != null) {
					jsonData.append(currentLine);
					jsonData.append('\r');
				}
				br.close();
				ipr.close();

				jsonObject = new JSONObject(jsonData.toString());
			}
			finally {
				if (rconn != null) {
					rconn.disconnect();
				}
				if (br != null) {
					br.close();
				}
				if (ipr != null) {
					ipr.close();
				}
			}

			return jsonObject;

		}
		catch (Throwable e) {
			throw e;
		}
	}
}
