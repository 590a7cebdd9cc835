/*
 * Runs a one-screen jumping game on a SurfaceView whose update() and render() choose their work
 * from the shared static GameState. The panel hands itself to a MainThread and starts it when the
 * surface exists. Touch input moves the game between Ready, Running, Paused and GameOver. The
 * first jump of a run schedules a Timer task that drains a time budget and ends the game when it
 * runs out. Layout is written for a 480-pixel-wide design and multiplied by scaleValue. Score,
 * time, the ground blocks and the sound pool are static, and nullify() and tryAgain() reset them
 * before init() rebuilds the assets.
 */
package com.welrinia.dinoup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrinia.dino.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * As a SurfaceHolder.Callback it starts the drawing thread when the surface appears and waits for
 * that thread to end when the surface goes away.
 */
public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();
	
	Bitmap bg;
	Bitmap scaledBg;
	Bitmap ground;
	Bitmap scaledGround;
	
	Bitmap pausebitmap;
	Bitmap scaledPause;
	
	Bitmap playBut;
	Bitmap scaledPlayBut;
	Bitmap menuBut;
	Bitmap scaledMenuBut;
	Bitmap overBut;
	Bitmap scaledOverBut;
	Bitmap resumeBut;
	Bitmap scaledResumeBut;

	Bitmap x1bit;
	Bitmap x2bit;
	Bitmap scaledx1;
	Bitmap scaledx2;
	Bitmap x1bitclick;
	Bitmap x2bitclick;
	Bitmap scaledx1click;
	Bitmap scaledx2click;

	/**
	 * Only one value is held at a time; update(), render() and every block of onTouchEvent read it
	 * to decide what to do.
	 */
	enum GameState {
		Ready, Running, Paused, GameOver
	}
	
	/**
	 * Remaining time: the timer lowers it by 2 every 100 ms, so a full 300 lasts about 15 seconds.
	 * It also sets the bar length, one design pixel per unit.
	 */
	private static int time = 300;
	
	/**
	 * rect is the time bar fill, rect3 its full-length track and rect2 a border 3 design pixels
	 * wider on each side; updateRunning sets all three each frame.
	 */
	public static Rect rect = new Rect(0, 0, 0, 0);
	public static Rect rect2 = new Rect(0, 0, 0, 0);
	public static Rect rect3 = new Rect(0, 0, 0, 0);
	
	/**
	 * Bonus used by moreTime(): it drops by 3 per call while above 30, so 70 becomes 67, 64 and so
	 * on down to 28, where it stays.
	 */
	private static int cinquanta = 70;

	/**
	 * init() sets this to 9 design pixels scaled and truncated to a whole number; other classes
	 * read it through getCactusSpeed().
	 */
	private static float cactusSpeed = 9;
	static GameState state = GameState.Ready;
	
	/**
	 * Set on the first jump of a run so the countdown task is scheduled only once; nullify() and
	 * tryAgain() clear it.
	 */
	private boolean started = false;
	private int  flag = 0;

	/**
	 * Both hold the screen width divided by 480. For example, a 1080-wide screen gives 2.25, so
	 * design x 240 maps to 540 real pixels.
	 */
	private static float scaleValue = 1;
	private static float scaleValueFloat = 1;
	
	private MainThread thread;
	private Droid droid;
	
	/**
	 * Created in init() and cancelled and nulled by gameOver, nullify and tryAgain. A cancelled
	 * java.util.Timer accepts no new tasks, so init() must build a fresh one before the next run's
	 * first jump.
	 */
	Timer updateTimer;
		
	public static Ground terra, terra2, terra3, terra4, terra5, terra6, terra7,
			terra8, terra9, terra10;
	public static Sveglia sveglia;

	private String avgFps;
	
	private Typeface tf;
	private int soundID;
	private int soundID2;
	private static int soundID3;
	private int soundID4;
	private static SoundPool soundPool;
	private static int screenWidth;
	private static int screenHeight;
	
	/**
	 * When true, the next running frame is washed white and the flag is cleared in that same
	 * frame.
	 */
	private boolean schermoBianco = false;
	
	private SharedPreferences prefs;
	
	/**
	 * Cached best score from the preferences key reachscore, read again by init() and gameOver.
	 */
	private int highScore = 0;
	
	/**
	 * Other classes change it through setScore; it is drawn with an m suffix while running and
	 * reset to 0 by nullify and tryAgain.
	 */
	private static int score = 0;

	/**
	 * Goes false once the droid falls past design y 460, which plays the falling sound a single
	 * time and stops the warning beeps.
	 */
	private static boolean isAlive = true;

	public void setAvgFps(String avgFps) {
		this.avgFps = avgFps;
	}

	/**
	 * prefs and scaleValue are set before init(), which reads both to load the best score and size
	 * every bitmap.
	 */
	public MainGamePanel(Context context) {
		super(context);
		
		getHolder().addCallback(this);
		
		// The pool plays up to 10 streams at once. The sound IDs loaded below are only valid for
		// this pool. soundPool is static, so a panel built again releases the previous one.
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		tf = Typeface.createFromAsset(getResources()
				.getAssets(), "Kush .ttf");
        soundID = soundPool.load(context, R.raw.flap, 1);
        soundID2 = soundPool.load(context, R.raw.fischiocaduta, 1);
        soundID3 = soundPool.load(context, R.raw.coin, 1);
        soundID4 = soundPool.load(context, R.raw.danger, 1);
		prefs = context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
		highScore = prefs.getInt("reachscore", 0);
		System.out.println("highScore " + highScore);
		// The context is cast to ReachActivity to reach its window manager; any other Context type
		// throws ClassCastException here.
		Display display =((ReachActivity)getContext()).getWindowManager().getDefaultDisplay();		
		int width = display.getWidth();
		int height = display.getHeight();
		scaleValue = width/(float)480;
		scaleValueFloat = width/(float)480;
		System.out.println("adesso :" + width + height);
		
		init();

		// The thread is only created here; surfaceCreated starts it once the surface exists.
		thread = new MainThread(getHolder(), this);
		
		// rende il gamePanel focalizzabile, in modo da ricevere gli eventi
		setFocusable(true);

	}
	
	
	/**
	 * Plays the coin sound once at 20% volume with no loop. It uses the static pool and soundID3
	 * set by the most recent constructor.
	 */
	public static void playTin(){
		soundPool.play(soundID3, 0.2f, 0.2f, 1, 0, 1.0f);
		}
	
	
	/**
	 * Records the real surface size and recomputes the scale from its width. Bitmaps already
	 * scaled in init() keep the size they were made with.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		screenWidth = width;
		screenHeight = height;
		scaleValue = width/(float)480;
		scaleValueFloat = width/(float)480;
		System.out.println("lo schermo : " + width + "x" + height);
		
	}
	
	

	public static float getScaleValueFloat() {
		return scaleValueFloat;
	}


	public static void setScaleValueFloat(float scaleValueFloat) {
		MainGamePanel.scaleValueFloat = scaleValueFloat;
	}


	public static float getScaleValue() {
		return scaleValue;
	}


	public void setScaleValue(float scaleValue) {
		MainGamePanel.scaleValue = scaleValue;
	}


	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// A Java Thread can be started only once, so a finished thread is replaced by a new
		// MainThread. A thread that is still running is left alone.
		if (thread.getState() == Thread.State.NEW) {
				//fa partire il thread (solo la prima volta)
			    MainThread.setRunning(true);
				thread.start();
			}
		else if (thread.getState() == Thread.State.TERMINATED) {
				thread = new MainThread(getHolder(), this);
				MainThread.setRunning(true);
				thread.start();
			}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");
		// join() is retried after every interrupt, so this method returns only once the drawing
		// thread has actually ended.
		boolean retry = true;
		while (retry) {
			try {
				// provoca un waiting state nel MainThread, fino a che l'
				// incapsulated thread non termina.
				thread.join();
				// cosi non facciamo try again.
				retry = false;
			} catch (InterruptedException e) {
				// prova di nuovo a shutdown il thread
				
			}
		}
		Log.d(TAG, "Thread was shut down cleanly");

	}

	/**
	 * Each block tests the action, the current state and a hit box in scaled design pixels. Later
	 * blocks read state again, so they see any change an earlier block made. Returning true keeps
	 * the view receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Game over: a release between design y 320 and 480, around the retry button drawn at y
		// 345, resets the run and goes straight to Running, under a lock on the surface holder.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver
				&& event.getY() > (int) (320 * scaleValue)
					&& event.getY() < (int) (480 * scaleValue)) {
				synchronized (getHolder()) {
					tryAgain();
				}
			}
		// A release between design y 520 and 670, where the menu button is drawn at y 540, resets
		// everything and returns to the Ready menu.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver
				&& event.getY() > (int) (520 * scaleValue)
					&& event.getY() < (int) (670 * scaleValue)) {
				synchronized (getHolder()) {
					nullify();
				}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& state == GameState.GameOver
						) {
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver) {
		}
		// On the pause screen, resume is handled on release but menu is handled on press. The
		// menu press ends the event, so the Ready block below does not also take it as a start.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.Paused
				&& event.getY() > (int) (320 * scaleValue)
					&& event.getY() < (int) (480 * scaleValue)) {
				state = GameState.Running;
			}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Paused
				&& event.getY() > (int) (520 * scaleValue)
					&& event.getY() < (int) (670 * scaleValue)) {
				synchronized (getHolder()) {
					nullify();
				}
				return true;
			}
		// While running, the screen is split at design x 240: a press on the left half jumps and a
		// press on the right half double-jumps.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Running) {
			// A press in the top-left 80×80 area pauses the game. The 80×80 test below keeps that
			// press from also counting as a jump.
			if (event.getY() > 0
					&& event.getY() < (int) (80 * scaleValue)
					&& event.getX() > 0
					&& event.getX() < (int) (80 * scaleValue)) {
				state = GameState.Paused;
				System.out.println("paused");
			}
			if (event.getY() <= (int) (80 * scaleValue)
					&& event.getX() <= (int) (80 * scaleValue)) {

			}
			else{
				 // A press exactly at scaled x 240 matches neither this branch nor the next one.
				 if (event.getX() < (int) (240 * scaleValue)) {

						if (!started) {
							started = true;
							
							// The check for time at or below 0 comes before the decrement. From
							// time 2, one tick lowers it to 0 and beeps, and the next tick calls
							// gameOver, whose cancel stops further ticks. Beeps fire only when
							// time exactly equals 100, 80, 60, 40, 20 or 0.
							updateTimer.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									if (time <= 0){
										gameOver();
									}
									if (state != GameState.Paused )
										time -= 2;
									if ((time == 0
											|| time == 20
											|| time == 40
											|| time == 60
											|| time == 80
											|| time == 100)
											&& isAlive) {
										soundPool.play(soundID4, 0.1f, 0.1f, 1,0, 1.0f);
									}
								}

							},
							(long) 0, (long)100);
						}

						// Both jump flags must be clear, so a press during either kind of jump
						// does nothing.
						if ((!Droid.isJumped()) && (!Droid.isDoublejumped())) {
							soundPool.play(soundID, 1, 1, 1,
									0, 1.0f);
							Droid.jump();
						}
					}
					// The right half repeats the start logic above, but asks for a double jump.
					if (event.getX() > (int) (240 * scaleValue)) {

						if (!started) {
							started = true;
							updateTimer.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									if (time <= 0){
										gameOver();
									}
									if(state != GameState.Paused )
										time -= 2;
							if(( time == 0 || time == 20 || time == 40 || time == 60 || time == 80
									|| time == 100) && isAlive) {
								soundPool.play(soundID4, 0.1f, 0.1f, 1, 0, 1.0f);
							}
								}

								
							}, (long) 0,
							(long) 100);
						}

						if ((!Droid.isDoublejumped()) && (!Droid.isJumped())) {
							soundPool.play(soundID, 1, 1, 1, 0, 1.0f);
							Droid.doublejump();
						}
					}
			}
			}
		// Dragging while the droid reports being touched sets its x 60 design pixels left of the
		// finger.
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& state == GameState.Running) {
				if (droid.isTouched()) {
					Droid.setX((int) event.getX() - (int) (60 * scaleValue));
				}
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.Running) {
				if (droid.isTouched()) {
					droid.setTouched(false);
				}
	     }
		// Ready: a press in the play button's band, design y 520 to 620 and x past 200, starts the
		// run; the countdown still waits for the first jump.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Ready
				&& event.getY() > (int) (520 * scaleValue)
					&& event.getY() < (int) (620 * scaleValue)
					&& event.getX() > (int) (200 * scaleValue)) {
			state = GameState.Running;
		}
	return true;
	}
	
	
	public void render(Canvas canvas) {
		if(state == GameState.Ready){drawReadyUI(canvas);}
		if(state == GameState.Running){drawRunningUI(canvas);}
		if(state == GameState.Paused){drawPausedUI(canvas);}
		if(state == GameState.GameOver) {drawGameOverUI(canvas);}
		
	}

	public void update() {
		if(state == GameState.Ready){updateReady();}
		if(state == GameState.Running){updateRunning();}
		if(state == GameState.Paused){updatePaused();}
		if(state == GameState.GameOver){updateGameOver();}
	}

	/**
	 * Below 230 the bonus first shrinks, then is added: the first call at time 200 gives 200 + 67
	 * = 267. At 230 or more, time is set to 300, so the bar never grows past its full track.
	 */
	public static void moreTime(){
		System.out.println("cincinn" + cinquanta);
		System.out.println("cintime" + time);
		if (time < 230) {
			if(cinquanta > 30)
				cinquanta -= 3;
			time += cinquanta;
		} else {
			time = 300;
		}
	}

	private void updateReady(){}

	private void updateRunning() {
		// flag is an int, so the compound add truncates each step. At scale 2.25 it counts 0, 2, 4
		// and so on up to 68, which is past 67.5, and then wraps to 0.
		if(flag < 30 * scaleValue){
				flag += 1*scaleValue;
			}
		else{
				flag = 0;
			}
		// Wall-clock milliseconds are passed to droid.update on every frame.
		long gameTime = System.currentTimeMillis();
		
		droid.update(gameTime);
		
		// The fill runs from design x 90 to 90 + time, so time 300 reaches the track end at 390
		// and time 150 stops at 240.
		rect.set((int) (90*scaleValue), (int) (100*scaleValue), (int) ((time + 90)*scaleValue), (int)(120*scaleValue));
		rect3.set((int) (90*scaleValue), (int) (100*scaleValue), (int) (390*scaleValue), (int) (120*scaleValue));
		rect2.set((int) ((90*scaleValue) - 3*scaleValue), (int) ((100*scaleValue) - 3*scaleValue), (int) ((390*scaleValue) + 3*scaleValue), (int) ((120*scaleValue) + 3*scaleValue));
		
		terra.update();
		terra2.update();
		terra3.update();
		terra4.update();
		terra5.update();
		terra6.update();
		terra7.update();
		terra8.update();
		terra9.update();
		terra10.update();
		sveglia.update();
		
		// Past design y 460 the droid counts as falling and isAlive drops once. The run ends only
		// at y 1200, which leaves time for the fall to show.
		if(Droid.getY() > 460 * scaleValue && isAlive){
			isAlive = false;
			soundPool.play(soundID2, 1, 1, 1, 0, 1.0f);
		}
		if(Droid.getY() > 1200 * scaleValue){
			gameOver();
		}
	}

	/**
	 * Other threads call this too, because the timer task calls it, so it is synchronized. The
	 * highScore field keeps the previous best even after a new score is committed. That way the
	 * game-over screen's score > highScore test still shows "New HScore" for this run.
	 */
	public synchronized void gameOver() {
		state = GameState.GameOver;
		// Cancelling lets a task already running finish but stops later ticks. Nulling the field
		// lets the reset paths skip a timer that is already cancelled.
		if(updateTimer != null){
			updateTimer.cancel();
			updateTimer = null;
		}
		highScore = prefs.getInt("reachscore", 0);
		if (score > highScore) {
			
			SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("reachscore", score);
            editor.commit();
			
		}
	}
	private void updatePaused(){}
	private void updateGameOver(){}
	/**
	 * The menu background is decoded from resources and scaled on each frame drawn in this state.
	 * RGB_565 stores no alpha channel.
	 */
	private void drawReadyUI(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		//carica la bitmap come risorsa
		
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeResource(getResources(),
		R.raw.menureach,
		bitmapLoadingOptions);
		
		// scala la figura di sfondo
		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (560*scaleValue), (int) (960*scaleValue), false);
		// disegna la scaled bitmap
		canvas.drawBitmap(scaled, 0, 0, null);
		
		canvas.drawBitmap(scaledPlayBut, (int) (200 * scaleValue), (int) (540 * scaleValue), null);
		
		// The best score is drawn twice, first in black 2 design pixels down and right, then in
		// white on top, to give a drop shadow.
		Paint paint2 = new Paint();
		paint2.setARGB(255, 0, 0, 0);
		paint2.setTextSize((int) (30 * scaleValue));

		paint2.setTypeface(tf);
	
		canvas.drawText("H: " + String.valueOf(highScore), (int) (372 * scaleValue),(int) (372 * scaleValue), paint2);	

		
		Paint paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		paint.setTextSize((int) (30 * scaleValue));

		paint.setTypeface(tf);
	
		canvas.drawText("H: " + String.valueOf(highScore), (int) (370 * scaleValue),(int) (370 * scaleValue), paint);	
		
		
	}
	/**
	 * Draw order sets the layering: background, blocks, clock, droid, controls, scores, the
	 * optional white flash, and the time bar last, so nothing covers it.
	 */
	private void drawRunningUI(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(scaledBg, (int) (0*scaleValue), (int) (0*scaleValue), null);
		
		Paint paint2 = new Paint();
		
		// The fill turns orange at time 100 or less, the same range where the warning beeps fire.
		if(time > 100){
			paint2.setARGB(255, 0, 255, 0);
			
		}
		else{
			paint2.setARGB(255, 255, 120, 0);
		}
		
		paint2.setStyle(Style.FILL_AND_STROKE);
		paint2.setStrokeWidth(10);
		
		Paint paintNero = new Paint();
		paintNero.setARGB(255, 0, 0, 0);
		paintNero.setStyle(Style.FILL_AND_STROKE);
		paintNero.setStrokeWidth(10);
		
		Paint paintBianco = new Paint();
		paintBianco.setARGB(255, 120, 120, 120);
		paintBianco.setStyle(Style.FILL_AND_STROKE);
		paintBianco.setStrokeWidth(10);
		
		terra.draw(canvas);
		terra2.draw(canvas);
		terra3.draw(canvas);
		terra4.draw(canvas);
		terra5.draw(canvas);
		terra6.draw(canvas);
		terra7.draw(canvas);
		terra8.draw(canvas);
		terra9.draw(canvas);
		terra10.draw(canvas);
		sveglia.draw(canvas);
		droid.draw(canvas);
				
		canvas.drawBitmap(scaledPause, (int) (20 * scaleValue), (int) (20 * scaleValue), null);
		
		// Each jump button shows its pressed image while its jump flag is set; the y positions are
		// measured up from the view's bottom edge.
		if (!Droid.isJumped()) {
			canvas.drawBitmap(scaledx1, (int) (70 * scaleValue),
					getHeight() - 140 * scaleValue, null);
		} else {
			canvas.drawBitmap(scaledx1click, (int) (70 * scaleValue),
					getHeight() - 140 * scaleValue, null);

		}
		if (!Droid.isDoublejumped()) {
			canvas.drawBitmap(scaledx2, (int) (280 * scaleValue),
					getHeight() - 210 * scaleValue, null);

		}
		else {
			canvas.drawBitmap(scaledx2click, (int) (280 * scaleValue),
					getHeight() - 210 * scaleValue, null);

		}
		displayHighScore(canvas);	
		displayScoreBianco(canvas);
		
		

		if (schermoBianco) {
			canvas.drawColor(Color.WHITE);
			schermoBianco = false;
		}
		
		canvas.drawRect(rect2, paintNero);
		canvas.drawRect(rect3, paintBianco);
		canvas.drawRect(rect, paint2);
	}
	private void drawPausedUI(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeResource(getResources(),
		R.raw.pausedreach,
		bitmapLoadingOptions);

		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (560*scaleValue), (int) (960*scaleValue), false);
		canvas.drawBitmap(scaled, 0, 0, null);
		canvas.drawBitmap(scaledResumeBut, (int) (136 * scaleValue),
				(int) (345 * scaleValue), null);
		canvas.drawBitmap(scaledMenuBut, (int) (28 * scaleValue),
				(int) (540 * scaleValue), null);
	}
	private void drawGameOverUI(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeResource(getResources(),
		R.raw.overreach,
		bitmapLoadingOptions);
		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (560*scaleValue), (int) (960*scaleValue), false);
		canvas.drawBitmap(scaled, 0, 0, null);
		canvas.drawBitmap(scaledOverBut, (int) (136 * scaleValue),
				(int) (345 * scaleValue), null);
		canvas.drawBitmap(scaledMenuBut, (int) (28 * scaleValue),
				(int) (540 * scaleValue), null);
		Paint paint = new Paint();
		paint.setARGB(255, 0, 0, 0);
		paint.setTextSize((int) (30 * scaleValue));
		paint.setTypeface(tf);
		Paint paint2 = new Paint();
		paint2.setARGB(255, 255, 255, 255);
		paint2.setTextSize((int) (30 * scaleValue));
		paint2.setTypeface(tf);
		// A score equal to the best shows the normal two-line view, not the New HScore line.
		if (score > highScore) {
			canvas.drawText("New HScore: " + String.valueOf(score),
					(int)(12 * scaleValue), (int)(252 * scaleValue), paint);
			canvas.drawText("New HScore: " + String.valueOf(score),
					(int) (10 * scaleValue), (int) (250 * scaleValue), paint2);
		} else {
			canvas.drawText(" Score: " + String.valueOf(score),
					(int) (32 * scaleValue), (int) (252 * scaleValue), paint);
			canvas.drawText("HScore: " + String.valueOf(highScore),
					(int) (32 * scaleValue), (int) (292 * scaleValue), paint);
			canvas.drawText(" Score: " + String.valueOf(score),
					(int) (30 * scaleValue), (int) (250 * scaleValue), paint2);
			canvas.drawText("HScore: " + String.valueOf(highScore),
					(int) (30 * scaleValue), (int) (290 * scaleValue), paint2);
		}
	}
	private void displayScoreBianco(Canvas canvas) {

		if (canvas != null) {
			Paint paint = new Paint();

			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (36 * scaleValue));

			paint.setTypeface(tf);
			
			// The x is half the view width minus 40 design pixels, which places the distance text
			// near the top centre.
			canvas.drawText(String.valueOf(score) + " m", getWidth() / 2 - (int) (40 * scaleValue), (int) (50 * scaleValue), paint);
		}

	}

   private void displayHighScore(Canvas canvas) {
		

		if (canvas != null) {

			Paint paint = new Paint();

			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (26 *scaleValue));
			
			
			paint.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), getWidth() - (int) (60 * scaleValue), (int) (40 * scaleValue), paint);
		}

	}
	    
	/**
	 * Rebuilds everything one run needs: a fresh Timer, the saved best score, every scaled bitmap,
	 * the droid, the ten ground blocks and the clock. Both reset paths call it, so each restart
	 * decodes these resources again.
	 */
	private void init() {
		
		updateTimer = new Timer("update");
		highScore = prefs.getInt("reachscore", 0);
		cactusSpeed = (int) (9 * scaleValue);
		
		bg = BitmapFactory.decodeResource(getResources(),
				R.raw.bgflap);
		scaledBg = Bitmap.createScaledBitmap(bg, (int) (560*scaleValue), (int) (960*scaleValue), false);
		
		pausebitmap = BitmapFactory.decodeResource(getResources(),R.raw.button);  
		scaledPause = Bitmap.createScaledBitmap(pausebitmap, (int) (50*scaleValue), (int) (50*scaleValue), false);
		
		playBut = BitmapFactory.decodeResource(getResources(),R.raw.playbut);  
		scaledPlayBut = Bitmap.createScaledBitmap(playBut, (int) (300*scaleValue), (int) (100*scaleValue), false);

		menuBut = BitmapFactory.decodeResource(getResources(),R.raw.menubut);  
		scaledMenuBut = Bitmap.createScaledBitmap(menuBut, (int) (300*scaleValue), (int) (100*scaleValue), false);
		
		overBut = BitmapFactory.decodeResource(getResources(),R.raw.retrybut);  
		scaledOverBut = Bitmap.createScaledBitmap(overBut, (int) (300*scaleValue), (int) (100*scaleValue), false);
			
		resumeBut = BitmapFactory.decodeResource(getResources(),R.raw.resumebut);  
		scaledResumeBut = Bitmap.createScaledBitmap(resumeBut, (int) (300*scaleValue), (int) (100*scaleValue), false);	
			
		x1bit = BitmapFactory.decodeResource(getResources(), R.raw.but1x);
		x2bit = BitmapFactory.decodeResource(getResources(), R.raw.but2x);
		
		scaledx1 = Bitmap.createScaledBitmap(x1bit, (int) (130 * scaleValue),
				(int) (130 * scaleValue), false);
		scaledx2 = Bitmap.createScaledBitmap(x2bit, (int) (130 * scaleValue),
				(int) (130 * scaleValue), false);
		
		x1bitclick = BitmapFactory.decodeResource(getResources(),R.raw.but1xclick);  
		x2bitclick = BitmapFactory.decodeResource(getResources(),R.raw.but2xclick);  
		scaledx1click = Bitmap.createScaledBitmap(x1bitclick, (int) (130 * scaleValue),
				(int) (130 * scaleValue), false);
		scaledx2click = Bitmap.createScaledBitmap(x2bitclick, (int) (130 * scaleValue),
				(int) (130 * scaleValue), false);
				
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		droid = new Droid(BitmapFactory.decodeResource(getResources(),
				R.raw.jumpsheet), (int) (70*scaleValue), (int) (400*scaleValue),
				(int) (70*scaleValue), (int) (100*scaleValue), 12, 2);
		
		Bitmap cactus2 = BitmapFactory.decodeResource(getResources(),
				R.raw.cactus2);
		
				
		if(Math.random() <= 0.5){
			
			
		}else{
			
			
		}
		Droid.setMiniJumped(false); 
		
		// The blocks climb from left to right, each usually 70 design pixels right of and 42
		// higher than the last. The fourth-to-fifth step is doubled, from x 210 to 350 and from y
		// 365 to 281. The x values use scaleValueFloat, which holds the same ratio as scaleValue.
		terra = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box23d), (int) (0*scaleValue), (int) (491*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra2 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box33d), (int) (70*scaleValueFloat), (int) (449*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra3 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box23d), (int) (140* scaleValueFloat), (int) (407*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra4 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box33d), (int) (210*scaleValueFloat), (int) (365*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra5 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box23d), (int) (350*scaleValueFloat), (int) (281*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra6 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box23d), (int) (420*scaleValueFloat), (int) (239*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra7 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box33d), (int) (490*scaleValueFloat), (int) (197*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra8 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box23d), (int) (560*scaleValueFloat), (int) (155*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra9 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box33d), (int) (630*scaleValueFloat), (int) (113*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		terra10 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.box33d), (int) (700*scaleValueFloat), (int) (71*scaleValue),
				(int) (70*scaleValue), (int) (630*scaleValue));
		// The clock sits at design x 630, in the ninth block's column and just above that block's
		// top at y 113.
		sveglia = new Sveglia(BitmapFactory.decodeResource(getResources(),
				R.raw.time), (int) (630*scaleValueFloat), (int) (85*scaleValue),
				(int) (70*scaleValue), (int) (70*scaleValue));
	}

	/**
	 * Returns to the menu. It restores the time, bonus, speeds, block flags, score and life, and
	 * cancels the countdown. It sets Ready before init(); neither updateReady nor drawReadyUI uses
	 * the droid, so the null droid is never touched.
	 */
	private void nullify() {

		cinquanta = 70;
		started = false;
		if(updateTimer != null){
			updateTimer.cancel();
			updateTimer = null;
		}
		
		time = 300;
		// Puts back the starting speeds held by Speed and, through a static setter, Ground.
		Speed.setXv(7);
		
		
		terra.setToccatoTerra(false);
		terra2.setToccatoTerra(false);
		terra3.setToccatoTerra(false);
		terra4.setToccatoTerra(false);
		terra5.setToccatoTerra(false);
		terra6.setToccatoTerra(false);
		terra7.setToccatoTerra(false);
		terra8.setToccatoTerra(false);
		terra9.setToccatoTerra(false);
		terra10.setToccatoTerra(false);
		
		Ground.setSpeedX(-4);
		

		
		isAlive = true;
		score = 0;
		
		// Dropping the old droid before asking the collector to run lets its bitmap be reclaimed
		// before init() decodes new ones.
		droid = null;

		System.gc();
		state = GameState.Ready;
		init();
	}

	/**
	 * Performs the same reset as nullify, but sets Running only after init() has built the new
	 * droid. updateRunning therefore never sees the null droid.
	 */
	private void tryAgain() {
		
		cinquanta = 70;
		time = 300;
		started = false;
		if(updateTimer != null){
			updateTimer.cancel();
			updateTimer = null;
		}
		Speed.setXv(7);
		
		isAlive = true;
		score = 0;

		droid = null;
		
		terra.setToccatoTerra(false);
		terra2.setToccatoTerra(false);
		terra3.setToccatoTerra(false);
		terra4.setToccatoTerra(false);
		terra5.setToccatoTerra(false);
		terra6.setToccatoTerra(false);
		terra7.setToccatoTerra(false);
		terra8.setToccatoTerra(false);
		terra9.setToccatoTerra(false);
		terra10.setToccatoTerra(false);
		
		Ground.setSpeedX(-4);
		
		
		System.gc();
		init();
		state = GameState.Running;
	}

	/**
	 * Static accessors for the score, so other classes can read and raise it during a run.
	 */
	public static int getScore() {
		return score;
	}

	public static void setScore(int score) {
		MainGamePanel.score = score;
	}

	public boolean isAlive() {
		return isAlive;
	}

	/**
	 * Passing false from outside also silences the warning beeps, because the timer task checks
	 * isAlive.
	 */
	public static void setAlive(boolean isAlive) {
		MainGamePanel.isAlive = isAlive;
	}


	public static float getCactusSpeed() {
		return cactusSpeed;
	}

	/**
	 * The value is an int, so a speed set here has no fractional part, as with the one init()
	 * sets.
	 */
	public void setCactusSpeed(int cactusSpeed) {
		MainGamePanel.cactusSpeed = cactusSpeed;
	}	    

}
