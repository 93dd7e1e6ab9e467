/*
 * Create gives the text view a PlacesAdapter. As the user types, the adapter's filter calls
 * autocomplete on a worker thread, which queries the Places autocomplete service and collects each
 * prediction's description. publishResults then swaps the adapter's list on the UI thread.
 */
package valbefen.nscript.in.palceAPI;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import valbefen.nscript.in.operation.JSONfunctions;

/**
 * Fills an AutoCompleteTextView with Google Places suggestions for India.
 */
public class AutoCompleteGoogle {

	static final String PLACES_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
	Context context;

	public AutoCompleteGoogle(Context context) {
		this.context = context;
	}

	public void Create(AutoCompleteTextView textView) {
		textView.setAdapter(new PlacesAdapter(context));
	}

	/**
	 * Runs on the filter's worker thread. Any failure gives no suggestions.
	 */
	static List<String> autocomplete(String input) {
		List<String> descriptions = new ArrayList<String>();
		try {
			// The input is URL-encoded so spaces and '&' cannot break the query: "new delhi" is
			// sent as "new+delhi". The components parameter limits results to India.
			JSONArray predictions = JSONfunctions.getJSONfromURL(PLACES_URL + "?input="
					+ URLEncoder.encode(input, "UTF-8") + "&components=country:in").getJSONArray("predictions");
			for (int i = 0; i < predictions.length(); i++)
				descriptions.add(predictions.getJSONObject(i).getString("description"));
		} catch (Exception e) {
			Log.w("AutoCompleteGoogle", "= " + e);
			// Clearing drops descriptions added before a failing element, so the result is either
			// every prediction or none.
			descriptions.clear();
		}
		return descriptions;
	}

	class PlacesAdapter extends ArrayAdapter<String> {

		/**
		 * Replaced as a whole, never changed in place. getCount and getItem read it instead of
		 * ArrayAdapter's own list, which stays empty.
		 */
		List<String> suggestions = new ArrayList<String>();

		PlacesAdapter(Context context) {
			super(context, android.R.layout.simple_dropdown_item_1line);
		}

		@Override
		public int getCount() {
			return suggestions.size();
		}

		@Override
		public String getItem(int position) {
			return suggestions.get(position);
		}

		@Override
		public Filter getFilter() {
			return new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					// A null constraint, as when the text is cleared, skips the request and leaves
					// count 0.
					if (constraint != null) {
						List<String> found = autocomplete(constraint.toString());
						results.values = found;
						results.count = found.size();
					}
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// A count of 0 empties the list and calls notifyDataSetInvalidated, so no
					// stale suggestions remain shown.
					if (results != null && results.count > 0) {
						suggestions = (List<String>) results.values;
						notifyDataSetChanged();
					} else {
						suggestions = new ArrayList<String>();
						notifyDataSetInvalidated();
					}
				}
			};
		}
	}
}
