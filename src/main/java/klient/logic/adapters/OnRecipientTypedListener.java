/*
 * Callback pair through which a caller reports whether a typed recipient is correct or wrong.
 */
package klient.logic.adapters;

public interface OnRecipientTypedListener {
    public void onRecipientCorrect();

    public void onRecipientWrong();
}
