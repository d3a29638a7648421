/*
 * Shows the groups held by the InfisData singleton as list rows, each with the group name and, on
 * the first row only, a star icon. The row count comes from the size of the groups list and each
 * item from getGroupByPosition, so the two must agree on the same ordering. Tapping a row sets
 * that group as current in InfisData and then starts ObjectsView, which reads the current group.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.data.Group;
import klient.logic.view.ObjectsView;

public class GroupsAdapter extends BaseAdapter {
	
	
	private Activity context = null;
	private InfisData globalData;
	
	public GroupsAdapter(Activity context, int textViewResourceId) {
		this.context = context;
		globalData = InfisData.getInstance();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.group_list_row, parent, false);
		}
	
		Group group = getItem(position);		
					
		ImageView starGroup = (ImageView)rowView.findViewById(R.id.inFavouritesGroup);
		// Only the first row shows the star. It is selected when the favourites list has at least
		// one entry and unselected when that list is empty.
		if(position == 0){
			starGroup.setVisibility(View.VISIBLE);
			starGroup.setImageResource(R.drawable.main_menu_favorite);
			if(globalData.getFavoriteList().size() == 0)
				starGroup.setSelected(false);
			else
				starGroup.setSelected(true);
		}
		else{
			// Rows are recycled, so the star has to be hidden explicitly on every other position.
			starGroup.setVisibility(View.GONE);			
		}
		
		TextView groupName = (TextView) rowView.findViewById(R.id.groupName);
		groupName.setText(getItem(position).getName());
		
		TextView view = (TextView) rowView.findViewById(R.id.groupNumberOfCars);
		// The click listener reads this tag back and uses the group id as the key into the groups
		// list, rather than using the row position.
		rowView.setTag(group.getId());
		rowView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(context, ObjectsView.class);				
				Group cGroup = globalData.getGroupsList().get(v.getTag());
				// The current group is stored before the activity starts, so ObjectsView can read
				// it as soon as it opens.
				globalData.setCurrentGroup(cGroup);
				context.startActivity(i);
			}
		});

		return rowView;
	}

	public int getCount() {
		return globalData.getGroupsList().size();
	}

	public Group getItem(int item) {
		return globalData.getGroupByPosition(item);
	}

	public long getItemId(int position) {
		return position;
	}
}
