/*
 * Tests the splash video's two exits. Completion finishes the activity, and a playback error
 * starts an external view intent and finishes as well. The fields build the activity and find its
 * VideoView as the focused view inside the content view's first child.
 */
package com.obralin.labyrinth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own activity
	 * and video.
	 */
	SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
	ShadowVideoView video = shadowOf((VideoView)((ViewGroup)activity.findViewById(android.R.id.content))
		.getChildAt(0).findFocus());

	@Test
	public void finishesWhenIntroCompletes () {
		assertTrue(video.getVideoURIString().endsWith("/" + R.raw.intro));
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensVideoLinkOnError () {
		// Returning true from onError tells the player the error was handled.
		assertTrue(video.getOnErrorListener().onError(null, 1, 0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://www.youtube.com/watch"));
		// back from the viewer lands past the splash, not on a replay of the failing video
		assertTrue(activity.isFinishing());
	}
}
