/*
 * Builds an untitled dialog from the custom_alert_dialog layout, shows the stored coupon message
 * in it, and passes its two buttons to a listener. A caller constructs it, registers a
 * CallBackListener with setOnCallBackListener, then shows the dialog returned by getDialog.
 * Neither button closes the dialog itself, so the listener decides whether to dismiss it.
 */
package valbefen.nscript.in;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import valbefen.nscript.in.operation.SharedPro;

public class CouponAlert {
    AlertDialog.Builder adb;
    CallBackListener callback;
    Context activity;
    Dialog dialog;

    public CouponAlert(final Context activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_alert_dialog, null);

        TextView tv = (TextView) v.findViewById(R.id.content);
        tv.setText(SharedPro.getCuponMsg(activity));

        v.findViewById(R.id._ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read when the button is tapped, so it must be set before the
                // dialog is shown; with none set, this line throws a NullPointerException.
                callback.onPositiveButton(dialog);
            }
        });

        v.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onNegativeButton(dialog);
            }
        });

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // A tap outside the dialog leaves it open, so the button callbacks handle how it ends.
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void setOnCallBackListener(CallBackListener listener) {
        this.callback = listener;
    }

    public AlertDialog.Builder getADB1() {
        return adb;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public static interface CallBackListener {
        public void onPositiveButton(Dialog dialog);

        public void onNegativeButton(Dialog dialog);
    }

}
