/*
 * Shows the cart rows and lets the user raise, lower or remove each item, recomputing a charge
 * breakdown after every change. The constructor works out per-row totals, then calls
 * updateCalculationList with the create flag, which builds the CalculationAdapter. Plus, minus and
 * remove clicks change cartData and totalAmount together, then call it with the update flag, which
 * only notifies that adapter, so the create call must come first. Each recalculation fills the
 * shared calculationList, saves the cart, its total and the payable amount to SharedPreferences,
 * and recolours the matching menu items in MenuOrder.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import valbefen.nscript.in.CouponValidator;
import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.CommonutilitesMisatia;
import valbefen.nscript.in.operation.SharedPro;

import misatia.nscript.in.showFood.ShowFood;

public class CartAdapter extends BaseAdapter
{

	Context context;
	/**
	 * Each entry is "|"-separated: field 0 is the display name, optionally followed by "<$>" and
	 * subitem text; field 1 is the unit price; field 3 is the item id; field 4 is the quantity;
	 * field 5 is carried along on rewrite. Rows are changed in place, so the caller's list sees
	 * every edit.
	 */
	List<String> cartData;
	
	
	/**
	 * Breakdown rows of the form "label|value": index 0 is the total, index 1 the delivery charge,
	 * then extra charges, and the last four rows are service tax, coupon, offer and payable
	 * amount.
	 */
	List calculationList;
	final String TAG="CartAdapter";
	LayoutInflater inflater;
	/**
	 * Holds price times quantity for each row, index-aligned with cartData; every add, set or
	 * remove on one list must be matched on the other.
	 */
	List<Float> totalAmount;
	/**
	 * Scratch split shared by getView, the listeners and the appearance update; each of them
	 * re-splits before reading it.
	 */
	String[] subString;
	Holder hldr;
	/**
	 * These three amounts keep the results of the most recent recalculation.
	 */
	float payableAmount=0;
	
	private final int   CALCULATION_ADAPTER_UPDATE_FLAG = 12;
	private final int   CALCULATION_ADAPTER_CREATE_FLAG = 32;

	CalculationAdapter calAdapter;
	ListView lvCalculation;
	TextView payableAmountsTopTV;

	float cuponAmount=0;

	TextView orderSummary;
	
	
	float offetAmount=0;
	public CartAdapter(Context ct,List<String> data)
	{

		Log.e("cartadatper", "= "+data.toString()+" "+data.size());
		
		context=ct;
		
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		cartData=data;
		
		// Example: "Pizza|120.0|x|17|3|y" gives 120.0 × 3 = 360.0. A row whose price or quantity
		// does not parse throws NumberFormatException.
		totalAmount=new ArrayList<Float>(data.size());
		totalAmount.clear();
		
		float tx=0;
		
		for(int x=0;x<data.size();x++)
		{
			subString=data.get(x).split("\\|");
			totalAmount.add(Float.parseFloat(subString[1])*Integer.parseInt(subString[4]));
			tx=tx+totalAmount.get(x);
		}
		
		//Total on top of the cart

		
		payableAmountsTopTV=(TextView) ((Activity)ct).findViewById(R.id.c_payable_amount_top2);

		
		calculationList=StoreList.orderedPair;
		updateCalculationList(tx, CALCULATION_ADAPTER_CREATE_FLAG);	
	}

	@Override
	public int getCount()
	{
		return cartData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		if(convertView==null)
		{
			// Rows are recycled: the holder is built once per inflated view and fetched from its
			// tag afterwards.
			convertView=inflater.inflate(R.layout.cart_item, null);
			hldr=new Holder();
			hldr.foodName=(TextView)convertView.findViewById(R.id.hldr_cart_name);
			hldr.foodCost=(TextView)convertView.findViewById(R.id.hldr_cart_cost);
			hldr.foodcount=(TextView)convertView.findViewById(R.id.hldr_cart_count);
			hldr.minus=(ImageView)convertView.findViewById(R.id.hldr_cart_minus);
			hldr.plus=(ImageView)convertView.findViewById(R.id.hldr_cart_plus);
			hldr.cross=(ImageView)convertView.findViewById(R.id.hldr_cart_cross);
			hldr.foodSubitems=(TextView)convertView.findViewById(R.id.hldr_cart_subitems);
			convertView.setTag(hldr);
		}
		else
		{
			hldr=(Holder)convertView.getTag();
		}
		
		subString=cartData.get(position).split("\\|");
		
		hldr.foodcount.setText(subString[4]);

		String food[] = subString[0].split("\\<\\$\\>");
		
		hldr.foodName.setText(food[0]);
		
		// The tag carries the full row string, so the click handler reads the row as it was at the
		// last bind.
		hldr.foodName.setTag(cartData.get(position));
		
		hldr.foodName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.v("toshowfood", "= "+v.getTag());
				
				String data=v.getTag().toString();
				// Rebuilds the first six fields, dropping any beyond them; a row with fewer than
				// six fields throws ArrayIndexOutOfBoundsException.
				String item[] = data.split("\\|");
				String s2=item[0];
				s2=s2+"|"+item[1];
				s2=s2+"|"+item[2];
				s2=s2+"|"+item[3];
				s2=s2+"|"+item[4];
				s2=s2+"|"+item[5];
				
				Log.v("toshowfood", "= "+s2);
				
				Intent i=new Intent(v.getContext(),ShowFood.class);
				i.putExtra("FOOD_ID", s2);
				v.getContext().startActivity(i);
			}
		});

			

		// Subitems are shown only when the name splits into exactly two "<$>" parts; a recycled row
		// is cleared otherwise.
		if (food.length == 2)
			hldr.foodSubitems.setText(food[1]);
		else
			hldr.foodSubitems.setText("");

			

		
		// Shows the row total rounded to a whole number, e.g. 359.5 shows as 360.
		hldr.foodCost.setText(""+Math.round(totalAmount.get(position)));
			
		hldr.minus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.w("pos", "= "+position);
				// Listeners are re-registered on every bind and capture position; they re-read
				// cartData when clicked so they see the current quantity.
				subString=cartData.get(position).split("\\|");
				
				int tmpInt=Integer.parseInt(subString[4]);
				
				// The quantity never drops below 1 here; a row can only be removed through the
				// cross button.
				if(tmpInt!=1)
				{
					tmpInt--;
					String s=subString[0]+"|"+subString[1]+"|"+subString[2]+"|"+subString[3]+"|"+tmpInt+"|"+subString[5];
					cartData.set(position, s);
					totalAmount.set(position, Float.parseFloat(subString[1])*tmpInt);
					
					Log.e("totalAmount", "= "+totalAmount+"*** "+subString[3]);
					
					float tx=0;
					
					for(int x=0;x<totalAmount.size();x++)
					{
						tx=tx+totalAmount.get(x);
					}
					
					notifyDataSetChanged();					
					
					updateCalculationList(tx, CALCULATION_ADAPTER_UPDATE_FLAG);	
				}
					
			}
		});
			
		hldr.plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
					Log.w("pos", "= "+position+" "+cartData);
					subString=cartData.get(position).split("\\|");
					
					int tmpInt=Integer.parseInt(subString[4]);
					
					if(tmpInt>=0)
					{
						tmpInt++;
						String s=subString[0]+"|"+subString[1]+"|"+subString[2]+"|"+subString[3]+"|"+tmpInt+"|"+subString[5];
						cartData.set(position, s);
						totalAmount.set(position, Float.parseFloat(subString[1])*tmpInt);
						
						float tx=0;
						
						for(int x=0;x<totalAmount.size();x++)
						{
							tx=tx+totalAmount.get(x);
						}	
					
						Log.e("in plus", "= "+tx);
						
						notifyDataSetChanged();					
						
						updateCalculationList(tx, CALCULATION_ADAPTER_UPDATE_FLAG);				
					}
			}
		});
			
		hldr.cross.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Runs before the removal because it reads the row at position; it turns that menu
				// item black. The cart count label reads zero until updateCalculationList recounts
				// it.
				updateFoodItemNameAppearance(position);
				
				subString=cartData.get(position).split("\\|");
				
				String s=subString[3];
				
				// Both lists shrink at the same index so they stay aligned.
				cartData.remove(position);
				totalAmount.remove(position); 
				
				float tx=0;
				
				for(int x=0;x<totalAmount.size();x++)
				{
					tx=tx+totalAmount.get(x);
				}
				
				notifyDataSetChanged();
				
				updateCalculationList(tx, CALCULATION_ADAPTER_UPDATE_FLAG);	
			}
		});
		
		return convertView;
	}

	/**
	 * Joins cart rows with "^" and saves them under "CART" plus the restaurant id, together with
	 * the item total passed in as totalAmount.
	 */
	void afterEffect(String totalAmount)
	{
		String afterEffectStr="";
		for(int tx1=0;tx1<cartData.size();tx1++)
		{
			if(tx1==0)
			{
				afterEffectStr=afterEffectStr+cartData.get(tx1);
			}
			else
			{
				afterEffectStr=afterEffectStr+"^";
				afterEffectStr=afterEffectStr+cartData.get(tx1);
			}
		}
		
		Log.e("afterEffectStr_cart_orders", "= "+afterEffectStr);
		
		SharedPreferences resDetails=context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
		String resDetailsTemp=resDetails.getString("RES_DETAILS_VALUE", "nothing");
		String[] tmpArray=resDetailsTemp.split("\\|");
		// The restaurant id is the first field of the saved details; when nothing is stored it
		// becomes "nothing", giving the file name "CARTnothing".
		String strId=tmpArray[0];
		
		Log.v("resdetails", "= "+resDetailsTemp+", "+strId);
		Log.e("in after effect", "= "+payableAmount);
		Log.e("in after effect", "= "+totalAmount);
		
		SharedPreferences.Editor resDetailsEditor=resDetails.edit();
		// Readers must use this exact key spelling.
		resDetailsEditor.putString("TOAL_AMOUNT", totalAmount);
		resDetailsEditor.commit();
		

		SharedPreferences cart=context.getSharedPreferences("CART"+strId, Context.MODE_PRIVATE);
		SharedPreferences.Editor cartEditor=cart.edit();
		cartEditor.putString("CART_ORDERS", ""+afterEffectStr);
		cartEditor.commit();
	}

	
	/**
	 * Rebuilds every breakdown row from tx, the sum of row totals. It refreshes stored charges,
	 * applies coupon, offer and service tax, updates the on-screen totals and persists them. The
	 * flag decides whether the calculation adapter is created or only notified.
	 */
	void updateCalculationList(float tx, int CALCULATION_ADAPTER)
	{
		int sx;
		Log.i(TAG, "tx= "+tx);

		for(sx=0;sx<calculationList.size();sx++)
			Log.i(TAG, "bu= "+calculationList.get(sx));
		
		SharedPreferences calculationListStore=context.getSharedPreferences("CALCULATION_LIST", Context.MODE_PRIVATE);
				
		for(int z=0;z<calculationList.size();z++)
		{
			String tmpZ=(String) calculationList.get(z);
			String[] tmpZArray=tmpZ.split("\\|");
			// Each row's value is replaced by the preference stored under its label, or "0" if
			// none is stored.
			calculationList.set(z, tmpZArray[0]+"|"+calculationListStore.getString(tmpZArray[0], "0"));
			Log.e("share cal "+tmpZ, "= "+calculationListStore.getString(tmpZArray[0], "0"));
		}
		

		String dc = calculationListStore.getString("DELIVERY_CHARGE_TYPE","");
		
		//If type is percentage then making calculation accordingly
		if(dc.equalsIgnoreCase("Percentage"))
		{
			// Example: tx 800 at 5% gives 40; with a minimum of 50, the delivery row becomes 50.
			String perStr=calculationListStore.getString("DELIVERY_CHARGE_%","0.00");
			String minChargeStr=calculationListStore.getString("DELIVERY_CHARGE_MIN","0.00");
			
			float perFloat=Float.parseFloat(perStr);
			float minChargeFloat=Float.parseFloat(minChargeStr);
			
			float percent=tx*perFloat/100;
			
			Log.e("percent", "= "+percent+" "+minChargeFloat);
			
			if(percent>minChargeFloat)
				calculationList.set(1, "Delivery Charge"+"|"+percent);
			else
				calculationList.set(1, "Delivery Charge"+"|"+minChargeFloat);
		}

		
		CouponValidator cvv = new CouponValidator(context);
		
		// A coupon applies only when it is flagged valid, its minimum is at most tx, tx is
		// positive and the validator accepts the delivery type. Example: 10% of 500 gives 50,
		// which is capped to 30 when the maximum is 30.
		if (SharedPro.getCuponValid(context) && Float.parseFloat(SharedPro.getCuponMinAmt(context)) <= tx && tx>0 && cvv.deliveryType()) {
			if (SharedPro.getCuponType(context).equalsIgnoreCase("Amount"))
				cuponAmount = Float.parseFloat(SharedPro.getCuponPrice(context));
			else if (SharedPro.getCuponType(context).equalsIgnoreCase("Percentage"))
				cuponAmount = (tx * Float.parseFloat(SharedPro.getCuponPrice(context))) / 100f;
			if (Float.parseFloat(SharedPro.getCuponMaxAmt(context)) < cuponAmount)
				cuponAmount = Float.parseFloat(SharedPro.getCuponMaxAmt(context));
		} else {
			cuponAmount = 0;
		}
		
		String deliverMode = SharedPro.deliverModeGetter(context);
		
		// The int cast means any tx below 1 is treated as an empty cart.
		if((int)tx==0)
		{
			calculationList.set(0, "Total Amount"+"|"+0.0);
			
			// Zeroes rows 1 to size-3; the offer row is zeroed just after, and the payable row is
			// overwritten later.
			for(int t=1;t<calculationList.size()-2;t++)
			{
				String tmpArray[]=(calculationList.get(t).toString()).split("\\|");
				calculationList.set(t, tmpArray[0]+"|"+0.0);
				Log.w("In service", "= "+tmpArray[0]);
			}
			
			payableAmount=0;
			offetAmount=0;
			
			String sxTmp=(String) calculationList.get(calculationList.size()-2);
			String[] sxTmpArray=sxTmp.split("\\|");
			calculationList.set(calculationList.size()-2, sxTmpArray[0]+"|"+0);
			
		}
		else
		{
			calculationList=StoreList.orderedPair;
			calculationList.set(0, "Total Amount"+"|"+tx);
			
			
			float total_includes_additional_data =tx;
			float tmpTotal=tx;
			
			// Sums the charge rows 1 to size-5. tmpTotal includes all of them, but the offer base
			// skips row 1 (delivery) when the mode is "delivery".
			for(int t=1;t< calculationList.size()-4;t++)
			{
			
				Log.e("CartAdapter","t= "+calculationList.get(t));
				float sum=0;
				// A value containing "<>" is a percentage of tx, and its number must parse as an
				// integer. Example: "Packing|5<>" with tx 500 adds 25.
				if(!calculationList.get(t).toString().contains("<>")){
					sum=(Float.parseFloat(calculationList.get(t).toString().split("\\|")[1]));
				}
				else{

					sum=(Integer.parseInt(
							calculationList.get(t).toString().split("<>")[0]
									.split("\\|")[1])
							* tx/100);
				}
				
				tmpTotal=tmpTotal+sum;
				if(!(deliverMode.equals("delivery") && t==1 )){
					total_includes_additional_data=total_includes_additional_data + sum;
					Log.v("agro_", "= "+total_includes_additional_data+" "+tmpTotal+" "+t);
				}
			}
			
			if (SharedPro.getOfferValid(context) && total_includes_additional_data>0 )
			{
				if (SharedPro.getOfferType(context).equalsIgnoreCase("Amount"))
					offetAmount = Float.parseFloat(SharedPro.getOfferPrice(context));
				else if (SharedPro.getOfferType(context).equalsIgnoreCase("Percentage"))
					offetAmount = (total_includes_additional_data * Float.parseFloat(SharedPro.getOfferPrice(context))) / 100;
			}else{
				offetAmount=0;
			}
			
			//Service Tax Calculation Start
			
			String tmpArray[]=calculationList.get(calculationList.size()-4).toString().split("\\|");
			
			float serviceTax=Float.parseFloat(tmpArray[1]);
			
			float totalAmount_cuponAmount = 0f;
			// The base after coupon and offer is clamped at zero before tax is applied.
			if (tmpTotal - cuponAmount - offetAmount<0)
				totalAmount_cuponAmount = 0;
			else
				totalAmount_cuponAmount = tmpTotal - cuponAmount - offetAmount;
			

			// Example: tmpTotal 565, coupon 50 and offer 0 give 515; at 5% tax that is 25.75, so
			// payable is 540.75, shown as 541.
			serviceTax=((totalAmount_cuponAmount*serviceTax)/100);
		
			payableAmount=totalAmount_cuponAmount+serviceTax;
			
			
			calculationList.set(calculationList.size()-4, tmpArray[0]+"|"+serviceTax);
			
			//Service Tax Calculation Start End
		}
		

		payableAmountsTopTV.setText(""+Math.round(payableAmount));
		
		MenuOrder.textTotalcost.setText(context.getString(R.string.rs)+Math.round(payableAmount));
		

		// Saves tx, the item total, not the payable amount.
		afterEffect("" + tx);


		// The last three rows are always overwritten, whichever branch ran.
		calculationList.set(calculationList.size() - 3, "CuponCode Amount|" + cuponAmount);
		calculationList.set(calculationList.size() - 2, CommonutilitesMisatia.OFFER_LABEL + "|" + offetAmount);
		calculationList.set(calculationList.size() - 1, "Payable Amount" + "|" + payableAmount);
		
		
		storePayableAmountInSharedPreference(""+payableAmount);
		
		Log.e(TAG, "tx= "+tx);
		
		for(sx=0;sx<calculationList.size();sx++)
			Log.e(TAG, "fu= "+calculationList.get(sx));

		
		// The create path looks up the list view on the activity; the update path relies on
		// calAdapter already existing.
		if(CALCULATION_ADAPTER==CALCULATION_ADAPTER_CREATE_FLAG)
		{
			 calAdapter = new CalculationAdapter(context, calculationList);
			 lvCalculation = (ListView) ((Activity)context).findViewById(R.id.calculation_list);
			 lvCalculation.setAdapter(calAdapter);
		}
		else
			calAdapter.notifyDataSetChanged();

		Log.e("cal", "= "+calculationList.toString());
		
		updateFoodItemNameAppearance(-99);
		
		for(sx=0;sx<calculationList.size();sx++)
			Log.w(TAG, "au= "+calculationList.get(sx));
		
	}

	
	
	/**
	 * With -99, colours every cart item's menu entry dark green and sums the quantities for the
	 * cart label. With a row index, colours only that entry black and leaves the count at zero.
	 */
	void updateFoodItemNameAppearance(int SELECT_ITEM)
	{
		int itemInCart=0;
		
		if(SELECT_ITEM==-99)
		{
			for(int c=0;c<cartData.size();c++)
			{
				subString=cartData.get(c).split("\\|");
				itemInCart=itemInCart+Integer.parseInt(subString[4]);
				
				String id=subString[3];
				
				// MenuOrder.foodItemReference must hold a view for every cart id, or this
				// dereference throws.
				View v=MenuOrder.foodItemReference.get(id);
				
				((TextView)v.findViewById(CommonutilitesMisatia.FOOD_ITEM_TEXTVIEW_RESNAME_ID)).setTextColor(context.getResources().getColor(R.color.dark_green));
			}
		
		}
		else
		{
			subString=cartData.get(SELECT_ITEM).split("\\|");
			
			String id=subString[3];
			
			View v=MenuOrder.foodItemReference.get(id);
			
			((TextView)v.findViewById(CommonutilitesMisatia.FOOD_ITEM_TEXTVIEW_RESNAME_ID)).setTextColor(context.getResources().getColor(R.color.black));
		}
		
		
		MenuOrder.textMycart.setText("MYCART ("+itemInCart+")");
		
		
	}





	void storePayableAmountInSharedPreference(String payableAmount)
	{
		
		
		
		// Reads the same restaurant details as afterEffect but saves only the payable amount.
		SharedPreferences resDetails=context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE);
		String resDetailsTemp=resDetails.getString("RES_DETAILS_VALUE", "nothing");
		String[] tmpArray=resDetailsTemp.split("\\|");
		String strId=tmpArray[0];
		
		Log.v("resdetails", "= "+resDetailsTemp+", "+strId);
		Log.e("in calc adapt", "= "+payableAmount);

		SharedPreferences.Editor resDetailsEditor=resDetails.edit();
		resDetailsEditor.putString("PAYABLE_AMOUNT", ""+payableAmount);
		resDetailsEditor.commit();
		
	}

	
	/**
	 * Logs the breakdown, then refreshes the cart rows through the base class.
	 */
	@Override
	public void notifyDataSetChanged() {
		
		int sx;
		for(sx=0;sx<calculationList.size();sx++)
			Log.w(TAG, "ds= "+calculationList.get(sx));		
		
		super.notifyDataSetChanged();
	}
	
	
	public static class Holder
	{
		TextView foodName,foodCost,foodcount,foodSubitems;
		ImageView minus,plus,cross;
	}
	
	
}
