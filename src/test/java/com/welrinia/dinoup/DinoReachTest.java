package com.welrinia.dinoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.welrinia.dino.Device;
import com.welrinia.dino.R;
import com.welrinia.dinoup.MainGamePanel.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Dino Reach on a portrait 480x960 screen, its design size, run by its own game loop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h960dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DinoReachTest {

	private MainGamePanel panel;
	private MainThread loop;
	private final Device.Screen screen = new Device.Screen(480, 960);

	@Before
	public void setUp() {
		// the game keeps these in static fields, which outlive a game
		MainGamePanel.state = GameState.Ready;
		MainGamePanel.setAlive(true);
		MainGamePanel.setScore(0);
		setTime(300);
		ReflectionHelpers.setStaticField(MainGamePanel.class, "cinquanta", 70);
		Droid.setJumped(false);
		Droid.setDoublejumped(false);
		Droid.setSpeedY(1);
		Ground.setSpeedX(-4);
		Device.prefs("myPrefsKey").edit().clear().commit();
		panel = (MainGamePanel) Device.panel(Device.openGame(R.id.imageView5));
		loop = new MainThread(screen, panel);
		MainThread.setRunning(true);
		loop.start();
	}

	@After
	public void tearDown() throws Exception {
		MainThread.setRunning(false);
		loop.join();
		panel.gameOver();
	}

	private static int time() {
		return ReflectionHelpers.getStaticField(MainGamePanel.class, "time");
	}

	private static void setTime(int time) {
		ReflectionHelpers.setStaticField(MainGamePanel.class, "time", time);
	}

	/** A touch between two frames, as the loop holds the screen while it draws one. */
	private void touch(int action, float x, float y) {
		synchronized (screen) {
			Device.press(panel, action, x, y);
		}
	}

	private boolean played(int sound) {
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(MainGamePanel.class, "soundPool")).wasResourcePlayed(sound);
	}

	/** A tap on the left half (one step) or the right half (two), then the landing. */
	private void jump(float x) {
		Device.await(() -> !Droid.isJumped() && !Droid.isDoublejumped());
		// a frame more, and it stands on the step
		int frame = screen.frames;
		Device.await(() -> screen.frames > frame + 1);
		int score = MainGamePanel.getScore();
		touch(MotionEvent.ACTION_DOWN, x, 500);
		Device.await(() -> MainGamePanel.getScore() > score || MainGamePanel.state != GameState.Running);
	}

	private void play() {
		touch(MotionEvent.ACTION_DOWN, 300, 570);
		assertEquals(GameState.Running, MainGamePanel.state);
		// the dino lands on its first step
		Device.await(() -> MainGamePanel.getScore() == 1);
	}

	@Test
	public void reachFromReadyToGameOverAndBack() {
		play();
		jump(100);
		assertTrue(played(R.raw.flap));
		assertEquals(2, MainGamePanel.getScore());
		Device.await(() -> time() < 300);
		jump(100);
		// a gap: two steps
		jump(400);
		assertEquals(4, MainGamePanel.getScore());
		for (int step = 5; step < 9; step++) {
			jump(100);
		}
		// the clock stands on the next step
		setTime(100);
		jump(100);
		assertEquals(9, MainGamePanel.getScore());
		assertTrue(played(R.raw.coin));
		assertEquals(67, (int) ReflectionHelpers.getStaticField(MainGamePanel.class, "cinquanta"));
		assertTrue(time() > 150);
		setTime(0);
		// the clock's last tick still takes its 2 after ending the game
		Device.await(() -> MainGamePanel.state == GameState.GameOver && time() < 0);
		assertEquals(9, Device.prefs("myPrefsKey").getInt("reachscore", 0));

		synchronized (screen) {
			// retry: a full bar and score 0, before the next frame
			touch(MotionEvent.ACTION_UP, 100, 400);
			assertEquals(GameState.Running, MainGamePanel.state);
			assertEquals(300, time());
			assertEquals(0, MainGamePanel.getScore());
		}
		Device.await(() -> MainGamePanel.getScore() == 1);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		assertEquals(GameState.Paused, MainGamePanel.state);
		touch(MotionEvent.ACTION_UP, 100, 400);
		assertEquals(GameState.Running, MainGamePanel.state);
		jump(100);
		jump(100);
		// one step short over the gap: the dino falls
		jump(100);
		assertFalse(panel.isAlive());
		assertTrue(played(R.raw.fischiocaduta));
		Device.await(() -> MainGamePanel.state == GameState.GameOver);
		assertEquals(9, Device.prefs("myPrefsKey").getInt("reachscore", 0));
		touch(MotionEvent.ACTION_UP, 100, 600);
		assertEquals(GameState.Ready, MainGamePanel.state);
	}

	@Test
	public void thePauseMenuOpensTheMenuOverThePlayButton() {
		play();
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		touch(MotionEvent.ACTION_DOWN, 300, 570);
		assertEquals(GameState.Ready, MainGamePanel.state);
	}

	@Test
	public void moreTimeShrinksItsBonusAndRefillsAFullBar() {
		int[] bonuses = { 67, 64, 61, 58, 55, 52, 49, 46, 43, 40, 37, 34, 31, 28, 28 };
		for (int bonus : bonuses) {
			setTime(100);
			MainGamePanel.moreTime();
			assertEquals(100 + bonus, time());
		}
		setTime(230);
		MainGamePanel.moreTime();
		assertEquals(300, time());
	}

	@Test
	public void pausedTimeDoesNotDrainAndRunningOutEndsTheGame() throws Exception {
		play();
		jump(100);
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		// a tick that began before the pause may still take its 2
		Thread.sleep(150);
		int time = time();
		Thread.sleep(300);
		assertEquals(time, time());
		assertFalse(MainGamePanel.state == GameState.GameOver);
		touch(MotionEvent.ACTION_UP, 100, 400);
		setTime(2);
		Device.await(() -> MainGamePanel.state == GameState.GameOver);
	}
}
