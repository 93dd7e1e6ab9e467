/*
 * Binds a list of Address objects to rows built from list_of_address_item, reusing row views
 * through a ViewHolderListAddress kept as each view's tag. Each row shows seven fields of its
 * address. Tapping a row opens EditMode with that address's id as ROW_ID. The context must be an
 * Activity, because the click handler casts it in order to start the screen with a slide.
 */
package valbefen.nscript.in.orderOptionsAddressAndEditMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.orderOptionsNewAddress.Address;

public class ListAddressAdapter extends BaseAdapter {
	
	/**
	 * Holder for the row currently being bound, reassigned on every getView call.
	 */
	ViewHolderListAddress vh;
	
	Context context;
	List<Address> addressList;
	LayoutInflater inflater;
	
	/**
	 * The list is kept by reference, so getCount and getView see whatever it holds when they run.
	 */
	ListAddressAdapter(Context context,List<Address> addressList){
		this.context = context;
		this.addressList = addressList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for every position; getView reads addressList directly by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a newly inflated row looks up its seven TextViews; a recycled row gets them back
		// from its tag.
		if(convertView==null){
			vh=new ViewHolderListAddress();
			convertView=inflater.inflate(R.layout.list_of_address_item,null);
			vh.listName = (TextView) convertView.findViewById(R.id.address_name);
			vh.listIndex = (TextView) convertView.findViewById(R.id.address_index);
			vh.listStreet = (TextView) convertView.findViewById(R.id.address_street);
			vh.listLocation = (TextView) convertView.findViewById(R.id.address_location);
			vh.listCity = (TextView) convertView.findViewById(R.id.address_city);
			vh.listPincode = (TextView) convertView.findViewById(R.id.address_pincode);
			vh.listState = (TextView) convertView.findViewById(R.id.address_state);
			
			convertView.setTag(vh);
		}else{
			vh=(ViewHolderListAddress)convertView.getTag();
		}
		
		final Address address = addressList.get(position);
	
		vh.listName.setText(address.getaddressName());
		// The apt value fills the listIndex view.
		vh.listIndex.setText(address.getaddressApt());
		vh.listStreet.setText(address.getaddressStreetName());
		vh.listLocation.setText(address.getaddressLocation());
		vh.listCity.setText(address.getaddressCity());
		vh.listPincode.setText(address.getaddressPincode());
		vh.listState.setText(address.getaddressState());
		
		// A new listener is set on each bind and captures this position's Address, so a recycled
		// row opens the address it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				Log.w("address_table_id", "= "+address.getaddressId());
				
				Intent toEditMode = new Intent(context, EditMode.class);	
				toEditMode.putExtra("ROW_ID", address.getaddressId());
				((Activity)context).startActivity(toEditMode);
				((Activity)context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				
			}
		});

		return convertView;
	}
	
	public static class ViewHolderListAddress {
		TextView listName,listIndex,listStreet,listLocation,listCity,listState,listPincode;		
	}

}
