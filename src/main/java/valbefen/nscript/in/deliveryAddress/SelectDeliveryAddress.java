/*
 * Lets the user choose when an order is for and where it goes, then checks the choice before
 * moving on to mobile verification. onCreate seeds the static date and time picker fields, wires
 * the +/- buttons and shows only the payment options the restaurant allows. onResume builds the
 * address drop-down from the local address database and disables the address controls for pickup.
 * onClick steps the date and time fields, saves the order details to SharedPreferences and turns
 * the picked date and time into epoch seconds. It accepts the order only if those seconds fall
 * inside one of the opening slots for that weekday, read from TmpJsonObject.obj.
 */
package valbefen.nscript.in.deliveryAddress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valbefen.nscript.in.CouponAlert;
import valbefen.nscript.in.CouponValidator;
import valbefen.nscript.in.R;
import valbefen.nscript.in.end.PreviousOrderCreator;
import valbefen.nscript.in.mobileVerification.MobileVerification;
import valbefen.nscript.in.operation.CheckDistance;
import valbefen.nscript.in.operation.CheckDistanceCaller;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.operation.ToPixel;
import valbefen.nscript.in.operation.evSetters;
import valbefen.nscript.in.orderOptionsAddressAndEditMode.ListAddress;
import valbefen.nscript.in.orderOptionsNewAddress.Address;
import valbefen.nscript.in.orderOptionsNewAddress.DatabaseHandler;
import valbefen.nscript.in.orderOptionsNewAddress.NewAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the click listener for every picker button, address control and the order
 * button; onClick tells them apart by view id.
 */
