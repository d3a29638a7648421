/*
 * Lists the objects of one Group, each row showing an icon, a favourite star, the name, an
 * additional name and the time since the last GPS read, coloured by age. Count and items are
 * delegated to the Group, and the filter writes its results back through setFilteredObjects, so
 * the Group holds the visible set. Tapping the star toggles favourite membership in InfisData and
 * saves the favourites string to default SharedPreferences. Tapping the row makes the object
 * current and starts the DistributionSettings.OBJECTS_INTENT activity.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.data.CarObject;
import klient.logic.data.Group;
import klient.logic.settings.DistributionSettings;
import klient.logic.tools.Tools;

public class ObjectsAdapter extends BaseAdapter implements Filterable {

	private Activity context = null;
	private Group group;

	public ObjectsAdapter(Activity context,Group group) {
		this.context = context;
		this.group = group;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convertView;
		
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.object_list_row, parent, false);
		}
		
		// Recycled rows may carry another state, so the background is reset on every bind.
		rowView.setBackgroundResource(R.drawable.item_list_button);
		
		ImageView starIcon = (ImageView) rowView.findViewById(R.id.inFavourites);
		ImageView objectIcon = (ImageView) rowView.findViewById(R.id.listObjectIcon);
		
			// The alarm view is always hidden here but still tagged with the object id.
			View alarmIcon = rowView.findViewById(R.id.alarmsButton);
			alarmIcon.setVisibility(View.GONE);
			alarmIcon.setTag(this.getItem(position).getObjectId());
			
		// The icon is set only for a known type (not -1) with a dynamic state. Otherwise the icon
		// view keeps whatever the layout or the recycled row had.
		if(getItem(position).getType() != -1 && getItem(position).getDynstate() != null){
			Tools.setIconForObject(objectIcon, context, this.getItem(position), true); 
		}
		   
		final InfisData globalData = InfisData.getInstance();
		
		starIcon.setVisibility(View.VISIBLE);
		starIcon.setImageResource(R.drawable.main_menu_favorite);
		
		// The star's selected state mirrors favourites membership at bind time; the click handler
		// checks membership again.
		if(globalData.isObjectInFavourites(this.getItem(position).getObjectId()))
			starIcon.setSelected(true);
		else
			starIcon.setSelected(false);				
		
		
		starIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position is captured at bind time, and the object is looked up again on
				// click.
				if(globalData.isObjectInFavourites(getItem(position).getObjectId())){
					globalData.removeFromFavourites(getItem(position).getObjectId());					
					refresh();					
				}
				else{
	            	globalData.addToFavourites(getItem(position).getObjectId());
	            	// After adding, the group keyed "-1" in the groups list has its show-dialog
	            	// flag set.
	            	globalData.getGroupsList().get("-1").setShowDialogFlag(true);					
					refresh();
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
				SharedPreferences.Editor editor = prefs.edit();			
				// The key is the login plus "_FAVORITES"; for example, login "user1" gives
				// "user1_FAVORITES". The whole favourites string is rewritten after each toggle.
				editor.putString(globalData.getUserLogin()+"_FAVORITES", globalData.getFavoritesString());
				// commit writes synchronously on the UI thread and returns only after the save.
				editor.commit();		
			}
		});
		
		
		TextView objectName = (TextView) rowView.findViewById(R.id.listObjectName);
		objectName.setText(this.getItem(position).getObjectName());
		TextView objectAdditionalName = (TextView) rowView.findViewById(R.id.listObjectAdditionalName);
		objectAdditionalName.setText(this.getItem(position).getObjectAdditionalName());
		
		TextView objectLastRead = (TextView) rowView.findViewById(R.id.listObjectLastRead);
		objectLastRead.setText(this.getItem(position).getGpsTimeDif().getParsedString());
		// getColor takes the colour resource id that the time difference picks for its age.
		objectLastRead.setTextColor(context.getResources().getColor(this.getItem(position).getGpsTimeDif().getColor()));
		
		rowView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(context, DistributionSettings.OBJECTS_INTENT);
				globalData.setCurrentObject(getItem(position));
				context.startActivity(i);
			}
		});

		return rowView;
	}
	
	
	
	public void refresh(){
		notifyDataSetChanged(); 
	}

	public int getCount() {
		return group.size();
	}

	public CarObject getItem(int item) {		
		return group.getObjectByNumber(item);	
	}
	
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		// A new Filter is created on each call.
		Filter filter = new Filter() {
		      @SuppressWarnings("unchecked")
		      @Override
		      protected FilterResults performFiltering(CharSequence constraint) {        
		        // The framework runs performFiltering on a worker thread and publishResults on the
		        // UI thread.
		        FilterResults results = new FilterResults();
		  
		        // A null or empty query restores all of the group's objects.
		        if (constraint != null && constraint.length() != 0) {
		    
		          List<CarObject> resultsData = new ArrayList<CarObject>();
		          // Both sides are upper-cased, so the match is a case-insensitive prefix match.
		          // For example, "ab" matches "ABC 12" but not "X ABC".
		          String searchStr = constraint.toString().toUpperCase();
	  
		          // The search always runs over the group's full array from convertToArray, not
		          // over the previous filter result, so a shorter query widens the list again.
		          for (CarObject o : group.convertToArray())
		            if (o.getObjectName().toUpperCase().startsWith(searchStr))
		              resultsData.add(o);
		  
		          results.count = resultsData.size();
		          results.values = resultsData;
		        } else {
		          results.count = group.convertToArray().length;
		          // The copy into a java.util.ArrayList is required because publishResults casts
		          // to ArrayList, and Arrays.asList returns a different List type.
		          results.values = new ArrayList<CarObject>(Arrays.asList(group.convertToArray()));
		        }	        
		        return results;
		      }
		  
		      @SuppressWarnings("unchecked")
		      @Override
		      protected void publishResults(CharSequence constraint,
		          FilterResults results) {	    	
		    	  
		    	// The results are written into the Group, and getCount and getItem then read the
		    	// Group, so the notify redraws the filtered list.
		    	group.setFilteredObjects((ArrayList<CarObject>) results.values);
		        notifyDataSetChanged();
		      }
		    };	    
		    return filter;
	}
	  
		
}
