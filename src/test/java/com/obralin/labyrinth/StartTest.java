package com.obralin.labyrinth;

import static org.junit.Assert.assertEquals;

import game.GdxDriver;
import game.MainMenuScreen2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsThenOpensHome () {
		GdxDriver driver = GdxDriver.start(MainActivity.class);
		driver.frames(60);
		assertEquals(MainMenuScreen2.class, driver.screen().getClass());
	}
}