public class SelectDeliveryAddress extends Activity implements OnClickListener{
	Context context;
	TextView tvsadeliveryaddress,tvDeliveryAddress;
	RelativeLayout rlNewAddress, rlOrder,rlListAddress,rlDeliveryAddress,rlBack,monthPlus,monthMinus,dayPlus,dayMinus,yearPlus,
	yearMinus,hrsPlus,hrsMinus,minPlus,minMinus,sesPlus,sesMinus;
	LinearLayout llDropDown;
	EditText edContact,edEmail,edKey;
	DatabaseHandler handler;
	List<Address> addressList;
	FetchTiming ft;
	/**
	 * These are static, so every instance of the activity shares them. onCreate always overwrites
	 * them, and the +/- handlers keep them within month 1–12, hours 1–12, minutes 0–59 and years
	 * from 2010 up.
	 */
	static int dpDay = 1,dpMonth = 1,dpYear = 2014,tpHrs = 1,tpSes = Calendar.AM,tpMin = 1;
	TextView tvdpDay,tvdpMonth,tvdpYear,tvtpHrs,tvtpMin,tvtpSes;
	String[] tmpDate;
	DatePiker dp;
	Intent intent;
	String strTmpDMode;
	RadioGroup radioGroup;
	RadioButton rb1;
	/**
	 * Filled by the order handler as date = {month, day, year} and time = {hour, minute,
	 * Calendar.AM/PM}. jbToUnixTimeStamp reads date, so it works only after that handler has set
	 * it.
	 */
	int[] date,time;
	
	
	/**
	 * Sets the pickers to the current time plus the kitchen lead time, binds the views and
	 * listeners, and limits the payment choices to what the stored restaurant flags allow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_delivery_address);
		context = this;
		
		SharedPreferences resDetails = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
    	String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "");
    	
    	// The stored value is pipe-separated and only its first field is used. With no stored
    	// value the split gives one empty field, so index 0 is still present.
    	String[] resDetailsArray = resDetailsTemp.split("\\|");
    	String resIdTmp = resDetailsArray[0];
    	
    	// FetchTiming is created only when a connection is present, and it always gets the fixed
    	// day "SUN".
    	ConnectionDetector cd = new ConnectionDetector(context, true);
    	if (cd.isConnectingToInternet()) {
    		String day = "SUN";
    		ft  =  new FetchTiming(SelectDeliveryAddress.this,resIdTmp,day);
    		Log.v("fetch", "start");
    	}
    	
    	
    	//updating the date picker with current time
    	
    	long time_plus_timetaken = System.currentTimeMillis();
    	
    	
    	//take a time taken from sharedprefe
    	
    	String food_res_details = SharedPro.getFethFoodData(context);
    	
    	// If the fetched food data is missing or lacks restaurants.r_details[0].time_taken, the
    	// exception is ignored and the pickers start from the bare current time.
    	try {
			
			JSONObject jsonMain = new JSONObject(food_res_details);
			JSONObject r_detailsJBJ = jsonMain.getJSONObject("restaurants")
					.getJSONArray("r_details").getJSONObject(0);

			int time_taken = r_detailsJBJ.getInt("time_taken");
			
			
			//converting it into millis sec
			time_taken = time_taken+5;
			
			// time_taken is in minutes and gets a 5-minute margin first. For example, 30 becomes
			// 35, and 35*60*1000 adds 2,100,000 ms.
			time_plus_timetaken = time_plus_timetaken + time_taken*60*1000;
			
			
	    	
	    	
		} catch (Exception e) {
		}
    	
    	
    	Calendar c = GregorianCalendar.getInstance();
    	c.setTimeInMillis(time_plus_timetaken);
		// With hh and aa this gives a 12-hour clock plus an AM/PM marker. The seven dash-separated
		// fields are day, month, year, hour, minute, second and marker, so seconds (index 5) are
		// skipped and index 6 holds the marker.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss-aa");
		String formagedate = df.format(c.getTime());
		
		String[] formagedateArray = formagedate.split("-");
		dpDay = Integer.parseInt(formagedateArray[0]);
		dpMonth = Integer.parseInt(formagedateArray[1]);
		dpYear = Integer.parseInt(formagedateArray[2]);
		tpHrs = Integer.parseInt(formagedateArray[3]);
		tpMin = Integer.parseInt(formagedateArray[4]);
		// The marker text decides the session, so "PM" gives Calendar.PM and anything but "am"
		// also counts as PM.
		if (formagedateArray[6].equalsIgnoreCase("am")) {
			tpSes = Calendar.AM;
		} else {
			tpSes = Calendar.PM;
		}
		
	
		handler = new DatabaseHandler(this);
		
		new evSetters(this);
		
		tvsadeliveryaddress = (TextView) findViewById(R.id.sa_delivery_address);
		rlDeliveryAddress = (RelativeLayout) findViewById(R.id.sa_rl_delivery_address);
		rlNewAddress = (RelativeLayout) findViewById(R.id.sa_rl_new_address);
		rlListAddress = (RelativeLayout) findViewById(R.id.sa_rl_list_address);
		rlOrder = (RelativeLayout) findViewById(R.id.sa_rl_order);
		rlBack = (RelativeLayout) findViewById(R.id.sa_rl_back);
		edContact = (EditText) findViewById(R.id.sa_ed_contact);
		edEmail = (EditText) findViewById(R.id.sa_ed_email);
		tvDeliveryAddress = (TextView) findViewById(R.id.sa_delivery_address);
		
		tvdpDay = (TextView) findViewById(R.id.dp_days);
		tvdpMonth = (TextView) findViewById(R.id.dp_months);
		tvdpYear = (TextView) findViewById(R.id.dp_years);
		
		tvtpHrs = (TextView) findViewById(R.id.tp_hours);
		tvtpMin = (TextView) findViewById(R.id.tp_mins);
		tvtpSes = (TextView) findViewById(R.id.tp_ses);
		
			// The time labels are set here from the parsed values, but the date labels are set in
			// onResume once a DatePiker exists.
			tvtpHrs.setText(tpHrs+"");
			tvtpMin.setText(tpMin+"");
			tvtpSes.setText(formagedateArray[6]+"");

		
		rlBack.setOnClickListener(this);
		rlNewAddress.setOnClickListener(this);
		rlOrder.setOnClickListener(this);
		rlListAddress.setOnClickListener(this);
		
		llDropDown = (LinearLayout) findViewById(R.id.drop_down);
		
		monthPlus = (RelativeLayout) findViewById(R.id.dp_mths_plus);
		monthMinus = (RelativeLayout) findViewById(R.id.dp_mths_minus);
		dayPlus = (RelativeLayout) findViewById(R.id.dp_days_plus);
		dayMinus = (RelativeLayout) findViewById(R.id.dp_days_minus);
		yearPlus = (RelativeLayout) findViewById(R.id.dp_years_plus);
		yearMinus = (RelativeLayout) findViewById(R.id.dp_years_minus);
		
		monthPlus.setOnClickListener(this);
		monthMinus.setOnClickListener(this);
		dayPlus.setOnClickListener(this);
		dayMinus.setOnClickListener(this);
		yearPlus.setOnClickListener(this);
		yearMinus.setOnClickListener(this);
		
		hrsPlus = (RelativeLayout) findViewById(R.id.tp_hrs_plus);
		hrsMinus = (RelativeLayout) findViewById(R.id.tp_hrs_minus);
		minPlus = (RelativeLayout) findViewById(R.id.tp_min_plus);
		minMinus = (RelativeLayout) findViewById(R.id.tp_min_minus);
		sesPlus = (RelativeLayout) findViewById(R.id.tp_ses_plus);
		sesMinus = (RelativeLayout) findViewById(R.id.tp_ses_minus);
		
		hrsPlus.setOnClickListener(this);
		hrsMinus.setOnClickListener(this);
		minPlus.setOnClickListener(this);
		minMinus.setOnClickListener(this);
		sesPlus.setOnClickListener(this);
		sesMinus.setOnClickListener(this);

		
		
		FontsSetter fontSetter = new FontsSetter();
		TextView labelTitle = (TextView) findViewById(R.id.location_title);
		labelTitle.setText("Order Options");
		fontSetter.chunckfive(context, labelTitle);
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive1));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive2));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive3));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive4));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive5));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive6));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive7));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive8));
		
		

		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		
		// Index 0 of the delivery flags controls the cash option (radio1) and index 1 controls the
		// card option (radio0).
		String[] resDel = SharedPro.getResDelivery(context);
		RadioButton card = (RadioButton) findViewById(R.id.radio0);
		RadioButton cod = (RadioButton) findViewById(R.id.radio1);
		
		// When both are allowed, both buttons are shown and this code checks neither. When only
		// one is allowed, it is shown and pre-checked and the other is hidden. When neither is
		// "yes", the layout stays as it is.
		if (resDel[0].trim().equalsIgnoreCase("yes")
				&& resDel[1].trim().equalsIgnoreCase("yes")) {
			cod.setVisibility(View.VISIBLE);
			card.setVisibility(View.VISIBLE);
			
		} else if (resDel[0].trim().equalsIgnoreCase("yes")) {
			cod.setVisibility(View.VISIBLE);
			cod.setChecked(true);
			card.setVisibility(View.GONE);
		} else if (resDel[1].trim().equalsIgnoreCase("yes")) {
			card.setVisibility(View.VISIBLE);
			card.setChecked(true);
			cod.setVisibility(View.GONE);
		}
		

		
		
	}
	
	/**
	 * Runs on every return to the screen, for example after NewAddress or ListAddress finishes, so
	 * the drop-down is rebuilt from the current database contents.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		

		Log.v("resume", "resume");
		// The stored delivery mode is compared in upper case. strTmpDMode keeps that value so the
		// order handler can tell DELIVERY from PICKUP.
		SharedPreferences deliveryMode = getSharedPreferences("DELIVERY_MODE", Context.MODE_PRIVATE);
		
		String deliveryModeTemp = deliveryMode.getString("MODE", "");
		Log.v("delivery mode", "= " + deliveryModeTemp.toUpperCase());
		strTmpDMode = deliveryModeTemp.toUpperCase();
		
		
		
		List<Address> addressList = handler.getAllAddress();
		
		// The prompt text set here is compared literally in the order handler to detect that no
		// address was picked, so both strings must stay the same.
		if (addressList.size() == 0 && (deliveryModeTemp.toUpperCase().equals("DELIVERY"))) {
			//if noaddress
			Log.w("toast", "noaddress");
			tvDeliveryAddress.setText("Select Your Address");
 			rlDeliveryAddress.setOnClickListener(this);
		}else if(deliveryModeTemp.toUpperCase().equals("DELIVERY")){
			tvsadeliveryaddress.setTextColor(getResources().getColor(R.color.greyr2));
			dropDown(llDropDown, addressList);
 			
 			rlDeliveryAddress.setOnClickListener(this);
		}else{
			tvsadeliveryaddress.setTextColor(getResources().getColor(R.color.grey));
			
		}
		
		// In pickup mode the address buttons lose their listeners and the address sections are
		// hidden, so only contact details remain to fill in.
		if(strTmpDMode.equals("PICKUP")){
			
			rlNewAddress.setBackgroundResource(R.drawable.roundrect_dark_grey_btn);
			rlListAddress.setBackgroundResource(R.drawable.roundrect_dark_grey_btn);
			
			rlListAddress.setOnClickListener(null);
			rlNewAddress.setOnClickListener(null);
			
			findViewById(R.id.for_address).setVisibility(View.GONE);
			findViewById(R.id.address).setVisibility(View.GONE);
			((TextView)findViewById(R.id.chunckfive1)).setText("Contact Details");
			((TextView)findViewById(R.id.location_title)).setText("Pickup Order");
			
		}
		
		//set default date
		dp = new DatePiker();
		// Only index 1 (the month label) is shown here. The day comes straight from the static
		// field and is not clamped at this point.
		String[] tmpDate = dp.datePiker(dpMonth,dpYear);
		
		Log.w("cal", "= "+ tmpDate[0] +", " + tmpDate[1]);
		
		tvdpDay.setText(dpDay + "");
		dp = new DatePiker();
		tvdpMonth.setText("" + tmpDate[1]);
		tvdpYear.setText(dpYear + "");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_delivery_address, menu);
		return true;
	}

	
	/**
	 * Handles a returning URI intent whose query holds at least three key=value pairs in a fixed
	 * order: status, then an id, then an order id. For example "status=s&id=7&order=42" gives
	 * status "s" and order id "42".
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String scheme = intent.getScheme();
		Log.v("scheme", "="+scheme);
		// Only intents that carry a scheme are parsed, and the pairs are matched by position
		// rather than by key name.
		if(scheme!=null){
			Uri myURI = intent.getData(); 
			String queryString = new String();
			 if (myURI != null) {
     			 queryString = myURI.getQuery();
			 }
			 Log.v("end", "= "+queryString);
			 
			 String[] main = queryString.split("\\&");
			 String[] status = main[0].split("\\=");
			 String[] id = main[1].split("\\=");
			 String[] orderId = main[2].split("\\=");
			 
			 Log.v("status", "= " + status[1]);
			 // A status value of "f" (any case) means failure. Any other value is treated as
			 // success.
			 if (status[1].equalsIgnoreCase("f")) {
				new GreenToast(context, "Failed", Toast.LENGTH_LONG);
			 } else {
				 Log.v("orderid", "= " + orderId[1]);
				 Log.v("id", "= " + id[1]);
				 new GreenToast(context, "Succeed", Toast.LENGTH_LONG);
				 
				 // The previous-order record is created only when the returned order id matches
				 // the one saved in SharedPro, so a stale or foreign callback only shows the
				 // toast.
				 if (SharedPro.getOrderID(context).equalsIgnoreCase(
						orderId[1])) {
					 new PreviousOrderCreator(context).create(orderId[1]);
				}
					
			}
			
			
		}
		
	}
	
	/**
	 * Collapses the drop-down so the screen always comes back closed. This matches the hidden
	 * state that the toggle in onClick expects.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		llDropDown.setVisibility(View.INVISIBLE);
		rlDeliveryAddress.setBackgroundResource(R.drawable.roundrect_white);
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
		
	}

	/**
	 * The date buttons first change the static fields, then clamp the day if needed through
	 * updateDate, then refresh the labels through updateDatePicker.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Months wrap around, so 12 goes to 1 and 1 goes to 12. updateDate then lowers the day if
		// the new month is shorter, for example day 31 moving to a 30-day month becomes 30.
		case R.id.dp_mths_plus:
			if(dpMonth < 12){
				dpMonth++;
				
				updateDate();
				
				updateDatePicker();
				
			}else if(dpMonth == 12){
				dpMonth=1;
				
				updateDate();
				
				updateDatePicker();
			}
			
			break;
			
		case R.id.dp_mths_minus:
			Log.w("dp", "dp_mths_minus ");
			if(dpMonth >= 2){
				dpMonth--;
				
				updateDate();
				
				updateDatePicker();
				
			}else if(dpMonth == 1){
				dpMonth=12;
				
				updateDate();
				
				updateDatePicker();
				
			}
			
			break;
			
		// Index 0 of the datePiker result is parsed as the last valid day of the current month.
		// Days wrap from that value back to 1.
		case R.id.dp_days_plus:

			tmpDate = dp.datePiker(dpMonth,dpYear);
			
			Log.w("cal", "= " + tmpDate[0] +", " + tmpDate[1] + ", " + dpDay);
		
			if(dpDay < Integer.parseInt(tmpDate[0])){
 				dpDay++;
				
				updateDatePicker();
				
			}else if(dpDay == Integer.parseInt(tmpDate[0])){
				dpDay=1;
				
				updateDatePicker();
				
			}

			
			break;
			
		// Going down from day 1 wraps to the last day of the month, so day 1 in a 28-day month
		// goes to 28.
		case R.id.dp_days_minus:
			
			tmpDate = dp.datePiker(dpMonth,dpYear);
			
			Log.w("cal", "= " + tmpDate[0] +", " + tmpDate[1] + ", " + dpDay);
			
 			if(dpDay >= 2){
				dpDay--;
				
				updateDatePicker();
				
			}else if(dpDay == 1){
				dpDay=Integer.parseInt(tmpDate[0]);
				
				updateDatePicker();
				
			}

			
			
			break;
			
		// Years go up without limit. The minus button below stops at 2010, because it only goes
		// down from 2011 or later.
		case R.id.dp_years_plus:
			Log.w("dp", " dp_years_plus");
			if(dpYear >= (2010)){
				dpYear++;
 			}
			
			updateDate();
			updateDatePicker();
 			
			break;
			
		case R.id.dp_years_minus:
			Log.w("dp", "dp_years_minus ");
			if(dpYear >= (2010 + 1)){
				dpYear--;
 			}

			updateDate();
			updateDatePicker();
			break;

		case R.id.sa_rl_new_address:
			
			intent = new Intent(context, NewAddress.class);
			context.startActivity(intent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			Log.w("new", "address");
			break;
			
		// The list screen opens only when there is at least one stored address. Otherwise the user
		// is told to add one.
		case R.id.sa_rl_list_address:
			
			
			addressList = handler.getAllAddress();
			if (addressList.size() != 0) {
				intent = new Intent(context, ListAddress.class);
				context.startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else{
				new GreenToast(context, "Add New Address", Toast.LENGTH_LONG);
			}
			
			
			
			Log.w("new", "address");
			break;
			
		// Toggles the drop-down. Opening it reloads the address list and shows it only if the list
		// is not empty, while closing it needs no database access.
		case R.id.sa_rl_delivery_address:
			Log.v("vis", "= " + llDropDown.getVisibility());
			
			if( llDropDown.getVisibility() == View.VISIBLE ){
				llDropDown.setVisibility(View.INVISIBLE);
				rlDeliveryAddress.setBackgroundResource(R.drawable.roundrect_greyr2);
			}else{
				
				addressList = handler.getAllAddress();
				if (addressList.size() != 0) {
					rlDeliveryAddress
							.setBackgroundResource(R.drawable.drop_top);
					llDropDown.setVisibility(View.VISIBLE);
				}else{
					rlDeliveryAddress.setBackgroundResource(R.drawable.roundrect_greyr2);
					new GreenToast(context, "Add New Address",
							Toast.LENGTH_LONG);
				}
				
			}
			
			
			break;

		case R.id.sa_rl_order:
			//If delivery then check the compulsory filed the user must fill otherwise its no problem if he does not
			//filed it.
			
			//get radio button status
			
			String strPaymentType = "";
			
			// Maps radio0 to CARD, radio1 to COD and radio2 to CARD1. If nothing is checked, an
			// empty payment type is stored.
			int checkedRadioId = radioGroup.getCheckedRadioButtonId();
			if (checkedRadioId == R.id.radio0) {
				// credit card
				strPaymentType = "CARD";
			} else if (checkedRadioId == R.id.radio1) {
				// cod
				strPaymentType = "COD";
			} else if (checkedRadioId == R.id.radio2) {
				// credit card 1
				strPaymentType = "CARD1";
			}
			
			final Intent toPayment = new Intent(context,MobileVerification.class);
			toPayment.putExtra("FROM","address");
			
			SharedPro.setPaymentType(context, strPaymentType);
			
			
			
			//gettime + apply time
			date = new int[3];
			// The date array order is month, day, year. The calls below subtract 1 from date[0]
			// because Calendar months start at 0.
			date[0] = dpMonth;
			date[1] = dpDay;
			date[2] = dpYear;
			
			time = new int[3];
			time[0] = tpHrs;
			time[1] = tpMin;
			time[2] = tpSes;
			
			for(int a=0;a<3;a++){
				Log.i("date", "= "+date[a] + " time = "+time[a]);
		}
			
			Log.i("log", "= " + tvDeliveryAddress.getText().toString());
			// Produces epoch seconds at minute precision. The opening-slot bounds are built the
			// same way, so the comparison further down is in matching units.
			long unixtimestamp = componentTimeToTimestamp(date[2], date[0]-1, date[1], time[0], time[1], time[2]);
			 
			Log.w("unixtimestamp", "= " + unixtimestamp);
			
			System.out.println(new Timestamp(new Date().getTime()));
			
			
			// Order details are saved before any validation runs, so they are written even when
			// the order is then rejected. TIME holds the raw session constant, so 7:05 PM is
			// stored as "7.5 1".
			SharedPreferences orderDetails = getSharedPreferences("ORDER_DETAILS",Context.MODE_PRIVATE);
			Editor orderDetailsEditor = orderDetails.edit();
			
			orderDetailsEditor.putString("DATE", date[0] + "/" + date[1] + "/" + date[2]);
			orderDetailsEditor.putString("TIME", time[0] + "." + time[1] + " " + time[2]);
			orderDetailsEditor.putString("UNIX_TIME_STAMP", unixtimestamp+"");
			orderDetailsEditor.putString("CONTACT_NO", edContact.getText().toString());
			orderDetailsEditor.putString("EMAIL_ID", edEmail.getText().toString());
			
			orderDetailsEditor.commit();
			
			
			Calendar calender = Calendar.getInstance();
			calender.set(date[2], date[0]-1, date[1]);
			
			// Calendar numbers weekdays from Sunday = 1 to Saturday = 7, and this number, as a
			// string, is the key for that day's slots in the timings object.
			int x = calender.get(Calendar.DAY_OF_WEEK);
			Log.v("date", "= " + date[0] + "/" + date[1] + "/" + date[2] + " x= "+x);
			
			Log.w("time in act", "= " + TmpJsonObject.obj);
			
			JSONObject timings = TmpJsonObject.obj;
			JSONArray available = null;
			
			//check time is available or not for order
			
			int timeFlag = 0;
			
			try {

				Log.v("x*", "= " + x);
				// Each slot has "from" and "to" objects with hour, min and am_pm. A missing day
				// key throws here, and the catch leaves timeFlag at 0.
				available = timings.getJSONArray(x + "");

				for (int j = 0; j < available.length(); j++) {

					Log.v("available", "= " + available.getJSONObject(j));

					JSONObject jb2 = available.getJSONObject(j);
					JSONObject from = jb2.getJSONObject("from");
					JSONObject to = jb2.getJSONObject("to");

					// Both slot bounds are placed on the chosen date, so only the time of day is
					// compared. For example, a 10:00 AM–11:00 PM slot accepts 7:05 PM on any date.
					long froml = jbToUnixTimeStamp(from);
					long tol = jbToUnixTimeStamp(to);

					Log.v("fromUnixTimeStamp", "= " + froml);
					Log.v("toUnixTimeStamp", "= " + tol);
					Log.v("compare cal", "= " + froml + " " + unixtimestamp
							+ " " + tol);

					// Both bounds count as inside. The first slot that contains the chosen time
					// sets the flag and ends the search.
					if (froml <= unixtimestamp && tol >= unixtimestamp) {
						// it abound inside the limit

						timeFlag = 1;
						Log.w("res time", "available");
						break;
					}

					Log.w("res time", "not available");
				}

			} catch (JSONException e) {

				Log.e("error", "error");

			}
			
 			// Checks run in this order: address (delivery only), contact of at least 10
 			// characters, non-empty email, time inside a slot, email format, and then the coupon.
 			// Only the first failure is reported.
 			if(tvDeliveryAddress.getText().toString().equals("Select Your Address") && strTmpDMode.equals("DELIVERY") ){
				new GreenToast(context, "select your address", Toast.LENGTH_LONG);
			} else if(edContact.getText().toString().length()<10){
				new GreenToast(context, "enter contact no", Toast.LENGTH_LONG);
			} else if(edEmail.getText().toString().length()==0){
				new GreenToast(context, "enter email id", Toast.LENGTH_LONG);
			}
			else if(timeFlag != 1 ){
				//custom dialog popup
				CustomAlertForTiming alert = new CustomAlertForTiming(SelectDeliveryAddress.this,timings);
				
				alert.show();
			}
			else if(validateEmailAddress(edEmail.getText().toString())){
				//here checking the coupon
				CouponValidator couponValidator = new CouponValidator(context);
				// If the coupon cannot be applied, the user must confirm in the coupon dialog. Its
				// positive button moves on to the same MobileVerification intent, and its negative
				// button only closes the dialog.
				if(couponValidator.couponCanApply()){
					startActivity(toPayment);
				}else{
					CouponAlert calert = new CouponAlert(context);
					calert.setOnCallBackListener(new CouponAlert.CallBackListener() {
						
						@Override
						public void onPositiveButton(Dialog dialog) {
							startActivity(toPayment);
							dialog.dismiss();
						}
						
						@Override
						public void onNegativeButton(Dialog dialog) {
							dialog.dismiss();
						}
					});
					calert.getDialog().show();
				}
				
 			}else{
				new GreenToast(context, "enter valid email id", Toast.LENGTH_LONG);
			}

			break;
		case R.id.sa_rl_back:
			
			finish();
			overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
			
			break;
			
		// Hours cycle from 1 to 12, so 12 goes to 1 and 1 goes to 12. Values outside 1–12 are left
		// unchanged by both buttons.
		case R.id.tp_hrs_plus:
			
			if(tpHrs >= 1 && tpHrs < 12){
				tpHrs++;
			}else if(tpHrs == 12){
				tpHrs = 1;
			}
			updateTimePicker();
			break;
			
		case R.id.tp_hrs_minus:
			
			if(tpHrs >= 2 && tpHrs <= 12){
				tpHrs--;
			}else if(tpHrs == 1){
				tpHrs = 12;
			}
			updateTimePicker();
			
			break;
			
		// Minutes cycle from 0 to 59, so 59 goes to 0 and 0 goes to 59.
		case R.id.tp_min_plus:
			if(tpMin >= 0 && tpMin < 59){
				tpMin++;
			}else if(tpMin == 59){
				tpMin = 0;
			}
			updateTimePicker();
			break;
			
		case R.id.tp_min_minus:
			if(tpMin >= 1 && tpMin <= 59){
				tpMin--;
			}else if(tpMin == 0){
				tpMin = 59;
			}
			updateTimePicker();
			break;
			
		// The session buttons set the value instead of toggling it: plus always gives AM and minus
		// always gives PM.
		case R.id.tp_ses_plus:
			tpSes = Calendar.AM;
			
			updateTimePicker();
			break;
			
		case R.id.tp_ses_minus:
			tpSes = Calendar.PM;
			
			updateTimePicker();
			break;


		
		
		default:
			break;
		}
		
	}
	
	/**
	 * Rebuilds the drop-down from the given list, with one clickable row per address showing the
	 * apartment followed by the street. Each row holds its Address as the view tag, for use by the
	 * click handler.
	 */
	void dropDown(LinearLayout dropDown, List<Address> addressList) {

		dropDown.removeAllViews();

		ToPixel pix = new ToPixel(context);
		LinearLayout root = new LinearLayout(context);
		root.setBackgroundColor(getResources().getColor(R.color.white));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(pix.ToPixel(6), 0, 0, 0);
		root.setLayoutParams(lp);
		root.setOrientation(LinearLayout.VERTICAL);

		// A street is shown with a leading dash only when it is not empty, so apartment "12B" with
		// street "Main Rd" reads "12B-Main Rd", and with an empty street just "12B".
		for (final Address address : addressList) {

			LinearLayout base = new LinearLayout(this);

			TextView apartment = new TextView(this);
			TextView street = new TextView(this);

			//base
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			base.setLayoutParams(l);
			int temp = pix.ToPixel(6);
			base.setPadding(temp,temp,temp,temp);

			//apartment
			LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			apartment.setText(address.getaddressApt()+"");
			apartment.setTextColor(getResources().getColor(R.color.brown));
			apartment.setLayoutParams(l1);

			
			//street
			LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			String tmpStreet = address.getaddressStreetName();
			if(tmpStreet.length()!=0){
				tmpStreet = "-"+tmpStreet;
			}
			
			street.setText(tmpStreet);
			street.setTextColor(getResources().getColor(R.color.brown));
			street.setLayoutParams(l2);

			
			base.addView(apartment);
			base.addView(street);
			base.setTag(address);
			base.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Address tmpAddress = (Address) v.getTag();
					// The stored location has all whitespace removed before CheckDistance gets it.
					// The address is accepted only if the callback reports true; on false the row
					// does nothing.
					CheckDistance cDistance = new CheckDistance();
					cDistance.get(SelectDeliveryAddress.this, tmpAddress
							.getaddressLocation().trim().replaceAll("\\s+", ""),
							new CheckDistanceCaller() {

								@Override
								public void call(boolean result) {
									Log.e("selectAddress", "call " + result);
									// On success, the drop-down collapses, the label shows the
									// address and the full address is saved in DELIVERY_ADDRESS.
									// Because the label changes, the order handler no longer sees
									// the "Select Your Address" prompt.
									if (result) {

										rlDeliveryAddress.setBackgroundResource(R.drawable.roundrect_white);
										dropDown.setVisibility(View.INVISIBLE);

										// here save this to retrieve
										// whereever we required it
										String tmpApt = tmpAddress
												.getaddressApt();
										String tmpStreet = tmpAddress
												.getaddressStreetName();
										
										Log.w("apt", "= " + tmpAddress.getaddressApt() + ", " + tmpAddress.getaddressStreetName());
										
										if(tmpStreet.length()!=0){
											tmpStreet = "-"+tmpStreet;
										}
										tvDeliveryAddress
												.setText(tmpApt + tmpStreet);

										SharedPreferences deliveryAddress = getSharedPreferences(
												"DELIVERY_ADDRESS",
												Context.MODE_PRIVATE);

										Editor addressEditor = deliveryAddress
												.edit();
										addressEditor.putString("NAME",
												tmpAddress.getaddressName());
										addressEditor.putString("STREET",
												tmpAddress
														.getaddressStreetName());
										addressEditor.putString("BLOCK",
												tmpAddress.getaddressApt());
										addressEditor.putString("CITY",
												tmpAddress.getaddressCity());
										addressEditor.putString("STATE",
												tmpAddress.getaddressState());
										addressEditor.putString("ZIP",
												tmpAddress.getaddressPincode());
										addressEditor.putString("LOCATION",
												tmpAddress.getaddressLocation());
										addressEditor
												.putString(
														"DELIVERY_INSTRUCTIONS",
														tmpAddress
																.getaddressInstruction());
										addressEditor.commit();
									}
								}
							});
				}
			});
			root.addView(base);
		}

		dropDown.addView(root);
	}

	/**
	 * Refreshes all three date labels from the static fields. It needs dp to be set, which
	 * onResume does before any button can be clicked.
	 */
	void updateDatePicker(){
		
		Log.w("dp", " dp_mths_plus");
		String[] tmpDate = dp.datePiker(dpMonth,dpYear);
		tvdpMonth.setText("" + tmpDate[1]);
		tvdpDay.setText(dpDay + "");
		
		tvdpYear.setText(dpYear+"");
		
	}
	
	/**
	 * Clamps the day to the last day of the current month and year. Call it after changing the
	 * month or year and before updateDatePicker, so the label never shows an impossible day.
	 */
	void updateDate(){
		

		tmpDate = dp.datePiker(dpMonth,dpYear);
		
		if(dpDay > Integer.parseInt(tmpDate[0])){
			dpDay = Integer.parseInt(tmpDate[0]);
		}
		
	}
	
	/**
	 * Writes the hour and minute as plain numbers, so 7:05 shows as "7" and "5". Any session value
	 * other than Calendar.AM shows as PM.
	 */
	void updateTimePicker(){
		
		tvtpHrs.setText(tpHrs+"");
		tvtpMin.setText(tpMin+"");
		if(tpSes == Calendar.AM){
			tvtpSes.setText("AM");
		}else{
			tvtpSes.setText("PM");
		}
		
	}
	
	
	
	/**
	 * Turns a 12-hour clock reading into epoch seconds in the device's default time zone. The
	 * month must already be zero-based, and seconds and milliseconds are cleared so values for the
	 * same minute compare equal.
	 */
	long componentTimeToTimestamp(int year, int month, int day, int hour, int minute, int session) {

	    
	    Log.v("componentTimeToTimestamp", "= "+ year + "/ "+ month + " /" + day + " :"+hour+" " + minute+" " + session);
	    //check session
	    
	    if(session == Calendar.PM){
	    	// Converts to 24-hour time: PM adds 12 except at 12, so 3 PM is 15 and 12 PM stays 12,
	    	// while 12 AM becomes 0.
	    	if(hour!=12){
	    		hour = hour + 12;
	    	}
	    }else if(session == Calendar.AM){
	    	if(hour==12){
	    		hour = 0;
	    	}
	    }
	    Log.v("hours", "= "+hour);
	    Calendar c = Calendar.getInstance();
	    c.set(Calendar.YEAR, year);
	    c.set(Calendar.MONTH, month);
	    c.set(Calendar.DATE, day);
	    c.set(Calendar.HOUR_OF_DAY, hour);
	    c.set(Calendar.MINUTE, minute);
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);

	    // Dividing by 1000 turns milliseconds into seconds, so this value compares directly with
	    // the one from the order handler.
	    long unixTimeStamp = c.getTimeInMillis() / 1000L;
	    Log.v("in unix cal", "= "+unixTimeStamp + " " + c.getTime());
	    
	    return unixTimeStamp;
	}
	
	/**
	 * Turns a slot bound with string fields hour, min and am_pm into epoch seconds on the date in
	 * the date field. An am_pm value other than "am" counts as PM.
	 */
	long jbToUnixTimeStamp(JSONObject clockTime ){
		
		String hrs = null, min = null, ses = null;

		try {
			hrs = clockTime.getString("hour");
			min = clockTime.getString("min");
			ses = clockTime.getString("am_pm");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int sesInt = Calendar.AM;

		if (ses.equalsIgnoreCase("am")) {
			sesInt = Calendar.AM;
		} else {
			sesInt = Calendar.PM;
		}

		// It uses the same month-minus-one conversion as the order handler, so the bound and the
		// chosen time fall on the same day.
		return componentTimeToTimestamp(date[2], date[0] - 1,
				date[1], Integer.parseInt(hrs), Integer.parseInt(min), sesInt);
	}
	

	private  final String EMAIL_PATTERN = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";

	/**
	 * Uses matches(), so the whole string must fit the pattern, and the pattern is compiled again
	 * on every call.
	 */
	public  boolean validateEmailAddress(String inputEmailAddress) {

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);

		Matcher matcher = pattern.matcher(inputEmailAddress);
		return matcher.matches();

	}
	
}
