/*
 * Applies one bundled asset typeface in bold to text views, with or without a fixed text size.
 * Each call loads the typeface from assets again.
 */
package valbefen.nscript.in.operation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import valbefen.nscript.in.R;

public class FontsSetter {
	public void hobostdBold(Context context, View textview) {

		// A null view is ignored. A non-null view must be a TextView, or the cast throws
		// ClassCastException.
		if (textview != null) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/SEGOEUI.TTF");
			((TextView) textview).setTypeface(typeface, Typeface.BOLD);

		}
	}

	public void hobostd(Context context, View textview) {

		if (textview != null) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/SEGOEUI.TTF");
			((TextView) textview).setTypeface(typeface);
			((TextView) textview).setTypeface(typeface, Typeface.BOLD);
			((TextView) textview).setTextSize(13);

		}
	}

	public void chunckfiveBold(Context context, View textview) {

		if (textview != null) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/SEGOEUI.TTF");
			((TextView) textview).setTypeface(typeface, Typeface.BOLD);
			((TextView) textview).setTextSize(14);

		}
	}

	public void chunckfive(Context context, View textview) {

		if (textview != null) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/SEGOEUI.TTF");
			((TextView) textview).setTypeface(typeface);
			((TextView) textview).setTypeface(typeface, Typeface.BOLD);
			((TextView) textview).setTextSize(13);
		}
	}

	/**
	 * The context must be an Activity whose current layout contains location_title. Otherwise txt
	 * is null and the calls below throw.
	 */
	public void setTitleText(Context context, String titile) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/SEGOEUI.TTF");

		TextView txt = (TextView) ((Activity) context)
				.findViewById(R.id.location_title);
		txt.setTypeface(typeface, Typeface.BOLD);
		txt.setTextSize(14);
		txt.setText(titile);
	}
}
