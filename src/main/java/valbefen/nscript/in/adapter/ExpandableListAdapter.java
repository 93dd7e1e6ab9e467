/*
 * Feeds an expandable list in which each group is a header string from head, and its children are
 * the NameAndPrice items that child maps to under that same string. Group and child views reuse
 * convertView when given and are inflated otherwise. Each child row then shows a name and a price,
 * and gets a fresh fade-in whose duration grows with the child's position. Every lookup goes
 * head.get(position) then child.get(header), so both structures must stay in step.
 */
package valbefen.nscript.in.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import valbefen.nscript.in.R;

/**
 * The class is its own animation listener, and all three callbacks are empty.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter  implements Animation.AnimationListener{

	private Context context;
	private List<String> head;
	private HashMap<String, List<NameAndPrice>> child;
	Animation animMove;
    Animation animax;
	public ExpandableListAdapter(Context context, List<String> head,
			HashMap<String, List<NameAndPrice>> child) {
		this.context = context;
		this.head = head;
		this.child = child;
		animMove = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		animMove.setAnimationListener(this);
	}

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// If a header has no key in child, get returns null and this throws NullPointerException,
		// as does getChildrenCount.
		return this.child.get(this.head.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and repeat across groups, which matches hasStableIds returning
		// false.
		return childPosition;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		Log.w("collapse", "collpased");
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		Log.w("expand", "expand= ");
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final NameAndPrice obj = (NameAndPrice) getChild(groupPosition, childPosition);

		// A recycled row keeps its views, so only the text and animation are set again below.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.menu_order_item, null);
		}
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.child_name_id);

		TextView txtListChildPrice = (TextView)convertView.findViewById(R.id.child_price_id);

		txtListChild.setText(obj.getName());
		txtListChildPrice.setText(""+obj.getPrice());
		View animator=convertView.findViewById(R.id.viewAnimator1);

        // later children animate longer; each row gets its own animation, so its duration stays
        animMove = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        animMove.setAnimationListener(this);
        // The string "1", then the position, then "0" is parsed as milliseconds. Position 0 gives
        // 100, position 3 gives 130, and position 12 gives "1120", so 1120 ms.
        animMove.setDuration(Integer.parseInt("1"+childPosition+"0"));
        animator.setAnimation(animMove);
        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.child.get(this.head.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.head.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.head.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headTextS = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.menu_order_group, null);
		}
		TextView headText = (TextView) convertView
				.findViewById(R.id.child_name_id);
		headText.setText(headTextS);

		View animator=convertView.findViewById(R.id.c);

        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means taps on child rows are not treated as selections.
		return false;
	}
}
