/*
 * Handles page changes in ObjectView's object pager. On each change it pauses and closes the
 * dialog of the object being left, makes the selected object current, and gives it an ErrorHandler
 * once. It then either starts the object's refresher or, if the refresher is already running,
 * redraws at once. Refresher messages arrive through a Handler holding only a weak reference, and
 * each one calls ObjectsPagerAdapter.refreshView, which reloads the last position and re-creates
 * the pages.
 */
package klient.logic.adapters;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import klient.logic.InfisData;
import klient.logic.R;
import klient.logic.connect.ErrorHandler;
import klient.logic.view.ObjectView;

public class PageChangeListenerObject implements ViewPager.OnPageChangeListener {
	
	private Handler handler;
	private InfisData globalData;
	private ObjectsPagerAdapter objectAdapter;	
	private ObjectView context;
	private ErrorHandler error;
	
	public PageChangeListenerObject(ObjectView context, ObjectsPagerAdapter adapter){
		handler = new PageChangeListenerObjectHandler(this);
		globalData = InfisData.getInstance();
		objectAdapter = adapter;
		this.context = context;
	}
	
	private static class PageChangeListenerObjectHandler extends Handler {
		
		private final WeakReference<PageChangeListenerObject> mPageChangeListenerObject;
		
		public PageChangeListenerObjectHandler(PageChangeListenerObject pageChangeListenerObject) { 
    		mPageChangeListenerObject = new WeakReference<PageChangeListenerObject>(pageChangeListenerObject);
    	}
		
		public void handleMessage(Message msg) {			
			PageChangeListenerObject pageChangeListenerObject = mPageChangeListenerObject.get();
        	
            if (pageChangeListenerObject != null) {
                // Each message redraws from the current object's stored last position; the message
                // contents are not read.
                pageChangeListenerObject.objectAdapter.refreshView();
            }
		}
	}
	
	
	public void onPageScrollStateChanged(int state) {
		
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	public void onPageSelected(int selected) {
		// Pausing and dismissing happen before setCurrentObjectByNumber, so they act on the object
		// being left.
		globalData.getCurrentObject().setRefreshPaused(true);
		globalData.getCurrentObject().dismissDownloadDialog();
		globalData.setCurrentObjectByNumber(selected);
		
		if(!globalData.getCurrentObject().isSetErrorHandler()) {
			
			error = new ErrorHandler(
				context,
				context.getResources().getString(R.string.object_download_error)
			);
			globalData.getCurrentObject().setErrorHandler(error);
		}
		
		// A new refresher will report through the handler. An already running one will not report
		// at once, so the view is refreshed immediately from the stored position.
		if(!globalData.getCurrentObject().isRefresherStarted()){			
			globalData.getCurrentObject().initRefresher(context, handler);
		}else{
			objectAdapter.refreshView();
		}	
		
		ImageView arrowLeft = (ImageView)context.findViewById(R.id.arrowLeft);
		ImageView arrowRight = (ImageView)context.findViewById(R.id.arrowRight);
		
		// The same dimming rule as the group pager, counted over the current group's objects. For
		// example, with 3 objects, index 2 dims the right arrow and index 1 restores it.
		if(globalData.getCurrentObjectIndex() == globalData.getCurrentGroup().getObjects().size() -1){
			arrowRight.setAlpha(90);
		}else if(globalData.getCurrentObjectIndex() == globalData.getCurrentGroup().getObjects().size() -2){
			arrowRight.setAlpha(255);
		}
		if(globalData.getCurrentObjectIndex() == 0){
			arrowLeft.setAlpha(90);
		}else if(globalData.getCurrentObjectIndex() == 1){
			arrowLeft.setAlpha(255);
		}

	}
}
