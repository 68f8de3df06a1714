/*
 * Maps a task and a package number to the instruction text. The three special cases are checked
 * first, and every other pair falls through to a numbered generic line.
 */
package game;

/**
 * The instruction shown for an unlock task: task 3 of packages 1-3 asks for a mode of the game,
 * every other task for a quest level cleared within its target time.
 */
public class QuestText {
	public String build(int task, int world) {
		if (task == 3 && world == 1)
			return "CREATE AND SAVE A LEVEL OF YOUR OWN IN MY LEVELS.";
		if (task == 3 && world == 2)
			return "SHARE A LEVEL YOU HAVE CLEARED WITH A FRIEND.";
		if (task == 3 && world == 3)
			return "ACCEPT A CHALLENGE FROM A FRIEND.";
		// For example, build(2, 1) and build(3, 4) both give the generic line, with TASK 2 and
		// TASK 3.
		return "TASK " + task + ": REACH THE GOAL OF THE QUEST LEVEL WITHIN THE TARGET TIME.";
	}
}
