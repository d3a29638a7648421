/*
 * Callback asking to show the recipients of the item at a list position, with its title.
 */
package klient.logic.view;

public interface OnReceipientsShowClickedListener {

	public void onReceipientsShowClicked(int listPosition, String title);
	
}
