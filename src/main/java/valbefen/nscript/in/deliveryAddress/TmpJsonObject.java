package valbefen.nscript.in.deliveryAddress;

import org.json.JSONObject;

/**
 * Holds one timings object in a static field shared by all readers, and each construction replaces
 * it.
 */
public class TmpJsonObject {
	public static JSONObject obj;
	TmpJsonObject(JSONObject jObject)
	{
		 obj=jObject; 
	}
}
