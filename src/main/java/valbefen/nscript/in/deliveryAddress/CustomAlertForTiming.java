/*
 * Shows a full-window translucent dialog listing a restaurant's weekly hours from a timings JSON
 * object. It adds two fixed heading lines, then one line per weekday read from keys "1" through
 * "7", with "1" shown as SUNDAY. The rows go through AdaptorTiming, and an OK button in the list
 * footer closes the dialog.
 */
package valbefen.nscript.in.deliveryAddress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import valbefen.nscript.in.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAlertForTiming  extends Dialog implements View.OnClickListener	 {
	Button close;
	JSONObject jObject;

	Context context;
	
	public CustomAlertForTiming(Context context,JSONObject jObject)
	{
		super(context,android.R.style.Theme_Translucent);
		this.jObject=jObject;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_for_timing);
		List<String > item=new ArrayList<String>();
		item.add("OOPS!\nThe restaurants is not open on the selected time");
		item.add("Restaurants timings");
		String day[]={"SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"};
			
		String text="";
		int x=1;
		// x runs from 1 to 7 and day[x-1] names it, so key "1" maps to SUNDAY and "7" to SATURDAY.
		for(x=1;x<=7;x++)
		{
			try
			{
			
				text="";	
				// A missing key or field throws JSONException, but the day row is still added
				// below with whatever text was built before the failure. It is empty if the key
				// itself is missing.
				JSONArray jArray = jObject.getJSONArray(""+x);
			
				for(int j=0;j<jArray.length();j++)
				{
					JSONObject jb2 = jArray.getJSONObject(j);
					JSONObject from=jb2.getJSONObject("from");
					String hrs=from.getString("hour");
					String min=from.getString("min");
					String ses=from.getString("am_pm");
					// With hour "9", min "30" and am_pm "am", the slot reads "from 9:30:am", and
					// the closing part adds " to 11:00:pm".
					text=text+"from "+hrs+":"+min+":"+ses;
					JSONObject to=jb2.getJSONObject("to");
					 hrs=to.getString("hour");
					 min=to.getString("min");
					 ses=to.getString("am_pm");
					 text=text+" to "+hrs+":"+min+":"+ses;
					// A newline and tab go between slots but not after the last one, so one day
					// with two slots takes two indented lines.
					if(j!=jArray.length()-1)
					{
					text=text+"\n\t";
					}
				}
			}
			catch(JSONException e)
			{
				Log.e("error", "error");
			}
			Log.e(""+x, "= "+day[x-1]+": "+text);
			item.add(day[x-1]+": \n\t"+text);
			
			text="";
		}
		
		ListView lvTiming = (ListView) findViewById(R.id.lv_timing);
		
		 AdaptorTiming s=new AdaptorTiming(context,R.layout.timing_item,R.id.tv_timing,item);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		 View footer = inflater.inflate(R.layout.footer_time_list, null);
		 // The footer is added before setAdapter because older ListView versions reject
		 // addFooterView once an adapter is set.
		 lvTiming.addFooterView(footer);
		 lvTiming.setAdapter(s);
		
		 // The button lives in the footer view, not in the dialog's own layout, so it is looked up
		 // there.
		 close=(Button)footer.findViewById(R.id.time_ok);
		
		
		  close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 dismiss();
	}

}
