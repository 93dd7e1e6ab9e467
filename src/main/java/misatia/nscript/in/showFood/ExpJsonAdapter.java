/*
 * Backs an expandable list of add-on choice groups read from the item JSON's "item_choice" array,
 * with each group holding its choices under "data". The JSON itself is the model. Taps flip each
 * choice's "checked" flag in place and write a "valid" flag onto the group, and each change is
 * followed by displayContent, which totals the price and gathers the chosen names and ids. proceed
 * checks every group against its "min" before the caller moves on. Group "type" 0 acts as a
 * single-choice radio group, and other types are checkboxes capped by "max".
 */
package misatia.nscript.in.showFood;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import valbefen.nscript.in.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpJsonAdapter extends BaseExpandableListAdapter {
    Context context;
    JSONObject mainjbj;
    /**
     * Ids of the checked choices across all groups. displayContent rebuilds it from scratch on
     * each call; it is a raw List holding Integer values.
     */
    public List subItemID = new ArrayList();
    /**
     * Unit price of the item plus its priced choices, as computed by displayContent; the shown
     * cost multiplies this by the activity's counter.
     */
    public double item_plus_subitems = 0;
    /**
     * Comma-separated titles of the checked choices in group order, e.g. "Cheese, Olives";
     * displayContent also rebuilds this.
     */
    public String subItemNames = "";
    /**
     * Position of the group expanded last, or -1 when the last expand/collapse event was a
     * collapse.
     */
    int opened=-1;
    /**
     * Marks each group valid or invalid by comparing its checked count with "min", and returns
     * false if any group falls short. For example, min 2 with 1 checked gives false. A min of 0
     * always passes here, including for checkbox groups, which controlAlert marks invalid.
     */
    public boolean proceed(){
    	boolean pr=true;
		for (int a = 0; a < jar.length(); a++) {
			try {
				JSONObject jbj = jar.getJSONObject(a);
				// A JSONException on one group, such as a missing "min", skips that group without
				// ending the loop.
				int min = getGroup(a).getInt("min");
				if(min>getTotalSelectedInGroup(a)) {
					getGroup(a).put("valid", false);
					pr=false;
					Log.e("con", "conv");
				}else{
					getGroup(a).put("valid", true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    	return pr;
    }
    LayoutInflater inflater;
    public JSONArray jar;

    /**
     * Reads the groups from "item_choice" and keeps the whole object for its "item_price". The
     * context must be a ShowFood activity, because displayContent, run here to show the starting
     * cost, casts it.
     */
    public ExpJsonAdapter(Context c, JSONObject jbj) {
        try {
            jar = jbj.getJSONArray("item_choice");

            this.mainjbj = jbj;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayContent();
    }
  /**
   * Returns the choice object straight from the model, so writes to it change the adapter's data;
   * gives null if the group or index has no such entry.
   */
  public JSONObject getChild(int groupPosition,int childPosition){
        JSONObject rJbjChild=null;
       try {
           rJbjChild= jar.getJSONObject(groupPosition).getJSONArray("data").getJSONObject(childPosition);
       } catch (JSONException e) {
           e.printStackTrace();
       }
        return rJbjChild;
    }



    /**
     * All children share id 0, so ids carry no meaning here.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    @Override
	public void onGroupCollapsed(int groupPosition) {
	
		super.onGroupCollapsed(groupPosition);
		// notifyDataSetChanged redraws the groups, and since their views are built fresh each
		// time, they pick up the new state.
		opened=-1;
		notifyDataSetChanged();
	}
    @Override
	public void onGroupExpanded(int groupPosition) {
		
		super.onGroupExpanded(groupPosition);
		opened=groupPosition;notifyDataSetChanged();
	}
    /**
     * Preselects choices in a single-choice group that has nothing checked: the first "min"
     * choices, or the first one when min is 0. For example, min 0 checks choice 0 and min 2 checks
     * choices 0 and 1. Checkbox groups and groups that already have a selection are left alone. If
     * min exceeds the number of choices, the JSONException ends the loop after the existing ones
     * are checked. The group is then revalidated and the price recalculated.
     */
    void initialSelection(int groupPos){
        try {
            int radio_or_checkbox = getGroup(groupPos).getInt("type");
            int min = getGroup(groupPos).getInt("min");
            if(getTotalSelectedInGroup(groupPos)==0&&radio_or_checkbox==0){
                if(min==0){
                    min = 1;
                }

                JSONArray car = getChildren(groupPos);

                for (int c = 0; c < min; c++) {

                    car.getJSONObject(c).put("checked", true);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        controlAlert(groupPos);
        notifyDataSetChanged();
        displayContent();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View addonItem, ViewGroup parent) {

        // A fresh row is inflated on every call, ignoring the recycled view, so each call also
        // installs new listeners bound to this group and child position.
        addonItem = inflater.inflate(R.layout.addon_item, null);
        final TextView cTV = (TextView) addonItem.findViewById(R.id.tv_addon_item);
        View addon_choice = addonItem.findViewById(R.id.addon_item_cover);
        final CheckBox cCH = (CheckBox) addonItem.findViewById(R.id.ch_addon_item);
        final TextView tv_addon_price = (TextView) addonItem.findViewById(R.id.tv_addon_price);

        try {
            cTV.setText(getChild(groupPosition, childPosition).getString("item_choice_title"));
            // A choice without a "checked" key throws here, which leaves the price and button
            // style of the row unset.
            boolean checked = getChild(groupPosition, childPosition).getBoolean("checked");
            cCH.setChecked(checked);
            double price=getChild(groupPosition, childPosition).getDouble("item_choice_price");
            // A zero price shows nothing. Otherwise the currency string is followed by the rounded
            // whole amount, so 12.6 shows as the rs string plus "13".
            if(price!=0){
            	tv_addon_price.setText(context.getString(R.string.rs)+currencyFormattingMisatia(price));	
            }else{
            	tv_addon_price.setText("");
            }
            
            int radio_or_checkbox = getGroup(groupPosition).getInt("type");
            int min = getGroup(groupPosition).getInt("min");
            int max = getGroup(groupPosition).getInt("max");
            // Type 0 draws the box as a radio button; every other type gets the checkbox look.
            if (radio_or_checkbox == 0) {

                cCH.setButtonDrawable(R.drawable.radio_selector_inverse);
            } else {

                cCH.setButtonDrawable(R.drawable.check_selector_inverse);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tapping anywhere on the row toggles the box, which fires the listener below.
        addonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cCH.performClick();
            }
        });
        // Attached after setChecked above, so restoring the stored state does not count as a user
        // change.
        cCH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

                JSONObject choice = getChild(groupPosition, childPosition);

                // Update the model: radio groups keep a single selection, checkbox groups respect "max"
                try {
                    int radio_or_checkbox = getGroup(groupPosition).getInt("type");
                    // Radio: clears every choice and checks this one whatever isChecked says, so
                    // tapping a checked radio keeps it selected.
                    if(radio_or_checkbox == 0){
                        JSONArray car = getChildren(groupPosition);

                        for (int c = 0; c < car.length(); c++) {

                            car.getJSONObject(c).put("checked", false);

                        }
                        choice.put("checked", true);
                        notifyDataSetChanged();

                    }else{
                        int max = getGroup(groupPosition).getInt("max");
                        // Checkbox: when max is non-zero and already reached, the tapped choice is
                        // written unchecked. For example, with max 2 and two checked, tapping a
                        // third writes false. Unchecking one of the two also writes false, so
                        // leaving the limit still works. A max of 0 means no limit.
                        if(max!=0&&max<=getTotalSelectedInGroup(groupPosition)){
                            choice.put("checked", false);
                        }else {
                            choice.put("checked", isChecked);
                        }

                        notifyDataSetChanged();};
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every toggle revalidates the group, redraws the list so the box matches the
                // model, and refreshes the price.
                controlAlert(groupPosition);
                notifyDataSetChanged();
                displayContent();
            }

        });
        return addonItem;
    }
    /**
     * Counts the choices flagged "checked" in a group; the local jar shadows the field and holds
     * only this group's choices. On a JSONException it returns the count reached so far.
     */
    int getTotalSelectedInGroup(int groupPosition){
        int total_selected=0;
        try {
            JSONArray jar = getGroup(groupPosition).getJSONArray("data");
            for (int a = 0; a < jar.length(); a++) {
                if(jar.getJSONObject(a).getBoolean("checked")){
                    total_selected++;
                }
            }return total_selected;
        } catch (JSONException e) {
            e.printStackTrace();
        }return total_selected;
    }
    /**
     * Recomputes the shared totals. It starts at the item's "item_price" and adds the price of
     * each checked choice in groups with price_type 1. For each group with primary 1 that has any
     * checked choice, it subtracts the base price once, so that choice's price replaces it.
     * Example: item 100, a checked 150 choice in a primary priced group, and a priced 20 add-on
     * give 100+150-100+20 = 170. Names and ids are collected from every group whatever its
     * price_type.
     */
    public void displayContent(){
    	subItemNames="";
    	subItemID.clear();
      // A JSONException anywhere stops the pass partway, leaving the names, ids and total from the
      // groups read so far and the shown cost unchanged.
      try {  double item_price = mainjbj.getDouble("item_price");
        item_plus_subitems = item_price;
        for(int a=0;a<jar.length();a++){
            JSONObject jbj = jar.getJSONObject(a);
            Log.d("show","= "+jbj.getString("title"));
            int price_type = jbj.getInt("price_type");
            int primary = jbj.getInt("primary");
            int checkList=0;
            JSONArray jar1 = jbj.getJSONArray("data");
            for (int b = 0; b < jar1.length(); b++) {
                JSONObject bar = jar1.getJSONObject(b);
                if(bar.getBoolean("checked"))
                {
                checkList++;
                subItemID.add(bar.getInt("item_choice_id"));
                String item_choice_title = bar.getString("item_choice_title");
              
                // The first title gets no leading separator.
                if(subItemNames.isEmpty()){
                	subItemNames = subItemNames+item_choice_title;	
                }else{
                subItemNames = subItemNames+", "+item_choice_title;	
                }if(price_type==1){double item_choice_price =bar.getDouble("item_choice_price");
                
                item_plus_subitems =item_plus_subitems+ item_choice_price;
              
                
                
              }
            }
                
            }if(primary==1){
            	if(checkList>0){
            		item_plus_subitems=item_plus_subitems-item_price;	
            	}
            }
        }
      
        // Casts the context to ShowFood and writes the rounded total times its counter, so 170
        // with counter 2 shows the rs string plus "340".
        ShowFood sf = (ShowFood) context;
        
        sf.foodCost.setText(context.getString(R.string.rs)+currencyFormattingMisatia(item_plus_subitems*sf.counter));
        
        
    } catch (JSONException e) {
        e.printStackTrace();
    }

    }
    /**
     * Returns the group's live "data" array, or null if it cannot be read; callers write "checked"
     * into it directly.
     */
    public JSONArray getChildren(int groupPosition){
        JSONArray jArr=null;
       try {
           jArr=jar.getJSONObject(groupPosition).getJSONArray("data");
       } catch (JSONException e) {
           e.printStackTrace();
       }
        return jArr;
    }

    

    /**
     * Falls back to 0 children when the group or its "data" cannot be read.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int a=0;
        try {
            a=jar.getJSONObject(groupPosition).getJSONArray("data").length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return a;
    }

   

    /**
     * Returns null for a position with no group, without logging.
     */
    @Override
    public JSONObject getGroup(int groupPosition) {
        JSONObject jbj = null;
        try {
            jbj = jar.getJSONObject(groupPosition);
        } catch (JSONException e) {
        }
        return jbj;
    }

    /**
     * Relies on jar having been read by the constructor.
     */
    @Override
    public int getGroupCount() {
        return jar.length();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }
    /**
     * Sets the group's "valid" flag. A radio group with min 0 is always valid. Any other group
     * needs a non-zero min and at least min checked, so a checkbox group with min 0 is marked
     * invalid, and min 2 with 1 checked is invalid.
     */
    void controlAlert(int groupPos){
        try{
            int min = getGroup(groupPos).getInt("min");
            int type = getGroup(groupPos).getInt("type");
            if(min==0&&type==0){
                getGroup(groupPos).put("valid", true);
            }else{
                if(min<=getTotalSelectedInGroup(groupPos)&&min!=0) {
                    getGroup(groupPos).put("valid", true);
                    Log.e("con", "conv");
                }else{
                    getGroup(groupPos).put("valid", false);
                    Log.e("con", "coni");


                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View addonCat,
							 ViewGroup parent) {
		// Inflates a new header on every call, and drawing it also revalidates the group.
		addonCat = inflater.inflate(R.layout.addon_cat, null);

		View cover = addonCat.findViewById(R.id.addon_cat_cover);
		ImageView mandatory = (ImageView)addonCat.findViewById(R.id.mandatory);
		TextView gTV = (TextView)addonCat.findViewById(R.id.tv_addon_cat);
		TextView tv_addon_info = (TextView)addonCat.findViewById(R.id.tv_addon_info);
		ImageView indicator = (ImageView)addonCat.findViewById(R.id.indicator);
		// The indicator follows the list's own expanded state of this group.
		if(isExpanded){
			indicator.setImageResource(R.drawable.d);	
		}else{
			indicator.setImageResource(R.drawable.l);
		}
			try {
				String infoDisp="";
				int min = getGroup(groupPosition).getInt("min");
				int max = getGroup(groupPosition).getInt("max");
				// Builds a two-digit limits label and leaves out zero limits: min 1 and max 3 give
				// "Min:01 Max:03 ", and both zero give an empty label.
				if(min!=0)		infoDisp= infoDisp+"Min:"+String.format("%02d", min)+" ";
				if(max!=0) infoDisp= infoDisp+"Max:"+String.format("%02d", max)+" ";
				tv_addon_info.setText(infoDisp);

				gTV.setText(getGroup(groupPosition).getString("title"));
				controlAlert(groupPosition);
				// The mandatory marker shows for any group with a non-zero min.
				mandatory.setVisibility(getGroup(groupPosition).getInt("min")==0 ? View.INVISIBLE : View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		return addonCat;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// The list itself cannot select children; taps are handled by the row and box listeners
		// set in getChildView.
		return false;
	}
	/**
	 * Rounds to a whole number with no separators or decimals, so 99.5 gives "100" and -0.5 gives
	 * "0".
	 */
	String currencyFormattingMisatia(double value){
        return Long.toString(Math.round(value));
    }


}
