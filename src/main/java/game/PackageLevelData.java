/*
 * Wraps a level string parsed by LevelParser and exposes its lists under a second set of getter
 * names. Every getter only returns the matching parser list, so no parsing happens here.
 */
package game;

import java.util.ArrayList;

/**
 * A package level: the editor's element names with integer level pixels (top-left corners and
 * full sizes, y down), under the getter names the package engines use.
 */
public class PackageLevelData extends LevelParser {

	public PackageLevelData(String level) {
		super(level);
	}

	public ArrayList<String> getWallSizes() {
		return getWallDimensions();
	}

	public ArrayList<String> getPolygonPositions() {
		return getWallPositions();
	}

	/**
	 * Polygon sizes and wall sizes both come from getWallDimensions, so the two getters return the
	 * same data.
	 */
	public ArrayList<String> getPolygonSizes() {
		return getWallDimensions();
	}

	public ArrayList<String> getBalls() {
		return getBallPositions();
	}

	public ArrayList<String> getHoles() {
		return getHolePositions();
	}

	public ArrayList<String> getTargets() {
		return getGoalPositions();
	}
}
