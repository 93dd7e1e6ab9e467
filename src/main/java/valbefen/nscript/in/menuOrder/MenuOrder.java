/*
 * Shows a restaurant's menu screen: a header with the restaurant's details, a menu loaded by
 * fetchforfood when online, and a cart in a sliding drawer. Cart data lives in shared preferences.
 * RES_DETAILS holds the restaurant record and amounts, and a per-restaurant CART file holds the
 * orders, which calling_cart parses into the drawer list and item count. calling_cart runs when
 * callLastInterfaceMethod is invoked and on every resume after the first. The checkout button
 * compares the payable amount with the minimum for the delivery mode before moving to address
 * selection, possibly through a coupon dialog. Drawer open and close events record the cart's
 * visibility for the category list.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valbefen.nscript.in.CouponAlert;
import valbefen.nscript.in.CouponValidator;
import valbefen.nscript.in.R;
import valbefen.nscript.in.accordionExpandaleList.ActionSlideExpandableListView;
import valbefen.nscript.in.adapter.ExpandableListAdapter;
import valbefen.nscript.in.adapter.NameAndPrice;
import valbefen.nscript.in.deliveryAddress.SelectDeliveryAddress;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.operation.evSetters;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuOrder extends Activity implements MenuOrderInterface{

	ListView cartList;
	SlidingDrawer cartDrawer;
	ImageView open,close;
	LinearLayout addon ;
	ImageView scArrow;
	String deliveryModeTmp;
	ActionSlideExpandableListView list;

	Context context;
	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	HashMap<String, List<NameAndPrice>> listDataChild;
	Intent fromRestaurants;
	fetchforfood foodFetcher;
	/**
	 * Static, and replaced with a new empty map in each onCreate.
	 */
	static HashMap<String, View> foodItemReference ;
	/**
	 * Static so code outside this activity can update the cart labels; reassigned in every
	 * onCreate.
	 */
	public static TextView textMincost,textMycart,textTotalcost;
	CartAdapter cartAdapter; 
	Context conte;
	/**
	 * Fills the header from the cached response, using the first entry of restaurants.r_details. A
	 * JSONException anywhere hides the time and clock views and skips the rest of the parsing, but
	 * the name font is still applied.
	 */
	public void displayRestaurantInfo(){

		ImageView res_img=(ImageView)findViewById(R.id.res_img);
		ImageView res_clck=(ImageView)findViewById(R.id.res_clck);
		TextView res_name=(TextView)findViewById(R.id.res_name);
		TextView res_multicuis=(TextView)findViewById(R.id.textmulticuisines);
		TextView res_time=(TextView)findViewById(R.id.res_time);
		try{
			JSONObject json_main=new JSONObject(SharedPro.getFethFoodData(context));
			JSONObject json=(json_main.getJSONObject("restaurants").getJSONArray("r_details")).getJSONObject(0);
			res_name.setText(json.getString("name"));

			// long cuisine lists are cut down to the first five entries
			if(json.getString("cuisines").length()>60){
				String result[]=json.getString("cuisines").split(",");
                StringBuilder sepValueBuilder = new StringBuilder();
                
                // Up to five comma pieces are rejoined. Six pieces A..F give "A,B,C,D,E...". With
                // three, index 3 throws and the catch breaks the loop, giving "A,B,C,..." because
                // each of the first four pieces is followed by a comma.
                for (int j=0;j<5;j++){
				try
                    {
                        sepValueBuilder.append(result[j]);
                        if(j!=4)
                            {
                                sepValueBuilder.append(",");
                            }

                    }
				catch(Exception e)
					{
					Log.e("MenuOrder", e.toString());
					break;
					}
				}
				res_multicuis.setText(sepValueBuilder+"...");
			}
			else
			{
				res_multicuis.setText(json.getString("cuisines"));

			}

			System.out.println("URLLLL https://images.example/images/res_pics/640x480/"+json.getString("pic") + ".jpg");
			

			try {	

				 // The image URL is the pic field inside a fixed 640x480 path; a failure here is
				 // printed and does not stop the time fields below.
				 String image_url = "https://images.example/images/res_pics/640x480/"+json.getString("pic") + ".jpg";
				
				 

				 Log.v("img", "= "+ image_url);

				 

				 ImageLoader imageLoader= new ImageLoader(this);

				 imageLoader.DisplayImage(image_url, res_img);

				

			}catch (Exception e) {

				e.printStackTrace();

			}
			
			
			// An empty time_taken leaves the clock and time views as the layout defines them;
			// otherwise the clock is shown and "m" is appended, so 30 becomes "30m".
			if(json.getString("time_taken").isEmpty())
			{

			}
			else
			{
				res_clck.setVisibility(View.VISIBLE);
				res_time.setText(json.getString("time_taken")+"m");


			}
		}catch(JSONException e){
			res_time.setVisibility(View.GONE);
			res_clck.setVisibility(View.GONE);
			e.printStackTrace();
		}
		FontsSetter fontSetter=new FontsSetter();
		fontSetter.chunckfiveBold(context, res_name);
		res_name.setTextColor(Color.BLACK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_expandable_list);
		foodItemReference = new HashMap<String, View>();

		textMycart=(TextView)findViewById(R.id.textMyCart);
		textMincost=(TextView)findViewById(R.id.textMincost);
		textTotalcost=(TextView)findViewById(R.id.textTotalcost);

		SharedPreferences mode1=getSharedPreferences("DELIVERY_MODE",
				MODE_PRIVATE);
		// Read once and copied to deliveryModeTmp; checkout uses that copy, so later changes to
		// the preference are not seen until onCreate runs again.
		String mode = mode1.getString("MODE", "none");
		deliveryModeTmp=mode;
		Log.v("mode","= "+mode);

		context = this;

		fromRestaurants = getIntent();

		String id = fromRestaurants.getStringExtra("RES_ID");
		new AQuery(context);
		FontsSetter fontSetter=new FontsSetter();
		fontSetter.chunckfive(context,findViewById(R.id.location_title));
		fontSetter.setTitleText(context,readSharedPreference());

		new evSetters(this);

		Log.w("id", "="+id);
		ConnectionDetector cd=new ConnectionDetector(context, true);
		Log.w("network", "= "+cd.isConnectingToInternet());
		// The menu is only requested when connected; otherwise foodFetcher stays null.
		if(cd.isConnectingToInternet()){
			foodFetcher=new fetchforfood(this,id);
		}

		open=(ImageView)findViewById(R.id.imageView1_open);
		close=(ImageView)findViewById(R.id.imageView1_close);
		SlidingDrawer sdaddon=((SlidingDrawer)((Activity)context).findViewById(R.id.slidingDrawer1));
		// Setting a listener, even null, makes the drawer content clickable, so taps on it are
		// consumed instead of reaching views underneath.
		sdaddon.findViewById(R.id.sd1_content).setOnClickListener(null);

		List<String> ls =new ArrayList<String>();
		for(int x=0;x<1;x++){
			ls.add("item "+x);
		}
		for(String x:ls){
			Log.w("x","= "+x);
		}
		cartList=(ListView)findViewById(R.id.cart_list_view);

		cartDrawer=(SlidingDrawer)((Activity)context).findViewById(R.id.slidingDrawer2);
		cartDrawer.findViewById(R.id.sd2_content).setOnClickListener(null);

		cartDrawer.findViewById(R.id.slidingDrawer2_checkout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Minimum amounts come from the shared map1, and the matching key must hold a
				// numeric string or parseFloat throws. A mode other than DELIVERY or PICKUP, in
				// any case, leaves minChargeAmount at its last value, initially 0.
				Map mapTemp= TempForLinkedHashMap.map1;

				if( deliveryModeTmp.toUpperCase().equals("DELIVERY"))
				{
					minChargeAmount=Float.parseFloat((String)mapTemp.get("min_delivery_amount"));
				}

				if( deliveryModeTmp.toUpperCase().equals("PICKUP"))

				{
					minChargeAmount=Float.parseFloat((String)mapTemp.get("min_pickup_amount"));
				}
				Log.w("check","out "+mapTemp.get("min_delivery_amount"));

				SharedPreferences resDetails=context.getSharedPreferences("RES_DETAILS",MODE_PRIVATE);
				String totalAmountTemp = resDetails.getString("TOAL_AMOUNT", "0");
				String payableAmountTemp = resDetails.getString("PAYABLE_AMOUNT", "0");
				Log.w("total", "="+totalAmountTemp);
				String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "");


				Log.e("payableAmountTemp*","="+payableAmountTemp);
				Log.e("totalAmountTemp*","="+totalAmountTemp);	

				// Checkout is refused when the payable amount is below the minimum or zero. With a
				// minimum of 150 and 120 payable, it shows "Minimum amount= 150.0"; a total that
				// truncates to 0 shows the invalid-amount message instead.
				if((Float.parseFloat(payableAmountTemp))<minChargeAmount || (Float.parseFloat(payableAmountTemp))==0)
				{
					if((int)(Float.parseFloat(totalAmountTemp)) == 0)
						new GreenToast(context, "Invalid Amount= "+totalAmountTemp, Toast.LENGTH_LONG);
					else
						new GreenToast(context, "Minimum amount= "+minChargeAmount, Toast.LENGTH_LONG);
				}else{

					cartDrawer.close();

					/*
					 * coupon dialog here....
					 */
					CouponValidator cvv=new CouponValidator(context);
					// When both coupon checks pass it goes straight to address selection.
					// Otherwise the coupon dialog decides: its positive button continues and its
					// negative one only closes it.
					if(cvv.deliveryType()&&cvv.totalType()){
						Intent toDeliveryAddress=new Intent(context, SelectDeliveryAddress.class);
						startActivity(toDeliveryAddress);
						overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

					}else{
						CouponAlert calert=new CouponAlert(context);
						calert.setOnCallBackListener(new CouponAlert.CallBackListener() {
							@Override
							public void onPositiveButton(Dialog dialog) {
								Intent toDeliveryAddress=new Intent(context, SelectDeliveryAddress.class);
								startActivity(toDeliveryAddress);
								overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
								dialog.dismiss();
							}

							@Override
							public void onNegativeButton(Dialog dialog) {
								dialog.dismiss();
							}
						});
						Dialog dialog=calert.getDialog();
						dialog.show();


					}

				}

			}
		});

		cartDrawer.findViewById(R.id.slidingDrawer2_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cartDrawer.animateClose();

			}
		});

		// These listeners keep CART_VISIBILITY in step with the drawer; FoodCategory reads it to
		// close the cart before a category expands.
		cartDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				setCartVisibility(true,context);
				cartDrawer.bringToFront();
			}
		});

		cartDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override		
			public void onDrawerClosed() {
				setCartVisibility(false,context); 

			}
		});
	}

	/**
	 * The restaurant id is the first '|' field of RES_DETAILS_VALUE, or "nothing" when unset, and
	 * it selects the preference file named CART plus that id.
	 */
	protected void calling_cart() {

		Log.w("cart","refresh");

		SharedPreferences resDetails =context.getSharedPreferences("RES_DETAILS",MODE_PRIVATE);
		String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "nothing");
		Log.e("resDetailsTemp","= "+resDetailsTemp);
		String strId = resDetailsTemp.split("\\|")[0];
		Log.v("resdetails","= "+resDetailsTemp+", "+strId);
		SharedPreferences orders1=getSharedPreferences("CART"+strId,MODE_PRIVATE);
		SharedPreferences.Editor datahere=orders1.edit();
		String foodDataOrders=orders1.getString("CART_ORDERS", "");
		Log.w("food"," = "+foodDataOrders);
		// An empty cart resets both amounts to "0" so checkout sees zero. With no cart shown yet it
		// then returns early; a shown cart is replaced by an empty one.
		if(foodDataOrders.equals("")){
			Log.e("check", "= empty");

			SharedPreferences.Editor resDetailsEditor = resDetails.edit();
			resDetailsEditor.putString("PAYABLE_AMOUNT",  "0");
			resDetailsEditor.putString("TOAL_AMOUNT","0");

			resDetailsEditor.commit();

		}

		if((foodDataOrders.length()==0||foodDataOrders.equals("")) && cartAdapter==null)
			return;
		// orders are separated by '^', fields of an order by '|'
		List<String> lq = new ArrayList<String>();
		String[] totalOrders = foodDataOrders.isEmpty() ? new String[0] : foodDataOrders.split("\\^");
		for(int q=0;q<totalOrders.length;q++)
		{
			lq.add(totalOrders[q]);
			Log.w("lq", "= "+totalOrders[q]);
		}
		// Only NullPointerException is caught; an order with fewer than five fields, or a
		// non-numeric price or quantity, throws out of the method before the adapter is set.
		try{
			try{
				cartAdapter =new CartAdapter(context,lq);
			}catch(Exception e){
				e.printStackTrace();
			}
			float tx=0;
			List<String> cartData=lq ;
			List totalAmount=new ArrayList<Float>(cartData.size());
			totalAmount.clear();
			int itemTotal=0;
			// Field 1 of each order is the unit price and field 4 the quantity. An order
			// "x|12.5|a|b|2" adds 2 to the item count and 25.0 to tx, so MYCART shows summed
			// quantities, not the number of orders.
			for(int x=0;x<cartData.size();x++){
				Log.v("cartdata","= "+cartData.get(x));
				String[] subString=cartData.get(x).split("\\|");
				Log.v("number","= "+subString[4]);
				itemTotal=itemTotal+Integer.parseInt(subString[4]);
				totalAmount.add((Float.parseFloat(subString[1])*
						Integer.parseInt(subString[4])));
				tx=tx+(Float)totalAmount.get(x);
			}

			Map<String,String> calculation=TempForLinkedHashMap.map1;
			Log.v("map1","= "+calculation);
			Log.w("check","out "+calculation.get("min_delivery_amount"));
			textMycart.setText("MYCART ("+itemTotal+")");	

		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
		// An empty list still replaces a previously shown adapter, which clears the drawer once
		// the cart has been emptied.
		cartList.setAdapter(cartAdapter);
	}

	/**
	 * SIZE is 0, so the adapter always has no rows.
	 */
	public   ListAdapter buildDummyData() {
		final int SIZE = 0;
		String[] values = new String[SIZE];
		for (int i = 0; i < SIZE; i++) {
			values[i] = "Item " + i;
		}
		return new ArrayAdapter<String>(this, R.layout.expandable_list_item, R.id.text, values);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("rsume","resume");
		// the cart is refreshed on every resume except the first one
		if(ONRESUME_COUNT>=1){
			Log.e("cart","resume");
			calling_cart();
		}

		ONRESUME_COUNT++;
	}

	private int ONRESUME_COUNT = 0;

	@Override
	protected void onPause() {
		super.onPause();
		try { 
			// foodFetcher is null when onCreate found no connection; the catch absorbs that and
			// any dismiss error.
			if(foodFetcher.dialog!=null)
				foodFetcher.dialog.dismiss(); 
		} catch (Exception e) {}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_order, menu);
		return true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
	}

	void deliveryModeAndCouponAmount1(){

		SharedPreferences mode1 = getSharedPreferences("DELIVERY_MODE",
				MODE_PRIVATE);
		String mode = mode1.getString("MODE", "none");

	}

	/**
	 * Clears the whole CART_VISIBILITY file before writing, so VISIBLE is its only key afterwards;
	 * commit writes synchronously.
	 */
	void  setCartVisibility(boolean bol, Context cv){
		SharedPreferences cartVisibility=cv.getSharedPreferences("CART_VISIBILITY", Context.MODE_PRIVATE);
		SharedPreferences.Editor visibEditor=cartVisibility.edit();
		visibEditor.clear();
		visibEditor.putBoolean("VISIBLE", bol);
		visibEditor.commit();

	}

	/**
	 * Returns the fourth '|' field of RES_DETAILS_VALUE for the screen title. A value with fewer
	 * than four fields, including the "nothing" default, throws ArrayIndexOutOfBoundsException.
	 */
	String readSharedPreference(){

		SharedPreferences resDetails=context.getSharedPreferences("RES_DETAILS",MODE_PRIVATE);
		String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "nothing");
		Log.e("resDetailsTemp","= "+resDetailsTemp);

		return resDetailsTemp.split("\\|")[3];
	}

	/**
	 * Set by the checkout handler from the mode's minimum and kept between taps.
	 */
	float minChargeAmount=0;

	@Override
	public void callLastInterfaceMethod() {

		Log.e("cart","interface");
		calling_cart();
	}

	/**
	 * Hides the given layout once its animation finishes.
	 */
	class BounceAnimationListenr implements Animation.AnimationListener{

		RelativeLayout illusion2;

		BounceAnimationListenr(RelativeLayout illusion2){
			this.illusion2=illusion2;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			illusion2.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

}
