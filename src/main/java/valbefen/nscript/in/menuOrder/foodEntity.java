/*
 * Builds the rows of one menu category inside a container view, from a static map of category
 * positions to encoded item strings. The one-argument constructor must fill that map before any
 * rows are built. Each row shows an image fetched by ImageLoader, the item name and the price. It
 * is tagged with the item's four fields and registered in MenuOrder.foodItemReference under the
 * item id. Tapping a row closes the cart drawer when the saved visibility flag is set, then opens
 * ShowFood.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import valbefen.nscript.in.R;
import valbefen.nscript.in.imageloader.ImageLoader;
import valbefen.nscript.in.operation.CommonutilitesMisatia;

import misatia.nscript.in.showFood.ShowFood;

public class foodEntity {

    RelativeLayout r1=null;
    /**
     * Static, so the last map set is shared by every instance. Keys are positions as text, and
     * each list entry packs name, price, type and id separated by "*->".
     */
    static Map<String, List<String>> item;
    int postion=0;
    static int cnt=0;

    public foodEntity(Map<String,List<String>> item)
    {

        foodEntity.item=item;
        Log.w("food value","sets "+item);
    }
    /**
     * v must be a ViewGroup. Its children are removed first, so building the same position again
     * replaces the rows instead of appending them. item must already be set, or item.get throws
     * NullPointerException.
     */
    public foodEntity(Context con,int x,View v)
    {
        postion=x;
        ((ViewGroup) v).removeAllViews();
        if(cnt==0){
            cnt++;
            cnt=0;
            LinearLayout layoutMainLayout = (LinearLayout) ((Activity)con).findViewById(R.id.expandable);
            Log.v("20141031","= "+String.valueOf(item.get(""+x)));

            // The key is the position as text, so position 2 reads key "2". An absent key gives
            // null, and the loop below then throws on xItem.size().
            List<String> xItem=item.get(""+x);

            // Density turns dp into pixels: on a 2.0 screen the 20 dp row margin becomes 40 px and
            // the 50 dp image becomes 100 px.
            float scale = con.getResources().getDisplayMetrics().density;
            for (int y = 0; y < xItem.size(); y++)
            {

                // Each entry is split below on the literal "*->", so "Dal*->120*->veg*->17" gives
                // name Dal, price 120, type veg and id 17. An entry with fewer than four fields
                // throws when index 3 is read outside the try.
                Log.e("xitem","= " + xItem);

                // item fields: name, price, type, id
                String[] xitemElement = xItem.get(y).split("\\*\\-\\>");
                RelativeLayout r2;

                // r1 is the row, white with 20 dp side margins; r2 is a 1 dp grey strip pinned to
                // its bottom as a divider.
                r1= new RelativeLayout(con);
                r2=new RelativeLayout(con);
                r2.setBackgroundResource(R.color.grey_white);
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(1*scale));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                r2.setLayoutParams(params);
                RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins((int)(20*scale),0,(int)(20*scale),0);
                r1.setBackgroundResource(R.color.white);

                r1.setLayoutParams(params1);
                r1.addView(r2);

                ImageView image = new ImageView(con);
                // The fixed ids 51 and 53 let the name's RIGHT_OF and LEFT_OF rules find the image
                // and the price. Repeating them in every row works because these rules resolve
                // among siblings of the same row.
                image.setId(51);

                RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams((int)(50 *scale),(int)(50*scale));

                // The stub stays visible until the loader replaces it. Any exception while
                // starting the load is swallowed, which leaves the stub in place.
                image.setImageResource(R.drawable.stub);
                try {

                    String image_url="https://shop.example/image-app.php?i="+xitemElement[3];
                    ImageLoader imgLoader = new ImageLoader((Activity)con);
                    Log.e("image","= "+image_url);
                    // Calling DisplayImage image method of ImageLoader class to display image
                    imgLoader.DisplayImage(image_url, image);
                }
                catch (Exception e1) {
                }

                image.setScaleType(ImageView.ScaleType.FIT_XY);
                int marginss =(int)(5*scale);
                image.setPadding(marginss,marginss,marginss,marginss);

                image.setLayoutParams(lp);

                TextView price = new TextView(con);
                price.setId(53);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param.addRule(RelativeLayout.CENTER_VERTICAL);
                param.setMargins(0, 0, (int)(10*scale), 0);
                price.setText(""+con.getString(R.string.rs)+ " "+xitemElement[1]);
                price.setTextColor(con.getResources().getColor(R.color.black));
                price.setLayoutParams(param);

                TextView itemname = new TextView(con);
                RelativeLayout.LayoutParams param_itemname = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

                param_itemname.addRule(RelativeLayout.CENTER_VERTICAL);

                param_itemname.setMargins((int)(10*scale), 0, 0, 0);
                // The name sits between the image and the price and is cut to one line with an
                // ending ellipsis, so the price stays in view.
                param_itemname.addRule(RelativeLayout.RIGHT_OF,image.getId());
                param_itemname.addRule(RelativeLayout.LEFT_OF,price.getId());
                itemname.setText(""+xitemElement[0]);
                itemname.setId(CommonutilitesMisatia.FOOD_ITEM_TEXTVIEW_RESNAME_ID);
                itemname.setTextColor(con.getResources().getColor(R.color.black));


                itemname.setSingleLine();
                itemname.setEllipsize(TextUtils.TruncateAt.END);
                itemname.setMarqueeRepeatLimit(10);
                itemname.setLayoutParams(param_itemname);

                Log.e("foodItem","= "+xitemElement[2]+xitemElement[3]);
                // The click handler sends this whole string as FOOD_ID, so ShowFood receives for
                // example "Dal|120|veg|17", not just the id.
                r1.setTag(xitemElement[0] + "|" + xitemElement[1] + "|" + xitemElement[2]+"|"+xitemElement[3]);
                r1.addView(image);

                r1.addView(itemname);
                r1.addView(price);

                v.setOnClickListener(null);
                r1.setOnClickListener(clicker);
                MenuOrder.foodItemReference.put(xitemElement[3],r1);
                ((ViewGroup) v).addView(r1);

            }

        }
    }

    View.OnClickListener clicker=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The drawer is closed before ShowFood starts; the context must be an Activity holding
            // slidingDrawer2.
            if(getCartVisibility(v.getContext())){
                SlidingDrawer cartDrawer = (SlidingDrawer) ((Activity)v.getContext()).findViewById(R.id.slidingDrawer2);
                cartDrawer.close();
            }

            Intent inte=new Intent(v.getContext(),ShowFood.class);
            inte.putExtra("FOOD_ID", ""+v.getTag());
            v.getContext().startActivity(inte);



        }
    };

    /**
     * Returns false when the flag was never written.
     */
    boolean getCartVisibility(Context con){
        SharedPreferences s= con.getSharedPreferences("CART_VISIBILITY", Context.MODE_PRIVATE);
        return s.getBoolean("VISIBLE", false);


    }
}
