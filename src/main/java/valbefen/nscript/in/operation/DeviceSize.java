/*
 * Reads the display's full size in pixels once, at construction. It uses getRealSize and falls
 * back to getWidth and getHeight where that method is missing.
 */
package valbefen.nscript.in.operation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;

@SuppressLint("NewApi")
public class DeviceSize {
	public int height = 0;
	public int width = 0;
	public DeviceSize(Context context) {
		
		
		// The context must be an Activity, or the cast throws ClassCastException.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		Point point = new Point();
		try {
			display.getRealSize(point);
			width = point.x;
			height = point.y;
		} catch (NoSuchMethodError e) {
			Log.v("e", "= " + e);
			width = display.getWidth();
			height = display.getHeight();
		}
	}

}
