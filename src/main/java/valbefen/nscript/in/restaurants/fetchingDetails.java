/*
 * Searches restaurants by keyword and turns the JSON reply into a list of DataType entries for
 * display. The constructor sends the request, so creating the object starts the search, and the
 * results arrive later in the Volley callbacks. A reply is read from its "restaurants" array,
 * stored in RestaurantFrame1.dataTypeListX and passed to entity with a third argument of 0. An
 * empty result or a failed request shows a connection alert instead.
 */
package valbefen.nscript.in.restaurants;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONObject;

public class fetchingDetails {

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
	public String time_taken;
	public String cuisines;
	/**
	 * Created on the first reply and cleared on each later one, so this same list object is what
	 * RestaurantFrame1.dataTypeListX and entity receive.
	 */
	public List<DataType> dataTypeList;
	ListView lstView; 
   	public String image_url;
	DataType data;

	RestaurantListener restListener;
	
	
	JSONfunctions jsonfunctions=new JSONfunctions();  
	private Handler picHandler = new Handler();
	
	public fetchingDetails(final Context context,String keyword,RestaurantListener restatListener) {
		
		restListener=restatListener;
		
		HashMap<String, String> input=new HashMap<String, String>();
		
		
		String encodedKeyword = null;
		 try {
			 // UTF-8 form encoding makes the keyword safe for the query string, so "veg
			 // pizza" is sent as "veg+pizza".
			 encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
		 } catch (Exception e) {
		 }
		
		
		CustomRequest request=new CustomRequest();
						request.newStringRequest(context, true, "https://food-service.example/api/find_restaurants_by_keyword.php?version_code=20&version=2.3&key_word="+encodedKeyword, input, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if(dataTypeList==null)
				{
					dataTypeList=new ArrayList<DataType>();
				}
				
				// Clearing first keeps entries from an earlier reply out of this one.
				dataTypeList.clear();		
				
				 try
				 {   
				    
				    // JSON is parsed to JSONObject object which is the main object
				    JSONObject jsonMainNode = new JSONObject(response);
				     
				    JSONArray jarray = jsonMainNode.getJSONArray("restaurants"); 
			        for (int i = 0; i < jarray.length(); i++) {
			            JSONObject json = jarray.getJSONObject(i);
			             
			            
			            // getString throws when a key is missing, which leaves the loop; the catch
			            // below keeps the entries added so far. The public fields are overwritten
			            // for each record, so after the loop they hold the last restaurant.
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
			            latitude=json.getString("latitude");
			            longitude=json.getString("longitude");
			            time_taken=json.getString("time_taken");
			            cuisines=json.getString("cuisines");
			            Log.w("l&l", "= "+latitude+", "+longitude+"time_taken"+time_taken+"cuisines"+cuisines);
			            // The keyword reply is not read for a distance, so an empty string fills
			            // that slot.
			            data=new DataType(id, name, delivery, pickup, pic, logourl, address, area, city, state, country, pincode, review, image_url,"",latitude,longitude,time_taken,cuisines);
					    dataTypeList.add(data);
			        }
				
 
				} catch (Exception e)
				{
					e.printStackTrace();
				}
	RestaurantFrame1.dataTypeListX=dataTypeList;			
			
				// Zero entries covers both a reply with no restaurants and a parse failure on the
				// first record; either case gets the same alert, and entity is not built.
				if(dataTypeList.size()==0)
				{
					ConnectionDetector cd=new ConnectionDetector(context);
					cd.noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
				}
				else
				{
					// Passes 0 where the GPS search passes 1.
					new entity(context, dataTypeList,0);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request shows the same alert as an empty result.
				ConnectionDetector cd=new ConnectionDetector(context);
				cd.noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
			}
		});

	}
}
