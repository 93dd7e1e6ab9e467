/*
 * Activity where the user types a 4-digit code to confirm the order. On creation it sends either a
 * PaymentRequest, when started with FROM "address", or a MobileCode request, and then wires the
 * Verify and Resend buttons. Verify compares the entry with the first four characters of the SHA-1
 * of the saved order id and, on a match, hands off to MobileVerify. Resend calls ResendCode with
 * the same id.
 */
package valbefen.nscript.in.mobileVerification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.AeSimpleSHA1;
import valbefen.nscript.in.operation.FontsSetter;
import valbefen.nscript.in.operation.GreenToast;
import valbefen.nscript.in.operation.SharedPro;

public class MobileVerification extends Activity implements View.OnClickListener {
	
	Context context=this;
	Intent from;
	EditText edMobileCode;
	RelativeLayout rlVerify,rlResend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		from = getIntent();
		Log.v("from","= "+from.getStringExtra("FROM"));
		// Putting the constant first means a missing FROM extra falls through to MobileCode
		// instead of throwing.
		if("address".equals(from.getStringExtra("FROM"))){
			new PaymentRequest(context, "", null);
		}else
		{
			new MobileCode(context, ""+SharedPro.getOrderID(context));	
		}
		
		setContentView(R.layout.activity_mobile_verification);
		FontsSetter fontSetter = new FontsSetter();
		fontSetter.chunckfive(this, findViewById(R.id.mobile_code));
		
		edMobileCode = (EditText)findViewById(R.id.ed_mobile_code);
		rlVerify = (RelativeLayout)findViewById(R.id.rl_mobile_verify);
		rlResend = (RelativeLayout)findViewById(R.id.rl_mobile_resend);
		
		rlVerify.setOnClickListener(this);
		rlResend.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mobile_verification, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mobile_verify:
			String code =edMobileCode.getText().toString();
			// Only empty input is rejected here; a code of the wrong length simply fails the
			// comparison below.
			if(code.length()==0){
				new GreenToast(context, "Enter 4 digit code",Toast.LENGTH_LONG);
			}else
			{
				String orderId =SharedPro.getOrderID(context);
				try {
					Log.e("mob","=  "+code +" <>"+orderId+"<>");
					
					// the expected code is the first 4 characters of the order id's SHA-1
					String sha1 =AeSimpleSHA1.SHA1(orderId);
					Log.e("mob", "= "+code+" "+orderId);
					// The hash prefix must match exactly: a hash beginning "3f2a..." accepts only
					// "3f2a", and equals is case-sensitive.
					if(sha1.substring(0, 4).equals(code)){
						new MobileVerify(context, orderId);
					}else
					{
						new GreenToast(context, "code mismatched",Toast.LENGTH_LONG);	
					}
					
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		break;
		case R.id.rl_mobile_resend:
			// call resend api here
			String orderId =SharedPro.getOrderID(context);
			new ResendCode(context,orderId);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The first "|" field of RES_DETAILS_VALUE selects the "CART<id>" preferences to wipe, and
	 * then RES_DETAILS itself is cleared. With no saved value the "nothing" default skips
	 * everything. commit writes synchronously, so the data is gone when this returns.
	 */
	public void clearcart() {
		SharedPreferences s = context.getSharedPreferences("RES_DETAILS", MODE_PRIVATE);
		String resDetailsTemp = s.getString("RES_DETAILS_VALUE", "nothing");
		if(!resDetailsTemp.equals("nothing")){
			String[] tmpArray=resDetailsTemp.split("\\|");
			String resIdTmp =tmpArray[0]; 
			String totalAmount =s.getString("TOAL_AMOUNT","0.00");
			SharedPreferences sOrderDetails = context.getSharedPreferences("ORDER_DETAILS", MODE_PRIVATE);
			SharedPreferences sCart = context.getSharedPreferences("CART"+resIdTmp, MODE_PRIVATE);
			SharedPreferences.Editor flush=sCart.edit();
			flush.clear();
			flush.commit();
			flush=s.edit();
			flush.clear();
			flush.commit();
			Log.v("flush", "ends");
		}
	}
}
