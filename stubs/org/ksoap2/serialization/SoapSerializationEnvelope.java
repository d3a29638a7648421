// Stand-in for the ksoap2 SOAP client library: writes a request as SOAP 1.1 XML and reads the
// answer back into nested SoapObjects (repeated children of a structure become its properties
// in order; a SOAP-ENC array becomes a Vector).
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the answer, as a server's single return value. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"" + ENV
				+ "\"><v:Body><n0:" + request.name + " xmlns:n0=\"" + request.namespace + "\">");
		for (int i = 0; i < request.values.size(); i++) {
			// Each value is written as its String.valueOf text, so a nested SoapObject goes out as
			// its toString, unlike ksoap2, which writes nested elements.
			sb.append('<').append(request.names.get(i)).append('>')
					.append(escape(String.valueOf(request.values.get(i))))
					.append("</").append(request.names.get(i)).append('>');
		}
		return sb.append("</n0:").append(request.name).append("></v:Body></v:Envelope>").toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		Element body = firstChild(envelope);
		Element answer = firstChild(body);
		// This stub throws a fault from parse, so from the transport's call, while ksoap2 keeps it
		// in bodyIn and throws it from getResponse.
		if ("Fault".equals(answer.getLocalName())) {
			Node faultString = answer.getElementsByTagName("faultstring").item(0);
			throw new SoapFault(faultString == null ? "" : faultString.getTextContent());
		}
		bodyIn = read(answer);
	}

	private static Object read(Element element) {
		String type = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
		Object result;
		if (type.endsWith("Array")) {
			Vector<Object> vector = new Vector<>();
			for (Element child = firstChild(element); child != null; child = next(child)) {
				vector.add(read(child));
			}
			result = vector;
		} else if (firstChild(element) != null || type.endsWith("Struct")) {
			SoapObject soapObject = new SoapObject(element.getNamespaceURI(), element.getLocalName());
			for (Element child = firstChild(element); child != null; child = next(child)) {
				soapObject.addProperty(child.getLocalName(), read(child));
			}
			result = soapObject;
		} else {
			result = element.getTextContent();
		}
		return result;
	}

	private static Element firstChild(Element element) {
		Node node = element.getFirstChild();
		while (node != null && !(node instanceof Element)) node = node.getNextSibling();
		return (Element) node;
	}

	private static Element next(Element element) {
		Node node = element.getNextSibling();
		while (node != null && !(node instanceof Element)) node = node.getNextSibling();
		return (Element) node;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
