/*
 * Restaurant list screen whose main view slides sideways to uncover a map. Tapping the map icon
 * starts a 600 ms TranslateAnimation and records the view's target position and size in
 * animParams. When the animation ends, this activity, registered as its listener, flips slidOut
 * and places the view at that recorded position, so its real position matches where the animation
 * left it. Sliding out also opens RestaurantsMap.
 */
package valbefen.nscript.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.restaurants.RestaurantsMap;

public class Restaurants extends Activity implements
        Animation.AnimationListener {

    ListView lstView;
    ImageView iv;
    View resMain;
    AnimParams animParams = new AnimParams();
    /**
     * True while the main view is shifted right; it changes only when an animation ends.
     */
    boolean slidOut = false;
    Intent fromFragment;
    private String intentString;
    Context activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This must be called before setContentView; Android throws an exception if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.restaurants_list);

        iv = (ImageView) findViewById(R.id.hotel_logo);

        fromFragment = getIntent();

        // The launching intent must carry a FROM extra; without it intentString is null and the
        // check below throws a NullPointerException.
        intentString = fromFragment.getStringExtra("FROM");

        FontsSetter fontSetter = new FontsSetter();
        View titleView = findViewById(R.id.location_title);
        fontSetter.chunckfive(this, titleView);
        fontSetter.setTitleText(this, "Restaurants");
        Log.w("keyord", "= " + intentString + ", "
                + fromFragment.getStringExtra("KEYWORD"));

        Log.w("keyord",
                "= " + fromFragment.getStringExtra("GPS_LAT")
                        + fromFragment.getStringExtra("GPS_LON"));

        if (intentString.equalsIgnoreCase("KEYWORD")) {

        }
        else if (intentString.equalsIgnoreCase("GPS")) {
        }


        // The map icon is looked up inside the res_sv view, so it must be a descendant of that
        // view.
        resMain = findViewById(R.id.res_sv);
        View mapBtn = resMain.findViewById(R.id.map_icon);
        mapBtn.setOnClickListener(new CusListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.restaurants, menu);
        return true;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Flipping the state here rather than on tap means a tap during a running animation sees
        // the old state and slides in the same direction again.
        slidOut = !slidOut;
        layoutApp(slidOut);
    }

    void layoutApp(boolean slidOut) {
        Log.w("click", "if layout");

        System.out.println("layout ["
                + animParams.left + "," + animParams.top + ","
                + animParams.right + "," + animParams.bottom + "]");
        // Moves the view to the recorded position so its real bounds match the translated image.
        resMain.layout(animParams.left, animParams.top, animParams.right,
                animParams.bottom);

        // Clearing the animation removes the fill-after offset; leaving it in place would shift
        // the view a second time on top of its new position.
        resMain.clearAnimation();

    }

    /**
     * Target position and size of the main view for the current slide; set on each tap and applied
     * in layoutApp.
     */
    static class AnimParams {
        int left;
        int top;
        int right;
        int bottom;

        void init(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Slides the restaurant view sideways and opens the map when it slides out.
     */
    class CusListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // w and h are the measured size, which is only valid after the view has been laid out.
            Animation animation = null;
            int w = resMain.getMeasuredWidth();
            int h = resMain.getMeasuredHeight();
            switch (v.getId()) {
                case R.id.map_icon:

                    // Example: a width of 1000 gives left = 800, so the view slides until only a
                    // fifth of it stays on screen.
                    int left = (int) (resMain.getMeasuredWidth() * 0.8);
                    Log.w("click", "click");
                    if (!slidOut) {
                        animation = new TranslateAnimation(0, left, 0, 0);
                        // For a width of 1000 and a height of 1600, the target is left 800, top 0,
                        // right 1800, bottom 1600.
                        animParams.init(left, 0, left + w, h);

                        // The map opens as the slide-out starts, not when it ends;
                        // REORDER_TO_FRONT brings an existing RestaurantsMap instance
                        // forward instead of stacking a new one.
                        Intent it = new Intent(Restaurants.this, RestaurantsMap.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(it);

                        Log.w("click", "if");
                    } else {
                        // The return slide starts from the view's laid-out position at left, so
                        // moving by -left brings it back to x = 0.
                        animation = new TranslateAnimation(0, -left, 0, 0);
                        animParams.init(0, 0, w, h);
                        Log.w("click", "else");
                    }
                    animation.setDuration(600);
                    animation.setAnimationListener(Restaurants.this);
                    // Fill-after keeps the view drawn at its end position until onAnimationEnd
                    // moves it there for real.
                    animation.setFillAfter(true);
                    resMain.startAnimation(animation);
                    break;
                default:
                    break;
            }

        }

    }

}
