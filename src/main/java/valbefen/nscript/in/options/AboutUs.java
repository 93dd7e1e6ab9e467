/*
 * Sets the about layout, fills and styles its title, then hands the activity to evSetters.
 */
package valbefen.nscript.in.options;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.evSetters;

/**
 * Static about page with the shared header and option drawer. The layout's about_us_tv1 holds
 * the text (R.string.about_us_text).
 */
public class AboutUs extends Activity {

	FontsSetter fontSetter = new FontsSetter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		TextView labelTitle = (TextView) findViewById(R.id.location_title);
		// The title text is set in code rather than taken from the layout.
		labelTitle.setText("About Us");
		// Styled the same way Frame2 styles its find button.
		fontSetter.chunckfive(this, labelTitle);

		// Runs after setContentView, so the layout's views exist when its constructor gets this
		// activity. The object is not kept.
		new evSetters(this);
	}
}
