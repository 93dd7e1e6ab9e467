/*
 * Decides whether a stored coupon fits the current order by comparing the coupon's saved delivery
 * type, payment type and minimum amount with the order's saved values. Each check returns true
 * when no valid coupon is stored, so a missing coupon never blocks the order. couponCanApply
 * combines the three checks, and each boolean field only holds the last result of its own check.
 */
package valbefen.nscript.in;

import android.content.Context;

import valbefen.nscript.in.operation.SharedPro;

public class CouponValidator {

    boolean applyCupon = false;
    boolean applyCupon2 = false;
    boolean applyCupon3 = false;
    Context context;

    public CouponValidator(Context context) {
        super();
        this.context = context;
    }

    public boolean deliveryType() {
        if (SharedPro.getCuponValid(context)) {
            // "both" matches any mode; otherwise the coupon's type must equal the current delivery
            // mode, ignoring case.
            if (SharedPro.getCuponDeliveryType(context).equalsIgnoreCase("both")) {
                applyCupon = true;
            } else if (SharedPro.getCuponDeliveryType(context)
                    .equalsIgnoreCase(SharedPro.deliverModeGetter(context))) {
                applyCupon = true;
            } else {
                applyCupon = false;
            }

        } else {
            applyCupon = true;

        }
        return applyCupon;

    }

    public boolean paymentType() {

        if (SharedPro.getCuponValid(context)) {
            if (SharedPro.getCuponPaymentType(context).equalsIgnoreCase("both")) {
                applyCupon3 = true;
            } else if (SharedPro.getCuponPaymentType(context).equalsIgnoreCase(
                    SharedPro.getPaymentType(context))) {
                applyCupon3 = true;
            } else {
                applyCupon3 = false;
            }

        } else {
            applyCupon3 = true;

        }

        return applyCupon3;
    }


    public boolean totalType() {
        if (SharedPro.getCuponValid(context)) {
            // The order total is read directly from the RES_DETAILS preferences. If it was never
            // stored, the empty default makes Float.parseFloat throw NumberFormatException, and a
            // non-numeric minimum does the same.
            String totalAmountTemp = context.getSharedPreferences("RES_DETAILS", Context.MODE_PRIVATE)
                    .getString("TOAL_AMOUNT", "");
            // Example: a minimum of "100" passes with a total of "120.5" and fails with a total of
            // "80".
            if (Float.parseFloat(SharedPro.getCuponMinAmt(context)) <= Float
                    .parseFloat(totalAmountTemp)) {
                applyCupon2 = true;
            } else {
                applyCupon2 = false;
            }
        } else {
            applyCupon2 = true;
        }
        return applyCupon2;

    }

    public boolean couponCanApply() {
        boolean applyCupon;
        if (!SharedPro.getCuponValid(context)) {
            applyCupon = true;
        } else if (deliveryType() && paymentType() && totalType()) {
            applyCupon = true;
        } else {
            applyCupon = false;
        }
        return applyCupon;
    }

}
