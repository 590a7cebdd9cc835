/*
 * Plays Dino Run by calling update and render on its MainGamePanel by hand, with touches sent
 * through Device.press. It checks running, jumping, sliding, cactus hits, the saved best distance
 * and the menus. setUp resets the static fields the game keeps across rounds and clears
 * preferences. Opening the game is left to open, so a test can seed preferences or use another
 * screen size first. Private fields such as the distance and the x of scenery objects are read by
 * reflection. The last test opens games repeatedly to check the counter that decides whether a
 * game asks for an interstitial.
 */
package com.welrinia.dinorun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.welrinia.dino.Device;
import com.welrinia.dino.R;
import com.welrinia.dinorun.MainGamePanel.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Dino Run on a landscape 800x600 screen, its design size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DinoRunTest {

	private MainGamePanel panel;
	/**
	 * 1280x800 covers both the design size and the larger screen that one test uses.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		// the game keeps these in static fields, which outlive a game
		MainGamePanel.state = GameState.Ready;
		MainGamePanel.setAlive(true);
		Cactus.setToccatoCactus(false);
		Ground.setToccatoTerra(false);
		Droid.setJumped(false);
		Droid.setDoublejumped(false);
		Droid.setDown(false);
		Droid.setSpeedY(1);
		Background.setVel(2);
		Device.prefs("myPrefsKey").edit().clear().commit();
	}

	private void open() {
		// R.id.imageView1 is the menu image that opens DroidzActivity.
		panel = (MainGamePanel) Device.panel(Device.openGame(R.id.imageView1));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			panel.update();
			panel.render(canvas);
		}
	}

	private void framesUntil(java.util.function.BooleanSupplier condition) {
		// Capped at 500 frames, so a condition that never holds fails instead of hanging.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue(condition.getAsBoolean());
	}

	private void touch(int action, float x, float y) {
		Device.press(panel, action, x, y);
	}

	private boolean played(int sound) {
		return shadowOf((SoundPool) ReflectionHelpers.getField(panel, "soundPool")).wasResourcePlayed(sound);
	}

	private float distance() {
		return ReflectionHelpers.getField(panel, "distance");
	}

	private int x(String object) {
		// The x field is read as a Number, so either an int or a float field works.
		return ((Number) ReflectionHelpers.getField(ReflectionHelpers.getField(panel, object), "x")).intValue();
	}

	@Test
	public void runFromReadyToGameOverAndBack() {
		open();
		touch(MotionEvent.ACTION_DOWN, 600, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		// Waits for the ground flag before measuring one frame's progress.
		framesUntil(Ground::isToccatoTerra);
		float distance = distance();
		int ground = x("g1"), background = x("bg1"), cactus = MainGamePanel.cct1.getX();
		frames(1);
		// Each frame adds 0.1 to the distance, while the x of g1, bg1 and the first cactus all
		// decrease.
		assertEquals(distance + 0.1f, distance(), 0.001);
		assertTrue(x("g1") < ground && x("bg1") < background && MainGamePanel.cct1.getX() < cactus);

		// A press at x 600 jumps: it plays the jump sound and lifts the dino within three frames.
		touch(MotionEvent.ACTION_DOWN, 600, 300);
		assertTrue(played(R.raw.jump));
		assertTrue(Droid.isJumped());
		int y = Droid.getY();
		frames(3);
		assertTrue(Droid.getY() < y);
		framesUntil(() -> !Droid.isJumped());

		// A press at x 200 slides while held, with the slide player running; the release ends the
		// slide.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		frames(1);
		assertTrue(Droid.isDown());
		assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(MainGamePanel.class, "mpScivolata")).isPlaying());
		touch(MotionEvent.ACTION_UP, 200, 300);
		assertFalse(Droid.isDown());

		// the first cactus stands on the ground: it hits the dino, which is pushed off
		framesUntil(Cactus::isToccatoCactus);
		// Once the cactus flag is set, the next frame moves the dino left.
		int pushed = Droid.getX();
		frames(1);
		assertTrue(Droid.getX() < pushed);
		assertTrue(played(R.raw.hit2));
		framesUntil(() -> MainGamePanel.state == GameState.GameOver);
		int best = Device.prefs("myPrefsKey").getInt("key", 0);
		// With the preferences cleared, the distance cut to a whole number becomes the stored best
		// under key.
		assertEquals((int) distance(), best);
		assertTrue(best > 0);

		// Here retry is a release at (200, 240), and it resets the distance to 0.
		touch(MotionEvent.ACTION_UP, 200, 240);
		assertEquals(GameState.Running, MainGamePanel.state);
		assertEquals(0, distance(), 0);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		assertEquals(GameState.Paused, MainGamePanel.state);
		// From pause, a release at (400, 200) resumes, while a press at (400, 350) returns to
		// Ready.
		touch(MotionEvent.ACTION_UP, 400, 200);
		assertEquals(GameState.Running, MainGamePanel.state);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		touch(MotionEvent.ACTION_DOWN, 400, 350);
		assertEquals(GameState.Ready, MainGamePanel.state);

		boolean music = Device.prefs("myPrefsKey").getBoolean("music", true);
		// On the Ready screen, a press at (60, 140) flips the stored music setting.
		touch(MotionEvent.ACTION_DOWN, 60, 140);
		assertEquals(!music, Device.prefs("myPrefsKey").getBoolean("music", true));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void gameOverButtonsScaleWithTheScreen() {
		open();
		// at scale 1.6 Retry spans x 40-520 and Menu 697-1177
		MainGamePanel.state = GameState.GameOver;
		// 450 lies past 520 / 1.6 = 325, the Retry edge at design size, so only the scaled span
		// catches it.
		touch(MotionEvent.ACTION_UP, 450, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		MainGamePanel.state = GameState.GameOver;
		touch(MotionEvent.ACTION_UP, 700, 400);
		assertEquals(GameState.Ready, MainGamePanel.state);
	}

	@Test
	public void aTouchInThePauseSquareDoesNotStartASlide() {
		open();
		touch(MotionEvent.ACTION_DOWN, 600, 400);
		frames(1);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		assertEquals(GameState.Paused, MainGamePanel.state);
		// The press at (40, 40) only pauses; it does not also start a slide.
		assertFalse(Droid.isDown());
	}

	@Test
	public void thePauseMenuOpensTheMenuAcrossItsBand() {
		open();
		touch(MotionEvent.ACTION_DOWN, 600, 400);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		// below and right of the play button's corner
		touch(MotionEvent.ACTION_DOWN, 600, 350);
		assertEquals(GameState.Ready, MainGamePanel.state);
	}

	@Test
	public void aShorterRunKeepsTheBestAndASlideEndsWithTheRun() {
		// A stored best of 1000 must survive the shorter run.
		Device.prefs("myPrefsKey").edit().putInt("key", 1000).commit();
		open();
		touch(MotionEvent.ACTION_DOWN, 600, 400);
		frames(20);
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		// Forces a cactus hit while the slide is held.
		Cactus.setToccatoCactus(true);
		framesUntil(() -> MainGamePanel.state == GameState.GameOver);
		assertEquals(1000, Device.prefs("myPrefsKey").getInt("key", 0));
		// One frame after game over, the slide player has stopped.
		frames(1);
		assertFalse(((MediaPlayer) ReflectionHelpers.getStaticField(MainGamePanel.class, "mpScivolata")).isPlaying());
	}

	@Test
	public void onlyTheFirstFourGamesSinceTheMainScreenRequestAnInterstitial() {
		// The counter starts at 0 and each opening adds one, up to 4. The flag is true only for
		// the first four openings, so the fifth and sixth (i = 4 and 5) keep the counter at 4 and
		// leave the flag false.
		Device.prefs("interstitialCountGames").edit().putInt("key", 0).commit();
		int[] games = { R.id.imageView1, R.id.imageView3, R.id.imageView1, R.id.imageView3, R.id.imageView1, R.id.imageView3 };
		for (int i = 0; i < games.length; i++) {
			android.app.Activity game = Device.openGame(games[i]);
			assertEquals(Math.min(i + 1, 4), Device.prefs("interstitialCountGames").getInt("key", 0));
			assertEquals(i < 4, (boolean) ReflectionHelpers.getField(game, "devoMostrareInterstitial"));
		}
	}
}
