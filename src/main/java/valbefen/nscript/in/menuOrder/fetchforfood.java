/*
 * Requests one restaurant's menu and charges by id. On success it parses the JSON into category
 * titles, encoded item strings and cat/item id pairs, and writes charge, offer and phone data to
 * SharedPreferences. It then prunes cart orders whose items left the menu and fills the drawer and
 * calculation ListViews. The context must be the MenuOrder Activity, since the callback casts it
 * to both types. The list fields are created on first use and cleared on each response; on a
 * request error only an alert is shown.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import valbefen.nscript.in.R;
import valbefen.nscript.in.accordionExpandaleList.ActionSlideExpandableListView;
import valbefen.nscript.in.accordionExpandaleList.SlideExpandableListAdapter;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.ConnectionDetector;
import valbefen.nscript.in.operation.CustomRequest;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.FetchFoodInterface;
import valbefen.nscript.in.operation.JSONfunctions;
import valbefen.nscript.in.operation.SharedPro;

import org.json.JSONArray;
import org.json.JSONObject;

public class fetchforfood {
	SlideExpandableListAdapter adapter;

	List dtx;
	List<DataType> dataTypeList;
	List dummyOrderedPair;
	DataType data;
	FetchFoodInterface async;
	public List mainCat;
	public LinearLayout expandableLinear;
	ListView lstView;
	private Handler picHandler = new Handler();
	Handler arrowHandler = new Handler();
	ImageView open;
	ImageView close;
	ImageView scArrow;
	String openerVar;
	public String id;
	public String name;
	public String address;
	public String area;
	public String city;
	public String state;
	public String country;
	public String pincode;
	public String pic;
	public String delivery;
	public String pickup;
	public String review;
	public String image_url;
	public String logourl;



	JSONfunctions jsonfunctions = new JSONfunctions();
	public static ActionSlideExpandableListView list;
	public Context conte;
	public List subCat;
	public List cat_and_item_id; // contains both cat id and cat item id
	/**
	 * Maps a category index as a string ("0", "1", ...) to that category's list of encoded item
	 * strings.
	 */
	Map item = new HashMap();
	public ProgressDialog dialog;


	/**
	 * Makes one adapter row per main category title. It needs mainCat, which only a successful
	 * response fills.
	 */
	@SuppressWarnings("deprecation")
	public ListAdapter buildDummyData() {
		final int SIZE = mainCat.size();
		String[] values = new String[SIZE];
		for (int i = 0; i < SIZE; i++) {
			values[i] = "" + mainCat.get(i);
		}
		return new ArrayAdapter<String>(conte,
				R.layout.expandable_list_item, R.id.text, values);
	}

	/**
	 * The constructor only sends the request. All data fields are set later in the callbacks, not
	 * before it returns.
	 */
	public fetchforfood(final Context context, String ids) {

		HashMap<String, String> input = new HashMap<String, String>();
		CustomRequest jsObjRequest = new CustomRequest();
		jsObjRequest.newStringRequest(context, true, "https://food-orders.example/api/restaurant_order_new-2.php?version_code=20&version=2.3&id="+ids, input, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Lists are created on the first response and cleared on every response, so a
				// repeated response replaces the data instead of appending to it.
				if (mainCat == null)
					mainCat = new ArrayList();
				if (subCat == null)
					subCat = new ArrayList();
				if (cat_and_item_id == null)
					cat_and_item_id = new ArrayList();
				if (dtx == null)
					dtx = new ArrayList();

				dtx.clear();
				cat_and_item_id.clear();
				mainCat.clear();
				subCat.clear();
				JSONObject json = null;
				JSONObject json1 = null;
				JSONArray jarray = null;
				JSONArray itemarray = null;
				List itemName;
				// Stays false unless the whole category loop finishes. The cart pruning below is
				// skipped when it is false.
				boolean menuRead = false;

				try {
					dummyOrderedPair = new ArrayList();
					JSONObject json_data1 = new JSONObject(response);
					// Stores the full response JSON string before any field is parsed, so it is
					// saved even if parsing later fails.
					SharedPro.setFethFoodData(context, json_data1.toString());

					/*The following code is for menu slider starts from here*/
					jarray = json_data1.getJSONObject("restaurants").getJSONArray("main_category").getJSONObject(0).getJSONArray("category");
					Log.w("food", "= " + jarray.length());
					// Only the categories of the first main_category entry are read.
					for (int i = 0; i < jarray.length(); i++) {

						json = jarray.getJSONObject(i);
						itemarray = json.getJSONArray("item_main");
						// The title's index in mainCat equals the key i used for its items in
						// item.
						mainCat.add(json.getString("cat_title"));
						itemName = new ArrayList();
						itemName.clear();
						Log.e("dee_length", "= " + itemarray.length());
						for (int j = 0; j < itemarray.length(); j++) {

							json1 = itemarray.getJSONObject(j);
							subCat.add(json1.getString("item_title"));
							// Encodes an item as title*->price*->cat_id*->item_id. For example,
							// title Tea, price 20, cat 3 and item 41 give "Tea*->20*->3*->41".
							String tmp = json1.getString("item_title") + "*->"
									+ json1.getString("item_price") + "*->"
									+ json.getString("cat_id") + "*->"
									+ json1.getString("item_id");

							// This inner catch keeps a missing item_description from reaching the
							// outer catch, which would stop the whole parse.
							try {
								String idesc = json1.getString("item_description");
								if (!idesc.isEmpty() && idesc.equals(null)) {

								}

							} catch (Exception e) {
								Log.e("dee " + this, "= " + e);
							}



							Log.e("dee", "= " + tmp);
							itemName.add(tmp);
							// Index 1 of this pair, after splitting on "*->", is the item_id that
							// the cart check compares against.
							cat_and_item_id.add(json.getString("cat_id") + "*->"
									+ json1.getString("item_id"));


						}
						item.put(i + "" , itemName);
					}
					menuRead = true;


					//the following code is to get the resturant details
					SharedPreferences spmode = context.getSharedPreferences("DELIVERY_MODE", Context.MODE_PRIVATE);
					String couponCode = spmode.getString("COUPON_CODE","");
					// The stored delivery mode is compared upper-cased, so "pickup" and "PICKUP"
					// both match.
					final String temp = spmode.getString("MODE", "");
					Log.v("delivery mode", "= " + temp.toUpperCase());

					JSONArray jarray1 = json_data1.getJSONObject("restaurants").getJSONArray("restaurant_details");
					Log.w("jarray", "=" + jarray1.length());

					// Every entry writes the same preference keys, so with several entries the
					// last one wins. dummyOrderedPair grows by one set of rows per entry.
					for (int x = 0; x < jarray1.length(); x++) {
						String min_delivery_amount = jarray1.getJSONObject(x).getString("min_delivery_amount");

						String delivery_charge_type = jarray1.getJSONObject(x).getString("delivery_charge_type");
						// Pickup mode forces the type to the text "null", so neither the Amount
						// nor the Percentage branch below adds a delivery row.
						if (temp.toUpperCase().equals("PICKUP")) {
							delivery_charge_type = "null";
						}
						String min_delivery_charge = jarray1.getJSONObject(x).getString("min_delivery_charge");

						String min_pickup_amount = jarray1.getJSONObject(x).getString("min_pickup_amount");

						String delivery_charge = jarray1.getJSONObject(x).getString("delivery_charge");

						String tax_info = jarray1.getJSONObject(x).getString("tax_info");

						String tax_percentage = jarray1.getJSONObject(x).getString("tax_percentage");

						String add_pay_1_text = jarray1.getJSONObject(x).getString("add_pay_1_text");

						String add_pay_1_amount = jarray1.getJSONObject(x).getString("add_pay_1_amount");

						String add_pay_1_type = jarray1.getJSONObject(x).getString("add_pay_1_type");

						String add_pay_2_text = jarray1.getJSONObject(x).getString("add_pay_2_text");

						String add_pay_2_amount = jarray1.getJSONObject(x).getString("add_pay_2_amount");

						String add_pay_2_type = jarray1.getJSONObject(x).getString("add_pay_2_type");

						String add_pay_3_text = jarray1.getJSONObject(x).getString("add_pay_3_text");

						String add_pay_3_amount = jarray1.getJSONObject(x).getString("add_pay_3_amount");

						String add_pay_3_type = jarray1.getJSONObject(x).getString("add_pay_3_type");

						String cash_on_del = jarray1.getJSONObject(x).getString("cash_on_del");

						String pay_getway = jarray1.getJSONObject(x).getString("pay_gateway");

						String ranges = jarray1.getJSONObject(x).getString("ranges");

						String offer_value = jarray1.getJSONObject(x).getString("offer_value");
						String offer_type = jarray1.getJSONObject(x).getString("offer_type");

						SharedPro.setResDelivery(context, jarray1.getJSONObject(x).getString("cash_on_del"), jarray1.getJSONObject(x).getString("pay_gateway"));

						//storing offer in sharedpro
						if (offer_type.isEmpty()) {
							SharedPro.setOffer(context, false, "", "");
						} else {
							SharedPro.setOffer(context, true, offer_type, offer_value);
						}

						// Insertion order matters: the five charge fields take counter values 1 to
						// 5, so the add_pay pairs fall on 6 to 11. Adding or moving a key before
						// them shifts that mapping.
						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						map.put("min_delivery_amount", min_delivery_amount);
						map.put("delivery_charge_type", delivery_charge_type);

						map.put("min_delivery_charge", min_delivery_charge);
						map.put("min_pickup_amount", min_pickup_amount);
						map.put("delivery_charge", delivery_charge);

						map.put("add_pay_1_text", add_pay_1_text);
						map.put("add_pay_1_amount", add_pay_1_amount);
						map.put("add_pay_2_text", add_pay_2_text);
						map.put("add_pay_2_amount", add_pay_2_amount);
						map.put("add_pay_3_text", add_pay_3_text);
						map.put("add_pay_3_amount", add_pay_3_amount);
						map.put("tax_info", tax_info);
						map.put("tax_percentage", tax_percentage);

						map.put("cash_on_del", cash_on_del);
						map.put("pay_gateway", pay_getway);
						map.put("ranges", ranges);
						TempForLinkedHashMap tflhm = new TempForLinkedHashMap(map);

						Iterator iterator = map.entrySet().iterator();
						int a = 0;
						List key = new ArrayList();
						List value = new ArrayList();
						// Records whether the last text was kept, so an amount is added only after
						// a text that is not "null". This keeps key and value the same length.
						boolean FLAG = false;

						// entries 6..11 are the add_pay text/amount pairs: even = text, odd = amount
						while (iterator.hasNext()) {

							Map.Entry mapEntry = (Map.Entry) iterator.next();

							// The counter is raised before the test, so the first entry counts as
							// 1.
							if (++a >= 6 && a <= 11) {
								if ((a % 2) == 0) {
									Log.w("map", "= " + mapEntry.getValue());
									if (!mapEntry.getValue().toString().equals("null")) {
										key.add(mapEntry.getValue());
										Log.w("map", "= " + mapEntry.getValue());
										FLAG = true;
									} else {
										FLAG = false;
									}

								} else if (FLAG) {
									String payType = "";
									// Counter values 7, 9 and 11 select the type of pair 1, 2 and
									// 3.
									if (a == 7)
										payType = add_pay_1_type;

									else if (a == 9)
										payType = add_pay_2_type;
									else
										payType = add_pay_3_type;


									// Type "1" marks the amount; for example, amount 15 with type
									// "1" becomes "15<>1". Any other type adds nothing.
									if (payType.equals("1")) {
										payType = "<>" + payType;
									} else {
										payType = "";
									}

									value.add(mapEntry.getValue().toString() + payType);
									Log.w("map", "= " + mapEntry.getValue());

								}

							}

						}
						//End of while
						//Here key == list of key & value == list of values
						List ordered_pair = new ArrayList();
						// Each row is "label|value". ordered_pair holds the real starting values,
						// and dummyOrderedPair holds the same labels with zero values.
						ordered_pair.add("Total Amount|0.00");
						// Both charge types store the raw delivery_charge; only the type
						// preference saved later tells them apart.
						if (delivery_charge_type.equalsIgnoreCase("Amount")) {
							ordered_pair.add("Delivery Charge|" + delivery_charge);
							Log.v("dc", "= " + delivery_charge);
						} else if (delivery_charge_type.equalsIgnoreCase("Percentage")) {
							ordered_pair.add("Delivery Charge|" + delivery_charge);
						}
						dummyOrderedPair.add("Total Amount|0.00");
						// The zeroed list always gets a delivery row, even in pickup mode, where
						// ordered_pair has none.
						dummyOrderedPair.add("Delivery Charge|0.00");

						for (int d = 0; d < key.size(); d++) {
							ordered_pair.add(("" + key.get(d) + "|" + value.get(d)));
							dummyOrderedPair.add("" + key.get(d) + "|0.00");
						}
						// The tax row's label is the tax_info text itself.
						ordered_pair.add("" + tax_info + "|" + tax_percentage);
						ordered_pair.add("CuponCode Amount|0.0");
						ordered_pair.add(CommonutilitesMisatia.OFFER_LABEL + "|0.0");
						// The payable amount starts at min_delivery_charge.
						ordered_pair.add("Payable Amount|" + min_delivery_charge);

						dummyOrderedPair.add("" + tax_info + "|0");
						dummyOrderedPair.add("CuponCode Amount|0.0");
						dummyOrderedPair.add(CommonutilitesMisatia.OFFER_LABEL + "|0.0");
						dummyOrderedPair.add("Payable Amount|0.00");

						Log.w("ordered pair", "= " + ordered_pair);

						StoreList sl = new StoreList(ordered_pair);

						//Saving calculation data to shared pro

						SharedPreferences cal_list = context.getSharedPreferences("CALCULATION_LIST", Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = cal_list.edit();


						// Each row becomes a preference keyed by its label; "Delivery Charge|30"
						// stores "30" under "Delivery Charge". An empty value, as in "Payable
						// Amount|", leaves one part after split, so tmpAra[1] throws and the outer
						// catch ends the parse.
						for (int t = 0; t < ordered_pair.size(); t++) {
							String tmp = (String) ordered_pair.get(t);
							String[] tmpAra = tmp.split("\\|");
							ed.putString("" + tmpAra[0], "" + tmpAra[1]);
						}
						ed.putString("DELIVERY_CHARGE_TYPE", delivery_charge_type);
						ed.putString("DELIVERY_CHARGE_%", delivery_charge);
						ed.putString("DELIVERY_CHARGE_MIN", min_delivery_charge);

						ed.commit();

						String calc = cal_list.getString("CALCULATION_LIST", "");

						Log.w("calc", "= " + calc);
						// The phone number comes from the first main_category entry and is stored
						// under MOBILE_NUMBER.
						JSONObject jobject = json_data1.getJSONObject("restaurants").getJSONArray("main_category").getJSONObject(0);
						String mobile = jobject.getString("mobile");
						SharedPreferences sharedpref = context.getSharedPreferences("MOBILE", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpref.edit();
						editor.putString("MOBILE_NUMBER", mobile);
						editor.commit();
					}

				} catch (Exception e) {
					// A parse error is only printed. The UI steps below still run with whatever
					// the lists hold at that point.
					e.printStackTrace();
				}
				//Displays restaurant info @ menu display
				((MenuOrder)context).displayRestaurantInfo();
				SharedPreferences sp = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
				String detailVal = sp.getString("RES_DETAILS_VALUE", "nothing");
				// The restaurant id is the text before the first "|"; if no details are stored,
				// the default gives the id "nothing".
				String id = detailVal.split("\\|")[0];
				SharedPreferences cartSP = context.getSharedPreferences("CART"+id, Context.MODE_PRIVATE);
				//check if there is any order against the restaurant id in cart
				String cartVal = cartSP.getString("CART_ORDERS", "");
				Log.v("resdetails","= "+detailVal+", "+id+" "+cartVal);
				String cartValModified = "";
				// Cart orders are separated by "^", and each order's fields by "|".
				String[] arr = cartVal.split("\\^");
				int count=0;
				Log.e("cerr", "= "+arr[0]);
				// Splitting an empty cart string gives one empty element, not an empty array; this
				// maps that case to no orders. A menu that was not read whole checks no orders, so
				// the cart is kept.
				if(arr[0]== null || arr[0].isEmpty() || !menuRead)
					arr=null;
				if(arr!=null){
					//keep only the cart orders whose items still exist in the menu
					for(int cartOrders=0;cartOrders<arr.length;cartOrders++){

						String[] orderFields = arr[cartOrders].split("\\|");
						for(int d=0;d<cat_and_item_id.size();d++){
							String[] temp1 = cat_and_item_id.get(d).toString().split("\\*\\-\\>");
							// Field 3 of an order is matched against item ids from the whole menu,
							// in any category. The first match keeps the order and stops the inner
							// search.
							if(orderFields[3].equals(temp1[1])){
								if(cartValModified.length()==0)
									cartValModified+=arr[cartOrders];
								else
									cartValModified+="^"+arr[cartOrders];
								count++;
								break;
							}
						}
					}

					// If every order matched, the cart is left untouched. Otherwise, for example
					// three orders with one missing (count 2), the cart is rewritten with the two
					// kept orders.
					if(arr.length==count){
						Log.v("u","= equals , "+cartValModified);
					}
					else{
						Log.v("u","= not equals , "+cartValModified);
						SharedPreferences.Editor e = cartSP.edit();
						// Clearing wipes every key in this cart file before CART_ORDERS is written
						// back.
						e.clear();
						e.putString("CART_ORDERS", cartValModified);
						e.commit();

					}

				}

				Log.w("foodEntity","= "+item);
				foodEntity fe = new foodEntity(item);
				FoodCategory fd = new FoodCategory(context, mainCat, item);
				ListView fcat = (ListView)((Activity)context).findViewById(R.id.list_slidermenu);

				// One DataType per category title, in mainCat order, feeds the drawer shortcut
				// list.
				for(int x=0;x<mainCat.size();x++){
					dtx.add(new DataType((String) mainCat.get(x)));

				}
				DrawerShortCutAdapter dac = new DrawerShortCutAdapter(context, dtx);
				fcat.setAdapter(dac);
				//swaps the open & close icons of the slider drawer
				((Activity)context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final SlidingDrawer sd1 = (SlidingDrawer)((Activity)context).findViewById(R.id.slidingDrawer1);
						open = (ImageView)sd1.findViewById(R.id.imageView1_open);
						close = (ImageView)sd1.findViewById(R.id.imageView1_close);
						// Opening shows the close icon and hides the open icon; closing does the
						// reverse.
						sd1.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

							@Override
							public void onDrawerOpened() {
								open.setVisibility(View.INVISIBLE);
								close.setVisibility(View.VISIBLE);

							}
						});
						sd1.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

							@Override
							public void onDrawerClosed() {

								close.setVisibility(View.INVISIBLE);
								open.setVisibility(View.VISIBLE);

								SharedPreferences opener = context.getSharedPreferences("OPENER", Context.MODE_PRIVATE);
								// The stored KEY is read and then cleared on each close, so a
								// value is used for one close at most; "-99" means none was
								// stored.
								openerVar = opener.getString("KEY", "-99");
								SharedPreferences.Editor e = opener.edit();
								e.clear();
								e.commit();

								Log.w("drawer","closed "+openerVar );
								if (!openerVar.equals("-99")) {
									Log.w("open", "menu " + list);
								}

							}
						});



					}
				});

				Log.w("fetch", "ends");

				for(int sx=0;sx<dummyOrderedPair.size();sx++){
					Log.w("dummyOrderedPair","= "+dummyOrderedPair.get(sx));
				}
				// The calculation list shows the zeroed rows, not the starting values saved to
				// preferences.
				CalculationAdapter ca = new CalculationAdapter(context, dummyOrderedPair);
				ListView calculationList = (ListView)((Activity)context).findViewById(R.id.calculation_list);
				calculationList.setAdapter(ca);


				((MenuOrder)context).callLastInterfaceMethod();

			}




		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// On a request error only the alert is shown, and the fields keep whatever they
				// held before.
				ConnectionDetector cd = new ConnectionDetector(context);

				cd.noConnectionAlert("Warning!", "unable to fetch data, check internet connection");
			}
		});




	}
}
