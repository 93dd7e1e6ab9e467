/*
 * Shows one menu item so it can be added to the cart, or so an existing cart entry can be edited,
 * and writes the result into the restaurant's cart preferences. onCreate splits the pipe-separated
 * intent extra, finds the matching item in the stored menu JSON and builds an ExpJsonAdapter over
 * it. When the extra also carries a count and a sub-item list, onCreate restores them and marks
 * the earlier options checked. onClick turns the adapter's selection and the counter into an order
 * entry, merges it into the caret-separated CART_ORDERS string and closes the screen, while plus
 * and minus keep the counter at 1 or more.
 */
package misatia.nscript.in.showFood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;
import valbefen.nscript.in.restaurantsAdapter.CartDataType;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowFood extends Activity implements OnClickListener {

	Intent fromFoodEntity;

	String foodData;
	/**
	 * Comma-separated sub-item ids taken from a cart entry, with brackets and spaces removed;
	 * stays empty when the screen is opened from the restaurant list.
	 */
	String previousSubitems = "";
	/**
	 * The intent extra exactly as received; when editing, this exact text is what gets removed
	 * from CART_ORDERS before the new entry is stored.
	 */
	String foodDataFromCart = "";
	FontsSetter fontSetter = new FontsSetter();
	JSONObject tempjobjGlobal = null;
	int counter;
	RelativeLayout btnAdd, btnClose;
	Context context;
	ImageView btnMinus, btnPlus, foodpic;

	static List<CartDataType> cdt = new ArrayList<CartDataType>();

	public TextView tvCounter, foodName, foodCost, foodDescription, cart_tv_add, headingTv;
	ExpandableListView exp;
	ExpJsonAdapter expAdaptor;
	LayoutInflater inflater;
	String[] itemContent;
	/**
	 * Static, but onClick reloads it from the cart preferences before changing it.
	 */
	static String foodDataOrders = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_food);

		context = this;
		fromCart = false;

		exp = (ExpandableListView) findViewById(R.id.exl1);
		cart_tv_add = (TextView) findViewById(R.id.cart_tv_add);

		sv_foodvariant_list = (ScrollView) findViewById(R.id.sv_foodvariant_list);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		headingTv = (TextView) findViewById(R.id.heading_tv);

		foodpic = (ImageView) findViewById(R.id.food_pic);
		btnAdd = (RelativeLayout) findViewById(R.id.cart_add);
		btnClose = (RelativeLayout) findViewById(R.id.cart_close);
		btnMinus = (ImageView) findViewById(R.id.hldr_cart_minus);
		btnPlus = (ImageView) findViewById(R.id.hldr_cart_plus);
		tvCounter = (TextView) findViewById(R.id.cart_counter);
		foodName = (TextView) findViewById(R.id.food_name);
		foodCost = (TextView) findViewById(R.id.food_cost);
		foodDescription = (TextView) findViewById(R.id.food_description);

		cart_tv_add.setText(" ADD ");

		btnAdd.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnPlus.setOnClickListener(this);
		btnMinus.setOnClickListener(this);

		counter = 1;
		tvCounter.setText("" + counter);

		fromFoodEntity = getIntent();
		// Expected layout is name|price|cat_id|item_id, followed by |count|[sub ids] when the item
		// comes from the cart; the name may also carry "<$>" followed by the chosen option names.
		foodData = fromFoodEntity.getStringExtra("FOOD_ID");
		foodDataFromCart = foodData;
		Log.w("foodData", "= " + foodData);

		// SETTING THE FOOD NAME AND COST
		itemContent = foodData.split("\\|");
		foodName.setText(itemContent[0]);
		foodCost.setText(context.getString(R.string.rs) + itemContent[1]);

		Log.w("on create foodDataOrders", " = " + foodDataOrders);

		try {

			String image_url = "https://images.example/image-app.php?i=" + itemContent[3];
			Log.v("img", "= " + image_url);
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage(image_url, foodpic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isNoItemChoice = false;
		try {
			// Walks restaurants.main_category[0].category for the entry whose cat_id equals field
			// 2, then its item_main array for the item whose item_id equals field 3.
			JSONObject jsonMain = new JSONObject(SharedPro.getFethFoodData(context));

			JSONArray jarray = jsonMain.getJSONObject("restaurants").getJSONArray("main_category").getJSONObject(0).getJSONArray("category");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject json = jarray.getJSONObject(i);

				if (json.getString("cat_id").trim().equals(itemContent[2])) {
					JSONArray itemArray = json.getJSONArray("item_main");
					Log.e("dee_length", "= " + itemArray.length());
					for (int j = 0; j < itemArray.length(); j++) {
						JSONObject json1 = itemArray.getJSONObject(j);
						if (json1.getString("item_id").trim().equals(itemContent[3])) {
							headingTv.setText(json1.getString("item_addon_title"));

							try {

								// FOR CART EDIT PURPOSE
								String[] foodDataReplace = foodData.split("\\|");
								// The adapter and the expand listener are set up before field 5 is
								// read, so they exist whether or not the extra came from the cart.
								expAdaptor = new ExpJsonAdapter(ShowFood.this, json1);
								exp.setAdapter(expAdaptor);
								expAdaptor.displayContent();

								exp.setOnGroupExpandListener(new OnGroupExpandListener() {
									int previousGroup = -1;

									@Override
									public void onGroupExpand(int groupPosition) {

										// Keeps one group open at a time: expanding a different
										// group collapses the one opened before; previousGroup
										// starts at -1 before any group has opened.
										expAdaptor.initialSelection(groupPosition);

										if (groupPosition != previousGroup) {
											exp.collapseGroup(previousGroup);
											exp.invalidate();
										}
										previousGroup = groupPosition;
									}
								});

								// A four-field extra from the restaurant list throws
								// ArrayIndexOutOfBoundsException here, and the catch below treats
								// that as the non-cart case.
								previousSubitems = foodDataReplace[5];

								tvCounter.setText(foodDataReplace[4]);
								counter = Integer.parseInt(foodDataReplace[4]);

								// Drops the option names after "<$>" and rebuilds the four base
								// fields, using the menu's current item_price.
								String tmpFood[] = foodDataReplace[0].split("\\<\\$\\>");
								foodName.setText(tmpFood[0]);
								foodData = tmpFood[0];
								foodData = foodData + "|" + json1.getString("item_price");
								foodData = foodData + "|" + foodDataReplace[2];
								foodData = foodData + "|" + foodDataReplace[3];

								// Turns list text such as "[12, 15]" into "12,15" so the ids can
								// be split and matched below.
								previousSubitems = previousSubitems.replace("[", "");
								previousSubitems = previousSubitems.replace("]", "");
								previousSubitems = previousSubitems.replace(" ", "");

								Log.v("from", " cart2 " + foodData + " " + previousSubitems);

								fromCart = true;
								cart_tv_add.setText(" EDIT ");

							} catch (ArrayIndexOutOfBoundsException e1) {
								fromCart = false;
								Log.v("from", " restaurant");
							}

							Log.w("ash", "= " + json1.getString("item_id"));
							try {
								String itemDescription = json1.getString("item_description");
								foodDescription.setText(itemDescription);
								// An empty description hides the text view; a missing
								// item_description key makes getString throw, and the catch hides
								// it too.
								if (itemDescription.isEmpty() || itemDescription.equals(null)) {
									foodDescription.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								foodDescription.setVisibility(View.GONE);
							}
							// ON OPENING PAGE NO CHOICE AVAILABLE THEN DIRECTLY
							// ADD
							if (json1.getJSONArray("item_choice").length() == 0) {
								sv_foodvariant_list.setVisibility(View.INVISIBLE);
								headingTv.setVisibility(View.INVISIBLE);
								isNoItemChoice = true;
							}

							if (fromCart) {
								// Shows the stored price times the stored count, for example 120.0
								// with a count of 2 gives 240.0; this uses the cart entry's price,
								// not the refreshed item_price.
								double price_x_count = (Double.parseDouble(itemContent[1]) * Integer.parseInt(itemContent[4]));
								foodCost.setText(context.getString(R.string.rs) + price_x_count);
								Log.v("price_x_count", "= " + price_x_count);

								// An entry saved with no choices has an empty list, so no ids.
								String previousSubitemsArray[] = previousSubitems.isEmpty() ? new String[0] : previousSubitems.split("\\,");

								// mark the previously chosen sub items as checked
								JSONArray addonCat = json1.getJSONArray("item_choice");
								for (int z = 0; z < addonCat.length(); z++) {
									JSONObject jbjz = addonCat.getJSONObject(z);

									// Each group is marked valid, and each option whose
									// item_choice_id is among the saved ids is marked checked, so
									// the adapter reopens with the earlier selection.
									jbjz.put("valid", true);

									JSONArray jarz = jbjz.getJSONArray("data");
									for (int v = 0; v < jarz.length(); v++) {
										JSONObject jbjc = jarz.getJSONObject(v);
										for (String sp : previousSubitemsArray) {
											if (jbjc.getInt("item_choice_id") == Integer.parseInt(sp)) {
												jbjc.put("checked", true);
											}
										}
									}
								}

								expAdaptor.notifyDataSetChanged();
								expAdaptor.displayContent();
							}

							// Stops scanning this category's items once the item is found.
							break;
						}
					}
				}

			}

		} catch (Exception e) {
			// Any JSON or number-format failure is only logged; if it happens before the adapter
			// is built, the null check below closes the screen.
			Log
					.e("" + this, "= " + e);
		}

		// Without the item in the stored menu no adapter exists for ADD, plus and minus, so the
		// screen closes.
		if (expAdaptor == null) {
			finish();
		}

		if (isNoItemChoice) {
			// Runs onClick for ADD at once, so an item without choices is stored with the current
			// counter and the screen closes.
			findViewById(R.id.cart_add).performClick();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_food, menu);
		return true;
	}

	// BUTTONS CONTROL
	boolean fromCart = false;
	ScrollView sv_foodvariant_list;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cart_close:
			finish();
			break;

		case R.id.cart_add:

			// The adapter refuses when the selection is incomplete; nothing is stored and the
			// screen stays open.
			if (!expAdaptor.proceed()) {
				new GreenToast(context, "Please Customize your Food", Toast.LENGTH_LONG);
				break;
			}

			boolean FLAG_ADD = true;

			String subItem = "";

			Log.v("tag", "= " + expAdaptor.jar.toString());

			// ************* SETTING FOOD DATA********************
			List subItemID = expAdaptor.subItemID;
			String[] foodDataSplit = foodData.split("\\|");

			String subItemNames = expAdaptor.subItemNames;
			// When the option names have at least two characters, the name gains "<$>" plus those
			// names and the price becomes the adapter's item_plus_subitems; otherwise the four
			// base fields are kept unchanged.
			if (subItemNames.length() >= 2) {
				foodData = foodDataSplit[0] + "<$>" + subItemNames;
				foodData = foodData + "|" + expAdaptor.item_plus_subitems + "|" + foodDataSplit[2] + "|" + foodDataSplit[3];
			}

			// subItem is the list's text form, for example "[12, 15]", or "[]" when nothing is
			// chosen; it becomes the sixth field, which onCreate later strips of brackets and
			// spaces.
			subItem += subItemID;

			// OK PRESSED
			if (FLAG_ADD) {

				SharedPreferences resDetails = getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
				String resDetailsTemp = resDetails.getString("RES_DETAILS_VALUE", "nothing");
				// The restaurant id is the first pipe field of RES_DETAILS_VALUE; when that value
				// is unset, the default "nothing" becomes the id.
				String strId = resDetailsTemp.split("\\|")[0];

				Log.v("resdetails", "= " + resDetailsTemp + ", " + strId);

				String newOrderSet = "";
				// Each restaurant has its own cart file, and CART_ORDERS holds entries joined by
				// "^", each with six pipe fields.
				SharedPreferences cart = getSharedPreferences("CART" + strId, Context.MODE_PRIVATE);
				Editor cartEditor = cart.edit();

				boolean repeatedItem = false;

				// The minus button never lets counter drop below 1, so this branch is taken for
				// every stored entry.
				if (counter > 0) {

					foodDataOrders = cart.getString("CART_ORDERS", "");
					Log.v("store", "= foodDataOrders= " + foodDataOrders + " foodData=" + foodData + " foodDataFromCart= " + foodDataFromCart);
					if (fromCart) {
						// The caret before the old entry is removed first, so a middle or last
						// entry leaves no double caret; the next step handles a first entry and
						// the last step an entry that stands alone. Each replace removes every
						// occurrence of that text.
						foodDataOrders = foodDataOrders.replace("^" + foodDataFromCart, "");
						Log.e("food 1", "= " + foodDataOrders);
						foodDataOrders = foodDataOrders.replace(foodDataFromCart + "^", "");
						Log.e("food 2", "= " + foodDataOrders);
						foodDataOrders = foodDataOrders.replace(foodDataFromCart, "");
						Log.e("food 3", "= " + foodDataOrders);

					}

					if (foodDataOrders.length() == 0) {

						foodDataOrders = foodData + "|" + counter + "|" + subItem;
						Log.w("foodData f", "= " + foodData + " " + counter);
					} else if (foodDataOrders.length() >= 1) {
						foodData = foodData + "|" + counter + "|" + subItem;
						String[] foodDataTemp = foodDataOrders.split("\\^");

						Log.v("foodData el", "= " + foodData + " " + counter + " foodorders= " + foodDataOrders);

						// same item with the same sub items: add up the quantities
						for (int x = 0; x < foodDataTemp.length; x++) {
							String[] foodDataTempItem = foodDataTemp[x].split("\\|");
							String[] foodDataNew = foodData.split("\\|");

							if (foodDataTempItem[3].equals(foodDataNew[3])) {

								if(foodDataTempItem[5].equals(foodDataNew[5])){

								int newCount = Integer.parseInt(foodDataTempItem[4]) + Integer.parseInt(foodDataNew[4]);
								repeatedItem = true;

								String newCountFoodOrder = foodDataNew[0] + "|" + foodDataNew[1] + "|" + foodDataNew[2] + "|" + foodDataNew[3] + "|" + newCount + "|"
										+ foodDataNew[5];

								// Rebuilds the whole order string with entry x replaced by the
								// summed entry, keeping a caret between entries.
								String sf[] = foodDataOrders.split("\\^");

								for (int si = 0; si < sf.length; si++) {
									if (si == 0) {
										if (si == x) {
											newOrderSet += newCountFoodOrder;
										} else {
											newOrderSet += sf[si];
										}
									} else {
										newOrderSet += "^";
										if (si == x) {
											newOrderSet += newCountFoodOrder;
										} else {
											newOrderSet += sf[si];
										}
									}
									foodDataOrders = newOrderSet;
								}
								}
							}
						}

						// With no matching entry, the new one is appended after a caret.
						if (!repeatedItem) {
							foodDataOrders += "^";
							foodDataOrders += foodData;
						}

						Log.w("foodDataOrders", " = " + foodDataOrders);
					}

					cartEditor.putString("CART_ORDERS", foodDataOrders);
					// commit writes synchronously, so the cart is saved before the screen
					// finishes.
					cartEditor.commit();

					Log.w("final", " = " + foodDataOrders + " " + fromCart);

					RelativeLayout relMain = (RelativeLayout) findViewById(R.id.RelativeLayout1);
					relMain.setBackgroundColor(getResources().getColor(R.color.transparent));
					finish();
					overridePendingTransition(R.anim.no_action, R.anim.sllide_top_to_btm);
				}
			}
			break;

		case R.id.hldr_cart_minus:
			// Quantity stays at 1 or more; pressing minus at 1 does nothing.
			if (counter > 1) {
				setCountTotalPrice(--counter);
			}
			break;

		case R.id.hldr_cart_plus:
			setCountTotalPrice(++counter);
			break;

		default:
			break;
		}
	}

	/**
	 * Only the label takes the new value, since the callers already change counter before calling;
	 * the adapter's displayContent is called afterwards.
	 */
	void setCountTotalPrice(int _counter) {
		tvCounter.setText("" + _counter);
		expAdaptor.displayContent();
	}
}
