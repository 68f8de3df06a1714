/*
 * Lets the tween engine read and write a Sprite's position, scale, rotation and alpha, chosen by
 * tween type number. getValues fills returnValues and returns how many slots it used. setValues
 * reads back the same slots, so each type must use an identical layout in both methods. Type 4 and
 * any unknown type throw IllegalArgumentException.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteTweenAccessor implements TweenAccessor<Sprite> {

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 0: // position x and y
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // The returned count tells the engine how many values to interpolate for this
                // type.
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
            case 6: // alpha
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                throw new IllegalArgumentException("Arguments Mismatch.");
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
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
                // Both scale axes are set together from the two slots that getValues filled.
                target.setScale(newValues[0], newValues[1]);
                break;
            case 5:
                target.setRotation(newValues[0]);
                break;
            case 6:
                // Keeps the current red, green and blue, and changes only alpha.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;
            default:
                throw new IllegalArgumentException("Arguments Mismatch.");
        }
    }
}
