package klient.logic.connect;

import org.ksoap2.serialization.SoapObject;

/**
 * Connects to the server and tries to connect with the given data from string panel
 */
public class GetNewSessionIdRequest extends Connector<String>{

    private String userName;
    private String password;
    /**
     * The company name is never set or sent by this request.
     */
    private String companyName;

    public GetNewSessionIdRequest(String userName,String password) {
        super("NewSessionOpen");
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void makeRequest() {
        createNewRequest();
        // The login is sent as an email together with the password hash, without any company.
        request.addProperty("email",userName);
        request.addProperty("password_hash", password);
    }

    @Override
    public String getResponseObject(SoapObject soapObject) {
        // The whole response object is turned into a string and used as the session id.
        return soapObject.toString();
    }
}
