/*
 * Drives a periodic reload cycle for a subclass: createRequest supplies a fresh Connector for each
 * download, and setDownloadedData stores each result. initRefresher starts the first download at
 * once. Every finished download, whether it succeeded or failed, dismisses the progress dialog and
 * schedules the next one REFRESH_PERIOD milliseconds later. Pausing makes the scheduled runnable
 * skip its download, and unpausing runs one straight away. The progress dialog appears only while
 * showDialogFlag is set, and the first download clears that flag.
 */
package klient.logic.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import klient.logic.R;
import klient.logic.connect.ConnectAction;
import klient.logic.connect.ConnectExecutor;
import klient.logic.connect.Connector;
import klient.logic.connect.ErrorHandler;

/**
 * Data re-read from the server periodically while its screen shows it: each result is stored and
 * the screen's handler told; a failure goes to the error handler.
 */
public abstract class Downloadable<T> {

	/**
	 * In milliseconds: 30 seconds from the end of one download to the start of the next.
	 */
	private static final int REFRESH_PERIOD = 30000;

	private boolean showDialogFlag = true;
	private boolean refreshPaused;
	private boolean refresherStarted;
	private ProgressDialog downloadDialog;
	private ErrorHandler errorHandler;
	private Handler refreshHandler;
	private Runnable refresher;

	protected abstract Connector<T> createRequest();

	protected abstract void setDownloadedData(T data);

	public void initRefresher(final Activity context, final Handler handler) {
		refresherStarted = true;
		refreshPaused = false;
		// A Handler made with new Handler() binds to the calling thread's looper, so initRefresher
		// must be called on a thread that has one, normally the UI thread.
		refreshHandler = new Handler();
		refresher = new Runnable() {
			public void run() {
				// While paused, the refresher neither downloads nor schedules anything, so the
				// cycle stops until setRefreshPaused(false) posts it again.
				if (!refreshPaused) {
					download(context, handler);
				}
			}
		};
		refresher.run();
	}

	private void download(Activity context, final Handler handler) {
		// Example: the first download shows the dialog and clears the flag, so later refreshes run
		// without it until setShowDialogFlag(true) is called.
		if (showDialogFlag && !context.isFinishing()) {
			showDialogFlag = false;
			downloadDialog = ProgressDialog.show(context, null, context.getString(R.string.downloading));
		}
		// Each download gets a new connector; the executor gets no dialog, and downloaded
		// dismisses this one instead.
		new ConnectExecutor<T>(createRequest(), null, new ConnectAction<T>() {
			public void onSucces(T result) {
				setDownloadedData(result);
				// The screen's handler hears only about successes; failures go to errorHandler,
				// and only if one is set.
				handler.sendEmptyMessage(0);
				downloaded();
			}

			public void onFailure(Exception e) {
				if (errorHandler != null) errorHandler.sendEmptyMessage(0);
				downloaded();
			}

			public void onSoapFault(Exception e) {
				onFailure(e);
			}
		}, context).run();
	}

	private void downloaded() {
		dismissDownloadDialog();
		// Any pending run is removed first, so at most one run stays scheduled even if
		// setRefreshPaused posted one in the meantime.
		refreshHandler.removeCallbacks(refresher);
		refreshHandler.postDelayed(refresher, REFRESH_PERIOD);
	}

	public boolean isRefresherStarted() {
		return refresherStarted;
	}

	public void setRefreshPaused(boolean refreshPaused) {
		this.refreshPaused = refreshPaused;
		// Unpausing before initRefresher has been called does nothing, because refresherStarted is
		// still false.
		if (!refreshPaused && refresherStarted) {
			refreshHandler.removeCallbacks(refresher);
			refreshHandler.post(refresher);
		}
	}

	public void setShowDialogFlag(boolean showDialogFlag) {
		this.showDialogFlag = showDialogFlag;
	}

	public void dismissDownloadDialog() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	public boolean isSetErrorHandler() {
		return errorHandler != null;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
}
