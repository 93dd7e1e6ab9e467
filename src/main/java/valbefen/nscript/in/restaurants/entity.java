/*
 * Builds a restaurant list entirely in code: one clickable row for each DataType in the given
 * list. The rows replace whatever the calling Activity's scrollView1_res held before. Each row has
 * three parts: a fixed-width picture frame with stars, a flexible middle panel with name,
 * distance, cuisines, time and COD/CARD badges, and a fixed end-cap image. The constructor does
 * all the work, and the context must be an Activity containing scrollView1_res. Each row's tag
 * holds its list index, which the shared click listener uses to look the restaurant up and open
 * DeliveryMode.
 */
package valbefen.nscript.in.restaurants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.deliveryMode.DeliveryMode;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.operation.ToPixel;

public class entity {

	// Opens the delivery mode screen for the restaurant whose list index is stored in the row's tag
	View.OnClickListener clicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("RES_DETAILS_VALUE", "" + v.getTag());
			
			// The tag was set to the row's list index when the row was built. globaldt is the same
			// list object passed to the constructor, so later changes to that list change what a
			// click resolves to.
			DataType dt = globaldt.get((Integer)v.getTag());
			
			// Fields are joined with pipes. For example, id 12, pickup 1, delivery 0, name Cafe
			// and pic p9 give "12|1|0|Cafe|p9".
			String result = dt.id + "|"+dt.pickup+"|"+dt.delivery
					+"|"+dt.name+"|"+dt.pic;
			// The same string is both saved through SharedPro and sent as the RES_ID extra to
			// DeliveryMode.
			SharedPro.setResDetails(v.getContext(),result);
		   
