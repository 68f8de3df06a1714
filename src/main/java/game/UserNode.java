/*
 * Serializable record of a user's name and id, set through setters and printed by toString.
 */
package game;

import java.io.Serializable;

public class UserNode implements Serializable {
	private String name;
	private String userId;

	public void setName(final String name) {
		this.name = name;
	}

	public void setUserId(final String id) {
		this.userId = id;
	}

	@Override
	public String toString() {
		return "UserNode [name=" + name + ", id=" + userId + "]";
	}

}
