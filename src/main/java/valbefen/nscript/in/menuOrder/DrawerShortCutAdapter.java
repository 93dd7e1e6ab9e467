/*
 * Lists category names in a sliding-drawer shortcut list. Tapping a row saves its position to
 * preferences, replays a click on the category view at the same position in
 * FoodCategory.listReference, and closes the drawer. This relies on the drawer rows and the
 * category list sharing the same order.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.FontsSetter;

public class DrawerShortCutAdapter extends BaseAdapter {

	Context context;
	List<DataType> data;
	LayoutInflater inflater;
	/**
	 * Static, so it is shared by all instances; getView reassigns it before each use.
	 */
	static ViewHolder holder = null;
	DataType dt;
	public Handler picHandler;
	FontsSetter fontSetter = new FontsSetter();

	public DrawerShortCutAdapter(Context ctx, List<DataType> list) {
		context = ctx;
		data = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		picHandler = new Handler();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shortcut_drawer, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.food_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		dt = data.get(position);

		 

		holder.name.setText(dt.name);

		// A new listener is attached on every bind so it captures the row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences opener = context.getSharedPreferences("OPENER", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = opener.edit();
				// Saves the tapped position as a string under "KEY" in the "OPENER" preferences.
				editor.putString("KEY", ""+ position);
				editor.commit();
				Log.w("position", "= " + position);
				// Posts the click to run after the current click handling finishes, while the
				// drawer close below starts immediately.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						Log.w("lst", "= " + FoodCategory.listReference.size() + ", " + position);
						View v1 = (View) FoodCategory.listReference.get(position);
						v1.performClick();
					}
				});
				// The context must be an Activity whose layout contains slidingDrawer1, or the
				// cast or the call fails.
				SlidingDrawer sd1 = (SlidingDrawer) ((Activity) context).findViewById(R.id.slidingDrawer1);
				sd1.animateClose();
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		TextView name;
	}

}
