/*
 * Plain holder for one touch: action code, position and pointer index, with a readable toString.
 */
package game;

public class TouchEvent {
	public int action;
	public int x;
	public int y;
	public int pointer;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Codes other than 0, 1 and 2 add no label, and the pointer follows the label with no
		// separator, e.g. "Touch Down0,10,20".
		switch (action) {
			case 0:
				builder.append("Touch Down");
				break;
			case 1:
				builder.append("Touch Up");
				break;
			case 2:
				builder.append("Touch Dragged");
				break;
		}
		builder.append(pointer).append(",");
		builder.append(x).append(",");
		builder.append(y);
		return builder.toString();
	}
}
