/*
 * Plays Dino Flap by calling update and render by hand on a 480x960 bitmap, with touches sent
 * through Device.press. setUp resets the static speeds, score and flags that outlive a game,
 * clears preferences, opens the game from the menu and marks it not started, so the pipes stay
 * still until the first flap. flyUntil keeps the dino aloft by flapping whenever it sinks below a
 * height. The first test uses it to pass a pipe, hit the next one and reach game over. The second
 * checks the scoring of a single pipe by moving it by hand.
 */
package com.welrinia.dinoflap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.welrinia.dino.Device;
import com.welrinia.dino.R;
import com.welrinia.dinoflap.MainGamePanel.GameState;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Dino Flap on a portrait 480x960 screen, its design size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h960dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DinoFlapTest {

	private MainGamePanel panel;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		// the game keeps these in static fields, which outlive a game
		MainGamePanel.state = GameState.Ready;
		MainGamePanel.setAlive(true);
		MainGamePanel.setScore(0);
		Ground.setToccatoTerra(false);
		Ground.setSpeedX(-4);
		// The pipes start at speed 0, and the first flap sets them to -4, as the test checks.
		Generatore.setSpeedX(0);
		Generatore2.setSpeedX(0);
		Generatore3.setSpeedX(0);
		Droid.setSpeedY(0);
		Device.prefs("myPrefsKey").edit().clear().commit();
		panel = (MainGamePanel) Device.panel(Device.openGame(R.id.imageView4));
		// Cleared after opening, so the round waits for its first flap.
		panel.setStarted(false);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			panel.update();
			panel.render(canvas);
		}
	}

	/** Plays frames, flapping whenever the dino sinks below y, until the condition holds. */
	private void flyUntil(int y, BooleanSupplier condition) {
		// Capped at 1000 frames, so a condition that never holds fails instead of hanging.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			// Screen y grows downward, so a y above the limit means the dino has sunk below it.
			if (Droid.getY() > y) {
				touch(MotionEvent.ACTION_DOWN, 300, 300);
			}
			frames(1);
		}
		assertTrue(condition.getAsBoolean());
	}

	private void touch(int action, float x, float y) {
		Device.press(panel, action, x, y);
	}

	private boolean played(int sound) {
		// Here the sound pool is a static field of MainGamePanel.
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(MainGamePanel.class, "soundPool")).wasResourcePlayed(sound);
	}

	private Generatore firstPipe() {
		return ReflectionHelpers.getField(panel, "gen1");
	}

	@Test
	public void flapFromReadyToGameOverAndBack() {
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		// The first press leaves Ready without flapping: after ten frames the first pipe is still
		// at 900 and the dino at 400.
		assertEquals(GameState.Running, MainGamePanel.state);
		frames(10);
		assertEquals(900, firstPipe().getX());
		assertEquals(400, Droid.getY());

		// A second press flaps, which plays the sound, sets the pipes moving at -4 and lifts the
		// dino.
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		assertTrue(played(R.raw.flap));
		assertEquals(-4, Generatore.getSpeedX(), 0);
		frames(1);
		assertTrue(Droid.getY() < 400);
		// the first pipe's gap spans y 295-490, the second's 95-290
		firstPipe().setY(-400);
		((Generatore2) ReflectionHelpers.getField(panel, "gen2")).setY(-600);
		// Flapping whenever the dino is below 400 keeps it inside the first gap, so it passes and
		// scores.
		flyUntil(400, () -> MainGamePanel.getScore() == 1);
		assertTrue(played(R.raw.coin));
		// flying on at the same height, the dino hits the second pipe: the scene stops
		flyUntil(400, () -> !panel.isAlive());
		// After the hit the pipes and ground stop, while the state stays Running for a while
		// before GameOver.
		assertEquals(0, Generatore.getSpeedX(), 0);
		assertEquals(0, (int) ReflectionHelpers.getStaticField(Ground.class, "speedX"));
		assertEquals(GameState.Running, MainGamePanel.state);
		flyUntil(400, () -> MainGamePanel.state == GameState.GameOver);
		assertEquals(1, MainGamePanel.getScore());
		// With the preferences cleared, the score of 1 becomes the stored best under flapscore.
		assertEquals(1, Device.prefs("myPrefsKey").getInt("flapscore", 0));

		// retry: score 0 and the pipes still until the first flap
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		assertEquals(0, MainGamePanel.getScore());
		assertFalse(MainGamePanel.isStarted());
		// The retry also clears started, so the pipes stand still again.
		assertEquals(0, Generatore.getSpeedX(), 0);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		assertEquals(GameState.Paused, MainGamePanel.state);
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		touch(MotionEvent.ACTION_DOWN, 100, 600);
		assertEquals(GameState.Ready, MainGamePanel.state);
	}

	@Test
	public void aPipeScoresOnceAPassAndAgainWhenItComesBack() {
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		Generatore pipe = firstPipe();
		// No flap followed the first press, so the pipe speed is 0 and x stays at 30 across both
		// updates. The second update shows that a pass scores only once.
		pipe.setX(30);
		pipe.update();
		pipe.update();
		assertEquals(1, MainGamePanel.getScore());
		pipe.setX(-100);
		pipe.update();
		// Past the left edge at -100, one update moves the pipe back to 650.
		assertEquals(650, pipe.getX());
		pipe.update();
		// The returned pipe scores again only once it is back at 30.
		assertEquals(1, MainGamePanel.getScore());
		pipe.setX(30);
		pipe.update();
		assertEquals(2, MainGamePanel.getScore());
	}
}
