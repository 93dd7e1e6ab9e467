/*
 * Builds an accordion of food categories inside the activity's ll_menuorder layout and animates
 * one category open at a time. The constructor inflates a header row for each category, tags each
 * row with its hidden expandable body, and hands that body to a foodEntity. All clicks go through
 * one listener. It tracks the last body touched in the static pastClick and the open state in
 * expandableViewOpen, collapsing the previous body before expanding a new one. Each expand or
 * collapse runs through animationMethod, which scrolls to the clicked header when the animation
 * ends. Before any change, an open cart drawer is closed, based on a flag the menu screen writes
 * to shared preferences.
 */
package valbefen.nscript.in.menuOrder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valbefen.nscript.in.PreviousOrder.ExpandAndCollapseAnimation;
import valbefen.nscript.in.R;
import valbefen.nscript.in.operation.DeviceSize;
import valbefen.nscript.in.operation.FontsSetter;

public class FoodCategory{

	private FontsSetter fontSetter=new FontsSetter();
	/**
	 * Command values passed through animationMethod to ExpandAndCollapseAnimation to pick the
	 * direction.
	 */
	public final static int collapse = 1;
	public final static int expand = 0;
	Map item;
	/**
	 * Header row of the most recent click; the animation-end callback scrolls to its top.
	 */
	View catogeryView=null;
	List mainCat;
	Context context;
	int deviceHeight;
	
	
	/**
	 * Requires context to be an Activity whose layout contains ll_menuorder, since it is cast and
	 * searched directly. One row is built for each mainCat entry, labelled with its toString(), so
	 * an empty list adds only an empty container.
	 */
	public FoodCategory(final Context context, List mainCat,Map item){

		this.mainCat=mainCat;
		this.item = item;
		this.context = context;						
		DeviceSize deviceSize=new DeviceSize(context);
		deviceHeight=deviceSize.height;

		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mainLinearLayout=(LinearLayout)((Activity) context).findViewById(R.id.ll_menuorder);
		LinearLayout subLinearLayout=new LinearLayout(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLinearLayout.setOrientation(LinearLayout.VERTICAL);
		subLinearLayout.setLayoutParams(lp);

		// listReference is static, so each new FoodCategory replaces the list of rows seen through
		// it.
		listReference=new ArrayList<View>(mainCat.size());

		for(int index=0; index<mainCat.size(); index++){
			Log.v("a","= "+mainCat.get(index));
			View viewUnit=inflater.inflate(R.layout.expandable_list_item, null);
			TextView tv =(TextView)viewUnit.findViewById(R.id.tv_menuorder);
			tv.setText(mainCat.get(index).toString());
			fontSetter.chunckfiveBold(context, tv);
			viewUnit.setOnClickListener(clicker1);
			LinearLayout llExpandable=(LinearLayout)viewUnit.findViewById(R.id.expandable);
			// The tag links the header row to its body; the click listener reads it back to know
			// what to animate and what to store in pastClick.
			viewUnit.setTag(llExpandable);
			new foodEntity(context,index,llExpandable);
			// Bodies start hidden, so every category begins collapsed and the first click on it
			// expands.
			llExpandable.setVisibility(View.GONE);
			subLinearLayout.addView(viewUnit);
			listReference.add(viewUnit);
		}
		mainLinearLayout.addView(subLinearLayout); 
	}
	static List listReference;
	/**
	 * Whether the body in pastClick is currently expanded; kept per instance, unlike pastClick.
	 */
	boolean expandableViewOpen=false;

	/**
	 * Expandable body of the last clicked category; static, so it outlives this instance, and null
	 * until the first click.
	 */
	static View pastClick=null;

	private View.OnClickListener clicker1=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			catogeryView=v;


			Log.w("x","click "+v.getTag()+"--- "+getCartVisibility(v.getContext()));
			
			// An open cart drawer is closed first, so the cart does not cover the list while a
			// category animates.
			if(getCartVisibility(v.getContext())){
				SlidingDrawer sd2=(SlidingDrawer)((Activity) context).findViewById(R.id.slidingDrawer2);
				sd2.close();
			}



			View currentView=(View )v.getTag();
			// Three cases. The first click ever expands. Clicking the same category again toggles
			// it. Clicking a different one collapses the previous body if it is open and then
			// expands the new one.
			if(pastClick==null){

				ViewGroup vg = (ViewGroup) v;
				// The arrow icon is the second child of the row's first child group; down_arrow
				// marks expanded and left_arrow collapsed.
				ViewGroup linerLayoutTmp = (ViewGroup) vg.getChildAt(0);
				View nextChild = linerLayoutTmp.getChildAt(1);
				ImageView iv = (ImageView) nextChild;
				iv.setImageResource(R.drawable.down_arrow);

				animationMethod(currentView,expand);
				expandableViewOpen=true;
			}
			else{

				if(pastClick==v.getTag()){

					ViewGroup vg = (ViewGroup) v;
					ViewGroup linerLayoutTmp = (ViewGroup) vg.getChildAt(0);
					View nextChild = linerLayoutTmp.getChildAt(1);
					Log.w("currentView", "= "+currentView);
					Log.w("currentView", "= "+nextChild);
					ImageView iv = (ImageView) nextChild;
					if(expandableViewOpen==true){
						iv.setImageResource(R.drawable.left_arrow);
						animationMethod(currentView,collapse);
						expandableViewOpen=false;
					}
					else {
						iv.setImageResource(R.drawable.down_arrow);
						animationMethod(currentView,expand);
						expandableViewOpen=true;
					}
				}
				else{
					if(expandableViewOpen==true){

						// collapse the previously opened category before expanding this one
						ViewGroup vgp = (ViewGroup) pastClick.getParent();
						ViewGroup viewGroupTmp = (ViewGroup) vgp.getChildAt(0);
						View nextChildPast = viewGroupTmp.getChildAt(1);
						ImageView iv = (ImageView) nextChildPast;
						iv.setImageResource(R.drawable.left_arrow);
						animationMethod(pastClick,collapse);

						ViewGroup vg = (ViewGroup) v;
						ViewGroup linerLayoutTmp = (ViewGroup) vg.getChildAt(0);
						View nextChild = linerLayoutTmp.getChildAt(1);
						ImageView iv2 = (ImageView) nextChild;
						iv2.setImageResource(R.drawable.down_arrow);

						animationMethod(currentView,expand);
					}
					else{
						ViewGroup vg = (ViewGroup) v;
						ViewGroup linerLayoutTmp = (ViewGroup) vg.getChildAt(0);
						View nextChild = linerLayoutTmp.getChildAt(1);
						ImageView iv = (ImageView) nextChild;
						iv.setImageResource(R.drawable.down_arrow);

						animationMethod(currentView,expand);
					}
					expandableViewOpen=true;
				}
			}
			// Stored after every branch, so the next click compares against this category's body.
			pastClick=(View)v.getTag();
		}

	};

	/**
	 * Duration comes from TimeCalcuatorForAnimation for the view, with a linear interpolator. On
	 * end, the screen's ScrollView scrolls so the last clicked header sits at the top; any
	 * exception there, such as a missing scroll view, is printed and ignored.
	 */
	void animationMethod(View view, int command){

		Animation anim=new ExpandAndCollapseAnimation(view,command);
		TimeCalcuatorForAnimation ta=new TimeCalcuatorForAnimation(view);
		anim.setDuration(ta.result);
		anim.setInterpolator(view.getContext(), android.R.anim.linear_interpolator);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }

			@Override
			public void onAnimationRepeat(Animation animation) { }

			@Override
			public void onAnimationEnd(Animation animation) {
				try{
					ScrollView sv=(ScrollView)((Activity) context).findViewById(R.id.sv_menuorder);
					Log.v("s","= "+catogeryView.getTop());
					sv.scrollTo(0,catogeryView.getTop());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		view.startAnimation(anim);


	}

	/**
	 * Scrolls sv_menuorder to the top of the view given at construction when an animation ends;
	 * animationMethod uses its own inline listener instead.
	 */
	class AnimationListenerForExpandCollapse implements Animation.AnimationListener{

		View v;
		
		
		AnimationListenerForExpandCollapse(View v){
			this.v=v;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Log.v("animation","ends");
			
			
			ScrollView sv=(ScrollView)((Activity) context).findViewById(R.id.sv_menuorder);
			Log.v("s","= "+v.getTop());
			sv.scrollTo(0,v.getTop());
			

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}
	
	/**
	 * Reads the VISIBLE flag that the menu screen's drawer open and close listeners store; false
	 * when it was never written.
	 */
	boolean  getCartVisibility(Context cv){
		SharedPreferences cartVisibility=cv.getSharedPreferences("CART_VISIBILITY", Context.MODE_PRIVATE);
		return cartVisibility.getBoolean("VISIBLE", false);
	}
	
}
