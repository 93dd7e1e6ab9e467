package valbefen.nscript.in.operation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import valbefen.nscript.in.R;

public class GreenToast {
	/**
	 * Shared across instances, so each new toast cancels the one still showing.
	 */
	public static Toast toast = null;

	/**
	 * context must be an Activity. delay takes Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public GreenToast(Context context, String msg, int delay) {
		if (toast != null) {
			toast.cancel();
		}
		toast = new Toast(context);
		toast.setDuration(delay);

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_custom, null);

		TextView toastText = (TextView) layout.findViewById(R.id.textView1);
		toastText.setText(msg);
		toast.setView(layout);

		toast.show();
	}

	/**
	 * Cancels the shared toast. tst is not used.
	 */
	public void GreenToastCancel(GreenToast tst) {
		if (toast != null) {
			toast.cancel();
		}
	}

}
