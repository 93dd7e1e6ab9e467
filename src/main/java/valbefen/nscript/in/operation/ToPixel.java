/*
 * Converts dp to pixels using the display density. At density 2.0, 16 dp gives 32 px, and the cast
 * drops any fraction.
 */
package valbefen.nscript.in.operation;

import android.content.Context;
import android.util.TypedValue;

public class ToPixel {
	Context context;

	public ToPixel(Context context) {
		this.context = context;
	}

	public int ToPixel(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

}
