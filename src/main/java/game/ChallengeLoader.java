/*
 * Asks the player for a challenge code through an input dialog and decides whether it can be
 * accepted. The text is stored as each message arrives, and the action button runs the checks in
 * order: the code must not be one of the player's own shared levels, must not already be added,
 * and must not be null or zero-length before it goes to the server verifier. Every path reports
 * through the callback given to setCallback, so that callback must be set before the dialog is
 * shown.
 */
package game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ChallengeLoader {

	private String challengeCode;
	private BooleanCallback callback;
	private final ShareLevelStore ownLevelChecker = GameContext.getInstance().getShareLevelStore();
	private ChallengeStore addedLevels = GameContext.getInstance().getChallengeStore();
	private GameApp gameRoot;

	public ChallengeLoader(final GameApp gameRoot, final TextureRegion codeRegion) {
		this.gameRoot = gameRoot;
	}

	public void promptForCode() {
		GameContext.getInstance().getDialogProvider().showInputDialog(new InputListener() {

			@Override
			public void onMessage(final String message) {
				challengeCode = message;
			}

			@Override
			public void onCancel() {
				callback.onResult(false);
			}

			@Override
			public void onAction() {
				submitCode();
			}
		}, false, "ENTER CODE HERE", "Load Challenge", "Enter code for accept challenge", "OK", "Cancel");

	}

	private void submitCode() {
		GameController gameController = GameContext.getInstance().getController();
		if (ownLevelChecker.count() > 0 && ownLevelChecker.contains(challengeCode)) {
			callback.onResult(false);
			gameController.showMessage("This is your own level");
			return;
		}
		if (addedLevels.hasLevelKey(challengeCode)) {
			callback.onResult(false);
			gameController.showMessage("This level is already added");
			return;
		}
		if (challengeCode != null && !challengeCode.equalsIgnoreCase("")) {
			gameController.showMessage("Wait connecting to server");
			// The verifier's answer is passed on unchanged; only this branch waits for a reply.
			gameRoot.codeVerifier.submitCode(challengeCode, new BooleanCallback() {
				
				@Override
				public void onResult(boolean value) {
					callback.onResult(value);
				}
			});
		} else {
			callback.onResult(false);
			gameController.showMessage("Please Enter code");
		}
	}

	public void setCallback(final BooleanCallback callback) {
		this.callback = callback;
	}

}
