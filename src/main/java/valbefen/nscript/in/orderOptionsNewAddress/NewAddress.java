/*
 * Shows a form for entering a new address and saves it once it passes checks. Tapping save reads
 * every field and requires name, apartment, street and location, in that order. It then passes the
 * location to CheckDistance and waits for its callback; only a true result builds an Address,
 * stores it through DatabaseHandler and closes the screen. Cancel and back close the screen with
 * the same reverse slide animation.
 */
package valbefen.nscript.in.orderOptionsNewAddress;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.CheckDistance;
import valbefen.nscript.in.operation.CheckDistanceCaller;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.evSetters;
import valbefen.nscript.in.palceAPI.AutoCompleteGoogle;

public class NewAddress extends Activity {
	
	Context context;
	EditText edName,edStreetName,edApt,edCity,edState,edPincode,edInstruction;
	AutoCompleteTextView edLocation;
	RelativeLayout rlSave,rlCancel;
	private final String tag = "NewAddress";
	String addressName,addressStreetName,addressApt,addressCity,addressState,addressPincode,
	addressInstruction,addressLocation,
	addressSpare1,addressSpare2;
	DatabaseHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address);
		 context = this;
		 // Created once per screen and used by the save callback below to insert the address.
		 handler = new DatabaseHandler(this);
		new evSetters(this);
		
		edName = (EditText)findViewById(R.id.ed_name);
		edStreetName = (EditText)findViewById(R.id.ed_street);
		edApt = (EditText)findViewById(R.id.ed_apt);
		edCity= (EditText)findViewById(R.id.ed_city);
		edState = (EditText)findViewById(R.id.ed_state);
		edPincode = (EditText)findViewById(R.id.ed_pincode);
		edInstruction = (EditText)findViewById(R.id.ed_instruction);
		edLocation = (AutoCompleteTextView)findViewById(R.id.ed_location);
		rlSave = (RelativeLayout)findViewById(R.id.rl_save);
		rlCancel = (RelativeLayout)findViewById(R.id.rl_cancel);
	
		// Auto complete value
				
		try {
		 // Failures while attaching location suggestions are only printed, so the screen still
		 // opens and the location can be typed by hand.
		 AutoCompleteGoogle	acg = new AutoCompleteGoogle(context);
			acg.Create(edLocation);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		String name = edName.getText().toString();
		
		rlSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addressName = edName.getText().toString();
				addressStreetName = edStreetName.getText().toString();
				addressApt = edApt.getText().toString();
				addressCity= edCity.getText().toString();
				addressState = edState.getText().toString();
				addressPincode = edPincode.getText().toString();
				addressInstruction = edInstruction.getText().toString();
				addressLocation = edLocation.getText().toString();
				// Fixed placeholder text fills the two spare columns of every saved row.
				addressSpare1 = "spare1";
				addressSpare2 = "spare2";
				
				// Only the first empty required field is reported, and city, state, pincode and
				// instruction may be left empty. For example, with name and apartment filled but
				// street and location empty, only the street message appears.
				if(addressName.length()==0){
					GreenToast gt = new GreenToast(context,"Enter your Name",Toast.LENGTH_LONG);
				}else if(addressApt.length()==0){
					GreenToast gt = new GreenToast(context,"Enter your No, apt..,",Toast.LENGTH_LONG);
				}else if(addressStreetName.length()==0){
					GreenToast gt = new GreenToast(context,"Enter your StreetName",Toast.LENGTH_LONG);
				}else if(addressLocation.length()==0){
					GreenToast gt = new GreenToast(context,"Enter your Location",Toast.LENGTH_LONG);
				}else{
					
					// Address
					CheckDistance cDistance = new CheckDistance();
					// The location sent for the check is trimmed and has every whitespace run
					// removed, so 'Main Street 5' is checked as 'MainStreet5', while the saved
					// location below keeps its spaces.
					cDistance.get(context, addressLocation.trim().replaceAll("\\s+", ""), new CheckDistanceCaller() {

						@Override
						public void call(boolean result) {
							Log.e(tag,"call "+result);
							// When result is false nothing is saved, and the form stays open with
							// no message from this code.
							if(result){
								// Replace double quotes with single quotes
					Address address = new Address(99,addressName.replaceAll("\"", "'"),addressStreetName.replaceAll("\"", "'"), 
					addressApt.replaceAll("\"", "'"),addressCity.replaceAll("\"", "'"), addressState.replaceAll("\"", "'"), 
					addressPincode.replaceAll("\"", "'"), addressInstruction.replaceAll("\"", "'"), 
					addressLocation.replaceAll("\"", "'"), 
					addressSpare1.replaceAll("\"", "'"), 
					addressSpare2.replaceAll("\"", "'"));
					
				// The id 99 is never stored because addAddress lets the table assign the id. After
				// the quote swap, a value typed as 5"B is saved as 5'B.
				handler.addAddress(address);
				GreenToast gt = new GreenToast(context,"Address Saved",Toast.LENGTH_LONG);
				// overridePendingTransition is called right after finish so that the reverse slide
				// applies to this screen's exit; cancel and back use the same pair.
				finish();
				overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
							
							}
						}});
				}
				
			}
		});
		
		// Keyboard
		edName.requestFocus();
		
		rlCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
				
			}
		});
		
		// The title text is set here in code, and the same font helper is applied to it and to
		// three other views from the layout.
		FontsSetter fontSetter = new FontsSetter();
		 TextView labelTitle = (TextView)findViewById(R.id.location_title);
		 labelTitle.setText("New Address");
		 fontSetter.chunckfive(context, labelTitle);
		 fontSetter.chunckfive(context, findViewById(R.id.chunckfive1));
		 fontSetter.chunckfive(context, findViewById(R.id.chunckfive2));
		 fontSetter.chunckfive(context, findViewById(R.id.chunckfive3));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_address, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_rev, R.anim.slide_out_rev);
		
	}

}
