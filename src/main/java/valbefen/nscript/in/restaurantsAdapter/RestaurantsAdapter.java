/*
 * Fills a list of restaurant rows from DataType entries and reuses inflated rows through a
 * ViewHolder kept in each view's tag. Each row shows a name, distance, delivery time, cuisines,
 * delivery and pickup badges, a rating and a logo. The from value given at construction hides the
 * distance when it is 0. The string "null" or an empty string in review or pic hides the rating or
 * shows a stub image.
 */
package valbefen.nscript.in.restaurantsAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import valbefen.nscript.in.R;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.operation.DataType;
import valbefen.nscript.in.operation.FontsSetter;

public class RestaurantsAdapter extends BaseAdapter {
    public List<DataType> data;
    String image_url;
    DataType dt;
    int from;
    LayoutInflater inflater;
    Context context;
    AQuery aq;
    FontsSetter fontSetter = new FontsSetter();
    /**
     * One flag per position, sized from the list at construction, so indexing it by position
     * relies on the list not growing afterwards.
     */
    boolean[] imageViewFLAG;

    public RestaurantsAdapter(Context context, List<DataType> data, int storesTYpes) {
        this.context = context;
        this.data = data;
        this.from = storesTYpes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an Activity, both for AQuery here and for the ImageLoader in
        // getView.
        aq = new AQuery((Activity)context);
        imageViewFLAG = new boolean[this.data.size()];
    }

    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated, looked up and given fonts, and this happens once. Recycled
        // rows reuse the holder from their tag, so every field below must be set again for each
        // position.
        if (convertView == null) {

            Log.w("boolean", "=" + position + ", " + imageViewFLAG[position]);
            convertView = inflater.inflate(R.layout.restaurants, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.restaurant_name);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.delivery = (RelativeLayout) convertView.findViewById(R.id.delivery_vg);
            holder.pickup = (RelativeLayout) convertView.findViewById(R.id.pickup_vg);
            holder.image = (ImageView) convertView.findViewById(R.id.hotel_logo);
            holder.rank = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            holder.textdeliverytime = (TextView) convertView.findViewById(R.id.textdeliverytime);
            holder.description = (TextView) convertView.findViewById(R.id.textfoortype);

            fontSetter.chunckfiveBold(context, holder.name);
            fontSetter.chunckfive(context, holder.distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // dt is a field overwritten on every call and holds the entry of the row drawn last.
        dt = data.get(position);
        holder.name.setText(dt.name);
        // Shows, for example, "2.5 Km away", or hides it when from is 0. from never changes after
        // construction, so recycled rows stay consistent.
        holder.distance.setText(dt.distance + " Km away");
        if (from == 0)
            holder.distance.setVisibility(View.GONE);
        holder.textdeliverytime.setText(dt.time_taken);
        // A non-empty time gets an "m" suffix, so "30" shows as "30m"; an empty time stays blank.
        if (!dt.time_taken.isEmpty()) {
            holder.textdeliverytime.setText(dt.time_taken + "m");
        }
        holder.description.setText(dt.cuisines);
        // Only the exact string "0" hides a badge, and INVISIBLE keeps its space in the row
        // layout.
        if (dt.delivery.equalsIgnoreCase("0")) {
            holder.delivery.setVisibility(View.INVISIBLE);
        } else {
            holder.delivery.setVisibility(View.VISIBLE);
        }
        if (dt.pickup.equalsIgnoreCase("0")) {
            holder.pickup.setVisibility(View.INVISIBLE);
        } else {
            holder.pickup.setVisibility(View.VISIBLE);
        }
        Log.w("review ","= "+dt.review);
        // Any other review string is parsed as a float for the bar, so "3.5" sets a rating of 3.5.
        if (!dt.review.equalsIgnoreCase("null") && !dt.review.equalsIgnoreCase("")) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setRating(Float.parseFloat(dt.review));
        } else {
            holder.rank.setVisibility(View.INVISIBLE);
        }
        // The same "null"/empty rule applies to pic, and such a row shows the stub logo, which
        // also drops a load still running for the row's earlier restaurant. Failures while
        // loading the image are swallowed so the row still renders.
        if (!dt.pic.equalsIgnoreCase("null") && !dt.pic.equalsIgnoreCase("")) {
            try{
                if (!imageViewFLAG[position]) {
                	imageViewFLAG[position]=false;

                	image_url = "https://restaurant-media.example/images/res_pics/640x480/" + dt.pic + ".jpg";

                    // Each row creates its own loader and clears its cache before and after the
                    // request.
                    ImageLoader imageLoader = new ImageLoader((Activity) context);
                    imageLoader.clearCache();
                    Log.d("****","= "+image_url);
                    imageLoader.DisplayImage(image_url, holder.image);
                    imageLoader.clearCache();
                }
            }catch(Exception e){

            }
        } else {
            aq.id(holder.image).image(R.drawable.stub);
        }
        return convertView;
    }

   
    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView name;
        TextView distance;
        TextView textdeliverytime;
        TextView description;
        RatingBar rank;
        RelativeLayout delivery;
        RelativeLayout pickup;
        ImageView image;
	
    }
}
