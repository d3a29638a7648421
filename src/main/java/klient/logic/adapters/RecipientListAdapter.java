/*
 * Presents one alarm's recipients as an expandable list: each group is a recipient type taken from
 * the alarm's map keys, and its children are the addresses of that type. The order of types is
 * fixed when the adapter is built, but the child lists are read from the alarm on every call. A
 * type added to the alarm after construction therefore never appears. Rows use the platform's
 * one-line layouts and cannot be selected.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import klient.logic.data.Alarm;

/**
 * The recipients of an alarm grouped by type (e-mail, SMS).
 */
public class RecipientListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private ArrayList<String> types;
	private Alarm alarm;

	public RecipientListAdapter(Activity context, Alarm alarm) {
		this.context = context;
		this.alarm = alarm;
		// A snapshot of the keys in insertion order; every group position indexes this list.
		types = new ArrayList<String>(alarm.getRecipients().keySet());
	}

	public int getGroupCount() {
		return types.size();
	}

	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).size();
	}

	public ArrayList<String> getGroup(int groupPosition) {
		return alarm.getRecipients().get(types.get(groupPosition));
	}

	public String getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions and change whenever the data changes, which matches hasStableIds
	 * returning false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, types.get(groupPosition), convertView, parent);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
	}

	private View row(int layout, String text, View convertView, ViewGroup parent) {
		// Both platform layouts have a TextView as their root, so the cast holds for new rows and
		// for recycled ones.
		TextView view = (TextView) (convertView != null ? convertView : context.getLayoutInflater().inflate(layout, parent, false));
		view.setText(text);
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
