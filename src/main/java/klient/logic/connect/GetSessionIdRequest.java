/*
 * Opens a session with a company login, user login and password value, and returns the reply
 * converted with toString as the session id. The password is sent under password_hash exactly as
 * passed in; no hashing happens in this code.
 */
package klient.logic.connect;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and tries to connect with the given data from string panel
 */
public class GetSessionIdRequest extends Connector<String>{

    private String userName;
    private String password;
    private String companyName;

    public GetSessionIdRequest(String companyName, String userName,String password) {
        super("SessionOpen");
        this.companyName = companyName;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        request.addProperty("company_login", companyName);
        request.addProperty("user_login", userName);
        request.addProperty("password_hash", password);
    }

    @Override
    public String getResponseObject(SoapObject soapObject) {
        return soapObject.toString();
    }
}
