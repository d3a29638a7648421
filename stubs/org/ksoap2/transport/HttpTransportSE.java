// Stand-in for the ksoap2 SOAP client library: sends an envelope by HTTP POST and reads the
// answer into it.
package org.ksoap2.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.toXml().getBytes(StandardCharsets.UTF_8));
		}
		// A fault comes with status 500, its envelope on the error stream.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		try {
			envelope.parse(in);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
