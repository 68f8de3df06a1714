/*
 * For actors that only need to know a tap happened: ClickListener calls clicked when a press is
 * released over the actor, and clicked calls onTriggered once each time.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Reduces a click to onTriggered, dropping the event and its coordinates.
 */
public abstract class TapListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        onTriggered();
    }

    public abstract void onTriggered();
}
