/*
 * Shows a toast with a custom layout. A single static toast is kept, so each new message cancels
 * the one still on screen before showing its own.
 */
package valbefen.nscript.in.operation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import valbefen.nscript.in.R;

public class GreenToast {
	public static Toast toast = null;

	/**
	 * The shared toast keeps only the application context. duration takes Toast.LENGTH_SHORT or
	 * LENGTH_LONG.
	 */
	public GreenToast(Context context, String msg, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = new Toast(context.getApplicationContext());
		toast.setDuration(duration);

		LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
		// The toast_custom layout must contain textView1, which receives the message.
		View layout = inflater.inflate(R.layout.toast_custom, null);

		TextView toastText = (TextView) layout.findViewById(R.id.textView1);
		toastText.setText(msg);
		toast.setView(layout);

		toast.show();
	}

	/**
	 * Cancels whichever toast the static field currently holds, whatever argument is passed.
	 */
	public void GreenToastCancel(GreenToast tst) {
		if (toast != null) {
			toast.cancel();
		}
	}

}
