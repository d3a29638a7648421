/*
 * Handles page changes in ObjectsView's group pager. On each change it closes the old group's
 * download dialog, makes the selected group current, gives it an ErrorHandler once, starts its
 * refresher with this listener's Handler, and dims the end arrows. Refresher messages come back
 * through the Handler. For a group not yet downloaded, the first message rebuilds all pager pages
 * and marks the group downloaded; later messages only refresh that group's list adapter.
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
import klient.logic.view.ObjectsView;

public class PageChangeListener implements ViewPager.OnPageChangeListener{

	private Handler handler;
	private InfisData globalData;
	private GroupsPagerAdapter adapter;	
	private ObjectsView context;
	private ErrorHandler error;
	
	public PageChangeListener(ObjectsView context, GroupsPagerAdapter adapter){
		handler = new PageChangeListenerHandler(this);
		globalData = InfisData.getInstance();
		this.context = context;
		this.adapter = adapter;		
	}
	
	private static class PageChangeListenerHandler extends Handler {
		
		/**
		 * The weak reference lets pending messages arrive after the listener is gone; such
		 * messages are dropped.
		 */
		private final WeakReference<PageChangeListener> mPageChangeListener;
		
    	public PageChangeListenerHandler(PageChangeListener pageChangeListener) { 
    		mPageChangeListener = new WeakReference<PageChangeListener>(pageChangeListener);
    	}
    	
        public void handleMessage(Message msg) {
        	PageChangeListener pageChangeListener = mPageChangeListener.get();
        	
            if (pageChangeListener != null) {
                if (pageChangeListener.globalData != null && pageChangeListener.globalData.getCurrentGroup() != null) {
                	// The first result for a group rebuilds all pages, because ObjectsAdapter
                	// instances live on the groups. Later results use refreshList, which notifies
                	// only the current group's adapter.
                	if (!pageChangeListener.globalData.getCurrentGroup().isDownloaded()) {
                		pageChangeListener.adapter.notifyDataSetChanged();
                		pageChangeListener.globalData.getCurrentGroup().setDownloaded(true);
                	}
                	else {
                		pageChangeListener.adapter.refreshList(pageChangeListener.globalData.getCurrentGroup());
                	}
                }
            }
        }
    } 
	
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int selected) {
		// Wylaczenie dialogu, jesli byl pokazywany		
		globalData.getCurrentGroup().dismissDownloadDialog();
		
		
		globalData.setCurrentGroupByNumber(selected);
		
		// Kiedy zostanie wybrana inna zakladka, czyli grupa, a refresher nie jest uruchomiony,
		// uruchamiany jest nowy refresh danych
		if(globalData.getCurrentGroup() != null){			
			
			// An ErrorHandler is attached only once per group and kept on the Group for later
			// refreshes.
			if (!globalData.getCurrentGroup().isSetErrorHandler()) {
				error = new ErrorHandler(
						context,
						context.getResources().getString(R.string.objects_download_error)
				);
				globalData.getCurrentGroup().setErrorHandler(error);
			}
			
			// The refresher is not started twice. It is also skipped for the group with id "-1"
			// while the favourites list is empty.
			if(!globalData.getCurrentGroup().isRefresherStarted() && !(globalData.getCurrentGroup().getId().equals("-1") && globalData.getFavoriteList().size() == 0)){			
				globalData.getCurrentGroup().initRefresher(context, handler);
			}	
		}	
		
		ImageView arrowLeft = (ImageView)context.findViewById(R.id.arrowLeft);
		ImageView arrowRight = (ImageView)context.findViewById(R.id.arrowRight);
		
		// setAlpha takes 0 to 255, with 90 dimming the arrow. For example, with 5 groups, index 4
		// dims the right arrow and moving to index 3 restores full opacity.
		if(globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 1){
			arrowRight.setAlpha(90);
		}else if(globalData.getCurrentGroupIndex() == globalData.getGroupsList().size() - 2){
			arrowRight.setAlpha(255);
		}
		// Index 0 dims the left arrow, and index 1 restores it, mirroring the right-arrow rule.
		if(globalData.getCurrentGroupIndex() == 0){
			arrowLeft.setAlpha(90);
		}else if(globalData.getCurrentGroupIndex() == 1){
			arrowLeft.setAlpha(255);
		}

	}
	
}
