/*
 * Keyword screen shown in MapBackground's container: it inflates its layout, styles the find
 * button, and on each tap reads the text field. A blank entry shows a toast and keeps the screen;
 * anything else starts RestaurantsMap with the keyword and a slide animation.
 */
package valbefen.nscript.in.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.restaurants.RestaurantsMap;

/**
 * Manual search: the typed keyword (an area, a dish or a restaurant name) opens RestaurantsMap
 * with FROM "KEYWORD".
 */
public class Frame2 extends Fragment {

	EditText etKeyword;
	Button btnFind;
	FontsSetter fontSetter = new FontsSetter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.location_keyword, container, false);
		etKeyword = (EditText) view.findViewById(R.id.location_keyword_et1);
		btnFind = (Button) view.findViewById(R.id.location_keyword_bnt1);
		fontSetter.chunckfive(getActivity(), btnFind);
		btnFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is read at tap time, not when the view is built, so the tap uses
				// whatever activity hosts the fragment then.
				Activity activity = getActivity();
				// Trimmed first so an entry of only spaces counts as empty: "  " becomes "" and
				// takes the toast branch.
				String keyword = etKeyword.getText().toString().trim();
				if (keyword.length() == 0) {
					new GreenToast(activity, "Enter a keyword", Toast.LENGTH_SHORT);
					return;
				}
				// The keyword travels under the key "KEYWORD", the same string the FROM extra
				// carries as its value.
				Intent toRestaurants = new Intent(activity, RestaurantsMap.class);
				toRestaurants.putExtra("FROM", "KEYWORD");
				toRestaurants.putExtra("KEYWORD", keyword);
				activity.startActivity(toRestaurants);
				// overridePendingTransition applies to the transition just requested, so it must
				// follow startActivity directly.
				activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		return view;
	}
}
