/*
 * Fetches a url with HttpURLConnection and turns the whole response body into a JSONObject, on the
 * calling thread.
 */
package valbefen.nscript.in.operation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous JSON fetch. Blocks, so call it off the UI thread.
 */
public class JSONfunctions {

	/**
	 * GETs url and parses the body as a JSON object. A failed request or a body that is not a
	 * JSON object throws.
	 */
	public static JSONObject getJSONfromURL(String url) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both limits are ten seconds. Going over either one throws SocketTimeoutException, which
		// is an IOException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// An HTTP error status makes getInputStream throw an IOException, so an error page
			// never reaches the parser.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares. A top-level array
			// such as "[1]" throws JSONException.
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			connection.disconnect();
		}
	}
}
