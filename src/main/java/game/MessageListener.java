package game;

/**
 * Callback for incoming messages, delivered either singly or as an array.
 */
public interface MessageListener {

	void onMessage(String jsonObject);
	void onMessages(String[] string,boolean b);
	
}
