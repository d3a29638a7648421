package klient.logic.connect;

/**
 * What to do with the result of a request; called on the UI thread.
 */
public interface ConnectAction<T> {

    void onSucces(T result);

    void onFailure(Exception e);

    void onSoapFault(Exception e);
}
