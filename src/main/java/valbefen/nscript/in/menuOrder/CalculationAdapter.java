/*
 * Backs a list that shows an order's price breakdown, one row per "label|value" string in items.
 * The constructor reads the saved delivery mode and shows the matching minimum order amount in two
 * views outside the list. Each row rendered in getView also records the rounded "Total Amount" in
 * payableAmount, which later percentage rows scale against. The last three positions are special:
 * third-from-last is the coupon discount, second-from-last is the offer discount, and the final
 * row hides its cover view.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.SharedPro;

public class CalculationAdapter extends BaseAdapter {

    final String TAG = "CalculationAdapter";
    LayoutInflater inflater;
    List items;
    Context context;
    /**
     * Rounded total, starting at 0; it is set only once the "Total Amount" row has been rendered,
     * so percentage rows drawn before it compute from 0.
     */
    float payableAmount = 0;
    TextView payableAmountsTopTV, orderSummary;
    /**
     * Shared by all getView calls; it holds the views of whichever row was bound last.
     */
    Holder1 holder;

    CalculationAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        payableAmountsTopTV = (TextView) ((Activity) context).findViewById(R.id.c_payable_amount_top);
        orderSummary = (TextView) ((Activity) context).findViewById(R.id.constraint_1);

        Map<String, String> tempMap1 = TempForLinkedHashMap.map1;
        SharedPreferences sharedPref = context.getSharedPreferences("DELIVERY_MODE", Context.MODE_PRIVATE);
        String deliveryMode = sharedPref.getString("MODE", "");

        Log.v("delivery mode", "= " + deliveryMode.toUpperCase());

        // Upper-casing before equalsIgnoreCase changes nothing, so any case matches; a mode that
        // is neither delivery nor pickup leaves both texts as they were.
        if (deliveryMode.toUpperCase().equalsIgnoreCase("delivery")) {
            orderSummary.setText("Minimum :");
            // The stored minimum is parsed and rounded, so "149.5" shows as 150.
            payableAmountsTopTV.setText(Math.round(Float.parseFloat(tempMap1.get("min_delivery_amount"))) + "");
            MenuOrder.textMincost.setText("MIN :" + context.getString(R.string.rs) + "" + Math.round(Float.parseFloat(tempMap1.get("min_delivery_amount"))));
        } else if (deliveryMode.toUpperCase().equalsIgnoreCase("pickup")) {
            orderSummary.setText("Minimum :");
            payableAmountsTopTV.setText(Math.round(Float.parseFloat(tempMap1.get("min_pickup_amount"))) + "");
            MenuOrder.textMincost.setText("MIN :" + context.getString(R.string.rs) + "" + Math.round(Float.parseFloat(tempMap1.get("min_pickup_amount"))));
        }

        Log.e("calculation_adapter", "= " + items.toString() + " size=" + items.size());

        for (Object item : items) {
            Log.i(TAG, "cs= " + item);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, and its three child views are cached in a Holder1 tag so
            // recycled rows skip the lookups.
            convertView = this.inflater.inflate(R.layout.calculation_item, null);

            holder = new Holder1();
            holder.tvKey = (TextView) convertView.findViewById(R.id.cal_key);
            holder.tvValue = (TextView) convertView.findViewById(R.id.cal_value);
            holder.cover = convertView.findViewById(R.id.cover);
            convertView.setTag(holder);
        } else {
            holder = (Holder1) convertView.getTag();
        }

        String data = (String) items.get(position);
        String[] arr = data.split("\\|");
        if (arr[0].equals("CuponCode Amount"))
            holder.tvKey.setText("Coupon Amount");
        else
            holder.tvKey.setText(arr[0]);

        if (arr[0].equals("Total Amount")) {
            payableAmount = Math.round(Float.parseFloat(arr[1]));
        }

        // With five rows, position 3 is the offer row and position 2 the coupon row; each is shown
        // as a negative amount only while its saved flag is valid.
        if (position == items.size() - 2) {
            if (SharedPro.getOfferValid(context) == false) {
                holder.cover.setVisibility(View.GONE);
            } else {
                holder.cover.setVisibility(View.VISIBLE);
                holder.tvValue.setText("-" + context.getString(R.string.rs) + Math.round(Float.parseFloat(arr[1])));
            }
        } else if (position == items.size() - 3) {
            if (SharedPro.getCuponValid(context) == false) {
                holder.cover.setVisibility(View.GONE);
            } else {
                holder.cover.setVisibility(View.VISIBLE);
                holder.tvValue.setText("-" + context.getString(R.string.rs) + Math.round(Float.parseFloat(arr[1])));
            }
        } else if (position == items.size() - 1) {
            // The last row only hides its cover and never sets a value.
            holder.cover.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);

            // For example, with payableAmount 500 and a value of "5<>", the row shows 25.
            if (arr[1].contains("<>")) {
                // value before "<>" is a percentage of the payable amount
                holder.tvValue.setText(" " + context.getString(R.string.rs) + Math.round(payableAmount * Float.parseFloat(arr[1].split("<>")[0]) / 100));
            } else {
                holder.tvValue.setText(" " + context.getString(R.string.rs) + Math.round(Float.parseFloat(arr[1])));
            }
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Logs each row again after every refresh, using the "ds=" prefix.
        for (Object item : items) {
            Log.i(TAG, "ds= " + item);
        }
    }

    public static class Holder1 {
        TextView tvKey, tvValue;
        View cover;
    }
}
