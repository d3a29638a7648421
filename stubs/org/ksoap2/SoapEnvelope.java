// Stand-in for the ksoap2 SOAP client library (not served by any registry here): the envelope's
// version constant and its request and response bodies.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public Object bodyOut;
	public Object bodyIn;
}
