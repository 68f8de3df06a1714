/*
 * Serializable record tying a user and an app to a score kept as text; its fields are only set and
 * printed.
 */
package game;

import java.io.Serializable;

public class ScoreNode implements Serializable {

	private UserNode userNode;
	private String score;
	private AppNode appNode;

	public void setUserNode(final UserNode userNode) {
		this.userNode = userNode;
	}

	public void setScore(final String score) {
		this.score = score;
	}

	public void setAppNode(final AppNode appNode) {
		this.appNode = appNode;
	}

	@Override
	public String toString() {
		return "ScoreNode [userNode=" + userNode + ", score=" + score + ", appNode=" + appNode + "]";
	}

}
