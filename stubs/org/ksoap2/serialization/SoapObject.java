// Stand-in for the ksoap2 SOAP client library: a named SOAP structure of ordered properties.
// A property is a String, a nested SoapObject or a Vector (a SOAP-ENC array).
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	final String namespace;
	final String name;
	final ArrayList<String> names = new ArrayList<>();
	final ArrayList<Object> values = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public Object getProperty(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(index);
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append("=").append(values.get(i)).append("; ");
		}
		return sb.append("}").toString();
	}
}
