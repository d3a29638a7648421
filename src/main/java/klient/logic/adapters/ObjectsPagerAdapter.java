/*
 * Builds ViewPager pages for the objects of InfisData's current object group, with one page per
 * object in that group. Each page is filled from InfisData's current object, not from the position
 * argument, so PageChangeListenerObject updates the current object before pages are rebuilt. The
 * last position is held in a field; refreshView reloads it from the current object, and
 * POSITION_NONE makes the notify re-create every page.
 */
package klient.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.data.CarObject;
import klient.logic.data.LastPositionForObject;
import klient.logic.tools.Tools;

public class ObjectsPagerAdapter extends PagerAdapter {

	
	/**
	 * Once set, this value is used by every page built afterwards until setLastPositionForObject
	 * or refreshView replaces it.
	 */
	private LastPositionForObject lastPositionForObject;
	private final Activity context; 	
	
	public ObjectsPagerAdapter(Activity context){	
		this.context = context;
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
		InfisData globalData = InfisData.getInstance();
		return globalData.getCurrentObjectGroup().getObjects().size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so refresh re-creates the pages with the current data.
		return PagerAdapter.POSITION_NONE;
	}
	
	public void setLastPositionForObject(LastPositionForObject lastPositionForObject){
		this.lastPositionForObject = lastPositionForObject;
	}

	@Override
	public Object instantiateItem(View collection, int position) {		
			
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // The row layout is reused as a page, inflated without a parent and added to the pager at
	    // the end.
	    View layout = inflater.inflate(R.layout.object_list_row, null);
	    		    
	    ImageView objectIcon = (ImageView) layout.findViewById(R.id.listObjectIcon);	    
	    TextView objectName = (TextView)layout.findViewById(R.id.listObjectName);
	    TextView objectAdditionalName = (TextView)layout.findViewById(R.id.listObjectAdditionalName);
	    TextView objectLocalization = (TextView)layout.findViewById(R.id.listObjectLocalization);	    
	    TextView objectLastRead = (TextView) layout.findViewById(R.id.listObjectLastRead);

	    InfisData globalData = InfisData.getInstance();
	    CarObject carObject = globalData.getCurrentObject();
	    
	    // The value is taken from the current object only when nothing has been set yet; a
	    // non-null cached value is never reread here.
	    if(lastPositionForObject == null)
	    	lastPositionForObject = globalData.getCurrentObject().getLastPositionForObject();
	    
	    // With a last position, the page shows its time difference and getRevgeo text. Without
	    // one, it falls back to the object's own time difference and leaves the location text as
	    // inflated.
	    if(lastPositionForObject != null){
	    	objectLastRead.setText(lastPositionForObject.getGpsTimeDif().getParsedString());
	    	objectLastRead.setTextColor(context.getResources().getColor(lastPositionForObject.getGpsTimeDif().getColor()));
	    	objectLocalization.setText(lastPositionForObject.getRevgeo());  
	    }	
		else{
			objectLastRead.setText(carObject.getGpsTimeDif().getParsedString());
			objectLastRead.setTextColor(context.getResources().getColor(carObject.getGpsTimeDif().getColor()));
		}
	      
	    // The icon is drawn only for a current object of known type with a dynamic state.
	    if(carObject.getType() != -1 && carObject.getDynstate() != null){
            Tools.setIconForObject(objectIcon, context, globalData.getCurrentObject(),false);
        }
	    
	    objectName.setText(carObject.getObjectName());	  
	    objectAdditionalName.setText(carObject.getObjectAdditionalName());
		((ViewPager) collection).addView(layout);		
		return layout;
	}
	
	
	public void refresh(){
		notifyDataSetChanged(); 
	}
	
	/**
	 * Shows the current object's newly downloaded last position.
	 */
	public void refreshView(){
		// The field is set before refresh because refresh re-creates pages that read it.
		setLastPositionForObject(InfisData.getInstance().getCurrentObject().getLastPositionForObject());
		refresh();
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
		return null;
	}

	@Override
	public void startUpdate(View container) {		
	}
}
