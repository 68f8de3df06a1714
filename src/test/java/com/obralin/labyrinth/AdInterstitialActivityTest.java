/*
 * Checks, under Robolectric, that after a failed load and once the main looper's queued work has
 * run, the bannerProgress spinner is invisible and the activity is finishing.
 */
package com.obralin.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialActivityTest {
	@Test
	public void failedLoadHidesSpinnerAndFinishes () {
		AdInterstitialActivity activity = Robolectric.buildActivity(AdInterstitialActivity.class).setup().get();
		// Runs the work queued on the main looper during set-up, so its effects are in place
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bannerProgress).getVisibility());
		assertTrue(activity.isFinishing());
	}
}
