/*
 * Wraps one AQuery bound to the activity given at construction, so every DisplayImage call goes
 * through that activity's instance.
 */
package valbefen.nscript.in.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;

/**
 * Loads pictures into image views through AQuery, which fetches in the background, keeps memory
 * and file caches shared by every instance, and lets the latest request per view win.
 */
public class ImageLoader {

	AQuery aq;

	public ImageLoader(Activity activity) {
		aq = new AQuery(activity);
	}

	public void DisplayImage(String url, ImageView imageView) {
		// The two flags turn on the memory cache and the file cache for this request, so a url
		// seen before is not downloaded again.
		aq.id(imageView).image(url, true, true);
	}

	/**
	 * Empties the shared memory cache only; loads already running still finish.
	 */
	public void clearCache() {
		BitmapAjaxCallback.clearCache();
	}
}
