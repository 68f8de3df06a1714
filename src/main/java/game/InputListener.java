/*
 * Callback contract with three outcomes: a confirmed action, a cancellation, or a text message
 * passed as a string.
 */
package game;

/**
 * Listener for a confirmed action, a cancellation or a text message.
 */
public interface InputListener {
	
	public abstract void onAction();

	public abstract void onCancel();

	public abstract void onMessage(String string);
}
