/*
 * Maps tween type codes to Image properties for a tween engine: getValues writes the current
 * values into the array and returns how many it wrote, and setValues applies the same number of
 * values back. Code 0 is x and y, 1 is x, 2 is y, 3 is scale x and y, 5 is rotation and 6 is
 * alpha; 4 and any other code throw IllegalArgumentException.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageTweenAccessor implements TweenAccessor<Image> {

	@Override
	public int getValues(Image target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case 0:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;

			case 1:
				returnValues[0] = target.getX();
				return 1;
			case 2:
				returnValues[0] = target.getY();
				return 1;
			case 3:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;
			case 5:
				returnValues[0] = target.getRotation();
				return 1;
			case 6:
				returnValues[0] = target.getColor().a;
				return 1;
			default:
				throw new IllegalArgumentException("Arguments Mismatch.");
		}
	}

	@Override
	public void setValues(Image target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case 0:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
			case 1:
				target.setX(newValues[0]);
				break;
			case 2:
				target.setY(newValues[0]);
				break;
			case 3:
				target.setScale(newValues[0], newValues[1]);
				break;
			case 5:
				target.setRotation(newValues[0]);
				break;
			case 6:
				// Only alpha changes, and the current red, green and blue are passed back
				// unchanged.
				target.setColor(target.getColor().r, target.getColor().g,
						target.getColor().b, newValues[0]);
				break;
			default:
				throw new IllegalArgumentException("Arguments Mismatch.");
		}
	}
}
