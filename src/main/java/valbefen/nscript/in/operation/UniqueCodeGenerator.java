/*
 * Produces a device identifier string and can also return it URL-form encoded. id() takes the
 * first source that is available, checking the build serial, then the telephony device id, then
 * the secure Android id, and returns an empty string when none of them has a value. idWithEncode
 * passes that result through URLEncoder with the ISO-8859-1 charset.
 */
package valbefen.nscript.in.operation;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UniqueCodeGenerator {
	/**
	 * Used to reach the telephony service and the content resolver, so it must be non-null before
	 * id() is called.
	 */
	Context context;

	public UniqueCodeGenerator(Context context) {
		this.context = context;
	}
	
	public String id(){
		
		TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		tManager.getDeviceId();  
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String regId = "";
		Log.v("build serial", "= "+Build.SERIAL);
		// Prefer the build serial, then the device id, then the Android id
		if(!Build.SERIAL.isEmpty()){
			regId = Build.SERIAL;
		}else{
			if(tManager.getDeviceId() != null){
				regId = tManager.getDeviceId();
			}else{
				if(androidId != null){
					regId = androidId;
				}else{
					// When all three sources are missing the result is the empty string, never
					// null.
					regId = "";
				}
			}
		}
		Log.e("serial", "= "+regId);
		return regId;
		
	}
	
public String idWithEncode(){
	String s = null;
	try {
		// Spaces become '+' and reserved characters are percent-escaped, so "AB 12" comes back as
		// "AB+12".
		s=URLEncoder.encode(id(), "ISO-8859-1");
	} catch (UnsupportedEncodingException e) {
		// If the charset is rejected the method still returns a non-null empty string.
		s="";
		e.printStackTrace();
	}
		return s;
	}
	
	
}
