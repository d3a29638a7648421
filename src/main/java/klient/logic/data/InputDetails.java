package klient.logic.data;

/**
 * One input or output of an object: its bit id, name, state (1 on) and the texts and colours for
 * on and off.
 */
public class InputDetails {

	private int id;
	private String name;
	private int status;
	private String textOn, textOff, colorOn, colorOff;

	public InputDetails(int id, String name, int status, String textOn, String textOff, String colorOn, String colorOff) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.textOn = textOn;
		this.textOff = textOff;
		this.colorOn = colorOn;
		this.colorOff = colorOff;
	}
}
