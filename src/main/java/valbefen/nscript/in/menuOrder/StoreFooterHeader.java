/*
 * Keeps a footer and a header view in static fields, so the last constructed pair is reachable
 * from anywhere.
 */
package valbefen.nscript.in.menuOrder;

import android.util.Log;
import android.view.View;

public class StoreFooterHeader {
	public static View footer,header;
	
	StoreFooterHeader(View footer,View header){
		StoreFooterHeader.footer=footer;
		StoreFooterHeader.header=header;
		Log.v("dd","= "+footer);
	}
}
