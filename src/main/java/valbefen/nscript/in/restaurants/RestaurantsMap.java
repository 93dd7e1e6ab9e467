/*
 * Shows a map screen with a restaurant fragment in its container. onCreate takes the map from the
 * layout's map fragment and keeps it in a static field. It registers a load callback that moves
 * the camera and, for GPS launches, marks the user's position. Only on first creation does it add
 * RestaurantFrame1 to restaurant_map_base. Going back plays a reverse slide transition, and a
 * static helper renders any view into a bitmap.
 */
package valbefen.nscript.in.restaurants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import valbefen.nscript.in.R;

public class RestaurantsMap extends FragmentActivity
{
	 /**
	  * Public and static, and reassigned on every onCreate, so it always points at the map of the
	  * most recently created instance.
	  */
	 public static GoogleMap supportMap;
	 final String tag="RestaurantsMap";
	 Intent fromFragment;
	 private String intentString;
	 FragmentTransaction transaction;
	 Activity activity;
	 Handler hndDelay;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.restaurants_map);
	        
	        Log.v(tag, "create");
	        activity=this;

	        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map); 
	        SupportMapFragment supportmapfragment = (SupportMapFragment) fragment;
	        // The map object is obtained synchronously here, and the load callback below is
	        // registered directly on it.
	        supportMap = supportmapfragment.getMap();
	        Log.v("supportMap", "= " + supportMap);
	        
	        hndDelay = new Handler();

	        // Camera and marker work waits until the map reports it has loaded. The launching
	        // intent is read at that moment, not during onCreate.
	        supportMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
	            
	        	@Override
	        	public void onMapLoaded() 
	        	{
	                        Log.v("code","code");
	         	            // Target latitude 13.0839 and longitude 80.2700 at zoom level 10,
	         	            // animated rather than jumped to.
	         	            CameraPosition cameraPosition = new CameraPosition.Builder()
	         	                    .target(new LatLng(13.0839, 80.2700))  
	         	                    .zoom(10).build(); 

	         	            supportMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	           	        
	         	            fromFragment=getIntent();
							intentString=fromFragment.getStringExtra("FROM");
							// Mark the user's own position when the caller passed GPS coordinates
							if (intentString.equalsIgnoreCase("GPS"))
							{	  
								// The coordinates arrive as string extras and are parsed here. A
								// non-numeric value throws NumberFormatException inside the
								// callback.
								double GPS_LAT_double=Double.parseDouble(fromFragment.getStringExtra("GPS_LAT"));
								double GPS_LON_double=Double.parseDouble(fromFragment.getStringExtra("GPS_LON"));
								MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(GPS_LAT_double, GPS_LON_double)).title("you");
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_current_location_1));
								// A flat marker lies on the map plane, so it rotates and tilts
								// with the map instead of facing the camera.
								markerOptions.flat(true);
								supportMap.addMarker(markerOptions);		
							}
	            }
	        });
	        
	        
			// On recreation the fragment manager restores the fragment that was added earlier.
			// Adding it again would stack a second RestaurantFrame1 in the same container.
			if (savedInstanceState == null)
			{
				FragmentManager fragmentManager = getSupportFragmentManager();
				transaction = fragmentManager.beginTransaction();
				RestaurantFrame1 f1=new RestaurantFrame1();
				transaction.add(R.id.restaurant_map_base,f1);
				transaction.commit();
			}
	        
	    }
	    
	    
	    @Override
	    protected void onResume()
	    {
	    	super.onResume();
	    	Log.w(tag, " = resume");
	    }
	    
	    @Override
	    protected void onPause() 
	    {
	    	super.onPause();
	    	Log.w(tag, " = pause");
	    }
	    
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu)
	    {
	        getMenuInflater().inflate(R.menu.restaurants_map, menu);
	        return true;
	    }
	    
	    
	    /**
	     * The context is cast to Activity, so only an Activity may be passed. The view is measured
	     * and laid out against the display size, then drawn onto a new ARGB_8888 bitmap sized to
	     * the view's measured width and height.
	     */
	    public static Bitmap createDrawableFromView(Context context, View view)
	    {
	    	Log.w("s", "= "+context+", "+view);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);        
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        	Log.w("metrices", "= "+displayMetrics.widthPixels+", "+ displayMetrics.heightPixels);

            view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
            
            view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            view.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
	    }
	    
	    @Override
	    public void onBackPressed() 
	    {
	    	super.onBackPressed();
			// Called after super.onBackPressed so that the finishing activity uses the reverse
			// slide animations instead of the default transition.
			activity.overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
	    }
	    

}
