package klient.logic.connect;

import klient.logic.settings.Settings;

import org.ksoap2.serialization.SoapObject;

/**
 * One SOAP call: builds its request and turns the server's answer into T.
 */
public abstract class Connector<T> {

    final String soapMethod;
    protected SoapObject request;
    protected String objectNumber;

    public Connector(String soapMethod) {
        this.soapMethod = soapMethod;
    }

    protected void createNewRequest() {
        request = new SoapObject(Settings.NAMESPACE, soapMethod);
    }

    abstract public void makeRequest();

    abstract public T getResponseObject(SoapObject soapObject);
}
