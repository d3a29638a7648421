/*
 * Builds one ViewPager page per group in InfisData, each page a filterable list of that group's
 * objects under the group name. Each group's ObjectsAdapter is created on the group's first
 * instantiation and kept on the Group, so rebuilt pages and refreshList reuse the same adapter.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged tears down and re-creates
 * every page.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.data.Group;

public class GroupsPagerAdapter extends PagerAdapter {

	
	private Activity context;
	
	private EditText searchView;
	private ImageView clearButton;
	private TextView groupName,groupNumberOfCars;
	private ListView objectListView;
	private ObjectsAdapter objectsAdapter;
	private InfisData globalData;
	private LayoutInflater inflater;
	private View layout;

	public GroupsPagerAdapter(Activity context){	
		this.context = context;		
		globalData = InfisData.getInstance();						
		objectsAdapter = null;
	}
	
	/**
	 * This requires the group's adapter to exist already, which happens once instantiateItem has
	 * run for that group.
	 */
	public void refreshList(Group current){
		current.getObjectsAdapter().notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return globalData.getGroupsList().size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged re-create all pages instead of
		// keeping the old views.
		return PagerAdapter.POSITION_NONE;
	}
	

	@Override
	public Object instantiateItem(View collection, int position) {		
				
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The page is inflated without a parent and added to the pager at the end. The layout and
		// view fields are overwritten on each call, so they only refer to the last page built.
		layout = inflater.inflate(R.layout.objects_top, null);		
		
		// The adapter is created lazily and stored on the Group, which keeps its data and filter
		// state across page rebuilds.
		if(globalData.getGroupByPosition(position).getObjectsAdapter() == null){						
			globalData.getGroupByPosition(position).setObjectsAdapter(new ObjectsAdapter(context,globalData.getGroupByPosition(position)));
		} 		
		
		objectsAdapter = globalData.getGroupByPosition(position).getObjectsAdapter();
		objectListView = (ListView) layout.findViewById(R.id.objectsList);
        objectListView.setAdapter(objectsAdapter);
        // This relies on ObjectsAdapter implementing Filterable, so typed text is passed to its
        // getFilter.
        objectListView.setTextFilterEnabled(true);
        
        groupName = (TextView)layout.findViewById(R.id.groupName);    
        groupNumberOfCars = (TextView)layout.findViewById(R.id.groupNumberOfCars);
        
        groupName.setText(globalData.getGroupByPosition(position).getName());
        groupName.setPadding(25, 0, 25, 0);
        
		((ViewPager) collection).addView(layout);		
		// The view itself is the page key, which isViewFromObject matches by identity.
		return layout;
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	} 

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {	
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {		
	}
}
