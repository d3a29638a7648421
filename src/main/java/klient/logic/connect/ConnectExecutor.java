/*
 * Runs one SOAP round trip for a Connector on a new background thread. The connector builds its
 * request, the call goes to Settings.SERVER_URL with the namespace plus method as its action, and
 * the connector turns the response into T. The outcome is posted to the activity's UI thread,
 * where the progress dialog, if there is one, is dismissed before one of the action's callbacks
 * runs. Two runs of the same connector at the same time share its request field.
 */
package klient.logic.connect;

import android.app.Activity;
import android.app.ProgressDialog;

import klient.logic.settings.Settings;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a request off the UI thread and hands its result to the action on the UI thread.
 */
public class ConnectExecutor<T> {

    private final Connector<T> connector;
    private final ProgressDialog progressDialog;
    private final ConnectAction<T> action;
    private final Activity activity;

    public ConnectExecutor(Connector<T> connector, ProgressDialog progressDialog, ConnectAction<T> action, Activity activity) {
        this.connector = connector;
        this.progressDialog = progressDialog;
        this.action = action;
        this.activity = activity;
    }

    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connector.makeRequest();
                    // A SOAP 1.1 envelope; its body is the request field that makeRequest filled
                    // in just above.
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.setOutputSoapObject(connector.request);
                    new HttpTransportSE(Settings.SERVER_URL).call(Settings.NAMESPACE + connector.soapMethod, envelope);
                    // The cast expects a complex response body; any other reply throws
                    // ClassCastException, which reaches onFailure through the general catch below.
                    final T result = connector.getResponseObject((SoapObject) envelope.getResponse());
                    deliver(new Runnable() {
                        public void run() {
                            action.onSucces(result);
                        }
                    });
                } catch (final SoapFault fault) {
                    deliver(new Runnable() {
                        public void run() {
                            action.onSoapFault(fault);
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        public void run() {
                            action.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The dialog is gone before the callback runs. A null dialog is allowed, and Downloadable
     * passes one.
     */
    private void deliver(final Runnable result) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null) progressDialog.dismiss();
                result.run();
            }
        });
    }
}
