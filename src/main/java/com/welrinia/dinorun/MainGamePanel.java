/*
 * Runs a side-scrolling runner game on a SurfaceView: touches move the shared static state among
 * Ready, Running, Paused and GameOver, and update and render each branch on that state to a
 * per-state method. The constructor loads sounds and preferences, sets scaleValue from the display
 * width and calls init, which builds every scaled bitmap and sprite from an 800 by 600 base
 * layout. A MainThread built with the holder and this panel is started once the surface exists.
 * The Retry and Menu taps rebuild all sprites through init, and the high score is kept in
 * SharedPreferences under "key".
 */
package com.welrinia.dinorun;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrinia.dino.R;

public class MainGamePanel extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();

	/**
	 * Set in init to the strip from y 430 to 600 of the base layout, filled yellow before each
	 * screen is drawn; for a 1080-wide display (scale 1.35) it becomes 0,580,1080,810.
	 */
	public static Rect rect = new Rect(0, 0, 0, 0);

	/**
	 * Counted down by one per Running update and used as the alpha of the divider and the two hint
	 * texts, so they fade out over 255 updates; tryAgain and nullify set it back to 255.
	 */
	private int alpha = 0xFF;

	private static int screenWidth;
	private static int screenHeight;

	private static MediaPlayer mPlayer = new MediaPlayer();
	private static MediaPlayer mpScivolata = new MediaPlayer();
	private Boolean bgMusic = true;
	
	/**
	 * Display width divided by 800, multiplied into every base coordinate; a 1280-wide display
	 * gives 1.6, so the base x 446 becomes 713.
	 */
	private static double scaleValue = 1.0;

	/**
	 * init overwrites this with (int)(9*scaleValue); updateRunning raises it and other classes
	 * read it through getCactusSpeed.
	 */
	private static float cactusSpeed = 9f;

	private String avgFps;
	private MainThread thread;

	private Background bg1;
	private Background bg2;
	private Ground g1;
	private Ground g2;
	private Ground g3;
	private Ground g4;
	private Ground g5;
	private Droid droid;
	static Cactus cct1;
	static Cactus cct2;
	private Bitmap pausedbit;
	private Bitmap bg;
	private Bitmap playBut;
	private Bitmap overBut;
	private Bitmap menuBut;
	private Bitmap resumeBut;
	private Bitmap title;
	private Bitmap audio;

	private Bitmap scaledPaused;
	private Bitmap scaledBackground;
	private Bitmap scaledPlayBut;
	private Bitmap scaledOverBut;
	private Bitmap scaledMenuBut;
	private Bitmap scaledResumeBut;
	private Bitmap scaledTitle;
	private Bitmap scaledAudio;

	private SharedPreferences prefs;

	// game states
	enum GameState {
		Ready, Running, Paused, GameOver,
	}

	/**
	 * Static, so it is shared by every panel instance; nullify sets it back to Ready.
	 */
	static GameState state = GameState.Ready;
	private int highScore = 0;

	/**
	 * Grows by 0.1 per Running update, so ten updates make one metre of the shown integer
	 * distanceint.
	 */
	private float distance = 0.0f;
	private int distanceint;
	private String distanceString;
	private Typeface tf;

	/**
	 * Cleared by other code through setAlive; updateRunning turns it into the GameOver state.
	 */
	private static boolean isAlive = true;

	private SoundPool soundPool;
	private int soundID;
	private int soundID2;

	// Costruttore
	public MainGamePanel(Context context) {
		super(context);

		getHolder().addCallback(this);

		// Up to ten streams on the music stream; soundID is played for jumps and soundID2 when a
		// cactus is hit.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		soundID = soundPool.load(context, R.raw.jump, 1);
		soundID2 = soundPool.load(context, R.raw.hit2, 1);

		tf = Typeface.createFromAsset(this.getResources().getAssets(),
				"Kush .ttf");

		// A panel built again replaces the static players, so the previous ones are released.
		mPlayer.release();
		mPlayer = MediaPlayer.create(context, R.raw.gamesoundloop2);
		mPlayer.setLooping(true);

		mpScivolata.release();
		mpScivolata = MediaPlayer.create(context, R.raw.razzo);
		mpScivolata.setLooping(true);

		// Two keys are used: "key" holds the best distance as an int and "music" the background
		// music choice.
		prefs = context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
		highScore = prefs.getInt("key", 0);
		bgMusic = prefs.getBoolean("music", true);
		System.out.println("highScore "+highScore);
		
	
		
		Display display = ((DroidzActivity)getContext()).getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();  // deprecated
		int height = display.getHeight();  // deprecated
				
		// The scale must be known before init, because init bakes it into the bitmap sizes.
		scaleValue = width / 800.0;
		
		System.out.println("adesso :" + width + height);

		// init must run before the thread and before any touch, since the handlers call methods on
		// droid.
		init();

		thread = new MainThread(getHolder(), this);

		setFocusable(true);

	}

	/**
	 * Counts Running updates since the last rise of cactusSpeed.
	 */
	private int c;

	public void setAvgFps(String avgFps) {
		this.avgFps = avgFps;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		this.screenWidth = width;
		this.screenHeight = height;
		
		double widthD = width;
		
		System.out.println ("lo schermo : "+width + "x"+height);
		
		// Bitmaps made by an earlier init keep the size they were built with; only coordinates
		// computed later use this value.
		scaleValue = widthD / 800.0;
	}

	public static double getScaleValue() {
		return scaleValue;
	}

	public void setScaleValue(double scaleValue) {
		this.scaleValue = scaleValue;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// A Java thread can be started only once, so a thread that has ended is replaced by a new
		// MainThread; a thread in any other state is left as it is.
		if (thread.getState() == Thread.State.NEW) {
			thread.setRunning(true);
			thread.start();
		} else if (thread.getState() == Thread.State.TERMINATED) {
			thread = new MainThread(getHolder(), this);
			thread.setRunning(true);
			thread.start();

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");
		// join is retried after each interruption, so this returns only once the thread has ended.
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
		Log.d(TAG, "Thread was shut down cleanly");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The y band covers the buttons drawn at 187*scaleValue with height 100. The x limits 360
		// and 430 part Retry (drawn from 25) and Menu (drawn from 436), scaled like the rest.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver) {
			// Example at scale 1.0: a release at (100, 200) is inside 180 to 300 and left of 360,
			// so it restarts the run; the work is done while holding the holder lock, the object
			// handed to MainThread.
			if (event.getY() > (int) (180 * scaleValue)
					&& event.getY() < (int) (300 * scaleValue)
					&& event.getX() < (int) (360 * scaleValue)) {
				synchronized (getHolder()) {
					tryAgain();
				}
			}
			
			 }

		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver) {
			if (event.getY() > (int) (180 * scaleValue)
					&& event.getY() < (int) (300 * scaleValue)
					&& event.getX() > (int) (430 * scaleValue)) {
				synchronized (getHolder()) {
					nullify();
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& state == GameState.GameOver) {

		}

		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver) {

		}

		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.Paused) {
			// The x position is not checked, so a release anywhere across the width at this height
			// resumes.
			if (event.getY() > (int) (130 * scaleValue)
					&& event.getY() < (int) (280 * scaleValue)) {
				state = GameState.Running;
			}
			
			
		}

		// The menu band (280 to 430) starts where the resume band ends. It reacts on ACTION_DOWN,
		// while resume waits for ACTION_UP. The press that opens the menu ends the event, so the
		// Ready block below does not also take it as a start.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Paused) {
			if (event.getY() > (int) (280 * scaleValue)
					&& event.getY() < (int) (430 * scaleValue)) {
				synchronized (getHolder()) {
					nullify();
				}
				return true;
			}
			
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Running) {

			// The pause icon is drawn 50 wide at (20, 20) inside this 80 by 80 touch square.
			if (event.getY() > 0 && event.getY() < (int) (80 * scaleValue)
					&& event.getX() > 0 && event.getX() < (int) (80 * scaleValue)) {
				state = GameState.Paused;
				System.out.println("paused");
			}
			// A touch in the pause square does not reach the half-screen checks below.
			if (event.getY() > (int) (80 * scaleValue) || event.getX() > (int) (80 * scaleValue)) {
				// Right half jumps, only when not already in the air; the jump sound plays at rate
				// 1.4.
				if (event.getX() > getWidth() / 2 && !droid.isJumped()) {
					droid.jump();

					soundPool.play(soundID, 1f, 1f, 1, 0, 1.4f);

				}
				// Left half starts a slide from frame 0, only when the droid is neither sliding
				// nor in the air.
				if (event.getX() < getWidth() / 2 && !droid.isDown()
						&& !droid.isJumped()) {

					droid.setCurrentFrame(0);
					droid.setDown(true);
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.Running) {

			// Only a release on the left half ends the slide; lifting on the right half leaves the
			// droid sliding.
			if (event.getX() < getWidth() / 2 && droid.isDown()) {
				droid.setDown(false);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& state == GameState.Running) {

		}

		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.Running) {

		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Ready) {

			// The play button is drawn 300 by 100 at (446, 332), so at scale 1.0 any press below
			// 320 and right of 440 starts the run.
			if (event.getY() > (int) (320 * scaleValue)
					&& event.getX() > (int) (440 * scaleValue))
				state = GameState.Running;
			// Matches the audio icon drawn 120 square at (20, 80); the choice is stored at once,
			// while the music itself follows on the next updateReady.
			if (event.getY() > (int) (80 * scaleValue) && event.getY() < (int) (200 * scaleValue)
					&& event.getX() < (int) (140 * scaleValue)) {
				Options options = new Options();
				options.inPreferredConfig = Config.RGB_565;

				if (bgMusic) {
					bgMusic = false;
					audio = BitmapFactory.decodeResource(getResources(),
							R.raw.audiooff);
				} else {
					bgMusic = true;
					audio = BitmapFactory.decodeResource(getResources(),
							R.raw.audioon);
				}
				
				scaledAudio = Bitmap.createScaledBitmap(audio, (int) (120*scaleValue), (int) (120* scaleValue), false);
				
				Editor editor = prefs.edit();
				editor.putBoolean("music", bgMusic);
				editor.commit();
				
			}
		}

		// Returning true keeps the rest of each gesture coming to this view.
		return true;
	}

	/**
	 * None of the draw methods change state, so exactly one of them runs per call.
	 */
	public void render(Canvas canvas) {

		if (state == GameState.Ready) {
			drawReadyUI(canvas);

		}

		if (state == GameState.Running) {
			drawRunningUI(canvas);
		}

		if (state == GameState.Paused) {
			drawPausedUI(canvas);
		}

		if (state == GameState.GameOver) {
			drawGameOverUI(canvas);

		}
	}

	public void update() {
		if (state == GameState.Ready) {
			updateReady();
		}

		// updateRunning can set GameOver, and since GameOver is checked afterwards, updateGameOver
		// runs in the same call.
		if (state == GameState.Running) {
			updateRunning();
		}

		if (state == GameState.Paused) {
			updatePaused();
		}

		if (state == GameState.GameOver) {
			updateGameOver();
		}
	}

	private void updateReady() {
		// Music is started or paused only here, so a toggle takes effect on the next update spent
		// in Ready.
		if (bgMusic
				&& !MainGamePanel.mPlayer.isPlaying()) {
			MainGamePanel.mPlayer.start();
			System.out
					.println("media riproduci");
		} else if (!bgMusic
				&& MainGamePanel.mPlayer.isPlaying()) {
			
			MainGamePanel.mPlayer.pause();
		}

	}

	private void updateRunning() {
		if (alpha > 0) {
			alpha--;
		}
		distance += 0.1;

		// c counts 0 to 50 and the 51st update adds 0.1*scaleValue; at scale 1.0, climbing from 9
		// to the cap of 17 takes 80 steps, about 4080 updates.
		if (cactusSpeed < (int)(17*scaleValue)) {
			if (c < 50) {
				c++;
			} else {
				cactusSpeed += 0.1*scaleValue;
				c = 0;
				System.out.println("currentSpeed" + cactusSpeed);
			}
		}

		// The looping slide sound follows the droid's down flag.
		if (droid.isDown() && !mpScivolata.isPlaying()) {

			mpScivolata.start();
			} else if (!droid.isDown() && mpScivolata.isPlaying()) {

			mpScivolata.pause();
			}

		distanceint = (int) (distance);
		droid.update(System.currentTimeMillis());
		bg1.update();
		bg2.update();
		g1.update();
		g2.update();
		g3.update();
		g4.update();
		g5.update();
		cct1.update();
		cct2.update();

		// A cactus hit forces the droid into a jumped and double-jumped mini jump with the hit
		// sound, whenever it is not already mini-jumped.
		if (cct1.isToccatoCactus() && !droid.isMiniJumped()) {
			droid.setJumped(true);
			droid.setDoublejumped(true);
			droid.miniJump();

			soundPool.play(soundID2, 1f, 1f, 1, 0, 1.4f);

		}
		if (!isAlive) {
			state = GameState.GameOver;
			// The field gets the stored best before any write, so it still holds the previous
			// best, which drawGameOverUI compares against; the stored value changes only when the
			// run is longer.
			highScore = prefs.getInt("key", 0);
			if (distanceint > highScore) {
				Editor editor = prefs.edit();
				editor.putInt("key", distanceint);
				editor.commit();
			}
		}

	}

	private void updatePaused() {

	}

	private void updateGameOver() {
		// Stops the slide loop when the run ended while the droid was down.
		if (mpScivolata.isPlaying()) {
			mpScivolata.pause();
		}
	}

	private void drawReadyUI(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;

		Paint paintGiallo = new Paint();
		paintGiallo.setARGB(0xFF, 0xEA, 0xC9, 0x5E);
		paintGiallo.setStyle(Style.FILL_AND_STROKE);
		paintGiallo.setStrokeWidth(10);
		canvas.drawRect(rect, paintGiallo);

		// The background covers y 0 to 430 and the yellow strip shows below it.
		canvas.drawBitmap(scaledBackground, 0, 0, null);
		
		canvas.drawBitmap(scaledTitle, (int) (196 * scaleValue), 0, null);
		canvas.drawBitmap(scaledAudio, (int) (20*scaleValue), (int) (80* scaleValue), null);
		
		canvas.drawBitmap(scaledPlayBut, (int) (446 * scaleValue), (int) (332 * scaleValue), null);

		Paint paint = new Paint();
		paint.setARGB(0xFF, 0x00, 0x00, 0x00);
		paint.setTextSize((int) (30 * scaleValue));
		paint.setTypeface(tf);
		canvas.drawText("H: " + String.valueOf(highScore) + " m",
				this.getWidth() - (int) (170 * scaleValue), (int) (240 * scaleValue), paint);

	}

	private void drawRunningUI(Canvas canvas) {

		canvas.drawColor(Color.BLACK);

		Paint paintGiallo = new Paint();
		paintGiallo.setARGB(0xFF, 0xEA, 0xC9, 0x5E);
		paintGiallo.setStyle(Style.FILL_AND_STROKE);
		paintGiallo.setStrokeWidth(10);
		canvas.drawRect(rect, paintGiallo);

		// bg1 is drawn after bg2 so it covers any overlap; droid and cactuses come after the
		// ground tiles so they are drawn on top.
		bg2.draw(canvas);
		bg1.draw(canvas);

		g1.draw(canvas);

		g2.draw(canvas);

		g3.draw(canvas);

		g4.draw(canvas);

		g5.draw(canvas);

		droid.draw(canvas);

		cct1.draw(canvas);
		cct2.draw(canvas);

		Paint paintNero = new Paint();
		paintNero.setARGB(alpha, 0x00, 0x00, 0x00);
		paintNero.setStyle(Style.FILL_AND_STROKE);
		paintNero.setStrokeWidth(10);
		// A line one scaled unit wide at the screen's centre marks the two touch halves; the hint
		// texts sit at one quarter and three quarters.
		canvas.drawRect(canvas.getWidth() / 2, (int) (424 * scaleValue),
				canvas.getWidth() / 2 + (int) (1 * scaleValue), (int) (600 * scaleValue), paintNero);

		Paint paint = new Paint();
		paint.setARGB(alpha, 0x00, 0x00, 0x00);
		paint.setTextSize((int) (30 * scaleValue));
		paint.setTypeface(tf);

		canvas.drawText(this.getResources().getString(R.string.slide),
				canvas.getWidth() / 4, (int) (450 * scaleValue), paint);
		canvas.drawText(this.getResources().getString(R.string.jump), canvas
				.getWidth() / 4 * 3, (int) (450 * scaleValue), paint);

		canvas.drawBitmap(scaledPaused, (int) (20 * scaleValue), (int) (20 * scaleValue), null);

		// displayDistance also refreshes distanceString, which the GameOver screen shows as the
		// last Running frame left it.
		displayDistance(canvas);
		displayHighScore(canvas);
	}

	private void drawPausedUI(Canvas canvas) {

		canvas.drawColor(Color.BLACK);
		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;

		Paint paintGiallo = new Paint();
		paintGiallo.setARGB(0xFF, 0xEA, 0xC9, 0x5E);
		paintGiallo.setStyle(Style.FILL_AND_STROKE);
		paintGiallo.setStrokeWidth(10);
		canvas.drawRect(rect, paintGiallo);

		canvas.drawBitmap(scaledBackground, 0, 0, null);

		Paint paint1 = new Paint();
		paint1.setARGB(0xFF, 0x00, 0x00, 0x00);
		paint1.setTextSize((int) (70 * scaleValue));
		paint1.setTypeface(tf);

		canvas.drawText("Paused", (int) (230 * scaleValue), (int) (100 * scaleValue), paint1);
		canvas.drawBitmap(scaledResumeBut, (int) (234 * scaleValue), (int) (156 * scaleValue), null);
		canvas.drawBitmap(scaledMenuBut, (int) (234 * scaleValue), (int) (296 * scaleValue), null);

	}

	private void drawGameOverUI(Canvas canvas) {

		canvas.drawColor(Color.BLACK);
		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;

		Paint paintGiallo = new Paint();
		paintGiallo.setARGB(0xFF, 0xEA, 0xC9, 0x5E);
		paintGiallo.setStyle(Style.FILL_AND_STROKE);
		paintGiallo.setStrokeWidth(10);
		canvas.drawRect(rect, paintGiallo);
		canvas.drawBitmap(scaledBackground, 0, 0, null);

		Paint paint1 = new Paint();
		paint1.setARGB(0xFF, 0x00, 0x00, 0x00);
		paint1.setTextSize((int) (70 * scaleValue));
		paint1.setTypeface(tf);

		canvas.drawText("Game Over", (int) (200 * scaleValue), (int) (100 * scaleValue),
				paint1);
		Paint paint = new Paint();
		paint.setARGB(0xFF, 0x00, 0x00, 0x00);
		paint.setTextSize((int) (30 * scaleValue));
		paint.setTypeface(tf);

		// highScore still holds the previous best here, so a longer run shows the new-record line.
		if (distanceint > highScore) {
			canvas.drawText("New HighScore: " + distanceString, this.getWidth()
					/ 2 - (int) (120 * scaleValue), (int) (380 * scaleValue), paint);
		} else {

			canvas.drawText(" Score: " + distanceString, this.getWidth() / 2
					- (int) (90 * scaleValue), (int) (380 * scaleValue), paint);
			canvas.drawText("HScore: " + String.valueOf(highScore) + " m",
					this.getWidth() / 2 - (int) (90 * scaleValue), (int) (420 * scaleValue),
					paint);
		}

		// Menu at x 436 and Retry at x 25 line up with the touch bands split at 430 and 360.
		canvas.drawBitmap(scaledMenuBut, (int) (436 * scaleValue), (int) (187 * scaleValue), null);
		canvas.drawBitmap(scaledOverBut, (int) (25 * scaleValue), (int) (187 * scaleValue), null);

	}

	private void displayDistance(Canvas canvas) {

		// Built from the truncated distanceint, so a distance of 12.9 shows as "12 m".
		distanceString = String.valueOf(distanceint) + " m";

		if (canvas != null && distanceString != null) {
			Paint paint = new Paint();

			paint.setARGB(0xFF, 0x00, 0x00, 0x00);
			paint.setTextSize((int) (30 * scaleValue));
			paint.setTypeface(tf);

			canvas.drawText(distanceString, this.getWidth()
					- (int) (100 * scaleValue), (int) (40 * scaleValue), paint);
		}
	}

	private void displayHighScore(Canvas canvas) {

		if (canvas != null && distanceString != null) {
			Paint paint = new Paint();

			paint.setARGB(0xFF, 0x00, 0x00, 0x00);
			paint.setTextSize((int) (20 * scaleValue));
			paint.setTypeface(tf);

			canvas.drawText(String.valueOf(highScore) + " m", this.getWidth()
					- (int) (100 * scaleValue), (int) (60 * scaleValue), paint);
		}

	}

	private void init() {

		// Reads the stored best, loads and scales every bitmap, then builds the backgrounds,
		// ground tiles, droid and cactuses at scaled base positions.
		highScore = prefs.getInt("key", 0);

		// Truncated to an int, so a scale of 1.35 starts the speed at 12.
		cactusSpeed = (int)(9*scaleValue);

		Options options = new Options();
		options.inPreferredConfig = Config.RGB_565;

		pausedbit = BitmapFactory.decodeResource(getResources(), R.raw.button);
		scaledPaused = Bitmap.createScaledBitmap(pausedbit,
				(int) (50 * scaleValue), (int) (50 * scaleValue), false);
		rect.set(0, (int) (430 * scaleValue), (int) (800 * scaleValue), (int) (600 * scaleValue));
		
		if (bgMusic) {
		audio = BitmapFactory.decodeResource(getResources(), R.raw.audioon);}
		else audio = BitmapFactory.decodeResource(getResources(), R.raw.audiooff);
		scaledAudio = Bitmap.createScaledBitmap(audio, (int) (120*scaleValue), (int) (120* scaleValue), false);
		
		bg = BitmapFactory.decodeResource(getResources(), R.raw.menubg, options);
		scaledBackground = Bitmap.createScaledBitmap(bg, (int) (800 * scaleValue),
				(int) (430 * scaleValue), false);

		// initialize the bitmap
		playBut = BitmapFactory.decodeResource(getResources(), R.raw.playbut);
		// scale it
		scaledPlayBut = Bitmap.createScaledBitmap(playBut, (int) (300 * scaleValue),
				(int) (100 * scaleValue), false);

		overBut = BitmapFactory.decodeResource(getResources(), R.raw.retrybut);
		scaledOverBut = Bitmap.createScaledBitmap(overBut, (int) (300 * scaleValue),
				(int) (100 * scaleValue), false);

		menuBut = BitmapFactory.decodeResource(getResources(), R.raw.menubut);
		scaledMenuBut = Bitmap.createScaledBitmap(menuBut, (int) (300 * scaleValue),
				(int) (100 * scaleValue), false);

		resumeBut = BitmapFactory.decodeResource(getResources(), R.raw.resumebut);
		scaledResumeBut = Bitmap.createScaledBitmap(resumeBut, (int) (300 * scaleValue),
				(int) (100 * scaleValue), false);

		title = BitmapFactory.decodeResource(getResources(), R.raw.title);
		scaledTitle = Bitmap.createScaledBitmap(title, (int) (420 * scaleValue),
				(int) (120 * scaleValue), false);

		// Two 2160-wide backgrounds are placed end to end, at x 0 and x 2160.
		bg1 = new Background(BitmapFactory.decodeResource(getResources(),
				R.raw.background, options), 0, 0, (int) (2160 * scaleValue),
				(int) (430 * scaleValue));

		bg2 = new Background(BitmapFactory.decodeResource(getResources(),
				R.raw.background, options), (int) (2160 * scaleValue), 0,
				(int) (2160 * scaleValue), (int) (430 * scaleValue));

		// Five 200-wide tiles at y 420 span x 0 to 1000, one tile past the 800 base width.
		g1 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile1, options), 0, (int) (420 * scaleValue),
				(int) (200 * scaleValue), (int) (40 * scaleValue));

		g2 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile1, options), (int) (200 * scaleValue), (int) (420 * scaleValue),
				(int) (200 * scaleValue), (int) (40 * scaleValue));

		g3 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile1, options), (int) (400 * scaleValue), (int) (420 * scaleValue),
				(int) (200 * scaleValue), (int) (40 * scaleValue));

		g4 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile1, options), (int) (600 * scaleValue), (int) (420 * scaleValue),
				(int) (200 * scaleValue), (int) (40 * scaleValue));

		g5 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile1, options), (int) (800 * scaleValue), (int) (420 * scaleValue),
				(int) (200 * scaleValue), (int) (40 * scaleValue));
	

		droid = new Droid(BitmapFactory.decodeResource(getResources(),
				R.raw.runspritesheetbig),
				
				BitmapFactory.decodeResource(getResources(),
						 R.raw.scivolatasheet), 10, (int) (200 * scaleValue),
						(int) (200 * scaleValue), (int) (140 * scaleValue), 12, 8
				
				);
				
		// Each cactus sits 120 scaled units above Ground.getY(), read after the tiles are built;
		// the two start at x 800 and 1500, off the right edge.
		cct1 = new Cactus(
				BitmapFactory.decodeResource(getResources(), R.raw.cactus2),

				BitmapFactory.decodeResource(getResources(), R.raw.missile1),

				BitmapFactory.decodeResource(getResources(), R.raw.cactus3),

				(int) (800 * scaleValue),

				(int) ((Ground.getY() - (120 * scaleValue))),
				(int) (75 * scaleValue),
				(int) (120 * scaleValue),
				(int) (188 * scaleValue),
				(int) (88 * scaleValue),
				(int) (120 * scaleValue),
				(int) (120 * scaleValue)
	
		
				);
	
		
				

		cct2 = new Cactus(

				BitmapFactory.decodeResource(getResources(), R.raw.cactus2),
				BitmapFactory.decodeResource(getResources(), R.raw.missile1),
				BitmapFactory.decodeResource(getResources(), R.raw.cactus3),
				
				(int) (1500 * scaleValue),

				(int) ((Ground.getY() - (120 * scaleValue))),
				(int) (75 * scaleValue),
				(int) (120 * scaleValue),
				(int) (188 * scaleValue),
				(int) (88 * scaleValue),
				(int) (120 * scaleValue),
				(int) (120 * scaleValue)
		
				);

		droid.setMiniJumped(false);
	}

	private void nullify() {

		// Resets the static values shared with other classes (background velocity 2, Speed x
		// velocity 7, cactus-touched flag, alive flag) before the sprites are dropped and rebuilt.
		alpha = 255;

		
		// Called on the old droid while it still exists, just before the reference is dropped.
		droid.setDown(false);
		Background.setVel(2);
		Speed.setXv(7);

		Cactus.setToccatoCactus(false);
		isAlive = true;
		distance = 0.0f;
		

		droid = null;

		bg1 = null;
		bg2 = null;

		cct1 = null;

		cct2 = null;

		g1 = null;
		g2 = null;
		g3 = null;
		g4 = null;
		g5 = null;

		System.gc();

		// Ready is set before init rebuilds, so the player returns to the start screen.
		state = GameState.Ready;
		init();

	}

	/**
	 * Same reset as nullify, except that it ends in Running, so the new run skips the Ready
	 * screen.
	 */
	private void tryAgain() {

		alpha = 255;

		droid.setDown(false);
		Background.setVel(2);
		Speed.setXv(7);

		Cactus.setToccatoCactus(false);
		isAlive = true;
		distance = 0.0f;

	
		droid = null;

		bg1 = null;
		bg2 = null;

		cct1 = null;

		cct2 = null;

		g1 = null;
		g2 = null;
		g3 = null;
		g4 = null;
		g5 = null;

		System.gc();

		this.init();
		// Running is set only after init has built new sprites.
		state = GameState.Running;
	}

	/**
	 * Static so other classes can pause the loop; the null check covers a player that was never
	 * created.
	 */
	public static void pauseMusic() {
		if (mPlayer != null && mPlayer.isPlaying()) {

			mPlayer.pause();
		}

	}

	public static void playMusic() {
		if (mPlayer != null && !mPlayer.isPlaying()) {

			mPlayer.start();
		}
	}

	public boolean isAlive() {
		return isAlive;
	}

	/**
	 * Static so other code can end the run; updateRunning reads the flag on its next call.
	 */
	public static void setAlive(boolean isAlive) {
		MainGamePanel.isAlive = isAlive;
	}

	public static float getCactusSpeed() {
		return cactusSpeed;
	}

	public void setCactusSpeed(int cactusSpeed) {
		this.cactusSpeed = cactusSpeed;
	}

}