			Intent toDeliveryMode = new Intent(v.getContext(), DeliveryMode.class);
			toDeliveryMode.putExtra("RES_ID", result);
			v.getContext().startActivity(toDeliveryMode);
			
		}
	};

	private List<DataType> globaldt;
	/**
	 * Kept as a field but always equal to the loop counter. After construction it holds the last
	 * index, or stays 0 for an empty list.
	 */
	private int currentIndex;

	public entity(Context context, List<DataType> dt, int from) {

		globaldt = dt;
		ToPixel tpix = new ToPixel(context);
		Log.w("entity", "= " + dt.size());
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ratingbar_custom, null);

		FontsSetter fontSetter = new FontsSetter();
		// Create a ScrollView dynamic
		ScrollView sv = new ScrollView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(lp);

		sv.setBackgroundResource(R.drawable.logo_background);

		LinearLayout ml = new LinearLayout(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ml.setOrientation(LinearLayout.VERTICAL);
		ml.setLayoutParams(lp1);

		LinearLayout l1, l2, l3;
		RelativeLayout r1, r2;
		FrameLayout f1;

		// An empty list builds no rows, but scrollView1_res is still cleared and given an empty
		// container.
		for (int i = 0; i < dt.size(); i++) {

			currentIndex = i;
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			l1 = new LinearLayout(context);
			l1.setOrientation(LinearLayout.VERTICAL);
			l1.setOnClickListener(clicker);
			// The row's index is stored as an Integer tag, which the click listener casts back and
			// uses to index globaldt.
			l1.setTag(currentIndex);
			l1.setLayoutParams(lp2);
			
			l2 = new LinearLayout(context);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Only the first row gets a 5 top margin. Every row has a 5 bottom margin, so adjacent
			// rows end up 5 apart rather than 10.
			if (currentIndex == 0) {
				lp3.setMargins(5, 5, 5, 5);
			} else {
				lp3.setMargins(5, 0, 5, 5);
			}

			l2.setOrientation(LinearLayout.HORIZONTAL);
			l2.setLayoutParams(lp3);

			l3 = new LinearLayout(context);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			l3.setOrientation(LinearLayout.VERTICAL);
			l3.setLayoutParams(lp4);

			f1 = new FrameLayout(context);
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
					tpix.ToPixel(100), tpix.ToPixel(102));

			f1.setLayoutParams(fp);

			ImageView i1 = new ImageView(context);
			i1.setImageResource(R.drawable.part_1_100);
			FrameLayout.LayoutParams fp1 = new FrameLayout.LayoutParams(
					tpix.ToPixel(100), tpix.ToPixel(102));

			i1.setLayoutParams(fp1);

			String image_url = "";
			ImageView i2 = new ImageView(context);
			try {
				// The picture URL is built from the item's pic field and loaded into i2 by
				// ImageLoader.
				image_url = "https://images.example/images/res_pics/640x480/"
						+ dt.get(currentIndex).pic + ".jpg";
				new ImageLoader((Activity) context).DisplayImage(image_url, i2);
			} catch (Exception e) {
			}
			// FIT_XY stretches the loaded picture to exactly 75 by 61, ignoring its aspect ratio.
			i2.setScaleType(ScaleType.FIT_XY);

			FrameLayout.LayoutParams fp2 = new FrameLayout.LayoutParams(
					tpix.ToPixel(75), tpix.ToPixel(61), Gravity.CENTER);
			fp2.setMargins(tpix.ToPixel(1), 0, 0, tpix.ToPixel(8));

			i2.setLayoutParams(fp2);

			// Star rating: gold stars for the review score, black for the rest up to five
			LinearLayout rank = new LinearLayout(context);
			rank.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rank.setLayoutParams(lp5);
			// review is parsed as an integer. Review "3" gives 3 gold stars and then 5 - 3 = 2
			// black ones. A value above 5 gives only gold stars because the second loop does not
			// run, and a non-numeric value throws out of the constructor.
			for (int r = 1; r <= Integer.parseInt(dt.get(currentIndex).review); r++) {
				ImageView rankIv = new ImageView(context);
				LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
						tpix.ToPixel(10), tpix.ToPixel(11));
				rankIv.setLayoutParams(lp6);

				rankIv.setImageResource(R.drawable.star_gold);
				rank.addView(rankIv);
			}

			for (int r = 1; r <= 5 - Integer.parseInt(dt.get(currentIndex).review); r++) {
				ImageView rankIv = new ImageView(context);
				LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
						tpix.ToPixel(10), tpix.ToPixel(11));
				rankIv.setLayoutParams(lp6);

				rankIv.setImageResource(R.drawable.star_black);
				rank.addView(rankIv);
			}

			FrameLayout.LayoutParams fp3 = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			fp3.setMargins(0, 0, 0, 3);
			// The star strip overlays the bottom centre of the frame, 3 above its edge, on top of
			// both images.
			fp3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

			rank.setLayoutParams(fp3);

			f1.addView(i1);
			f1.addView(i2);
			f1.addView(rank);

			l3.addView(f1);
			r1 = new RelativeLayout(context);

			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					0, tpix.ToPixel(102), 1.0f);

			r1.setBackgroundResource(R.drawable.part_2);
			r1.setLayoutParams(lp6);

			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			LinearLayout l1r1 = new LinearLayout(context);

			l1r1.setLayoutParams(lp7);
			l1r1.setOrientation(LinearLayout.HORIZONTAL);

			// Weight 2 here against weight 1 for l2r1 splits the panel roughly two-thirds text,
			// one-third clock and time.
			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 2.0f);
			lp8.setMargins(0, 10, 0, 0);

			LinearLayout l3r1 = new LinearLayout(context);
			l3r1.setLayoutParams(lp8);
			l3r1.setOrientation(LinearLayout.VERTICAL);
			l3r1.setGravity(Gravity.LEFT);

			TextView r1t1 = new TextView(context);
			r1t1.setId(611);
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			r1t1.setText(dt.get(currentIndex).name + "");
			r1t1.setSingleLine(true);
			fontSetter.chunckfiveBold(context, r1t1);
			r1t1.setTextColor(context.getResources().getColor(R.color.brown));

			r1t1.setLayoutParams(rp);

			LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			lp9.setMargins(0, 10, 0, 0);

			LinearLayout l2r1 = new LinearLayout(context);
			l2r1.setLayoutParams(lp9);
			l2r1.setOrientation(LinearLayout.HORIZONTAL);
			l2r1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			ImageView r1v1 = new ImageView(context);
			r1v1.setId(614);
			RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
					tpix.ToPixel(25), tpix.ToPixel(25));

			r1v1.setScaleType(ScaleType.CENTER_INSIDE);
			r1v1.setImageResource(R.drawable.tclock);
			r1v1.setLayoutParams(rp1);

			TextView r1t3 = new TextView(context);

			RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// An empty time_taken leaves the text blank so only the clock icon shows. "25" is
			// shown as "25m".
			if (!dt.get(currentIndex).time_taken.isEmpty()) {
				r1t3.setText(dt.get(currentIndex).time_taken + "" + "m");
			}

			r1t3.setTextSize(11);
			r1t3.setLayoutParams(rp2);

			l2r1.addView(r1v1);
			l2r1.addView(r1t3);

			TextView r1t2 = new TextView(context);

			r1t2.setId(612);
			RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			rp3.addRule(RelativeLayout.BELOW, r1t1.getId());
			rp3.setMargins(0, 5, 0, 0);
			// A distance of 2.5 is displayed as "2.5 Km away".
			r1t2.setText((dt.get(currentIndex).distance+"").concat(" ")+("Km away"));

			// GONE rather than INVISIBLE, so when from is 0 the cuisines line moves up into the
			// space the distance would take.
			if(from==0)
			{
				r1t2.setVisibility(View.GONE);
			}
			
			r1t2.setLayoutParams(rp3);

			TextView r1t4 = new TextView(context);
			r1t4.setId(614);
			RelativeLayout.LayoutParams rp4 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp4.addRule(RelativeLayout.BELOW, r1t2.getId());
			rp4.setMargins(0, 5, 0, 0);
			r1t4.setLayoutParams(rp4);
			r1t4.setTextSize(11);
			r1t4.setEllipsize(TextUtils.TruncateAt.END);
			r1t4.setMaxLines(2);
			r1t4.setText(dt.get(currentIndex).cuisines + "");

			l3r1.addView(r1t1);
			l3r1.addView(r1t2);
			l3r1.addView(r1t4);

			l1r1.addView(l3r1);
			l1r1.addView(l2r1);

			r2 = new RelativeLayout(context);
			RelativeLayout.LayoutParams rp5 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// r2 sits at the bottom of the middle panel, 4 above its edge, layered over l1r1
			// inside the same RelativeLayout.
			rp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			rp5.setMargins(0, 0, 0, 4);

			r2.setLayoutParams(rp5);

			RelativeLayout r3 = new RelativeLayout(context);
			r3.setId(63);
			RelativeLayout.LayoutParams rp6 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			r3.setLayoutParams(rp6);

			ImageView r3iv1 = new ImageView(context);
			r3iv1.setId(631);
			RelativeLayout.LayoutParams rp7 = new RelativeLayout.LayoutParams(
					tpix.ToPixel(20), tpix.ToPixel(20));
			rp7.addRule(RelativeLayout.CENTER_VERTICAL);

			r3iv1.setScaleType(ScaleType.CENTER_INSIDE);
			r3iv1.setImageResource(R.drawable.codicon);
			r3iv1.setLayoutParams(rp7);

			TextView r3t1 = new TextView(context);
			RelativeLayout.LayoutParams rp8 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp8.addRule(RelativeLayout.CENTER_VERTICAL);
			rp8.setMargins(2, 4, 0, 0);

			r3t1.setText("COD" + "  ");
			r3t1.setTextColor(context.getResources().getColor(R.color.black));
			rp8.addRule(RelativeLayout.RIGHT_OF, r3iv1.getId());

			r3t1.setLayoutParams(rp8);

			r3.addView(r3iv1);
			r3.addView(r3t1);

			r3.setVisibility(View.VISIBLE);
			RelativeLayout r4 = new RelativeLayout(context);
			r4.setId(64);
			RelativeLayout.LayoutParams rp9 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rp9.addRule(RelativeLayout.RIGHT_OF, r3.getId());

			rp9.setMargins(3, 0, 0, 0);

			r4.setLayoutParams(rp9);

			ImageView r4iv1 = new ImageView(context);
			r4iv1.setId(641);
			RelativeLayout.LayoutParams rp10 = new RelativeLayout.LayoutParams(
					tpix.ToPixel(20), tpix.ToPixel(20));
			rp10.addRule(RelativeLayout.CENTER_VERTICAL);
			r4iv1.setScaleType(ScaleType.CENTER_INSIDE);
			r4iv1.setImageResource(R.drawable.cardicon);
			r4iv1.setLayoutParams(rp10);

			TextView r4t1 = new TextView(context);
			RelativeLayout.LayoutParams rp11 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			rp11.setMargins(2, 4, 0, 0);
			r4t1.setTextColor(context.getResources().getColor(R.color.black));
			r4t1.setText("CARD");
			rp11.addRule(RelativeLayout.CENTER_VERTICAL);
			rp11.addRule(RelativeLayout.RIGHT_OF, r4iv1.getId());

			r4t1.setLayoutParams(rp11);

			r4.addView(r4iv1);
			r4.addView(r4t1);

			r4.setVisibility(View.VISIBLE);
			LinearLayout l4 = new LinearLayout(context);
			LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			l4.setLayoutParams(lp10);
			// Right gravity pushes the COD and CARD badges to the right end of the full-width
			// strip.
			l4.setGravity(Gravity.RIGHT);

			LinearLayout lt1 = new LinearLayout(context);

			LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

			lt1.setLayoutParams(lp11);

			LinearLayout lt2 = new LinearLayout(context);

			LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);

			lt2.setLayoutParams(lp12);

			l4.addView(r3);
			l4.addView(r4);

			// Assembly runs inward to outward. The badges go into r2, text and badges into r1, and
			// then frame, panel and end cap into l2, then l1 and ml.
			r2.addView(l4);
			r1.addView(l1r1);
			r1.addView(r2);

			ImageView end = new ImageView(context);
			// lp3 is reused for the end cap. l2 already took its own params earlier, so
			// reassigning the variable does not change l2's margins.
			lp3 = new LinearLayout.LayoutParams(tpix.ToPixel(22),
					tpix.ToPixel(102));
			end.setImageResource(R.drawable.part_3_102);
			end.setScaleType(ScaleType.FIT_XY);
			lp3.gravity = Gravity.RIGHT;
			end.setLayoutParams(lp3);
			l2.addView(l3);
			l2.addView(r1);
			l2.addView(end);
			l1.addView(l2);
			ml.addView(l1);
		}

		LinearLayout ml2 = new LinearLayout(context);
		ml2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ml2.setLayoutParams(lp2);

		ml2.addView(ml);

		ScrollView sv2 = (ScrollView) ((Activity) context)
				.findViewById(R.id.scrollView1_res);
		// A ScrollView accepts only one direct child. Clearing it first lets the constructor run
		// again without an IllegalStateException from the second addView.
		sv2.removeAllViews();
		Log.w("sv2", " = " + sv2.getChildCount());
		sv2.addView(ml2);

	}

}
