// Stand-in for the ksoap2 SOAP client library: a fault that the server answered with.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
