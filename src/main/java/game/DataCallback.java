/*
 * Receiver for byte array data passed to onData, then signalled by onComplete.
 */
package game;

public interface DataCallback {
	void onData(byte[] data);

	void onComplete();
}
