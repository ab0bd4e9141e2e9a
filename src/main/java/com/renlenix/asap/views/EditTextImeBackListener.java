package com.renlenix.asap.views;

/**
 * Listener notified by an EditTextBackEvent when the back key is pressed
 * while its on-screen keyboard is shown.
 */
public interface EditTextImeBackListener {
	/**
	 * Called when the back key is pressed
	 * @param ctrl The EditTextBackEvent that received the event
	 * @param text The current text
	 */
	void onImeBack(EditTextBackEvent ctrl, String text);
}
