/*
 * Builds one card per restaurant in the list and adds the cards to the activity's R.id.expandable
 * container. Each card has a thumbnail frame with a photo and star rating, a text area with the
 * name, the distance and the delivery and pickup badges, and a right end cap. All the work happens
 * in the constructor, and context must be an Activity because it is cast for ImageLoader and
 * findViewById. Tapping any card starts MenuOrder.
 */
package valbefen.nscript.in.restaurantsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.menuOrder.MenuOrder;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.FontsSetter;

public class CopyOfentity {

	/**
	 * Preconditions: each entry's review must parse as an integer, and delivery and pickup must be
	 * non-null. An empty dt still appends an empty wrapper to the container.
	 */
	public CopyOfentity(final Context context,final List<DataType> dt) {
		
		Log.w("entity","= "+dt.size());
		
LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		View layout = inflater.inflate(R.layout.ratingbar_custom,null);
		
		FontsSetter fontSetter =new FontsSetter();
		
		final ScrollView sv=new ScrollView(context);
		LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(lp);
		sv.setBackgroundResource(R.drawable.logo_background);

		// Receives one card per entry, in list order, stacked vertically.
		final LinearLayout ml=new LinearLayout(context);
		LayoutParams lp1=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ml.setOrientation(LinearLayout.VERTICAL);
		ml.setLayoutParams(lp1);
		
		for(int i=0;i<dt.size();i++)
		{
			
/************************************************************************
 * creating layouts
 */
			
			
			LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			 LinearLayout l1=new LinearLayout(context);
			 l1.setOrientation(LinearLayout.VERTICAL);
			 // The intent carries no data from the tapped entry, so every card opens MenuOrder the
			 // same way.
			 l1.setOnClickListener(new View.OnClickListener() {
				 
				 @Override
				 public void onClick(View v) {
					 Intent toMenuOrder =new Intent(context, MenuOrder.class);
					 context.startActivity(toMenuOrder);
				 }
			});
				l1.setLayoutParams(lp2);
				
/************************************************************************
 * LinearLayout    
 */
				LinearLayout l2=new LinearLayout(context);
				// The card row holds three children: the thumbnail column, the text area and the
				// end cap, with 10 px margins on the left and right.
				LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lp3.setMargins(10, 2, 10, 5);
				l2.setOrientation(LinearLayout.HORIZONTAL);
				l2.setLayoutParams(lp3);

/************************************************************************
 * LinearLayout    
 */
				LinearLayout l3=new LinearLayout(context);
				LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				l3.setOrientation(LinearLayout.VERTICAL);
				l3.setLayoutParams(lp4);    

/************************************************************************
 *FrameLayout     
 */
				FrameLayout f1=new FrameLayout(context);
				// This fixed 100x102 px frame stacks its children, later ones drawn over earlier
				// ones: the background image i1, then the photo i2, then the rating row.
				FrameLayout.LayoutParams fp=new FrameLayout.LayoutParams(100,102);
				f1.setLayoutParams(fp);  
/************************************************************************
 *Image View     
 */
				ImageView i1=new ImageView(context);
				i1.setImageResource(R.drawable.part_1_100);
				FrameLayout.LayoutParams	fp1=new FrameLayout.LayoutParams(100,102);
				i1.setLayoutParams(fp1);  
			
/************************************************************************
 *Image View     
 */
				ImageView i2=new ImageView(context);
				i2.setImageResource(R.drawable.stub);
				try
				{
					// The URL is built from the pic field, so pic "42" gives
					// ".../res_pics/640x480/42.jpg".
					String pic_url="https://food-service.example/images/res_pics/640x480/"+dt.get(i).pic+".jpg";
					
					// If context is not an Activity this cast throws. The empty catch swallows
					// that and any loader error, and i2 keeps the stub image.
					ImageLoader imageLoader = new ImageLoader((Activity) context);
					imageLoader.clearCache();
					Log.d("****", "= "+pic_url);
					
					imageLoader.DisplayImage(pic_url,i2);
					imageLoader.clearCache();
					
				}
				catch(Exception e)
				{
					
				}
				i2.setScaleType(ScaleType.FIT_XY);
				// The 75x61 photo is centred inside the 100x102 frame, with a 7 px bottom margin.
				FrameLayout.LayoutParams	fp2=new FrameLayout.LayoutParams(75,61,Gravity.CENTER);
				fp2.setMargins(1, 0, 0, 7);
				i2.setLayoutParams(fp2);
/***********************************************
 * rating
 * 
 *************************************************/
				
				LinearLayout rank=new LinearLayout(context);
				rank.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp5=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rank.setLayoutParams(lp5);
				
				// gold stars for the rating, black stars for the rest up to five
				for(int r=1;r<=Integer.parseInt(dt.get(i).review);r++)
				{
				ImageView rankIv=new ImageView(context);
				LayoutParams lp6=new LinearLayout.LayoutParams(10,11);
				rankIv.setLayoutParams(lp6);
				rankIv.setImageResource(R.drawable.star_gold);
				rank.addView(rankIv);
				}
				
				for(int r=1;r<=5-Integer.parseInt(dt.get(i).review);r++)
				{
				ImageView rankIv=new ImageView(context);
				LayoutParams lp6=new LinearLayout.LayoutParams(10,11);
				rankIv.setLayoutParams(lp6);
				rankIv.setImageResource(R.drawable.star_black);
				rank.addView(rankIv);
				}
				// These FrameLayout params replace lp5 because rank sits inside f1. They pin the
				// stars to the bottom centre of the thumbnail, 3 px up.
				FrameLayout.LayoutParams fp3=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				fp3.setMargins(0, 0, 0, 3);
				fp3.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				rank.setLayoutParams(fp3);
				
				
/************************************************************************
 *Adding frames
 */
				
				f1.addView(i1);
				f1.addView(i2);
				f1.addView(rank);
				l3.addView(f1);	

/***********************************************************************
 * Relative layouts
 */
				
				RelativeLayout r1=new RelativeLayout(context);
				// Width 0 with weight 1 lets the text area take whatever width l2 has left after
				// the 100 px thumbnail and the 22 px end cap.
				LinearLayout.LayoutParams lp6=new LinearLayout.LayoutParams(0,102,1.0f);
				r1.setBackgroundResource(R.drawable.part_2);
				r1.setLayoutParams(lp6);

				RelativeLayout.LayoutParams r1p2;
				
				TextView r1t1=new TextView(context);
				// These fixed ids serve only as targets for RelativeLayout rules. Rules resolve
				// among siblings, so reusing the same ids on every card causes no clash between
				// cards.
				r1t1.setId(611);
				RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					rp.setMargins(0, 20, 0, 0);
				r1t1.setText(""+dt.get(i).name);
					fontSetter.chunckfiveBold(context, r1t1);
					r1t1.setTextColor(context.getResources().getColor(R.color.brown));
					r1t1.setLayoutParams(rp);
				
				
				TextView r1t2=new TextView(context);
				r1t2.setId(612);
				r1p2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				r1p2.addRule(RelativeLayout.BELOW, r1t1.getId());
					r1t2.setText(""+dt.get(i).distance);
					fontSetter.chunckfive(context, r1t2);
					r1t2.setLayoutParams(r1p2);
				
				RelativeLayout r2=new RelativeLayout(context);
				final RelativeLayout.LayoutParams rp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				// Anchors the badge row to the bottom of the text area, with a 4 px gap.
				rp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rp1.setMargins(0, 0, 0, 4);
				r2.setLayoutParams(rp1);
				
				RelativeLayout.LayoutParams rp2;
				RelativeLayout r3=new RelativeLayout(context);
				r3.setId(63);
				rp2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				r3.setLayoutParams(rp2);
				
				ImageView r3iv1=new ImageView(context);
				r3iv1.setId(631);
				 RelativeLayout.LayoutParams rp4=new RelativeLayout.LayoutParams(25,25);
				 r3iv1.setScaleType(ScaleType.CENTER_INSIDE);
				 r3iv1.setImageResource(R.drawable.bike);
				
				r3iv1.setLayoutParams(rp4);
				
				TextView r3t1=new TextView(context);
				RelativeLayout.LayoutParams rp5=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rp5.setMargins(2, 4, 0, 0);
				r3t1.setText("Delivery");
				rp5.addRule(RelativeLayout.RIGHT_OF, r3iv1.getId());
				r3t1.setLayoutParams(rp5);
				r3.addView(r3iv1);
				r3.addView(r3t1);
				// "0" hides the Delivery badge with INVISIBLE, not GONE. It keeps its space, so
				// the Pickup badge, placed RIGHT_OF it, does not shift. Any other value shows the
				// badge.
				if(dt.get(i).delivery.equalsIgnoreCase("0"))
				{
					r3.setVisibility(View.INVISIBLE);
				}
	
				RelativeLayout r4=new RelativeLayout(context);
				r4.setId(64);
				RelativeLayout.LayoutParams rp6=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				// Places Pickup to the right of the Delivery group, using id 63 set above.
				rp6.addRule(RelativeLayout.RIGHT_OF, r3.getId());
				rp6.setMargins(3, 0, 0, 0);
				r4.setLayoutParams(rp6);
				
				
				ImageView r4iv1=new ImageView(context);
				r4iv1.setId(641);
				 RelativeLayout.LayoutParams rp7=new RelativeLayout.LayoutParams(25,25);
				 r4iv1.setScaleType(ScaleType.CENTER_INSIDE);
				 r4iv1.setImageResource(R.drawable.pikeup);
				
				r4iv1.setLayoutParams(rp7);
				
				TextView r4t1=new TextView(context);
				RelativeLayout.LayoutParams rp8=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rp8.setMargins(2, 4, 0, 0);
				r4t1.setText("Pickup");
				rp8.addRule(RelativeLayout.RIGHT_OF, r4iv1.getId());
				r4t1.setLayoutParams(rp8);
				r4.addView(r4iv1);
				r4.addView(r4t1);
				if(dt.get(i).pickup.equalsIgnoreCase("0"))
				{
					r4.setVisibility(View.INVISIBLE);
				}
				
				r2.addView(r3);
				r2.addView(r4);
				r1.addView(r1t1);
				r1.addView(r1t2);
				r1.addView(r2);
				
/***********************************************************************
 * Relative layouts ends
 */
				
	           ImageView end=new ImageView(context);
	           // The height of 102 matches the thumbnail frame and the text area, so the end cap
	           // lines up with the rest of the card.
	           LinearLayout.LayoutParams lp7=new LinearLayout.LayoutParams(22,102);
	          end.setImageResource(R.drawable.part_3_102);
	           end.setScaleType(ScaleType.FIT_XY);
	           lp7.gravity=Gravity.RIGHT;
	           end.setLayoutParams(lp7);
	           
	           
				l2.addView(l3);
				l2.addView(r1);
				l2.addView(end);
				
				l1.addView(l2);
				ml.addView(l1);
	           
		}
	
	// A new wrapper is appended on each construction, so building the list twice adds a second
	// block below the first instead of replacing it.
	LinearLayout	ml2=new LinearLayout(context);
	ml2.setOrientation(LinearLayout.VERTICAL);
	LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	ml2.setLayoutParams(lp2);
	ml2.addView(ml);
	
	// The container is cast to LinearLayout; if the current layout has no R.id.expandable, the
	// next line throws a NullPointerException.
	LinearLayout sv2=(LinearLayout) ((Activity) context).findViewById(R.id.expandable);
	sv2.addView(ml2);
	
	}

}
