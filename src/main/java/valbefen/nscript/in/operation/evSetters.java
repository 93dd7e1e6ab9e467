/*
 * Installs the shared right-side navigation drawer on the given activity. The constructor builds
 * the drawer from option_list, sizes it to the screen width minus a seventh, and makes the menu
 * icon toggle it. It also shows the small logo and wires four drawer entries to start their
 * screens with a slide-up transition. Because it looks up menu_icon and map_icon in the current
 * content, the activity must have called setContentView first. The shown callers discard the
 * instance, since all of its work happens as side effects of construction.
 */
package valbefen.nscript.in.operation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.navdrawer.SimpleSideDrawer;

import valbefen.nscript.in.PreviousOrder.PreviousOrder;
import valbefen.nscript.in.R;
import valbefen.nscript.in.location.MapBackground;
import valbefen.nscript.in.options.AboutUs;
import valbefen.nscript.in.options.LegalTerms;

public class evSetters {
	
	Activity act;
	View parent;
	/**
	 * Final because the menu icon's click listener captures it.
	 */
	final SimpleSideDrawer slideme;
	
	public evSetters(final Activity act) {
		this.act = act;
		
		parent = this.act.getWindow().getDecorView().findViewById(android.R.id.content);
		// Removes any click listener from the activity's content root.
		parent.setOnClickListener(null);
		
		final DeviceSize ds = new DeviceSize(act);
		
		slideme = new SimpleSideDrawer(this.act);
		slideme.setRightBehindContentView(R.layout.option_list);
		// The division truncates, so a width of 1080 gives 1080 - 154 = 926 and leaves a strip of
		// the activity showing beside the drawer.
		slideme.getRightBehindView().getLayoutParams().width = ds.width-ds.width/7;
		
		// Every activity that uses this must contain menu_icon, otherwise the next call throws a
		// NullPointerException.
		left_button = (ImageView) this.act.findViewById(R.id.menu_icon);
		
		left_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slideme.toggleRightDrawer();
			}
		}); 
		
		
		// The logo lookup is guarded, so a layout without map_icon still gets a working drawer and
		// only a stack trace is printed.
		try{
		ImageView logo= (ImageView) this.act.findViewById(R.id.map_icon);
		logo.setImageResource(R.drawable.logo_small);
		logo.setScaleType(ImageView.ScaleType.FIT_START);
		logo.setVisibility(View.VISIBLE);
		}catch(Exception e){e.printStackTrace();}
		
		slideme.findViewById(R.id.option_list_gp_home).setOnClickListener(
				
				new View.OnClickListener() {
										
					@Override
					public void onClick(View v) {
						
						Log.w("home", "home");
				
						Intent homeIntent = new Intent(act, MapBackground.class);
						// CLEAR_TOP brings back an existing MapBackground in the task and finishes
						// the activities above it, rather than stacking another copy. The other
						// drawer entries push a new activity on top.
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						act.startActivity(homeIntent);
						act.overridePendingTransition(R.anim.slide_in_up_x_rev, R.anim.no_action);
						
					}
				}
				);
		
		slideme.findViewById(R.id.option_list_gp_previous_orders).setOnClickListener(
				
				new View.OnClickListener() {
										
					@Override
					public void onClick(View v) {
						
						Log.w("previous", "orders");
				
						Intent PreviousOrderIntent = new Intent(act, PreviousOrder.class);
						act.startActivity(PreviousOrderIntent);
						act.overridePendingTransition(R.anim.slide_in_up_x_rev, R.anim.no_action);
						
					}
				}
				);

		slideme.findViewById(R.id.option_list_gp_about).setOnClickListener(
				
				new View.OnClickListener() {
										
					@Override
					public void onClick(View v) {
						
						Log.w("about", "about");
				
						Intent aboutIntent = new Intent(act, AboutUs.class);
						act.startActivity(aboutIntent);
						act.overridePendingTransition(R.anim.slide_in_up_x_rev, R.anim.no_action);
						
					}
				}
				);
		
		slideme.findViewById(R.id.option_list_gp_legal_terms).setOnClickListener(
				
				new View.OnClickListener() {
										
					@Override
					public void onClick(View v) {
						
						Log.w("legal", "terms");
				
						Intent legalIntent = new Intent(act, LegalTerms.class);
						act.startActivity(legalIntent);
						act.overridePendingTransition(R.anim.slide_in_up_x_rev, R.anim.no_action);
						
					}
				}
				);
		
	}	
	
	/**
	 * left_button is the only one of these assigned in this class, in the constructor above.
	 */
	ImageView left_button,right_button,icon1;

	
	
	
	
}
