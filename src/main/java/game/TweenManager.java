/*
 * Holds tweens, starting any flagged autoStart as they are added. Each update first removes and
 * releases finished autoRemove tweens, then, unless paused, advances the rest by delta.
 */
package game;

import java.util.ArrayList;

public class TweenManager{
	
	private final ArrayList<BaseTween<?>> tweens = new ArrayList<BaseTween<?>>(20);
	private boolean paused = false;
	
	public TweenManager add(BaseTween<?> tween) {
		// A tween already held is not added twice, but autoStart still calls start on it.
		if (!tweens.contains(tween))
			tweens.add(tween);

		if (tween.autoStart)
			tween.start();

		return this;
	}

	public void update(float delta) {
		
		//check which to remove
		for (int i = tweens.size() - 1; i >= 0; --i) {
			final BaseTween<?> tween = tweens.get(i);
			if (tween.isFinished() && tween.autoRemove) {
				tweens.remove(i);
				tween.release();
			}
		}

		if (!paused) {
			// A negative delta updates the tweens in reverse order.
			if (delta >= 0) {
				for (int i = 0, n = tweens.size(); i < n; ++i)
					tweens.get(i).update(delta);
			} else {
				for (int i = tweens.size() - 1; i >= 0; --i)
					tweens.get(i).update(delta);
			}
		}
	}

}
