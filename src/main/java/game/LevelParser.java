/*
 * Parses a level XML string once, in the constructor, into lists of attribute strings. It walks
 * the root's direct children; each one named wall, redwall, ball, hole or goal is a group whose
 * own children are entries, and other names are skipped. Entries are appended in document order,
 * so a wall's position and dimensions share an index. Getters return the live lists, not copies.
 */
package game;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.ArrayList;

public class LevelParser {

	/**
	 * Typed Object, but String.equals accepts it, so the tag comparison still works.
	 */
	private static final Object redwallTag = "redwall";
	private ArrayList<String> wallPositions;
	private ArrayList<String> wallDimensions;
	private ArrayList<String> redwallPositions;
	private ArrayList<String> redwallDimensions;
	private ArrayList<String> holePositions;
	private ArrayList<String> goalPositions;

	private ArrayList<String> ballPositions;

	public LevelParser(String xmlLevel) {
		wallPositions = new ArrayList<String>();
		redwallPositions = new ArrayList<String>();
		holePositions = new ArrayList<String>();
		goalPositions = new ArrayList<String>();

		wallDimensions = new ArrayList<String>();
		redwallDimensions = new ArrayList<String>();

		ballPositions = new ArrayList<String>();

		parse(xmlLevel);

	}

	/**
	 * Parses the level XML with libgdx's XmlReader.
	 *
	 * @param xmlLevel
	 */
	private void parse(String xmlLevel) {
		XmlReader reader = new XmlReader();
		// parse throws on malformed XML, so the constructor fails rather than yielding empty
		// lists.
		Element level = reader.parse(xmlLevel);

		int schemeChildren = level.getChildCount();
		// Only direct children of the root are groups; elements nested inside an entry are not
		// read.
		for (int i = 0; i < schemeChildren; i++) {
			Element child = level.getChild(i);
			String objectsTag = child.getName();

			// === Wall Data ==================================================//
			if (objectsTag.equals("wall")) {
				for (int j = 0; j < child.getChildCount(); j++) {
					Element wall = child.getChild(j);
					// Read through the attribute map, which yields null for a missing attribute
					// instead of throwing.
					String wPos = (String) wall.getAttributes().get("position");
					// wall positions
					if (wPos != null || wPos != "") {
						wallPositions.add(wPos);
					}

					// getAttribute throws GdxRuntimeException when the attribute is absent, so a
					// wall entry must carry dimensions.
					String wdPos = wall.getAttribute("dimensions");
					if (wdPos != null || wdPos != "") {
						wallDimensions.add(wdPos);
					}

				}
				// === Redwall Data ===============================================//
			} else if (objectsTag.equals(redwallTag)) {
				for (int j = 0; j < child.getChildCount(); j++) {
					Element redwall = child.getChild(j);
					String rwPos = (String) redwall.getAttributes().get(
							"position");

					if (rwPos != null || rwPos != "") {
						redwallPositions.add(rwPos);
					}

					String rwdPos = redwall.getAttribute("dimensions");
					if (rwdPos != null || rwdPos != "") {
						redwallDimensions.add(rwdPos);
					}

				}
				// === Ball Data ==================================================//
			} else if (objectsTag.equals("ball")) {
				for (int j = 0; j < child.getChildCount(); j++) {
					Element ball = child.getChild(j);

					// getAttribute throws when position is missing, so every ball entry needs one,
					// and the same holds for hole and goal entries below.
					String pos = ball.getAttribute("position");

					ballPositions.add(pos);

				}
				// === Hole Data ==================================================//
			} else if (objectsTag.equals("hole")) {
				for (int j = 0; j < child.getChildCount(); j++) {
					Element hole = child.getChild(j);
					String pos = hole.getAttribute("position");
					holePositions.add(pos);
				}
				// === Goal Data ==================================================//
			} else if (objectsTag.equals("goal")) {
				for (int j = 0; j < child.getChildCount(); j++) {
					Element goal = child.getChild(j);
					String pos = goal.getAttribute("position");
					goalPositions.add(pos);
				}
			}

		}
	}

	public ArrayList<String> getBallPositions() {
		return ballPositions;
	}

	public ArrayList<String> getWallPositions() {
		return wallPositions;
	}

	public ArrayList<String> getRedwallPositions() {
		return redwallPositions;
	}

	public ArrayList<String> getHolePositions() {
		return holePositions;
	}

	public ArrayList<String> getGoalPositions() {
		return goalPositions;
	}

	public ArrayList<String> getTargetHolePositions() {
		// Returns the same list as getGoalPositions.
		return goalPositions;
	}

	public ArrayList<String> getWallDimensions() {
		return wallDimensions;
	}

	public ArrayList<String> getRedwallDimensions() {
		return redwallDimensions;
	}

}
