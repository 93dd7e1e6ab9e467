// Stand-in for the SimpleSideDrawer library (com.navdrawer) so the app's code runs here: a small
// right-side drawer. It moves the activity's content into a frame above a behind view; opening
// shifts the content left by the drawer's width and shows the drawer, closing undoes both.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {

	final Activity activity;
	/** Holds the drawer at the right edge; first in the tree, under the content. */
	final FrameLayout behind;
	/** Holds what the activity showed before. */
	final FrameLayout above;
	View rightBehindView;
	boolean open = false;

	/**
	 * Build it after setContentView: it wraps the content present at that moment.
	 */
	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(activity);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			content.removeViewAt(0);
			above.addView(child, params);
		}
		FrameLayout drawer = new FrameLayout(activity);
		drawer.addView(behind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		drawer.addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(drawer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates layoutId as the drawer, against the right edge, and returns its root.
	 */
	public View setRightBehindContentView(int layoutId) {
		behind.removeAllViews();
		rightBehindView = LayoutInflater.from(activity).inflate(layoutId, behind, false);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rightBehindView.getLayoutParams();
		params.gravity = Gravity.RIGHT;
		behind.addView(rightBehindView, params);
		return rightBehindView;
	}

	public View getRightBehindView() {
		return rightBehindView;
	}

	public void toggleRightDrawer() {
		if (open) {
			above.setTranslationX(0);
			behind.setVisibility(View.INVISIBLE);
		} else {
			int width = rightBehindView == null ? 0 : rightBehindView.getWidth();
			if (width == 0 && rightBehindView != null && rightBehindView.getLayoutParams().width > 0)
				width = rightBehindView.getLayoutParams().width;
			above.setTranslationX(-width);
			behind.setVisibility(View.VISIBLE);
		}
		open = !open;
	}

	/**
	 * Searches the drawer's views.
	 */
	public View findViewById(int id) {
		return rightBehindView == null ? null : rightBehindView.findViewById(id);
	}
}
