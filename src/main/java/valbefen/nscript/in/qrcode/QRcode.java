package valbefen.nscript.in.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import valbefen.nscript.in.R;
import valbefen.nscript.in.deliveryMode.DeliveryMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened with a data URI. Takes restaurant JSON from after "res=", stores a summary and forwards
 * it to DeliveryMode.
 */
public class QRcode extends Activity{
	
	String dataString;
	public static boolean qrCode=false;
	
	public String name,id,delivery,pickup,pic,logourl,address,area,city,state,country,pincode,review,image_url,latitude,longitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		
		Intent intent = getIntent();
		dataString=intent.getDataString();
		Log.w("qrcode", "create");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.w("qrcode", "resume");
		
		// When the static flag is set, the activity closes instead of handling its URI again.
		// Clearing dataString stops the rest of this method from starting DeliveryMode a second time,
		// because finish() does not return early.
		if(qrCode){ qrCode=false;
			dataString=null;finish();
		}
		Log.v("scheme", "="+dataString);
		
		if(dataString!=null){
			 try {
				// The URI is decoded before splitting so the JSON is readable. If decoding fails,
				// dataString stays encoded.
				dataString =URLDecoder.decode(dataString, "UTF-8");
				Log.v("decode", "= "+dataString);
			} catch (UnsupportedEncodingException | IllegalArgumentException e1) {
				e1.printStackTrace();
			}
			 // Only the text between the first and second "res=" is parsed as JSON.
			 String tmpString[]=dataString.split("res=");
			 for(String s:tmpString){
				 Log.w("s", "= "+s);
			 }
			 try {
				JSONObject json = new JSONObject(tmpString[1]);
				JSONArray ar = json.getJSONArray("restaurants");
				// Only the first restaurant is used. Any missing key throws JSONException, so
				// nothing is stored or started.
				JSONObject object = ar.getJSONObject(0);
				
				name = object.getString("name");
				id= object.getString("id");
				delivery = object.getString("delivery");
				pickup = object.getString("pickup");
				pic= object.getString("pic");
				logourl= object.getString("logourl");
				address= object.getString("address");
				area= object.getString("area");
				city= object.getString("city");
				state= object.getString("state");
				country= object.getString("country");
				pincode= object.getString("pincode");
				review= object.getString("review");
				latitude= object.getString("latitude");
				longitude= object.getString("longitude");
				Log.w("l&l", "= "+latitude+", "+longitude);
				
				// Pipe-joined as id|pickup|delivery|name|pic, the same layout the list and map
				// clicks build for RES_ID.
				String input = id+"|"+pickup+"|"+delivery+"|"+name+"|"+pic;
				
				SharedPreferences resDetails =getSharedPreferences("RES_DETAILS", MODE_PRIVATE);
				SharedPreferences.Editor resDetailsEditor = resDetails.edit();
				resDetailsEditor.putString("RES_DETAILS_VALUE", input);
				// commit() writes synchronously, so the value is stored before DeliveryMode
				// starts.
				resDetailsEditor.commit();
				
				Intent toDeliveryMode = new Intent(QRcode.this, DeliveryMode.class);
				toDeliveryMode.putExtra("RES_ID", input);
				toDeliveryMode.putExtra("FROM_QR", true);
				startActivity(toDeliveryMode);
				
				
			} catch (JSONException | ArrayIndexOutOfBoundsException e) {
				Log.e("JSONException", "= "+e);
			}
			 
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		Log.w("qrcode", "resume");
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.qrcode, menu);
		return true;
	}

}
