/*
 * Slides a view in or out by moving its LinearLayout bottom margin between minus its measured
 * height and zero. It calls requestLayout on each frame so the parent places the view again. The
 * constructor records the height and sets the starting margin. applyTransformation then moves the
 * margin according to the chosen type and hides the view at the end of a collapse.
 */
package valbefen.nscript.in.PreviousOrder;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import valbefen.nscript.in.operation.DeviceSize;

public class ExpandAndCollapseAnimation extends Animation {
    View expandableView;
    int type;
    /**
     * Values for the type argument; any value other than expand is treated as collapse.
     */
    public static final int expand = 0;
    public static final int collapse = 1;
    int expandableViewHeight;
    LinearLayout.LayoutParams expandalbeViewLayoutParam;
    DeviceSize deviceSize;
    int deviceHeight = 0;

    public ExpandAndCollapseAnimation(View expandableView, int type) {
        this.expandableView = expandableView;

        Log.i("status", "= " + expandableView.getVisibility());
        this.type = type;
        // The height must already be measured; an unmeasured view gives 0, and the animation then
        // moves nothing.
        this.expandableViewHeight = expandableView.getMeasuredHeight();
        // The cast requires the view to sit inside a LinearLayout; otherwise a ClassCastException
        // is thrown here.
        this.expandalbeViewLayoutParam = (LinearLayout.LayoutParams) expandableView.getLayoutParams();

        Log.w("expandableView", "= " + expandableViewHeight);

        deviceSize = new DeviceSize(expandableView.getContext());
        deviceHeight = deviceSize.height;

        Log.v("expandable_view_height", "= " + expandableViewHeight + "--" + deviceHeight);

        if (type == expand) {
            // Expand starts fully hidden behind a negative margin equal to the view's height;
            // collapse starts fully shown.
            expandalbeViewLayoutParam.bottomMargin = -expandableViewHeight;
        } else {
            expandalbeViewLayoutParam.bottomMargin = 0;
        }

        // Both types make the view visible, so a collapsing view can be seen while it shrinks.
        this.expandableView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {

            if (type == expand) {
                // Example: with a height of 200 at time 0.5, the margin is -200 + 100 = -100, so
                // the view is half revealed.
                expandalbeViewLayoutParam.bottomMargin = -expandableViewHeight + (int) (expandableViewHeight * interpolatedTime);

                int[] listLocation = new int[2];
                expandableView.getLocationOnScreen(listLocation);

            } else {
                // Collapse mirrors expand: with a height of 200 at time 0.5 the margin is -100,
                // and it reaches -200 at the end.
                expandalbeViewLayoutParam.bottomMargin = -(int) (expandableViewHeight * interpolatedTime);

                int[] listLocation = new int[2];
                expandableView.getLocationOnScreen(listLocation);

            }
            expandableView.requestLayout();

        } else {

            // The final frame sets exact end values instead of relying on the rounded interpolated
            // ones.
            if (type == expand) {
                expandalbeViewLayoutParam.bottomMargin = 0;
                int[] listLocation = new int[2];
                expandableView.getLocationOnScreen(listLocation);

            } else {
                expandalbeViewLayoutParam.bottomMargin = -expandableViewHeight;
                // Setting GONE after a collapse removes the view from the layout, so its space is
                // freed.
                expandableView.setVisibility(View.GONE);

                int[] listLocation = new int[2];
                expandableView.getLocationOnScreen(listLocation);

            }
            expandableView.requestLayout();
        }

    }

}
