/*
 * ArrayAdapter of strings, shown through a layout and text-view id the caller supplies.
 */
package valbefen.nscript.in.deliveryAddress;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class AdaptorTiming extends ArrayAdapter<String>
{
	
	public
	AdaptorTiming(Context context, int resource, int textViewResourceId, List<String> objects)
	{
		super(context, resource, textViewResourceId, objects);
	}
}
