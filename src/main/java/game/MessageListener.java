/*
 * Receives one text message, or a batch of skus sharing one success flag.
 */
package game;

public interface MessageListener {

	void onMessage(String message);
	void onMessages(String[] skus,boolean success);
	
}
