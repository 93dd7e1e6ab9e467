/*
 * Lists every stored address in a ListView through ListAddressAdapter and attaches the shared
 * navigation drawer. The rows are read from DatabaseHandler again on every onResume. As a result,
 * returning from EditMode after a save or a delete shows the current rows.
 */
package valbefen.nscript.in.orderOptionsAddressAndEditMode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.evSetters;
import valbefen.nscript.in.orderOptionsNewAddress.Address;
import valbefen.nscript.in.orderOptionsNewAddress.DatabaseHandler;

public class ListAddress extends Activity {

	Context context;
	
	ListView listAddress;
	/**
	 * Null until the first onResume, where it marks the first display apart from later ones.
	 */
	ListAddressAdapter listAdapter = null;
	
	DatabaseHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_address);
		
		context = this;
		
		handler = new DatabaseHandler(this);
		listAddress = (ListView) findViewById(R.id.list_of_address);	
		
		new evSetters(this);
		
		FontsSetter fontSetter = new FontsSetter();
		TextView labelTitle = (TextView) findViewById(R.id.location_title);
		labelTitle.setText("List of Address");
		
		fontSetter.chunckfive(context, labelTitle);
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive1));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		List<Address> addressList = handler.getAllAddress();
		
		// Both branches build a new adapter over a freshly read list, and setAdapter redraws every
		// row.
		if(listAdapter  == null){
			Log.w("adapter", "null");
			listAdapter = new ListAddressAdapter(ListAddress.this, addressList);
			listAddress.setAdapter(listAdapter);
			
		}else{
			Log.w("notify", "notify");
			listAdapter = new ListAddressAdapter(ListAddress.this, addressList);
			listAddress.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_address, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// The slide runs reversed, matching the back transitions used in EditMode.
		super.onBackPressed();
		
		overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);	
		
	}

}
