/*
 * A Handler that, on any message, shows its fixed text in a dialog with an OK button; the
 * message's contents are ignored.
 */
package klient.logic.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Shows its message in a dialog whenever it gets a message.
 */
public class ErrorHandler extends Handler {

    private final Activity context;
    private final String message;

    public ErrorHandler(Activity context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        // Showing a dialog on an activity that is finishing can fail with a bad window token, so
        // in that case nothing is shown.
        if (!context.isFinishing()) {
            new AlertDialog.Builder(context).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
        }
    }
}
