package com.welrinia.dino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part for the tests and the start class: media lengths, a microphone, touches and
 * the waiting that a phone does in real time.
 */
public class Device {

	public static final int ROOM_CLIP_MS = 160000;
	public static final int IMITATION_MS = 1500;

	/** Every clip is the room video, but the saved imitation, which lasts IMITATION_MS. */
	public static void media() {
		final DataSource imitation = DataSource.toDataSource(imitation().getAbsolutePath());
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
				ds.equals(imitation) ? IMITATION_MS : ROOM_CLIP_MS, 0));
	}

	public static File imitation() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "AudioRecorder/imitation.wav");
	}

	/** A microphone that blocks on each read as a real one does, and is loud or quiet as scripted. */
	public static class Mic implements ShadowAudioRecord.AudioRecordSource {
		private String script = "";
		public volatile int reads;
		public volatile int readMs = 5;

		/** The coming reads, L for loud and Q for quiet; quiet after them. */
		public synchronized void say(String script) {
			this.script = script;
		}

		private synchronized boolean nextIsLoud() {
			boolean loud = script.startsWith("L");
			script = script.isEmpty() ? script : script.substring(1);
			return loud;
		}

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
			try {
				Thread.sleep(readMs);
			} catch (InterruptedException e) {
				return 0;
			}
			boolean loud = nextIsLoud();
			for (int i = offset; i + 1 < offset + size; i += 2) {
				// 0x20F0 = 8432, a loud sample whose low byte has its top bit set
				data[i] = loud ? (byte) 0xF0 : 0;
				data[i + 1] = loud ? (byte) 0x20 : 0;
			}
			reads++;
			return size;
		}
	}

	public static Mic mic() {
		Mic mic = new Mic();
		ShadowAudioRecord.setSource(mic);
		return mic;
	}

	/** Launches the main screen and waits for its 1.5 s start timer to begin the intro clip. */
	public static ActivityController<MainActivity> startMain() {
		ActivityController<MainActivity> controller = launchMain();
		MainActivity activity = controller.get();
		waitFor(() -> activity.mediaPlayer.isPlaying());
		return controller;
	}

	public static ActivityController<MainActivity> launchMain() {
		media();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Lets the intro end, which starts the recording thread, and waits until it listens. */
	public static void endIntro(Mic mic) {
		idle(2375);
		int reads = mic.reads;
		waitFor(() -> mic.reads > reads + 2);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds, for threads and timers that run in real time. */
	public static void waitFor(BooleanSupplier condition) {
		await(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return condition.getAsBoolean();
		});
	}

	/** Waits in real time, leaving the main looper alone. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger that goes down at (x0, y0) and lifts at (x1, y1) 100 ms later. */
	public static void touch(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	public static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Opens a game as the games menu does, by its image there. */
	public static Activity openGame(int imageId) {
		media();
		GamesActivity menu = Robolectric.setupActivity(GamesActivity.class);
		menu.findViewById(imageId).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		try {
			Class<? extends Activity> game = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(game, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The game's panel, the activity's whole content. */
	public static View panel(Activity game) {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void press(View panel, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		panel.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The phone's screen behind a game's SurfaceView: each frame is drawn on one bitmap. */
	public static class Screen implements SurfaceHolder {
		private final Bitmap bitmap;
		public volatile int frames;

		public Screen(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
