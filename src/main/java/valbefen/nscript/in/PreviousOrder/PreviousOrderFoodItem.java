/*
 * Builds an order-summary list on screen from one encoded string, and can also keep a shared food
 * map. The first constructor splits the string into entries on "^" and each entry into fields on
 * "|". For each entry it builds a white row holding an image, an "x"-count label, a name label and
 * a price label, with a one-pixel divider under the row. It wraps the row and divider in their own
 * container and appends that container to target, which must be a ViewGroup. The second
 * constructor only stores a map in the static item field, which every instance shares.
 */
package valbefen.nscript.in.PreviousOrder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import valbefen.nscript.in.R;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ToPixel;

public class PreviousOrderFoodItem {

	/**
	 * Both fields are overwritten for every entry, so after construction they point at the last
	 * row built.
	 */
	RelativeLayout itemRow = null,containerLayout;
	int postion = 0;

	View.OnClickListener clicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	static int cnt = 0;

	static Map<String, List<String>> item;
	public PreviousOrderFoodItem(Context context, String s, View target) {
		Log.v("expand food","= " + s);
		ToPixel tpix = new ToPixel(context);
		// cnt is set back to 0 inside this branch, so every construction takes it.
		if (cnt == 0) {
			cnt++;
			cnt = 0;
			LinearLayout layout = (LinearLayout) ((Activity) context)
					.findViewById(R.id.expandable);

			// Example: "Pizza<$>x|120|e|7|2^Tea|20|e|9|1" gives two entries, and the first renders
			// as name "Pizza", price 120, id 7 and count 2. An entry with fewer than five "|"
			// fields throws ArrayIndexOutOfBoundsException and stops the loop.
			String[] s_local = s.split("\\^");

			for (String k_local : s_local) {

				// Trimming drops spaces around "^" so they don't end up in the name or the last
				// field.
				k_local = k_local.trim();

				String k[] = k_local.split("\\|");
				// name and price
				String food_name = k[0].split("\\<\\$\\>")[0];
				String food_price = k[1];
				String food_extra = k[2];
				String food_id = k[3];
				String food_count = k[4];
				Log.v(""+this, "= " + food_name + " " + food_count + " "
						+ food_price);

				containerLayout = new RelativeLayout(context);
				containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

				itemRow = new RelativeLayout(context);
				// The divider's BELOW rule points at this id. Each row sits in its own container,
				// so reusing 978 for every entry never puts two matching ids in one
				// RelativeLayout.
				itemRow.setId(978);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				params.setMargins(tpix.ToPixel(20), 0, tpix.ToPixel(20), 0);
				itemRow.setBackgroundResource(R.color.white);

				itemRow.setLayoutParams(params);

				// Stroke
				RelativeLayout s_divide = new RelativeLayout(context);
				s_divide.setBackgroundResource(R.color.grey_white);
				RelativeLayout.LayoutParams divide = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						tpix.ToPixel(1));
				divide.setMargins(tpix.ToPixel(20),0,tpix.ToPixel(20), 0);

				divide.addRule(RelativeLayout.BELOW,itemRow.getId());
				s_divide.setLayoutParams(divide);

				ImageView image = new ImageView(context);
				image.setId(51);
				RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(
						tpix.ToPixel(50), tpix.ToPixel(50));

				// The stub stays visible until the loader replaces it, and stays for good if the
				// call below throws, because the catch ignores every exception.
				image.setImageResource(R.drawable.stub);

				String image_url;
				try {
					// The image address is FOOD_IMAGE with the entry's id appended, so id 7
					// requests FOOD_IMAGE + "7".
					image_url = CommonutilitesMisatia.FOOD_IMAGE + food_id;
					ImageLoader imageLoader = new ImageLoader((Activity)context);
					Log.d("****", "= " + image_url);
					imageLoader.DisplayImage(image_url, image);
				} catch (Exception e) {
				}
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setPadding(tpix.ToPixel(5), tpix.ToPixel(5), tpix.ToPixel(5),
						tpix.ToPixel(5));
				image.setLayoutParams(image_params);

				TextView food_price_view = new TextView(context);
				// Ids 51, 53 and 54 are anchors for the other views' rules. The count sits right
				// of the image, and the name sits between the count and the price.
				food_price_view.setId(53);
				RelativeLayout.LayoutParams food_price_view_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				food_price_view_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				food_price_view_params.addRule(RelativeLayout.CENTER_VERTICAL);
				// This right margin of 10 is raw pixels and is not passed through ToPixel like the
				// other margins.
				food_price_view_params.setMargins(0, 0, 10, 0);
				food_price_view.setText(context.getString(R.string.rs)+" " + food_price);
				food_price_view.setTextColor(context.getResources().getColor(
						R.color.brown));
				food_price_view.setLayoutParams(food_price_view_params);

				// Food Count Text view
				TextView food_count_view = new TextView(context);
				RelativeLayout.LayoutParams food_count_view_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				food_count_view.setId(54);
				food_count_view_params
						.addRule(RelativeLayout.CENTER_VERTICAL);
				food_count_view_params.setMargins(tpix.ToPixel(10), 0, 0, 0);
				food_count_view_params.addRule(RelativeLayout.RIGHT_OF,
						image.getId());
				food_count_view.setText("x" + food_count);
				food_count_view.setTextColor(context.getResources().getColor(
						R.color.brown));
				food_count_view.setLayoutParams(food_count_view_params);

				// food name view
				TextView food_name_view = new TextView(context);
				RelativeLayout.LayoutParams food_name_view_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				food_name_view_params.addRule(RelativeLayout.CENTER_VERTICAL);
				food_name_view_params.setMargins(tpix.ToPixel(10), 0, 0, 0);
				food_name_view_params.addRule(RelativeLayout.RIGHT_OF,
						food_count_view.getId());
				food_name_view_params.addRule(RelativeLayout.LEFT_OF,
						food_price_view.getId());

				food_name_view.setText(food_name);
				food_name_view.setId(CommonutilitesMisatia.FOOD_ITEM_TEXTVIEW_RESNAME_ID);

				food_name_view.setTextColor(context.getResources().getColor(
						R.color.brown));
				// The name keeps to one line and is cut with an ellipsis at the end, so a long
				// name can't push the price out of the row.
				food_name_view.setSingleLine();
				food_name_view.setEllipsize(TextUtils.TruncateAt.END);
				food_name_view.setMarqueeRepeatLimit(10);
				food_name_view.setLayoutParams(food_name_view_params);

				// Add views
				itemRow.addView(image);
				itemRow.addView(food_name_view);
				itemRow.addView(food_price_view);
				itemRow.addView(food_count_view);
				containerLayout.addView(itemRow);
				containerLayout.addView(s_divide);
				// This clears target's own click listener on each pass. Each row gets clicker,
				// whose onClick is empty, so tapping a row does nothing.
				target.setOnClickListener(null);
				itemRow.setOnClickListener(clicker);
				((ViewGroup) target).addView(containerLayout);
			}

		}
	}

	public PreviousOrderFoodItem(Map<String, List<String>> hashMap) {
		item = hashMap;
		Log.w("food value", "sets");
	}

}
