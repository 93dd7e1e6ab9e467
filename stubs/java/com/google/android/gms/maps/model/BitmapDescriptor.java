// Stand-in for Google Maps Android API v2's BitmapDescriptor (a marker icon) so the app's code
// runs here. It holds either a bitmap or a drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapDescriptor {

	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/**
	 * Stand-in only: shows the icon in view, which draws the marker.
	 */
	public void applyTo(ImageView view) {
		if (bitmap != null)
			view.setImageBitmap(bitmap);
		else
			view.setImageResource(resourceId);
	}
}
