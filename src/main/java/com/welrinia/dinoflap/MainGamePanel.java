/*
 * Runs a four-state game screen (Ready, Running, Paused, GameOver) on a SurfaceView. update() and
 * render() pick per-state methods from the static state, and a MainThread built with the holder
 * and this panel is started from surfaceCreated. onTouchEvent changes state and triggers flaps,
 * using touch bands in a 480-wide design space multiplied by scaleValue. init builds the droid,
 * three obstacle generators and four ground tiles; nullify and tryAgain reset the static flags
 * (started, isAlive, score) and call init again. The high score is read from and written to
 * SharedPreferences under "flapscore", and much state is static so other classes reach it through
 * static accessors.
 */
package com.welrinia.dinoflap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrinia.dino.R;

import java.util.Random;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback
{

	/**
	 * Static so that the static playTin can use it; soundID3 is static for the same reason, while
	 * the flap and hit sound IDs stay per instance.
	 */
	private static SoundPool soundPool;
	Bitmap bg;
	Bitmap scaledBg;
	Bitmap ground;
	Bitmap scaledGround;
	private int soundID, soundID2;
	private static int soundID3;
	private int flag = 0;
	/**
	 * Public static strip drawn in brown under the ground tiles by drawRunningUI; init sets it to
	 * design coordinates (0,660)-(600,1000), scaled.
	 */
	public static Rect rect = new Rect(0, 0, 0, 0);
	private static int screenWidth, screenHeight;
	private Droid droid;
	/**
	 * init overwrites this with a truncated (int)(9 * scaleValue), so at scale 1.5 it becomes 13,
	 * not 13.5.
	 */
	private static float cactusSpeed = 9;
	/**
	 * Set on an obstacle hit and cleared by the next drawRunningUI after it paints one all-white
	 * frame.
	 */
	private boolean schermoBianco = false;

	/**
	 * Stays false until the first flap of a round; the first flap sets all three generator speeds
	 * to -4, and while it is false drawRunningUI shows the hand hint.
	 */
	private static boolean started = false;

	private int highScore = 0;
	private boolean paused = false;

	private static int score;
	/**
	 * Screen width divided by 480; every design coordinate is multiplied by it, e.g. a 1080 px
	 * wide screen gives 2.25, so 80 design units become 180 px.
	 */
	private static double scaleValue = 1;
	private MainThread thread;
	private Generatore gen1;
	private Generatore2 gen2;
	private Generatore3 gen3;
	private static boolean isAlive = true;
	private Ground terra, terra2, terra3, terra4;
	private Typeface tf;
	private SharedPreferences prefs;
	enum GameState {
		 Ready, Running, Paused, GameOver
	}
	/**
	 * Read by render and update, and written from onTouchEvent, updateRunning, nullify and
	 * tryAgain.
	 */
	static GameState state = GameState.Ready;
	// constructor qua
	public MainGamePanel(Context context)
	{

		super(context);
		getHolder().addCallback(this);
		// soundPool is static, so a panel built again releases the previous one.
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		tf = Typeface.createFromAsset(this.getResources().getAssets(),
				"hungergames.ttf");
		soundID = soundPool.load(context, R.raw.flap, 1);
		soundID2 = soundPool.load(context, R.raw.punch, 1);
		soundID3 = soundPool.load(context, R.raw.coin, 1);

		prefs = context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);

		highScore = prefs.getInt("flapscore", 0);
		System.out.println("highScore " + highScore);

		// The context must be a FlapActivity or this cast throws ClassCastException; the width is
		// taken here because init, called below, sizes every bitmap from scaleValue.
		Display display = ((FlapActivity) this.getContext())
				.getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated
		scaleValue = ((double) width) / 480;
		System.out.println("adesso :" + (width) + height);
		init(); // init the variables
		// Only created here; surfaceCreated starts it once the surface exists.
		thread = new MainThread(getHolder(), this);

		setFocusable(true);
	}

	public void setAvgFps(String avgFps)
	{
		this.avgFps = avgFps;
	}
	private String avgFps;
	/**
	 * Plays the third loaded sound at 0.2 volume on both channels; the constructor must have run
	 * first so that soundPool and soundID3 are set.
	 */
	public static void playTin()
	{
		soundPool.play(soundID3, 0.2f, 0.2f, 1, 0, 1f);

	}

	/**
	 * Recomputes scaleValue from the surface width; bitmaps and positions already built by init
	 * keep the old scale until init runs again.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		screenWidth = width;
		screenHeight = height;

		double widthD = width;
		System.out.println("lo schermo \ufffd: " + width + "x" + height);
		scaleValue = widthD / 480;
	}

	public static double getScaleValue()
	{
		return scaleValue;
	}

	public void setScaleValue(double scaleValue)
	{
		MainGamePanel.scaleValue = scaleValue;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static int getScreenHeight()
	{
		return screenHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A thread still NEW from the constructor is started here; the running flag lives on
		// MainThread as static state, so it is set before start. Threads in any other state are
		// left alone.
		if (thread.getState() == Thread.State.NEW)
		{
			MainThread.setRunning(true);
			thread.start();
		}
		else if (thread.getState() == Thread.State.TERMINATED)
		{
			// since the thread object is terminated, so initializing it again
			// because we cannot start the thread that exits its run method once
			// did!
			thread = new MainThread(getHolder(), this);
			// we also need to set the condition to true again
			MainThread.setRunning(true);
			thread.start();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

		// Loops until join returns without an interrupt; the finished thread is replaced by a
		// fresh one in surfaceCreated when the surface comes back.
		Log.d(TAG, "Surface is being destroyed");
		// tell the thread to shut down and wait for it
		boolean retry = true;
		while (retry)
		{
			try
			{
				thread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
				// we will try it again and again...
			}
		}
		Log.d(TAG, "Thread was shut down cleanly");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// On the game-over screen a release with y in design band 320–480 (720–1080 px at scale
		// 2.25) restarts straight into play. It runs under the holder lock so the reset does not
		// interleave with other code holding that lock.
		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& MainGamePanel.state == GameState.GameOver)
		{

			if (event.getY() > (int)(320*getScaleValue()) && event.getY() < (int)(480*getScaleValue()))
			{
				synchronized (getHolder())
				{
					tryAgain();
				}
			}
		}

		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& MainGamePanel.state == GameState.GameOver)
		{

			// A release lower down, in band 520–670, resets to the Ready menu instead.
			if (event.getY() > (int)(520*getScaleValue()) && event.getY() < (int)(670*getScaleValue()))
			{
				synchronized (getHolder())
				{
					nullify();
				}

			}
		}

		if ((event.getAction() == MotionEvent.ACTION_MOVE)
				&& MainGamePanel.state == GameState.GameOver)
		{

		}

		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (MainGamePanel.state == GameState.GameOver))
		{

		}

		// While paused, a release in band 320–480 resumes play and a press in band 520–670 goes
		// back to the menu.
		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (MainGamePanel.state == GameState.Paused))
		{

			if (event.getY() > (int)(320*getScaleValue()) && event.getY() < (int)(480*getScaleValue()))
			{
				MainGamePanel.state = GameState.Running;
			}
		}

		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (MainGamePanel.state == GameState.Paused))
		{

			if (event.getY() > (int)(520*getScaleValue()) && event.getY() < (int)(670*getScaleValue()))
			{
				synchronized (getHolder())
				{
					nullify();
				}
			}
		}

		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& (MainGamePanel.state == GameState.Running))
		{

			// Pause square is the top-left corner, both axes strictly above 0 and below 80 design
			// units.
			if (event.getY() > 0 && event.getY() < (int)(80*getScaleValue()) && event.getX() > 0
					&& event.getX() < (int)(80*getScaleValue()))
			{
				MainGamePanel.state = GameState.Paused;
				System.out.println("paused");
			}

			// A flap fires unless both x and y are at most 80 design units, so a press on the pause
			// square does not also flap.
			if (!((event.getY() <= (int)(80*getScaleValue()) && event.getX() <= (int)(80*getScaleValue())))
					&& MainGamePanel.isAlive)
			{
				// Only the first flap of a round sets the generators moving; nullify and tryAgain
				// leave them at speed 0.
				if (!started)
				{
					started = true;
					Generatore.setSpeedX(-4);
					Generatore2.setSpeedX(-4);
					Generatore3.setSpeedX(-4);
				}
				soundPool.play(soundID, 1, 1, 1, 0, 1f);
				Droid.jump();

			}
		}

		if ((event.getAction() == MotionEvent.ACTION_MOVE)
				&& (MainGamePanel.state == GameState.Running))
		{

			// Only while the droid reports itself touched, its x follows the finger, offset 60
			// design units to the left.
			if (droid.isTouched())
			{
				// droid moved with the finger
				Droid.setX((int) event.getX()-(int)(60*getScaleValue()));
			}
		}

		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (MainGamePanel.state == GameState.Running))
		{

			if (droid.isTouched())
			{
				// touch was released
				droid.setTouched(false);
			}
		}

		// From the menu, a press in band 320–480 and in the left half (x below 240 design units)
		// starts the round.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				&& MainGamePanel.state == GameState.Ready)
		{

			if ((event.getY() > (int)(320*getScaleValue()) && event.getY() < (int)(480*getScaleValue()))
					&& event.getX() < (int)(240*getScaleValue()))
			{
				MainGamePanel.state = GameState.Running;
			}

		}

		// Returning true for every event, including ACTION_DOWN, keeps the following MOVE and UP
		// events coming to this view.
		return true;
	}

	public static boolean isStarted()
	{
		return started;
	}

	public void setStarted(boolean started)
	{
		MainGamePanel.started = started;
	}

	/**
	 * render itself never changes state, so exactly one of these draw methods runs per call.
	 */
	public void render(Canvas canvas)
	{
		if ((MainGamePanel.state == GameState.Ready))
		{
			drawReadyUI(canvas);
		}
		if ((MainGamePanel.state == GameState.Running))
		{
			drawRunningUI(canvas);
		}

		if ((MainGamePanel.state == GameState.Paused))
		{
			drawPausedUI(canvas);
		}

		if ((MainGamePanel.state == GameState.GameOver))
		{
			drawGameOverUI(canvas);
		}
	}

	/**
	 * The checks run in order without else, so when updateRunning switches to GameOver,
	 * updateGameOver runs in the same call.
	 */
	public void update()
	{
		if ((MainGamePanel.state == GameState.Ready))
		{
			updateReady();
		}
		if (MainGamePanel.state == GameState.Running)
		{
			updateRunning();
		}
		if ((MainGamePanel.state == GameState.Paused))
		{
			updatePaused();
		}
		if ((MainGamePanel.state == GameState.GameOver))
		{
			updateGameOver();
		}
	}

	private void updateReady()
	{

	}

	private void updateRunning()
	{
		// flag is an int, so the compound add truncates: at scale 2.25 it steps 0, 2, 4, … until
		// it reaches 68, then wraps to 0; at scale 1 it counts 0 to 30. drawRunningUI uses it to
		// bob the hand hint.
		if (flag < 30 * getScaleValue())
		{
			flag += 1 * getScaleValue();
		}
		else
			flag = 0;

		droid.update(System.currentTimeMillis());
		gen1.update();
		gen2.update();
		gen3.update();

		terra.update();
		terra2.update();
		terra3.update();
		terra4.update();

		// Each of the four droid/obstacle rectangle pairs is tested. The isAlive guard makes only
		// the first hit play the sound, freeze all generators and the ground, and flash white. A
		// hit alone does not end the game; only the ground check below switches to GameOver.
		if ((Rect.intersects(droid.rect, gen1.rect) && isAlive)
				|| (Rect.intersects(droid.rect, gen1.rect2) && isAlive)
				|| (Rect.intersects(droid.rect2, gen1.rect) && isAlive)
				|| (Rect.intersects(droid.rect2, gen1.rect2) && isAlive))
		{
			isAlive = false;
			soundPool.play(soundID2, 1, 1, 1, 0, 1f);
			Generatore.setSpeedX(0);
			Generatore2.setSpeedX(0);
			Generatore3.setSpeedX(0);
			schermoBianco = true;

			Ground.setSpeedX(0);

		}
 
		if ((Rect.intersects(droid.rect, gen2.rect) && isAlive)
				|| (Rect.intersects(droid.rect, gen2.rect2) && isAlive)
				|| (Rect.intersects(droid.rect2, gen2.rect) && isAlive)
				|| (Rect.intersects(droid.rect2, gen2.rect2) && isAlive))
		{
			isAlive = false;
			soundPool.play(soundID2, 1, 1, 1, 0, 1f);
			Generatore.setSpeedX(0);
			Generatore2.setSpeedX(0);
			Generatore3.setSpeedX(0);
			schermoBianco = true;

			Ground.setSpeedX(0);

		}

		if ((Rect.intersects(droid.rect, gen3.rect) && isAlive)
				|| (Rect.intersects(droid.rect, gen3.rect2) && isAlive)
				|| (Rect.intersects(droid.rect2, gen3.rect) && isAlive)
				|| (Rect.intersects(droid.rect2, gen3.rect2) && isAlive))
		{
			isAlive = false;
			soundPool.play(soundID2, 1, 1, 1, 0, 1f);
			Generatore.setSpeedX(0);
			Generatore2.setSpeedX(0);
			Generatore3.setSpeedX(0);
			schermoBianco = true;

			Ground.setSpeedX(0);

		}

		// On ground contact this sleeps 500 ms on the calling thread, then switches to GameOver.
		// It writes the score with commit, which is synchronous, only if it beats the stored
		// value. highScore keeps the value read before the write, so drawGameOverUI still sees
		// score > highScore and shows the new record.
		if (Ground.isToccatoTerra())
		{
			isAlive = false;
			SystemClock.sleep(500);

			MainGamePanel.state = GameState.GameOver;
			highScore = prefs.getInt("flapscore", 0);
			if (score > highScore)
			{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("flapscore", score);

				editor.commit();
			}
		}

	}

	private void updatePaused()

	{

	}

	private void updateGameOver()
	{

	}

	/**
	 * Decodes and scales the menu image on every call, then draws the high score twice, black
	 * offset by 2 design units under white, for a shadow.
	 */
	private void drawReadyUI(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				R.raw.menuflappy, bitmapLoadingOptions);
		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (560 * scaleValue),
				(int) (960 * scaleValue), false);
		canvas.drawBitmap(scaled, 0, 0, null);
		Paint paint2 = new Paint();
		paint2.setARGB(255, 0, 0, 0);
		paint2.setTextSize((int) (30 * scaleValue));
		paint2.setTypeface(tf);

		canvas.drawText("H: " + String.valueOf(highScore),
				(int) (372 * scaleValue), (int) (522 * scaleValue), paint2);

		Paint paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		paint.setTextSize((int) (30 * scaleValue));
		paint.setTypeface(tf);
		canvas.drawText("H: " + String.valueOf(highScore),
				(int) (370 * scaleValue), (int) (520 * scaleValue), paint);

	}

	/**
	 * Draw order decides layering: background, obstacles, droid, brown strip, ground tiles, pause
	 * button at (20,20) sized 50, then the scores. The white flash comes after all of these and
	 * covers the entire frame.
	 */
	private void drawRunningUI(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(scaledBg, (int) (0 * scaleValue),
				(int) (0 * scaleValue), null);

		Paint paint2 = new Paint();
		paint2.setARGB(255, 144, 97, 23);
		paint2.setStyle(Paint.Style.FILL_AND_STROKE);
		paint2.setStrokeWidth(10);

		gen1.draw(canvas);
		gen2.draw(canvas);
		gen3.draw(canvas);

		droid.draw(canvas);
		canvas.drawRect(rect, paint2);

		terra.draw(canvas);
		terra2.draw(canvas);
		terra3.draw(canvas);
		terra4.draw(canvas);
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				R.raw.button);
		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (50 * scaleValue),
				(int) (50 * scaleValue), false);
		canvas.drawBitmap(scaled, (int) (20 * scaleValue),
				(int) (20 * scaleValue), null);
		displayHighScore(canvas);
		displayScoreNero(canvas);
		displayScoreBianco(canvas);
		if (schermoBianco)
		{
			canvas.drawColor(Color.WHITE);
			schermoBianco = false;
		}

		// The hand hint is drawn only before the first flap, at design y 500 + flag, so it moves
		// as flag cycles.
		if (!started)
		{
			Bitmap mano = BitmapFactory.decodeResource(this.getResources(),
					R.raw.mano2);
			Bitmap scaledMano = Bitmap.createScaledBitmap(mano,
					(int) (130 * scaleValue), (int) (190 * scaleValue), false);
			canvas.drawBitmap(scaledMano, (int) (200 * scaleValue),
					(int) ((flag+500) * scaleValue), null);
		}

	}

	private void drawPausedUI(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				R.raw.pausedflappy, bitmapLoadingOptions);
		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (560 * scaleValue),
				(int) (960 * scaleValue), false);
		canvas.drawBitmap(scaled, 0, 0, null);

	}

	private void drawGameOverUI(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				R.raw.gameoverflappy, bitmapLoadingOptions);
		Bitmap scaled = Bitmap.createScaledBitmap(b, (int) (560 * scaleValue),
				(int) (960 * scaleValue), false);
		canvas.drawBitmap(scaled, 0, 0, null);
		Paint paint = new Paint();
		paint.setARGB(255, 0, 0, 0);
		paint.setTextSize((int) (30 * scaleValue));
		paint.setTypeface(tf);
		Paint paint2 = new Paint();
		paint2.setARGB(255, 255, 255, 255);
		paint2.setTextSize((int) (30 * scaleValue));
		paint2.setTypeface(tf);
		// The comparison uses the highScore field, still holding the pre-commit stored value, to
		// choose between the record message and the score plus stored best.
		if (score > highScore)
		{
			canvas.drawText("New HScore: " + String.valueOf(score),
					(int) (12 * scaleValue), (int) (252 * scaleValue), paint);
			canvas.drawText("New HScore: " + String.valueOf(score),
					(int) (10 * scaleValue), (int) (250 * scaleValue), paint2);
		}
		else
		{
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

	/**
	 * Drawn after displayScoreNero, so the white digits sit on top of the black copy, which is
	 * offset by 3 units right and down as a shadow.
	 */
	private void displayScoreBianco(Canvas canvas)
	{
		if (canvas != null)
		{

			Paint paint2 = new Paint();
			paint2.setARGB(255, 255, 255, 255);
			paint2.setTextSize((int) (80 * scaleValue));
			paint2.setTypeface(tf);
			canvas.drawText(String.valueOf(score), this.getWidth() / 2
					- (int) (20 * scaleValue), (int) (180 * scaleValue), paint2);

		}
	}

	private void displayScoreNero(Canvas canvas)
	{
		if (canvas != null)
		{

			Paint paint2 = new Paint();
			paint2.setARGB(255, 0, 0, 0);
			paint2.setTextSize((int) (80 * scaleValue));
			paint2.setTypeface(tf);
			canvas.drawText(String.valueOf(score), this.getWidth() / 2
					- (int) (17 * scaleValue), (int) (183 * scaleValue), paint2);

		}
	}

	/**
	 * The four black copies at ±2 units around (width-100, 40), with the white copy drawn last in
	 * the centre, outline the high-score digits.
	 */
	private void displayHighScore(Canvas canvas)
	{
		if (canvas != null)
		{
			Paint paint2 = new Paint();
			paint2.setARGB(255, 0, 0, 0);
			paint2.setTextSize((int) (30 * scaleValue));
			paint2.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), this.getWidth()
					- (int) (98 * scaleValue),
					(int) (42 * scaleValue), paint2);
			Paint paint8 = new Paint();
			paint8.setARGB(255,0, 0, 0);
			paint8.setTextSize((int) (30 * scaleValue));
			paint8.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), this.getWidth()
					- (int) (98 * scaleValue),
					(int) (38 * scaleValue), paint8);
			Paint paint9 = new Paint();
			paint9.setARGB(255,0, 0, 0);
			paint9.setTextSize((int) (30 * scaleValue));
			paint9.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), this.getWidth()
					- (int) (102 * scaleValue),
					(int) (42 * scaleValue), paint9);
			Paint paint10 = new Paint();
			paint10.setARGB(255,0, 0, 0);
			paint10.setTextSize((int) (30 * scaleValue));
			paint10.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), this.getWidth()
					- (int) (102 * scaleValue),
					(int) (38 * scaleValue), paint10);

			Paint paint = new Paint();
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize((int) (30 * scaleValue));
			paint.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), this.getWidth()
					- (int) (100 * scaleValue),
					(int) (40 * scaleValue), paint);

		}
	}

	/**
	 * Runs from the constructor and again from nullify and tryAgain; every size and position is a
	 * design value times the current scaleValue.
	 */
	private void init()
	{
		paused = false;
		highScore = prefs.getInt("flapscore", 0);

		cactusSpeed = (int) (9 * scaleValue);

		bg = BitmapFactory.decodeResource(getResources(), R.raw.bgflap);
		scaledBg = Bitmap.createScaledBitmap(bg, (int) (560 * scaleValue),
				(int) (960 * scaleValue), false);
		rect.set((int) (0 * scaleValue), (int) (660 * scaleValue),
				(int) (600 * scaleValue), (int) (1000 * scaleValue));

		BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
		bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		// initialize the droid and set its bitmap
		droid = new Droid(BitmapFactory.decodeResource(getResources(),
				R.raw.flysheet), (int) (120 * scaleValue),
				(int) (400 * scaleValue), (int) (80 * scaleValue),
				(int) (43 * scaleValue), 10, 2);

		BitmapFactory.decodeResource(getResources(), R.raw.cactus2);

		if (Math.random() <= 0.5)
		{

		}

		// Resets Droid's static mini-jump flag, since static state would otherwise carry over from
		// the previous round.
		Droid.setMiniJumped(false);
		Random r = new Random();
		int Low = -600;
		int High = -300;
		// nextInt(300) + -600 gives a vertical offset from -600 to -301 design units; each
		// generator gets its own.
		int Ran = r.nextInt(High - Low) + Low;
		int Ran2 = r.nextInt(High - Low) + Low;
		int Ran3 = r.nextInt(High - Low) + Low;

		// Generators start off-screen to the right at design x 900, 1150 and 1400, 250 units
		// apart.
		gen1 = new Generatore(BitmapFactory.decodeResource(getResources(),
				R.raw.pipe1), (int) (900 * scaleValue),
				(int) (Ran * scaleValue), (int) (80 * scaleValue),
				(int) (700 * scaleValue));

		gen2 = new Generatore2(BitmapFactory.decodeResource(getResources(),
				R.raw.pipe1), (int) (1150 * scaleValue),
				(int) (Ran2 * scaleValue), (int) (80 * scaleValue),
				(int) (700 * scaleValue));
		gen3 = new Generatore3(BitmapFactory.decodeResource(getResources(),
				R.raw.pipe1), (int) (1400 * scaleValue),
				(int) (Ran3 * scaleValue), (int) (80 * scaleValue),
				(int) (700 * scaleValue));

		// Four 200-wide ground tiles at design x 0, 200, 400 and 600, all at y 630.
		terra = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile2), (int) (0 * scaleValue), (int) (630 * scaleValue),
				(int) (200 * scaleValue), (int) (60 * scaleValue));
		terra2 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile2), (int) (200 * scaleValue), (int) (630 * scaleValue),
				(int) (200 * scaleValue), (int) (60 * scaleValue));
		terra3 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile2), (int) (400 * scaleValue), (int) (630 * scaleValue),
				(int) (200 * scaleValue), (int) (60 * scaleValue));
		terra4 = new Ground(BitmapFactory.decodeResource(getResources(),
				R.raw.tile2), (int) (600 * scaleValue), (int) (630 * scaleValue),
				(int) (200 * scaleValue), (int) (60 * scaleValue));
	}

	/**
	 * Sends the player back to the Ready menu: ground scrolls at -4 while generators wait at 0
	 * until the first flap. state is set to Ready before init rebuilds the objects.
	 */
	private void nullify()
	{
		Speed.setXv(7);
		Ground.setToccatoTerra(false);
		Generatore.setSpeedX(0);
		Generatore2.setSpeedX(0);
		Generatore3.setSpeedX(0);
		Ground.setSpeedX(-4);
		started = false;
		isAlive = true;
		score = 0;
		droid = null;

		gen1 = null;
		gen2 = null;
		gen3 = null;

		System.gc();
		MainGamePanel.state = GameState.Ready;
		init();
	}

	/**
	 * Same reset as nullify but goes straight to Running, and state changes only after init has
	 * rebuilt the droid and generators.
	 */
	private void tryAgain()
	{
		Speed.setXv(7);
		isAlive = true;
		score = 0;
		droid = null;
		gen1 = null;
		gen2 = null;
		gen3 = null;
		Ground.setToccatoTerra(false);
		Generatore.setSpeedX(0);
		Generatore2.setSpeedX(0);
		Generatore3.setSpeedX(0);

		Ground.setSpeedX(-4);
		started = false;

		System.gc();

		init();
		MainGamePanel.state = GameState.Running;

	}

	/**
	 * Nothing in this class increases score; it changes only through setScore or a reset to 0.
	 */
	public static int getScore()
	{
		return score;
	}

	public static void setScore(int score)
	{
		MainGamePanel.score = score;
	}

	public boolean isAlive()
	{
		return isAlive;
	}

	public static void setAlive(boolean isAlive)
	{
		MainGamePanel.isAlive = isAlive;
	}

	public static float getCactusSpeed()
	{
		return cactusSpeed;
	}

	/**
	 * Takes an int but stores into the float field, so fractional speeds cannot be set through
	 * this setter.
	 */
	public void setCactusSpeed(int cactusSpeed)
	{
		MainGamePanel.cactusSpeed = cactusSpeed;
	}

	/**
	 * Tag for the Log.d calls in surfaceDestroyed.
	 */
	private static final String TAG = MainGamePanel.class.getSimpleName();
}
