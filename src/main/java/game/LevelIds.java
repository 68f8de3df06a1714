/*
 * Keeps the current ids in static fields with paired getters and setters, so every screen reads
 * the same values, and each value stays until a setter overwrites it; nothing here checks the
 * stated ranges.
 */
package game;

/**
 * The level being played: the package level (1-240) and its package index (0-7), the own level's
 * id and the challenge's id. Zero means none.
 */
public class LevelIds {
	private static int levelId;
	private static int packageIndex;
	private static int currentId;
	private static int challengeId;

	public static int getLevelId() {
		return levelId;
	}

	public static void setLevelId(int id) {
		levelId = id;
	}

	public static int getPackageIndex() {
		return packageIndex;
	}

	public static void setPackage(int index) {
		packageIndex = index;
	}

	public static int getCurrentId() {
		return currentId;
	}

	public static void setCurrentId(int id) {
		currentId = id;
	}

	public static int getChallengeId() {
		return challengeId;
	}

	public static void setChallengeId(int id) {
		challengeId = id;
	}
}
