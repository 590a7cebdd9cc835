/*
 * Plays Dino Eat through its MainGamePanel, either driving update and render by hand on a 480x960
 * bitmap or letting the game's own MainThread run, with touches sent through Device.press. setUp
 * resets the game's static state and its preferences and then opens the game from the games menu,
 * because those statics would carry one test's game into the next. Helpers drag the dino into
 * place, keep three of the four generators out of play and read the private sound pool to see
 * which sounds played. The tests follow a round from Ready through Running to GameOver and back,
 * and check how caught, bad and missed items change the score.
 */
package com.welrinia.dinoeat;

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
import com.welrinia.dinoeat.MainGamePanel.GameState;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Dino Eat on a portrait 480x960 screen, its design size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h960dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DinoEatTest {

	private MainGamePanel panel;
	/**
	 * Same size as the screen qualifier, so render draws at design size.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		// the game keeps these in static fields, which outlive a game
		MainGamePanel.state = GameState.Ready;
		MainGamePanel.setAlive(true);
		MainGamePanel.setScore(0);
		MainGamePanel.setMissed(0);
		Device.prefs("myPrefsKey").edit().clear().commit();
		// R.id.imageView3 is the menu image that opens EatActivity.
		panel = (MainGamePanel) Device.panel(Device.openGame(R.id.imageView3));
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			panel.update();
			panel.render(canvas);
		}
	}

	private void framesUntil(BooleanSupplier condition) {
		// Gives up after 5000 frames, so a condition that never holds fails the assertion instead
		// of looping forever.
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue(condition.getAsBoolean());
	}

	private void touch(int action, float x, float y) {
		Device.press(panel, action, x, y);
	}

	private boolean played(int sound) {
		// The sound pool is a private instance field here, read by reflection.
		return shadowOf((SoundPool) ReflectionHelpers.getField(panel, "soundPool")).wasResourcePlayed(sound);
	}

	/** Presses on the dino and drags it so that its mouth is at x. */
	private void drag(int x) {
		// Pressing 40 to the right of the dino's x grabs it. A move to 300 leaves its x at 240, so
		// its mouth sits 60 to the right of its x.
		touch(MotionEvent.ACTION_DOWN, Droid.getX() + 40, Droid.getY());
		touch(MotionEvent.ACTION_MOVE, x, Droid.getY());
		touch(MotionEvent.ACTION_UP, x, Droid.getY());
	}

	/** Only the first generator's items fall where the dino is; the others wait far above. */
	private void onlyTheFirstFalls() {
		for (String other : new String[] { "gen2", "gen3", "gen4" }) {
			// setY is called by reflection with an int; -100000 puts those items far above the
			// top.
			ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(panel, other), "setY",
					ReflectionHelpers.ClassParameter.from(int.class, -100000));
		}
	}

	@Test
	public void eatFromReadyToGameOverAndBack() throws Exception {
		Device.Screen screen = new Device.Screen(480, 960);
		MainThread loop = new MainThread(screen, panel);
		// The loop is controlled through a static running flag: it is set before start and cleared
		// before join.
		MainThread.setRunning(true);
		loop.start();
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		// Waits until the loop has drawn more than three frames and the touch has started the
		// round.
		Device.await(() -> screen.frames > 3 && MainGamePanel.state == GameState.Running);
		drag(300);
		assertEquals(240, Droid.getX());
		Device.await(() -> MainGamePanel.getScore() >= 10);
		// Stopped and joined before the test drives frames itself, so only one thread updates the
		// panel.
		MainThread.setRunning(false);
		loop.join();
		assertTrue(played(R.raw.eat));

		// out of the way, the dino lets five items fall
		drag(-1000);
		framesUntil(() -> MainGamePanel.state == GameState.GameOver);
		assertEquals(5, MainGamePanel.getMissed());
		int score = MainGamePanel.getScore();
		// setUp cleared the preferences, so any score is a new best and is stored under key2.
		assertEquals(score, Device.prefs("myPrefsKey").getInt("key2", 0));

		// On the game-over screen, a release at (100, 400) retries and zeroes both score and
		// missed.
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		assertEquals(0, MainGamePanel.getScore());
		assertEquals(0, MainGamePanel.getMissed());
		// A press at (40, 40) pauses and a release at (100, 400) resumes; from pause, a press at
		// (100, 600) goes back to Ready.
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		assertEquals(GameState.Paused, MainGamePanel.state);
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		touch(MotionEvent.ACTION_DOWN, 100, 600);
		assertEquals(GameState.Ready, MainGamePanel.state);
		boolean music = Device.prefs("myPrefsKey").getBoolean("music", true);
		// On the Ready screen, a press at (60, 650) flips the stored music setting, which reads as
		// true when unset.
		touch(MotionEvent.ACTION_DOWN, 60, 650);
		assertEquals(!music, Device.prefs("myPrefsKey").getBoolean("music", true));
	}

	@Test
	public void aCaughtItemNeverAlsoCountsAsMissed() {
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		drag(300);
		onlyTheFirstFalls();
		// One caught item is worth 10.
		framesUntil(() -> MainGamePanel.getScore() == 10);
		frames(2);
		// it came back at the top, and not through the bottom as a miss
		assertTrue(Generatore.getY() < 0);
		assertEquals(0, MainGamePanel.getMissed());
	}

	@Test
	public void catchingABadItemEndsTheRound() {
		Device.prefs("myPrefsKey").edit().putInt("key2", 50).commit();
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		drag(300);
		onlyTheFirstFalls();
		// With gen1's Roggetti set to 4, catching the item ends the round with score 0 and leaves
		// the stored best of 50 untouched.
		ReflectionHelpers.setField(ReflectionHelpers.getField(panel, "gen1"), "Roggetti", 4);
		framesUntil(() -> MainGamePanel.state == GameState.GameOver);
		assertEquals(0, MainGamePanel.getScore());
		assertFalse(panel.isAlive());
		assertTrue(played(R.raw.hit2));
		assertEquals(50, Device.prefs("myPrefsKey").getInt("key2", 0));
	}
}
