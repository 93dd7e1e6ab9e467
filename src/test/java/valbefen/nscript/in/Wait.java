/*
 * Polls a condition every 50 ms for at most 20 seconds, idling Robolectric's main looper before
 * each check so work posted to it runs, and throws an AssertionError on timeout.
 */
package valbefen.nscript.in;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds, while Volley's threads talk to the stand-in server.
 */
public class Wait {
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}
}
