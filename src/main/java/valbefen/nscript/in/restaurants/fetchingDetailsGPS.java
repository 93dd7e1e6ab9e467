/*
 * Searches restaurants near a coordinate pair and turns the JSON reply into a list of DataType
 * entries that include a distance. The constructor sends the request, and the Volley callbacks
 * handle the reply. Records from the "restaurants" array are parsed into the list, which is then
 * stored in RestaurantFrame1.dataTypeListX and passed to entity with a third argument of 1. A
 * failed request, or a reply that cannot be parsed, shows a location alert.
 */
package valbefen.nscript.in.restaurants;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fetchingDetailsGPS {

	public String id;
	public String logourl;
	public String name;
	public String delivery;	
	public String pickup;
	public String pic;
	public String address;
	public String area;
	public String city;
	public String state;
	public String country;
	public String pincode;
	public String review;
	public String latitude;
	public String longitude;
	public String cuisines;
	public String time_taken;
	/**
	 * Read from each record and passed to DataType, where the keyword search passes an empty
	 * string.
	 */
	public String distance;
	List<DataType> dataTypeList;
	ListView lstView; 
   	public String image_url;
	DataType data;

	RestaurantListener restListener;
	
	
	JSONfunctions jsonfunctions=new JSONfunctions(); 
	private Handler picHandler = new Handler();
	
	final String tag = this.getClass().getSimpleName();
	
	/**
	 * lat and lon are appended to the query without URL encoding, so they must already be plain
	 * numeric strings such as "12.97".
	 */
	public fetchingDetailsGPS(final Context context,String lat,String lon,RestaurantListener restatListener) {
		
		HashMap<String, String> input=new HashMap<String, String>();		
		CustomRequest request=new CustomRequest();
		request.newStringRequest(context, true, "https://food-service.example/api/find_restaurants_by_gps.php?version_code=20&version=2.3&la="+lat+"&lo="+lon, input, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Created on the first reply and cleared on each later one, so the list shared
				// with RestaurantFrame1 and entity is always the same object.
				if(dataTypeList==null)
				{
					dataTypeList=new ArrayList<DataType>();
				}
				
				dataTypeList.clear();		
				
				 try
				 {   
				    
				    // JSON is parsed to JSONObject object which is the main object
				    JSONObject jsonMainNode = new JSONObject(response);
				     
				    JSONArray jarray = jsonMainNode.getJSONArray("restaurants");
				    // Logs how many records the reply holds, before any of them are parsed.
				    Log.v("empty", "= "+jarray.length());
			        // A missing key other than time_taken throws and ends the loop. The outer
			        // catch keeps the entries added so far and shows the alert.
			        for (int i = 0; i < jarray.length(); i++) {
			            JSONObject json = jarray.getJSONObject(i);
			             
			            
			            name=json.getString("name");
			            id=json.getString("id");			            
			            delivery=json.getString("delivery");			           
			            pickup=json.getString("pickup");
			            pic=json.getString("pic");
			            logourl=json.getString("logourl");
			            address=json.getString("address");
			            area=json.getString("area");
			            city=json.getString("city");
			            state=json.getString("state");
			            country=json.getString("country");
			            pincode=json.getString("pincode");
			            review=json.getString("review");
			            distance=json.getString("distance");
			            latitude=json.getString("latitude");
			            longitude=json.getString("longitude");
			            cuisines=json.getString("cuisines");
			            // time_taken is the only optional key. If a record lacks it, the record is
			            // still added with "", so a reply of three records where the second has no
			            // time_taken still gives three entries.
			            try
			            {
			            	time_taken=json.getString("time_taken");
			            }
			            catch(JSONException e)
			            {
			            	time_taken="";
			            	e.printStackTrace();
			            }
			            
			            Log.w("l&l", "= "+latitude+", "+longitude);
			            // distance fills the slot where the keyword search passes "".
			            data=new DataType(id, name, delivery, pickup, pic, logourl, address, area, city, state, country, pincode, review, image_url,distance,latitude,longitude,time_taken,cuisines);
					    dataTypeList.add(data);
			        }
				
 
				} catch (Exception e)
				{
					// This also catches a body that is not JSON and a missing "restaurants" key.
					// After the alert, execution continues and passes on whatever entries were
					// parsed.
					ConnectionDetector cd=new ConnectionDetector(context);
					cd.noConnectionAlert("Warning!", "Restaurants unavailable to your location");
				}

		// Unlike the keyword search, entity is built even for an empty list. The alert appears only
		// when the request fails or its reply cannot be read.
		RestaurantFrame1.dataTypeListX=dataTypeList;
		new entity(context, dataTypeList,1);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request gets the same location alert as a parse failure.
				ConnectionDetector cd=new ConnectionDetector(context);
				cd.noConnectionAlert("Warning!", "Restaurants unavailable to your location");
				
			}
		});

	}
}
