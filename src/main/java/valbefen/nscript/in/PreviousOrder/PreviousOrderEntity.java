/*
 * Builds the past-orders screen in code: for each HistoryDataType it assembles a row with the
 * restaurant picture, name, date, time, an order status looked up in jsObject, and a Reorder
 * button, plus a hidden panel under the row that is handed to PreviousOrderFoodItem with the row's
 * foodId. All rows go into one vertical layout that is added to the ScrollView scrollView1_res of
 * the Activity passed as context. Tapping a row runs clicker, which expands its panel and
 * collapses the one opened before, tracked through the static pastClick and expandableViewOpen.
 * Tapping Reorder runs clicker2, which writes the row's food data to a per-restaurant
 * SharedPreferences cart and then starts FetchResDetails with the row's tag.
 */
package valbefen.nscript.in.PreviousOrder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.menuOrder.TimeCalcuatorForAnimation;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.ToPixel;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousOrderEntity {

	/**
	 * Reassigned for each row in the constructor, so afterwards it refers to the last row's panel;
	 * clicker gets each row's own panel from that row's tag instead.
	 */
	LinearLayout llExtended;

	/**
	 * Action codes passed to animationMethod and on to ExpandAndCollapseAnimation.
	 */
	public static final int expand = 0;
	public static final int collapse = 1;
	private int currentIndex;
	Context context;
	/**
	 * The panel tapped last; it is static, so it is shared by all instances and kept when a new
	 * PreviousOrderEntity builds a new screen.
	 */
	static View pastClick = null;
	ToPixel topixls ;
	/**
	 * All work happens in this constructor; context must be an Activity, because it is cast to one
	 * for ImageLoader and findViewById.
	 */
	public PreviousOrderEntity(Context context, List<HistoryDataType> dt,
			JSONObject jsObject) {
		topixls = new ToPixel(context);
		this.context = context;

		Log.w("entity", "= " + dt.size());

		LayoutInflater infalters = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infalters.inflate(R.layout.ratingbar_custom, null);

		FontsSetter fontSetter = new FontsSetter();

		ScrollView sv = new ScrollView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(lp);
		sv.setBackgroundResource(R.drawable.logo_background);

		LinearLayout ml = new LinearLayout(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ml.setOrientation(LinearLayout.VERTICAL);
		ml.setLayoutParams(lp1);

		for (int i = 0; i < dt.size(); i++) {


			Log.w("size", "size " + dt.size());
			// Index of the row being built, read by every dt.get call in this iteration.
			currentIndex = i;

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout l1 = new LinearLayout(context);
			l1.setOrientation(LinearLayout.VERTICAL);
			// The whole row is the tap target; its tag, set below to llExtended, is the panel that
			// clicker toggles.
			l1.setOnClickListener(clicker);
			l1.setLayoutParams(lp2);

			LinearLayout l2 = new LinearLayout(context);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Raw values given to setMargins, which takes pixels, while most sizes in the row go
			// through topixls.ToPixel.
			lp3.setMargins(10, 2, 10, 5);
			l2.setOrientation(LinearLayout.HORIZONTAL);
			l2.setLayoutParams(lp3);

			LinearLayout l3 = new LinearLayout(context);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			l3.setOrientation(LinearLayout.VERTICAL);
			l3.setLayoutParams(lp4);

			// frame layout and img
			FrameLayout f1 = new FrameLayout(context);
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
					topixls.ToPixel(100), topixls.ToPixel(87));
			f1.setLayoutParams(fp);

			// image view
			ImageView frameImage = new ImageView(context);
			frameImage.setImageResource(R.drawable.part_1_101);
			FrameLayout.LayoutParams fp1 = new FrameLayout.LayoutParams(
					topixls.ToPixel(100), topixls.ToPixel(87));
			frameImage.setLayoutParams(fp1);

			ImageView resImage = new ImageView(context);
			resImage.setImageResource(R.drawable.stub);

			Log.w("pic", "= " + dt.get(currentIndex).resId);
			// Any exception while building the URL or loading is swallowed, and resImage keeps the
			// stub drawable set above.
			try


			{
				// resPic supplies the file name in the picture URL.
				String image_url = "https://images.example/images/res_pics/" + "640x480" + "/" + dt.get(currentIndex).resPic + ".jpg";

				ImageLoader imageLoader = new ImageLoader
						((Activity) context);
				Log.d("image_url", "= " + image_url);

				imageLoader.DisplayImage(image_url, resImage);


			}

			catch (Exception e)
			{}

			resImage.setScaleType(ImageView.ScaleType.FIT_XY);

			FrameLayout.LayoutParams fp2 = new FrameLayout.LayoutParams(
					topixls.ToPixel(75), topixls.ToPixel(61),
					Gravity.CENTER);
			fp2.setMargins(topixls.ToPixel(0), topixls.ToPixel(7),
					0, topixls.ToPixel(7));
			resImage.setLayoutParams(fp2);

			FrameLayout.LayoutParams fp3 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			fp3.setMargins(0, 0, 0, 3);
			fp3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			f1.addView(frameImage);
			f1.addView(resImage);
			l3.addView(f1);
			// linear layout to show the result
			LinearLayout r1 = new LinearLayout(context);
			// Width 0 with weight 1 lets r1 take whatever width of l2 is left after the frame and
			// the end image.
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					topixls.ToPixel(0),
					topixls.ToPixel(87), 1);

			r1.setBackgroundResource(R.drawable.part_2);

			r1.setOrientation(LinearLayout.HORIZONTAL);
			r1.setLayoutParams(lp6);

			LinearLayout part1 = new LinearLayout(context);
			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp8.gravity = Gravity.CENTER_VERTICAL;

			part1.setOrientation(LinearLayout.VERTICAL);
			part1.setLayoutParams(lp8);

			TextView r1t1 = new TextView(context);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			r1t1.setText(dt.get(currentIndex).resName + "");
			fontSetter.chunckfive(context, r1t1);

			r1t1.setTextColor(context.getResources().getColor(R.color.brown));
			r1t1.setLayoutParams(rp);

			TextView tvDate = new TextView(context);

			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvDate.setLayoutParams(lp7);

			tvDate.setText(dt.get(currentIndex).orderDate + "");
			tvDate.setTextColor(context.getResources().getColor(R.color.black));

			tvDate.setTypeface(null, Typeface.BOLD);

			RelativeLayout r3 = new RelativeLayout(context);
			RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			r3.setBackgroundResource(R.drawable.brown_btn_selector);
			r3.setLayoutParams(rp1);

			TextView r3t1 = new TextView(context);
			RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rp2.addRule(RelativeLayout.CENTER_IN_PARENT);

			r3t1.setText("Reorder");
			r3t1.setTextColor(context.getResources().getColor(R.color.white));
			r3t1.setLayoutParams(rp2);
			// Tag format is resId|resName|resPic$foodId, which clicker2 splits first on $ and then
			// on |.
			r3.setTag(dt.get(currentIndex).resId+"|"+dt.get(currentIndex).resName+"|"+dt.get(currentIndex).resPic+"$"+dt.get(currentIndex).foodId);
			r3.setOnClickListener(clicker2);

			r3.addView(r3t1);

			part1.addView(r1t1);
			part1.addView(tvDate);
			part1.addView(r3);
			LinearLayout part2 = new LinearLayout(context);

			LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp9.gravity = Gravity.CENTER_VERTICAL;

			part2.setOrientation(LinearLayout.VERTICAL);
			part2.setLayoutParams(lp9);

			TextView resprice = new TextView(context);
			LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			resprice.setLayoutParams(lp10);

			// The price text shows the currency string followed by foodName, not foodPrice.
			resprice.setText(context.getString(R.string.rs) + " "
					+ dt.get(currentIndex).foodName + "");
			resprice.setTextColor(context.getResources().getColor(R.color.brown));
			fontSetter.chunckfive(context, resprice);
			TextView tvTime = new TextView(context);

			LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);



			tvTime.setLayoutParams(lp11);

			Log.v("time", "= " + dt.get(currentIndex).orderTime);

			// stored time is "<time> <flag>", where flag "1" means PM
			String[] txStr = dt.get(currentIndex).orderTime.split(" +");
			String tmpTime;
			// Any flag other than "1" shows AM; for example "7:30  0" splits into "7:30" and "0"
			// and shows 7:30 AM. orderTime needs at least two space-separated parts for txStr[1]
			// to exist.
			if(txStr[1].equals("1")){
				tmpTime = txStr[0]+" "+"PM";
			}else{
				tmpTime = txStr[0]+" "+"AM";
			}

			tvTime.setText(tmpTime+"");
			tvTime.setTextColor(context.getResources().getColor(R.color.black));


			tvTime.setTypeface(null, Typeface.BOLD);

			TextView tvtotalAmount = new TextView(context);
			RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			try {
				Log.v("orderid", "=" + jsObject.getString(dt.get(currentIndex).foodCount+""));
				// The foodCount field is used as the key into jsObject, and its value "0", "1" or
				// "2" picks the status text. Any other value leaves the text empty, and a missing
				// key throws JSONException, which is printed so the row is still built without a
				// status.
				if ("0".equals(jsObject.getString(dt.get(currentIndex).foodCount + ""))) {
					tvtotalAmount.setText("In Progress");
				} else if ("1".equals(jsObject.getString(dt.get(currentIndex).foodCount + ""))) {
					tvtotalAmount.setText("Delivered");
				} else if ("2".equals(jsObject.getString(dt.get(currentIndex).foodCount + ""))) {
					tvtotalAmount.setText("Cancelled");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			tvtotalAmount.setTypeface(null, Typeface.BOLD);
			tvtotalAmount.setTextColor(context.getResources().getColor(R.color.black));
			tvtotalAmount.setLayoutParams(rp3);

			part2.addView(resprice);
			part2.addView(tvTime);
			part2.addView(tvtotalAmount);

			// Spacers with weights 1, 2 and 2.5 share r1's spare width; with 110 px spare they get
			// 20, 40 and 50 px, placing part1 and part2 between them.
			LinearLayout llDummy1 = new LinearLayout(context);
			LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			llDummy1.setLayoutParams(lp12);

			LinearLayout llDummy2 = new LinearLayout(context);
			LinearLayout.LayoutParams lp13 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
			llDummy2.setLayoutParams(lp13);

			LinearLayout llDummy3 = new LinearLayout(context);
			LinearLayout.LayoutParams lp14 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f);
			llDummy3.setLayoutParams(lp14);

			r1.addView(llDummy1);
			r1.addView(part1);
			r1.addView(llDummy2);
			r1.addView(part2);
			r1.addView(llDummy3);

			ImageView end = new ImageView(context);

			LinearLayout.LayoutParams lp15 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, topixls.ToPixel(87));

			end.setImageResource(R.drawable.part_2_101);
			end.setScaleType(ImageView.ScaleType.FIT_XY);
			lp15.gravity = Gravity.RIGHT;
			end.setLayoutParams(lp15);

			l2.addView(l3);
			l2.addView(r1);
			l2.addView(end);

			LinearLayout llWrapper = new LinearLayout(context);
			llWrapper.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams lp20 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llWrapper.setLayoutParams(lp20);

			// A fresh panel for each row; the negative top margin below makes it overlap the row
			// by 6 pixels.
			llExtended = new LinearLayout(context);
			llExtended.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams lp21 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			lp21.setMargins(0, -6, 0, 0);
			llExtended.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			llExtended.setLayoutParams(lp21);

			Log.e("foodid", "= " + dt.get(currentIndex).foodId);
			new PreviousOrderFoodItem(context, dt.get(currentIndex).foodId,
					llExtended);

			// The panel starts hidden and stays so until clicker expands it.
			llExtended.setVisibility(View.GONE);

			llWrapper.addView(l2);
			llWrapper.addView(llExtended);
			l1.setTag(llExtended);
			l1.addView(llWrapper);

			// main layout
			ml.addView(l1);
		}

		LinearLayout ml2 = new LinearLayout(context);
		ml2.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		ml2.setLayoutParams(lp2);

		ml2.setBackgroundColor(context.getResources().getColor(
				R.color.transparent));

		ml2.addView(ml);
		// The activity's layout must contain scrollView1_res with no child yet, since a ScrollView
		// accepts only one direct child.
		ScrollView sv2 = (ScrollView) (((Activity) context).findViewById(R.id.scrollView1_res));
		Log.w("sv2", " = " + sv2.getChildCount());
		sv2.addView(ml2);
	}

	View.OnClickListener clicker2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the tag set on the Reorder button, for example "7|Cafe|p1$a<$>b".
			String temp1 = ""+v.getTag();

			// Shields each "<$>" in the food part from the split on $: the example becomes
			// "7|Cafe|p1$a<#>b", splits into "7|Cafe|p1" and "a<#>b", and the next step turns the
			// food part back into "a<$>b".
			String temp2 = temp1.replace("<$>", "<#>");

			String[] strArray2 = temp2.split("\\$");
			Log.e("resdeetail","= "+strArray2[0]);

			String forReorder = strArray2[1].replace("<#>", "<$>");

			String[] restmpArray = strArray2[0].split("\\|");

			String strId = restmpArray[0];

			// One preferences file per restaurant id, so with strId "7" the food string is stored
			// as CART_ORDERS in "CART7", replacing any cart already stored there.
			SharedPreferences cart = PreviousOrderEntity.this.context.getSharedPreferences("CART"+strId, Activity.MODE_PRIVATE);
			SharedPreferences.Editor cartEditor = cart.edit();
			cartEditor.putString("CART_ORDERS", ""+forReorder);
			cartEditor.commit();
			Log.e("reorder","= "+strId+" "+forReorder);
			Log.e("food detail","= "+strArray2[1]);

			Log.w("clicker2", "clicker2 " + v.getTag());
			// Receives the full unsplit tag, not the parsed parts.
			new FetchResDetails(context, v.getTag()+"");
		}
	};
	View.OnClickListener clicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A row's tag is its own hidden panel, so currentView is the panel to expand or
			// collapse.
			View currentView = (View) v.getTag();
			Log.i("status", "= " + currentView.getVisibility());
			Log.v("view_height", "= " + currentView.getMeasuredHeight());

			// When no panel has been tapped yet, there is nothing to close, so this one just
			// expands.
			if (pastClick == null) {
				animationMethod(currentView, expand);
				expandableViewOpen = true;

			}
			else if (pastClick == v.getTag()) {
				// The same row tapped again toggles its panel.
				if (expandableViewOpen) {
					animationMethod(currentView, collapse);
					expandableViewOpen = false;
				}
				else {
					animationMethod(currentView, expand);
					expandableViewOpen = true;

				}
			} else

			{
				// On a different row, the previous panel is collapsed only if it is still open;
				// either way the new panel ends up open.
				if (expandableViewOpen) {
					animationMethod(pastClick, collapse);
					animationMethod(currentView, expand);
				}
				else {

					animationMethod(currentView, expand);
				}

				expandableViewOpen = true;

			}
			// Remembered so the next tap can tell a repeat tap on this row from a tap on another
			// row.
			pastClick = (View) v.getTag();

		}
	};

	/**
	 * Whether the panel in pastClick is currently expanded; unlike pastClick it belongs to each
	 * instance and starts false.
	 */
	boolean expandableViewOpen = false;

	/**
	 * For the follow of the animation based on view clicked
	 * 
	 * @param currentView the view to expand or collapse
	 * @param action expand or collapse
	 */
	void animationMethod(View currentView, int action) {

		// The duration comes from TimeCalcuatorForAnimation for this view, and the interpolator is
		// linear, so the speed stays constant through the animation.
		Animation animation = new ExpandAndCollapseAnimation(currentView,
				action);
		TimeCalcuatorForAnimation ta = new TimeCalcuatorForAnimation(
				currentView);
		animation.setDuration(ta.result);
		animation.setInterpolator(currentView.getContext(),
				android.R.anim.linear_interpolator);
		currentView.startAnimation(animation);

	}

	/**
	 * Clears the view's animation when it ends; its other callbacks do nothing.
	 */
	class ExpandAnimationListener implements Animation.AnimationListener {

		View view;

		ExpandAnimationListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			Log.v("end", "end");

			view.clearAnimation();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

}
