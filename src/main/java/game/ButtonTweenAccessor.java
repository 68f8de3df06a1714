/*
 * Maps integer tween types to Button properties so a tween engine can read and write them.
 * getValues copies the current values into the supplied array and returns how many it wrote, and
 * setValues reads the same number of values back in the same order. Both switches handle types 0,
 * 1, 2, 3 and 5, and type 4 or any other value throws IllegalArgumentException.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class ButtonTweenAccessor implements TweenAccessor<Button> {

    @Override
    public int getValues(Button target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 0: // position x and y
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case 1: // position x
                returnValues[0] = target.getX();
                return 1;
            case 2: // position y
                returnValues[0] = target.getY();
                return 1;
            case 3: // scale x and y
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case 5: // rotation
                returnValues[0] = target.getRotation();
                return 1;
            default:
                throw new IllegalArgumentException("Arguments Mismatch.");
        }
    }

    @Override
    public void setValues(Button target, int tweenType, float[] newValues) {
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
                // Scale takes both axes in one call, reading x then y in the order getValues wrote
                // them.
                target.setScale(newValues[0],newValues[1]);
                break;
            case 5:
                target.setRotation(newValues[0]);
                break;
            default:
                throw new IllegalArgumentException("Arguments Mismatch.");
        }
    }
}
