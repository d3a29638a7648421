package klient.logic.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An alarm set for an object: its name, whether notices are sent, and its recipients by type
 * (e-mail, SMS).
 */
public class Alarm {

	private String name;
	private boolean active;
	private LinkedHashMap<String, ArrayList<String>> recipients = new LinkedHashMap<String, ArrayList<String>>();

	public Alarm(String name, boolean active) {
		this.name = name;
		this.active = active;
	}

	public void addRecipient(String type, String recipient) {
		if (!recipients.containsKey(type)) {
			recipients.put(type, new ArrayList<String>());
		}
		recipients.get(type).add(recipient);
	}

	public String getName() {
		return name;
	}

	public boolean isActive() {
		return active;
	}

	public LinkedHashMap<String, ArrayList<String>> getRecipients() {
		return recipients;
	}
}
