/*
 * Shows a list of TachoReport entries, one row per report with the driver's name and the rest,
 * available, work and drive times as text. Each inflated row keeps a ViewHolder in its tag, so
 * recycled rows skip the findViewById lookups. Every row reports itself disabled, so the list
 * treats none of them as clickable.
 */
package klient.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import klient.logic.R;
import klient.logic.data.TachoReport;

public class HeaderListViewAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	
	Context context;
	private HeaderAdapterCallback mAdapterCallback;
	
	/**
	 * The caller's list is stored by reference, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	protected ArrayList<TachoReport> headerTachoList;
	
	/**
	 * Caches the five TextViews of one row so they are looked up only when that row is first
	 * inflated.
	 */
	private class ViewHolder {
		TextView tachoDriverName,
				 tachoRestText,
				 tachoAvailableText,
				 tachoWorkText,
				 tachoDriveText;
	}

    public interface HeaderAdapterCallback {
        void onHeaderItemClicked(int position);
    }
	
	public HeaderListViewAdapter(Context context, ArrayList<TachoReport> headerTachoList) {	
		this.headerTachoList = headerTachoList;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {	
		return headerTachoList.size();
	}
	
	/**
	 * Returning false for every position makes all rows non-selectable and non-clickable within
	 * the list.
	 */
	public boolean isEnabled(int position){
		return false;
	}

	public TachoReport getItem(int position) {
		
		return(headerTachoList.get(position));
	}
	
	public long getItemId(int position) {
		
		// Every row reports the same id, 0.
		return(0);
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {   	

		
		final TachoReport tachoReport = getItem(position);
		
		ViewHolder holder;
		
		// A null convertView means a fresh row, so the holder is built and attached; otherwise the
		// holder is read back from the tag.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.header_list_row, parent, false);
			
			holder.tachoDriverName = (TextView) convertView.findViewById(R.id.tachoDriverName);
			holder.tachoRestText = (TextView) convertView.findViewById(R.id.tachoRestText);
			holder.tachoAvailableText = (TextView) convertView.findViewById(R.id.tachoAvailableText);
			holder.tachoWorkText = (TextView) convertView.findViewById(R.id.tachoWorkText);
			holder.tachoDriveText = (TextView) convertView.findViewById(R.id.tachoDriveText);
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An empty driver name is replaced by the localized unknown-driver string.
		if (tachoReport.getDriverList().getName().equals("")) {
			
			holder.tachoDriverName.setText(this.context.getString(R.string.driver_name_unknown)); 
		}
		else {
			
			holder.tachoDriverName.setText(tachoReport.getDriverList().getName());
		}
		
		// Each time value is shown through its toString, so its format is decided by the time
		// type.
		holder.tachoRestText.setText(tachoReport.getRestTime().toString());
		holder.tachoAvailableText.setText(tachoReport.getAvailableTime().toString());
		holder.tachoWorkText.setText(tachoReport.getWorkTime().toString());
		holder.tachoDriveText.setText(tachoReport.getDriveTime().toString());
		
    	return convertView;
	}
}
