/*
 * Computes a height from a view and the screen. It reads the display metrics through the view's
 * Activity, converts both heights from pixels to density-independent units, and stores the view
 * height in result, capped by the screen height and by 500.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class TimeCalcuatorForAnimation {

	private Context context ;
	private int width=0,height=0,vWidth=0,vHeight=0;
	public int result=0;
	private final String tag = getClass().getSimpleName();
	public TimeCalcuatorForAnimation(View view) {
		context = view.getContext();
    	DisplayMetrics dm = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	width = dm.widthPixels;
    	height = dm.heightPixels;
    	vWidth = view.getWidth();
    	vHeight = view.getHeight();
    	// Dividing by density turns pixels into dp; for example, 1200 px at density 2.0 gives 600,
    	// and the int cast drops any fraction.
    	vHeight = (int)(vHeight / dm.density);
    	height = (int)(height / dm.density);
    	Log.v("agro" +tag, "height: " + height +" vheight: "+vHeight + " dm:" + dm.density);
    	// The net effect is min(vHeight, height, 500). For example, vHeight 620 with height 700
    	// gives 500, and vHeight 300 gives 300.
    	if ((vHeight <= height)&&(vHeight<=500))
    		result = vHeight;
    	else 
    		result = Math.min(height, 500);
	}

}
