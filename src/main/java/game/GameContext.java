/*
 * Holds one static instance whose fields are set by init and setController, then read by the
 * screens. Every getter returns null until its setter has run, and init does not set the
 * controller.
 */
package game;

/**
 * The services the platform hands to the game: level stores, dialogs and the controller. Filled
 * once by GameApp before the first screen is built.
 */
public class GameContext {
	private static final GameContext instance = new GameContext();

	private PackageLevelSource packageLevels;
	private MyLevelStore levelStore;
	private ChallengeStore challengeStore;
	private ShareLevelStore shareLevelStore;
	private DialogProvider dialogProvider;
	private LevelSource levelSource;
	private GameController controller;

	public static GameContext getInstance() {
		return instance;
	}

	public void init(PackageLevelSource packageLevels, MyLevelStore levelStore, ChallengeStore challengeStore,
			ShareLevelStore shareLevelStore, DialogProvider dialogProvider, LevelSource levelSource) {
		this.packageLevels = packageLevels;
		this.levelStore = levelStore;
		this.challengeStore = challengeStore;
		this.shareLevelStore = shareLevelStore;
		this.dialogProvider = dialogProvider;
		this.levelSource = levelSource;
	}

	public void setController(GameController controller) {
		this.controller = controller;
	}

	/** The text of package level id (1-240). */
	public String getLevelString(int id) {
		// Reads from the package level source passed to init.
		return packageLevels.getMapData(id);
	}

	public MyLevelStore getLevelStore() {
		return levelStore;
	}

	public ChallengeStore getChallengeStore() {
		return challengeStore;
	}

	public ShareLevelStore getShareLevelStore() {
		return shareLevelStore;
	}

	public DialogProvider getDialogProvider() {
		return dialogProvider;
	}

	public LevelSource getLevelSource() {
		return levelSource;
	}

	public GameController getController() {
		return controller;
	}

	/** The ball refill countdown, started when the last ball is lost. */
	public GameController getBallTimer() {
		// This is the same controller object, so the countdown calls go to the GameController that
		// getController returns.
		return controller;
	}
}
