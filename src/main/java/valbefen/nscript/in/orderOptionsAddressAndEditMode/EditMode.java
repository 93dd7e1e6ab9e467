/*
 * Edits or removes one stored address, identified by the ROW_ID extra. onCreate loads that Address
 * through DatabaseHandler and fills eight text fields, or finishes at once if the row is gone.
 * Save requires name, apt, street and location to be non-empty, turns double quotes into single
 * quotes and writes the row back. The rl_address_cancel button deletes the row. Both paths finish
 * with a reverse slide, and ListAddress reads its list again in onResume, so it shows the change.
 */
package valbefen.nscript.in.orderOptionsAddressAndEditMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.evSetters;
import valbefen.nscript.in.orderOptionsNewAddress.Address;
import valbefen.nscript.in.orderOptionsNewAddress.DatabaseHandler;

public class EditMode extends Activity {
	
	Context context;
	/**
	 * Taken from the ROW_ID extra, and 0 when the extra is absent.
	 */
	int rowId;
	
	/**
	 * Filled only inside the Save listener; until Save is tapped they stay null.
	 */
	String addressName,addressStreetName,addressApt,addressCity;
	String addressState,addressPincode,addressInstruction,addressLocation;
	String addressSpare1,addressSpare2;
	
	EditText edName,edStreetName,edApt,edCity,edState;
	EditText edPincode,edInstruction,edLocation;
	RelativeLayout rlSave,rlCancel;
	
	DatabaseHandler handler;
	
	Intent fromListAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_mode);
		
		context = this;
		fromListAddress = getIntent();
				
		new evSetters(this);
		rowId = fromListAddress.getIntExtra("ROW_ID", 0);	
		
		Log.w("activity", "= "+this+rowId);
		
		edName = (EditText) findViewById(R.id.edit_address_name);
		edStreetName = (EditText) findViewById(R.id.edit_address_street);
		edApt = (EditText) findViewById(R.id.edit_address_apt);
		edCity = (EditText) findViewById(R.id.edit_address_city);
		edState = (EditText) findViewById(R.id.edit_address_state);
		edPincode = (EditText) findViewById(R.id.edit_address_pincode);
		edInstruction = (EditText) findViewById(R.id.edit_address_instruction);
		edLocation = (EditText) findViewById(R.id.edit_address_location);
		
		rlSave = (RelativeLayout) findViewById(R.id.rl_address_save);
		rlCancel = (RelativeLayout) findViewById(R.id.rl_address_cancel);
		
		handler = new DatabaseHandler(this);
		
		Address address = handler.getAddress(rowId);
		// The address was removed meanwhile: there is nothing to edit.
		if(address == null){
			finish();
			return;
		}
		
		Log.v("address", "= "+address.getaddressId());
		
		edName.setText(address.getaddressName());
		edStreetName.setText(address.getaddressStreetName());
		edApt.setText(address.getaddressApt());
		edCity.setText(address.getaddressCity());
		edState.setText(address.getaddressState());
		edPincode.setText(address.getaddressPincode());
		edInstruction.setText(address.getaddressInstruction());
		edLocation.setText(address.getaddressLocation());
		
		
		Log.v("address", "= "+address.getaddressSpare1());
		Log.v("address", "= "+address.getaddressSpare2());
		
		rlSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addressName = edName.getText().toString();
				addressStreetName = edStreetName.getText().toString();
				addressApt = edApt.getText().toString();
				addressCity = edCity.getText().toString();
				addressState = edState.getText().toString();
				addressPincode = edPincode.getText().toString();
				addressInstruction = edInstruction.getText().toString();
				addressLocation = edLocation.getText().toString();
				// The spare columns are overwritten with fixed text on every save; the loaded
				// spare values are only logged.
				addressSpare1 = "spare1";
				addressSpare2 = "spare2";
								
				// Checks run in the order name, apt, street, location, and only the first empty
				// field is reported, with nothing saved. With both name and apt empty, only "Enter
				// your Name" appears. City, state, pincode and instruction may be left empty.
				if(addressName.length() == 0){
					new GreenToast(context, "Enter your Name", Toast.LENGTH_LONG);
				}else if(addressApt.length() == 0){
					new GreenToast(context, "Enter your No, apt..,", Toast.LENGTH_LONG);
				}else if(addressStreetName.length() == 0){
					new GreenToast(context, "Enter your StreetName", Toast.LENGTH_LONG);
				}else if(addressLocation.length() == 0){
					new GreenToast(context, "Enter your Location", Toast.LENGTH_LONG);
				}else{
					// Each double quote becomes a single quote, so 12"B is stored as 12'B. The
					// rowId is the one loaded in onCreate.
					Address address  = new Address(rowId,
							addressName.replaceAll("\"", "'") ,addressStreetName.replaceAll("\"", "'"),
							addressApt.replaceAll("\"", "'"),addressCity.replaceAll("\"", "'"),
							addressState.replaceAll("\"", "'"),addressPincode.replaceAll("\"", "'"),
							addressInstruction.replaceAll("\"", "'"),addressLocation.replaceAll("\"", "'"),
							addressSpare1.replaceAll("\"", "'"),addressSpare2.replaceAll("\"", "'"));
					
					handler.updateAddress(address);
					
					new GreenToast(context, "Address Updated", Toast.LENGTH_LONG);
					
					finish();
					overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
				}
				
			}
		});
		
		rlCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				// This removes the stored address rather than only closing the screen. Only rowId
				// comes from the intent; the string fields hold whatever the last Save tap read,
				// or null.
				handler.deleteAddress(new Address(rowId,
						addressName ,addressStreetName,
						addressApt,addressCity,
						addressState,addressPincode,
						addressInstruction,addressLocation,
						addressSpare1,addressSpare2));
				
				new GreenToast(context, "Address Removed", Toast.LENGTH_LONG);
				
				finish();
				overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
				
			}
		});
		
		FontsSetter fontSetter = new FontsSetter();
		TextView labelTitle = (TextView) findViewById(R.id.location_title);
		labelTitle.setText("Edit Address");
		fontSetter.chunckfive(context, labelTitle);
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive1));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive2));
		fontSetter.chunckfive(context, findViewById(R.id.chunckfive3));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_mode, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// The reverse slide pairs with the forward slide that ListAddressAdapter uses to open this
		// screen.
		super.onBackPressed();
		
		overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);	
		
	}

}
