/*
 * Publishes a list through a static field and logs each entry when constructed; each later
 * construction replaces it.
 */
package valbefen.nscript.in.menuOrder;

import android.util.Log;

import java.util.List;

public class StoreList {

	public static List orderedPair;

	public StoreList(List orderedPair){
		StoreList.orderedPair=orderedPair;

		for(int sx=0;sx<orderedPair.size();sx++){
			Log.w(TAG, "= "+orderedPair.get(sx));
		}
	}

	private final String TAG="StoreList";

}
