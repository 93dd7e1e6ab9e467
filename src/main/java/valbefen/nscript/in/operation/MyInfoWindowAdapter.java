/*
 * Supplies the map's info window for a marker by filling one view that is inflated once and reused
 * for every marker. The marker title carries the name, distance and time, separated by bars.
 * Because the view is shared, each call must set every field again. getInfoContents returns null,
 * so the view from getInfoWindow is used.
 */
package valbefen.nscript.in.operation;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import valbefen.nscript.in.R;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	/**
	 * Inflated once in the constructor and returned for every marker, so state from the previous
	 * marker stays unless it is reset.
	 */
	private final View myContentsView;
	Context context;

	public MyInfoWindowAdapter(Context context) {

		this.context = context;
		myContentsView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);

	}

	@Override
	public View getInfoWindow(Marker marker) {
		View inflate = ((Activity) context).getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				context, R.style.Transparent);

		// Title format: name|distance|time
		String[] arr = marker.getTitle().split("\\|", -1);

		TextView res_name = (TextView) myContentsView
				.findViewById(R.id.res_name);
		TextView res_distance = (TextView) myContentsView
				.findViewById(R.id.res_distance);
		TextView res_time = (TextView) myContentsView
				.findViewById(R.id.res_time);
		ImageView iv_tclock = (ImageView) myContentsView
				.findViewById(R.id.iv_tclock);
		RelativeLayout order = (RelativeLayout) myContentsView
				.findViewById(R.id.order);
		res_name.setText(arr[0]);
		// A marker titled "you" hides the order panel, and every other marker shows it.
		if(arr[0].equals("you")){
			order.setVisibility(View.GONE);
		}else{
			order.setVisibility(View.VISIBLE);
		}
		// The limit -1 keeps trailing empty strings, so "Cafe|2.5|" yields three elements and
		// only the time is blanked. The clock is shown again for a marker that has a time.
		iv_tclock.setVisibility(View.VISIBLE);
		// A title without bars, such as "Cafe", gives one element. arr[1] then throws, and the
		// catch blanks the distance and time and hides the clock.
		try {
			// For example, "Cafe|2.5|12" becomes "2.5 km away" and "12m".
			res_distance.setText(arr[1] + " km away");
			res_time.setText(arr[2] + "m");
			if (arr[1].isEmpty()) {
				res_distance.setText("");
			}
			if (arr[2].isEmpty()) {
				res_time.setText("");
				iv_tclock.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			res_distance.setText("");
			res_time.setText("");
			iv_tclock.setVisibility(View.INVISIBLE);
		}

		return myContentsView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;

	}

}
