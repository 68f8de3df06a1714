package game;

public class LevelLoader {
	public void connect(final GameApp game, String id, String address,
			int port, final boolean accelerometer, final BooleanCallback callback) {

		GameController controller = GameContext.getInstance().getController();

		if (controller.isOnline() == false) {
			GameContext.getInstance().getController()
					.showStatus("No Internet connection");
			return;
		}

		controller.showStatus("Connecting to server");

		// Port, then the fixed tag, then the id: port 8080 and id "7" give "8080LABYRINTH7".
		final String session = port + "LABYRINTH" + id;

		game.levelShareService.shareLevel(session, address, port, accelerometer, callback);
	}

}
