/*
 * Runs a single-screen food-catching game on a SurfaceView as a four-state machine (Ready,
 * Running, Paused, GameOver) kept in a static field. update() and render(Canvas) each branch on
 * that state, and the panel hands itself to a MainThread that is started when the surface appears.
 * Touch events move between states, start and stop dragging the droid, and toggle music. Every
 * position and size comes from a 480-unit-wide layout multiplied by scaleValue. Score, missed
 * count, alive flag and speed are static so other classes can reach them, while the high score and
 * music setting persist in SharedPreferences.
 */
package com.welrinia.dinoeat;

import android.annotation.SuppressLint;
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
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrinia.dino.R;

@SuppressLint("ClickableViewAccessibility") 
public class MainGamePanel extends SurfaceView implements
		SurfaceHolder.Callback {
	
	
	/**
	 * Count of missed items; updateRunning ends the game when it equals exactly 5, and nullify and
	 * tryAgain reset it to 0.
	 */
	private static int missed = 0;
	/**
	 * Static so other classes can raise it through setScore; at game over it is compared with the
	 * stored high score and written under "key2" if larger.
	 */
	private static int score;

	/**
	 * One player shared by every panel instance; the constructor releases the old one and creates
	 * a new one, and the static pauseMusic and playMusic act on whichever is current.
	 */
	private static MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Overwritten by init with (int)(9 * scaleValue); for a scale of 2.25 that gives 20.
	 */
	private static float cactusSpeed = 9;
	
	
	
	enum GameState {Ready, Running, Paused, GameOver};

	/**
	 * Static, and read on every update and render call; it is written by touch handling, by
	 * updateRunning on death and by the two restart methods.
	 */
	static GameState state=GameState.Ready;
	/**
	 * Screen width divided by 480, so a 1080-pixel-wide screen gives 2.25 and a design coordinate
	 * of 320 maps to 720 pixels.
	 */
	private static double scaleValue=1.0d;
	/**
	 * Set to false once missed reaches 5; updateRunning then plays the hit sound and switches to
	 * GameOver.
	 */
	private static boolean isAlive=true;

	/**
	 * Toggled from the ready screen and stored under "music"; updateReady starts or pauses the
	 * player to match it.
	 */
	private Boolean bgMusic=true;
	private static final String TAG = MainGamePanel.class.getSimpleName();

	private MainThread thread;
	private Droid droid;
	private Generatore gen1;
	private Generatore2 gen2;
	private Generatore3 gen3;
	private Generatore4 gen4;
	
	private boolean paused = false;
	Bitmap bg, ground;
	Bitmap scaledBg, scaledGround;
	private int highScore =0;
	private SoundPool soundPool;
	/**
	 * soundID is the eat sound played on a catch, soundID2 the hit sound played when the game is
	 * lost.
	 */
	private int soundID,soundID2;

	private String avgFps;
	private Typeface tf;
	private SharedPreferences prefs;

	public static int getMissed() {
		return missed;
	}


	public static void setMissed(int missed) {
		MainGamePanel.missed = missed;
	}


	@SuppressWarnings("deprecation")
	public MainGamePanel(Context context) {
		super(context);

		getHolder().addCallback(this);

		
		// Up to 10 simultaneous streams on the music stream; the 0 is the sample-rate quality
		// argument.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundID = soundPool.load(context, R.raw.eat, 1);
		soundID2 = soundPool.load(context, R.raw.hit2, 1);
		
		
		tf=Typeface.createFromAsset(this.getResources().getAssets(),"Kush .ttf");
		
		

		// A panel built again replaces the static player, so the previous one is released.
		mPlayer.release();
		mPlayer = MediaPlayer.create(context, R.raw.gamesoundloop2);
		mPlayer.setLooping(true); // Set looping
		
		
		 prefs = context.getSharedPreferences("myPrefsKey",
				 Context.MODE_PRIVATE);
			
		 
		 // Falls back to 0 on first launch, when nothing is stored under "key2".
		 highScore = prefs.getInt("key2", 0);
		 bgMusic = prefs.getBoolean("music", true);
		 System.out.println("highScore " + highScore);
		 
		 
		// Code to get display object
		 Display display = ((EatActivity) getContext()).getWindowManager().getDefaultDisplay();
		 int width = display.getWidth();
		 int height = display.getHeight();
		 
		 // The int width is cast to double before dividing, so 720 pixels gives 1.5 rather than
		 // integer 1.
		 scaleValue =(double) (width) / (480);
		 System.out.println("adesso :"+ width + height);
			
		init();

		// create the game loop thread
		thread = new MainThread(getHolder(), this);

		// make the GamePanel focusable so it can handle events
		setFocusable(true);
	}

	public void setAvgFps(String avgFps) {
		this.avgFps = avgFps;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		screenWidth=width;
		screenHeight=height;
		
		 double screenX=width;

		System.out.println("lo schermo \ufffd: "+screenWidth+"x"+ screenHeight);
		scaleValue =(screenX) / (480);
		 
	}
	
	public static double getScaleValue() {
		return scaleValue;
	}

	public void setScaleValue(double scaleValue) {
		MainGamePanel.scaleValue = scaleValue;
	}


	/**
	 * Set only in surfaceChanged, so both read 0 until the surface has been laid out.
	 */
	static private int screenWidth;
	static private int screenHeight;
	
	public static int getScreenWidth() {
		return screenWidth;
	}

	
	public static int getScreenHeight() {
		return screenHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread.getState() == Thread.State.NEW) {
			MainThread.setRunning(true);
			thread.start();
		}
		// Launch thread only if it's terminated
		else if (thread.getState() == Thread.State.TERMINATED) {
			thread = new MainThread(getHolder(), this);
			MainThread.setRunning(true);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");


		// wait for the game loop thread to finish
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}

		Log.d(TAG, "Thread was shut down cleanly");

	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Riprova
		if(event.getAction()==MotionEvent.ACTION_UP && state == GameState.GameOver
				&& event.getY()>(int)(320*scaleValue)&& event.getY()<(int)(480*scaleValue)) {
			tryAgain();
		}
		
		// Menu iniziale
				if(event.getAction()==MotionEvent.ACTION_UP && state == GameState.GameOver
						&& event.getY()>(int)(520*scaleValue)&& event.getY()<(int)(670*scaleValue)) {
					nullify();
				}
				
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& state == GameState.GameOver) {
			
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP
				&& state == GameState.GameOver ) {
				
				
		}
		
		// Riprendi Gioco
		if(event.getAction()==MotionEvent.ACTION_UP  && state== GameState.Paused
				&& event.getY()>(int)(320*scaleValue)&& event.getY()<(int)(480*scaleValue)) {
			 state= GameState.Running;
		}
		

		// Menu iniziale. The press ends here, so the Ready block does not also take it.
		if(event.getAction()==MotionEvent.ACTION_DOWN  && state== GameState.Paused
				&& event.getY()>(int)(520*scaleValue)&& event.getY()<(int)(670*scaleValue)) {
			nullify();
			return true;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN && state == GameState.Running) {

			// Pause button
			if (event.getY() > 0 && event.getY() < (int)(80*scaleValue) && event.getX() > 0 && event.getX() < (int)(80*scaleValue)) {
				state= GameState.Paused;
				System.out.println("paused");

		
			}
			
			

			// Dragging is skipped only inside the 70×70-unit corner, so a press at (75,75) units
			// both pauses and reaches handleActionDown.
			if  (event.getY() > (int)(70*scaleValue) || event.getX() > (int)(70*scaleValue)) {
				droid.handleActionDown((int) event.getX(),
						(int) event.getY());
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& state == GameState.Running && droid.isTouched()) {
			// the droid was picked up and is being dragged
			Droid.setX((int) event.getX()-(int)(60*scaleValue));

		}
		if (event.getAction() == MotionEvent.ACTION_UP && state == GameState.Running) {
			// touch was released
			if (droid.isTouched()) {
				droid.setTouched(false);

			}
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& state == GameState.Ready) {
			// Start game
			if (event.getY() > (int)(320*scaleValue)
					&& event.getY() < (int)(480*scaleValue) && event.getX() < (int)(240*scaleValue)) {
				state= GameState.Running;
			}
			
			// Music on/off
			if (event.getY() > (int)(600*scaleValue)
					&& event.getY() < (int)(720*scaleValue) && event.getX() < (int)(140*scaleValue)) {
				
				
				if(bgMusic){
					bgMusic =false;
				}
				else{
					bgMusic=true;
					}
				
				SharedPreferences.Editor editor = prefs.edit();
				 editor.putBoolean("music", bgMusic);
			     // commit() writes synchronously, so the new setting is on disk before the next
			     // frame.
			     editor.commit();
			}
			
			
		}

		return true;
	}

	/**
	 * Each state paints a full screen starting with a black fill, so only one branch's output is
	 * ever visible.
	 */
	public void render(Canvas canvas) {
		if (state==GameState.Ready){
			drawReadyUI(canvas);
		}
		
		if (state==GameState.Running){
			drawRunningUI(canvas);
		}
	    if (state==GameState.Paused){
			drawPausedUI(canvas);
		}
	    if (state==GameState.GameOver){
			drawGameOverUI(canvas);
		}
		
	}

	public void update() {
		if (state==GameState.Ready){
			updateReady();
		}
		if (state==GameState.Running){
			updateRunning();
		}
		if (state==GameState.Paused){
			updatePaused();
		}
		if (state==GameState.GameOver){
			updateGameOver();
		}
		return;
	}
	
	private void updateReady() {
		// Called every frame on the ready screen, so toggling bgMusic takes effect on the next
		// frame without any extra call.
		if (bgMusic && !mPlayer.isPlaying()){
		    mPlayer.start();
			System.out.println("media riproduci");
		}
		else{
			if(!bgMusic && mPlayer.isPlaying()){ 
				mPlayer.pause();
			}
		}
		
	}


		
		/**
		 * Each frame runs four steps in order: check for the fifth miss, advance the droid and the
		 * four generators, play the eat sound on any overlap, then handle death.
		 */
		private void updateRunning() {
			
			if(missed==5){
				isAlive= false;
				
			}
				
				
				droid.update(System.currentTimeMillis());

				
				
					
					gen1.update();
					gen2.update();
					gen3.update();
					gen4.update();
				

				// play the eat sound once when the droid catches food

				if (Rect.intersects(Generatore.rect, Droid.rect)
						|| Rect.intersects(Generatore2.rect, Droid.rect)
						|| Rect.intersects(Generatore3.rect, Droid.rect)
						|| Rect.intersects(Generatore4.rect, Droid.rect) 
						) {
					// The shared Generatore flag stops the sound from replaying while it stays
					// set, and the isAlive check keeps it from playing on the frame the game is
					// lost.
					if (!Generatore.isMangiasound() && isAlive == true){
						soundPool.play(soundID, 1, 1, 1, 0, 1);
						Generatore.setMangiasound(true);
						
					}
					
				}

				
				if (isAlive == false) {
					soundPool.play(soundID2, 1, 1, 1, 0, 1);
					// Sleeps the calling thread for 500 ms, which holds the game for half a second
					// while the hit sound plays before the game-over screen appears.
					SystemClock.sleep(500);
					state=GameState.GameOver;
					// The stored value is reread before the comparison, but the highScore field is
					// not updated with the new score, so the game-over screen still compares
					// against the previous best.
					highScore = prefs.getInt("key2", 0);
					if (score > highScore) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("key2", score);
						editor.commit();
					}

				}
				
			
		}



	private void updatePaused() {
		
		
	}

	private void updateGameOver() {
	
		
	}

	private void drawReadyUI(Canvas canvas) {
		
		canvas.drawColor(Color.BLACK);
		
	    BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
	    bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
			
			
			// Menu
			Bitmap  b =  BitmapFactory.decodeResource(getResources(),
					R.raw.menueat, bitmapLoadingOptions);
			
			
			// The menu is stretched to 480×960 design units, for example 720×1440 pixels at scale
			// 1.5.
			Bitmap scaled = Bitmap.createScaledBitmap(b,
					(int) (480 * scaleValue), (int) (960 * scaleValue), false);

			canvas.drawBitmap(scaled, 0,  0, null);
			
			
			
			
			// Audio
			
			Bitmap audio;
			
			if(bgMusic){
				audio = BitmapFactory.decodeResource(getResources(),
						 R.raw.audioon);
			}
			else{
				audio = BitmapFactory.decodeResource(getResources(),
						 R.raw.audiooff);
			}
				 
			Bitmap scaledAudio = Bitmap.createScaledBitmap(audio,
							(int) (120*scaleValue), (int) (120*scaleValue), false);
					
					
			canvas.drawBitmap(scaledAudio, (int)(20*scaleValue), (int)(600*scaleValue) , null);
			
			
			
				
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (30 * scaleValue));
			paint.setTypeface(tf);
			// Shows the high score loaded by init at (370,600) design units.
			canvas.drawText("H: " + String.valueOf(highScore),
						(int) (370 * scaleValue), (int) (600 * scaleValue), paint);
				
			
				
			
	}

	private void drawRunningUI(Canvas canvas) {
		// Drawing runs back to front: background, droid, the four generators, then three grass
		// strips at 670, 730 and 770 units, so items lower on screen appear behind the ground, and
		// finally the pause button and text on top.
		canvas.drawColor(Color.BLACK);
		
		canvas.drawBitmap(scaledBg, (int) (0 * scaleValue),
				(int) (0 * scaleValue), null);

	
		droid.draw(canvas);

		gen1.draw(canvas);

		gen2.draw(canvas);
		
	
		
		gen3.draw(canvas);
		gen4.draw(canvas);

		canvas.drawBitmap(scaledGround, (int) (0 * scaleValue),
				(int) (670 * scaleValue), null);

		canvas.drawBitmap(scaledGround, (int) (0 * scaleValue),
				(int) (730 * scaleValue), null);
		
		canvas.drawBitmap(scaledGround, (int) (0 * scaleValue),
				(int) (770 * scaleValue), null);
		
		// Bottoni
		Bitmap  b =  BitmapFactory.decodeResource(getResources(),
				R.raw.button);
		
		Bitmap scaled = Bitmap.createScaledBitmap(b,
				(int) (50 * scaleValue), (int) (50 * scaleValue), false);

		canvas.drawBitmap(scaled, (int) (20 * scaleValue), (int) (20 * scaleValue), null);
		
		
		displayDistance(canvas);
		displayMissed(canvas);
		displayHighScore(canvas);
		
		

	}

	private void drawPausedUI(Canvas canvas) {
		
		canvas.drawColor(Color.BLACK);
		
		
	    BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
	    bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
			
			
			// Paused screen
			Bitmap  b =  BitmapFactory.decodeResource(getResources(),
					R.raw.pausedeat, bitmapLoadingOptions);
			
			
			
			// Scaled to 560×960 units, wider than the 480-unit layout, so at scale 1.5 it is 840
			// pixels wide and runs past a 720-pixel screen.
			Bitmap scaled = Bitmap.createScaledBitmap(b,
					(int) (560 * scaleValue), (int) (960 * scaleValue), false);

			canvas.drawBitmap(scaled, 0,  0, null);
		
		
	}

	

	private void drawGameOverUI(Canvas canvas) {
		
		canvas.drawColor(Color.BLACK);
		
		
	    BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
	    bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
			
			
			// GameOver + menu
			Bitmap  b =  BitmapFactory.decodeResource(getResources(),
					R.raw.gameovereat, bitmapLoadingOptions);
			
			
			
			Bitmap scaled = Bitmap.createScaledBitmap(b,
					(int) (560 * scaleValue), (int) (960 * scaleValue), false);

			canvas.drawBitmap(scaled, 0,  0, null);
			
			
	
				
		
			
			
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (30 * scaleValue));
			paint.setTypeface(tf);
			
			// Because updateRunning leaves the field at the previous best, a beaten record shows
			// the single "New HScore" line instead of both scores.
			if (score > highScore) {
				canvas.drawText("New HScore: " + String.valueOf(score),
						(int) (4 * scaleValue), (int) (250 * scaleValue), paint);
			} else {
				canvas.drawText(" Score: " + String.valueOf(score),
						(int) (30 * scaleValue), (int) (250 * scaleValue), paint);
				canvas.drawText("HScore: " + String.valueOf(highScore),
						(int) (30 * scaleValue), (int) (290 * scaleValue), paint);
			}
			
			
		
	}
	


	private void displayMissed(Canvas canvas) {

	
		if (canvas != null) {
			// Add the missed count here
			
			
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (24 * scaleValue));
			paint.setTypeface(tf);
			// Shown as, for example, "missed:3/5", the limit matching the check in updateRunning.
			canvas.drawText("missed:" + String.valueOf(missed)+"/5",
					(int) (10 * scaleValue), (int) (120 * scaleValue), paint);
			
		}
	}

	private void displayDistance(Canvas canvas) {

		if (canvas != null) {
			// Add the score to the top here!
			
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (30 * scaleValue));
			paint.setTypeface(tf);
			// Placed 100 design units left of the view's right edge, so it stays near that edge on
			// any screen width.
			canvas.drawText(String.valueOf(score), this.getWidth()
					- (int) (100 * scaleValue), (int) (40 * scaleValue), paint);
			
		}
	}
	
	private void displayHighScore(Canvas canvas) {

		if (canvas != null) {
			// Add the high score to the top here!
			
			Paint paint = new Paint();
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize((int) (20 * scaleValue));
			paint.setTypeface(tf);
			canvas.drawText(String.valueOf(highScore), this.getWidth()
					- (int) (100 * scaleValue), (int) (60 * scaleValue), paint);
			
		}
	}
	
	/**
	 * Rebuilds every game object from the current scaleValue; it runs from the constructor and
	 * from both restart paths, and reloading highScore here makes a record saved at game over
	 * appear after a restart.
	 */
	private void init() {
		paused = false;
		highScore = prefs.getInt("key2", 0);
		
		cactusSpeed=(int) ( 9 * scaleValue);
		
		bg = BitmapFactory.decodeResource(getResources(), R.raw.bgeat);
		scaledBg = Bitmap.createScaledBitmap(bg,
				(int) (560 * scaleValue), (int) (960 * scaleValue), false);
		
		

		ground = BitmapFactory.decodeResource(getResources(), R.raw.grass);
		scaledGround = Bitmap.createScaledBitmap(ground,
				(int) (560 * scaleValue), (int) (145 * scaleValue), false);
		
		
	    BitmapFactory.Options bitmapLoadingOptions = new BitmapFactory.Options();
	    bitmapLoadingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	    
		
		// The starting x is computed as two separately scaled and truncated terms, so at scale 1.5
		// it is 360 - 45 = 315 pixels.
		droid = new Droid(BitmapFactory.decodeResource(getResources(),
				R.raw.spritesheet), 
				BitmapFactory.decodeResource(getResources(),
						R.raw.spritesheetopen),
						
						(int) (240 * scaleValue)-(int) (30 * scaleValue),
						(int) (500 * scaleValue),
						(int) (120 * scaleValue),
						(int) (280 * scaleValue), 6,4
				
				);
		
		BitmapFactory.decodeResource(getResources(),
				R.raw.cactus2);
		
		
		if(Math.random()<=0.5){
			}
		
		
		Droid.setMiniJumped(false);
		
		// Generatore 1
		
		
		gen1 = new Generatore(BitmapFactory.decodeResource(getResources(),
				R.raw.pizza), 
				BitmapFactory.decodeResource(getResources(), 
				R.raw.donutsmall),
				
				BitmapFactory.decodeResource(getResources(), 
						R.raw.pollo),
						
						BitmapFactory.decodeResource(getResources(), 
								R.raw.ballsmall),
				(int) ((240 * scaleValue)),
				(int) -(50 * scaleValue),
				(int) (70 * scaleValue),
				(int)(70 * scaleValue));
		
		gen2 = new Generatore2(BitmapFactory.decodeResource(getResources(),
				R.raw.banana), 
				BitmapFactory.decodeResource(getResources(), 
				R.raw.candy),
				
				BitmapFactory.decodeResource(getResources(), 
						R.raw.cocomero),
						
						BitmapFactory.decodeResource(getResources(), 
								R.raw.cam),
				(int) ((300 * scaleValue)),
				(int) -(100 * scaleValue),
				(int) (70 * scaleValue),
				(int)(70 * scaleValue));
		
		gen3 = new Generatore3(BitmapFactory.decodeResource(getResources(),
				R.raw.candy2), 
				BitmapFactory.decodeResource(getResources(), 
				R.raw.icecream),
				
				BitmapFactory.decodeResource(getResources(), 
						R.raw.cookie),
						
						BitmapFactory.decodeResource(getResources(), 
								R.raw.cube),
				(int) ((240 * scaleValue)),
				(int) -(200 * scaleValue),
				(int) (70 * scaleValue),
				(int)(70 * scaleValue));
		
		
		gen4 = new Generatore4(BitmapFactory.decodeResource(getResources(),
				R.raw.cupcake), 
				BitmapFactory.decodeResource(getResources(), 
				R.raw.frit),
				
				BitmapFactory.decodeResource(getResources(), 
						R.raw.hamburger),
						
						BitmapFactory.decodeResource(getResources(), 
								R.raw.glasses),
				(int) ((80 * scaleValue)),
				(int) -(250 * scaleValue),
				(int) (70 * scaleValue),
				(int)(70 * scaleValue));
		
		
	}
	
	private void nullify() {
				
				Speed.setXv(7);
				Generatore.setToccatoCactus(false);
				setAlive(true);
				
				
				missed=0;
				score=0;
				
				droid=null;
				
				System.gc();
				
				state= GameState.Ready;
				init();
				
			
			}
	
	
	private void tryAgain() {
		
		
		Speed.setXv(7);
		Generatore.setToccatoCactus(false);
		isAlive=true;
		
		
		score=0;
		missed=0;
		droid=null;
		
		System.gc();
		init();
		
		state= GameState.Running;

		
	}

	public static int getScore() {
		return score;
	}

	public static void setScore(int score) {
		MainGamePanel.score = score;
	}

	/**
	 * Instance getter over the static flag, so every panel reports the same value.
	 */
	public boolean isAlive() {
		return isAlive;
	}

	public static void setAlive(boolean isAlive) {
		MainGamePanel.isAlive = isAlive;
	}

	

	public static float getCactusSpeed() {
		return cactusSpeed;
	}

	/**
	 * Takes an int, so any fractional speed is lost, and it writes the static field that init
	 * later overwrites.
	 */
	public void setCactusSpeed(int cactusSpeed) {
		MainGamePanel.cactusSpeed = cactusSpeed;
	}
	
	
	/**
	 * Static, so callers outside a panel can pause the shared player; it acts on whichever player
	 * the most recent panel created.
	 */
	public static void pauseMusic() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}

		}

	}

	/**
	 * Starts the shared player whenever it is not playing, without checking bgMusic.
	 */
	public static void playMusic() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				;
			} else {
				mPlayer.start();
			}

		}
	}
	
	

}
