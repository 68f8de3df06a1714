/*
 * Checks connectivity, shows a status, builds the level map string and hands everything to the
 * game's LevelShareService.
 */
package game;

public class LevelShareLauncher {
	public void share(final GameApp game, String levelData, String levelName,
			int time, final boolean isReply, final BooleanCallback callback) {

		GameController controller = GameContext.getInstance().getController();

		// When offline, it returns after the status message without calling the callback.
		if (controller.isOnline() == false) {
			GameContext.getInstance().getController()
					.showStatus("No Internet connection");
			return;
		}

		controller.showStatus("Connecting to server");

		// Time, then the fixed tag, then the level data: time 42 and data "<level/>" give
		// "42LABYRINTH<level/>".
		final String levelMap = time + "LABYRINTH" + levelData;

		// The String this call returns is discarded.
		game.levelShareService.shareLevel(levelMap, levelName, time, isReply, callback);
	}

}
