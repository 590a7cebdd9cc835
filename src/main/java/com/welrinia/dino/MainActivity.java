/*
 * Runs a talking character whose every movement is a segment of one video: each action seeks the
 * shared MediaPlayer to startFrom, starts it, and posts a Runnable after endAt ms that pauses it
 * and hands control back. Taps and swipes on invisible views choose segments, a drum mode plays
 * SoundPool samples over drum frames, and an idle Timer cycles filler clips. A background thread
 * listens to the microphone, saves loud passages as a WAV file and plays them back faster while
 * the talking segment loops. pausa() makes that thread release the microphone, resume() reopens
 * it, and the animation flag blocks most input while a clip runs.
 */
package com.welrinia.dino;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements OnClickListener {
	/**
	 * Streams the current imitation through audioTrack; a new thread is made for each playback.
	 */
	Thread aThread;
	Dialog dialog, dialog2;
	/**
	 * Microphone source shared by the listening thread and resume(); the thread stops and releases
	 * it when paused, and resume() builds and starts a new one before waking the thread.
	 */
	private AudioRecord audioRecorder;
	/**
	 * playSound() plays whatever track this field holds, so a new track with its playback rate
	 * must be assigned before each playback thread starts.
	 */
	private AudioTrack audioTrack;
	private SoundPool soundPool;
	private View viewCharleston, viewTom1, viewTom2, viewRide, viewTimpano;
	private View viewCassa, viewRullante, viewChitarra, viewLetto;
	private View viewComodino, viewCasse, viewSedia, viewPalla;
	private View viewTesta, viewFinestra1, viewFinestra2, viewFinestraSopra;
	private View viewPancia, viewPiedeSx, viewPiedeDx, viewLibreria, viewPc;
	int soundId;
	/**
	 * Sample ids returned by soundPool.load in onCreate and played by the drum pads in onClick.
	 */
	private int soundCharleston, soundTom, soundTom2, soundRide, soundTimpano;
	private int soundCassa, soundRullante;
	MediaPlayer mediaPlayer;
	MediaPlayer mediaP;
	SurfaceView surfaceView;
	ImageView imgLion;
	ImageView imgRandom;
	Context context;
	Handler handler;
	InterstitialDialog interstitialDialog;
	ImageView s1, s2, s3, s4, s5;
	/**
	 * Left at the highest rate accepted by getValidSampleRates(), since that loop runs in
	 * ascending order.
	 */
	private int RATE = 44100;
	private int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Capture rate, also written into the WAV header and used as the base of both playback rates;
	 * onCreate lowers it to a supported value.
	 */
	private int RECORDER_SAMPLERATE = 44100;
	/**
	 * 16 bits per sample to match ENCODING_PCM_16BIT, giving a block align of 2 bytes and a byte
	 * rate of twice the sample rate.
	 */
	private byte RECORDER_BPP = 16;
	/**
	 * Counts loud level windows while not recording; capture starts once it passes 5.
	 */
	int startrec = 0;
	MediaPlayer mpClick;
	MediaPlayer mpRutto;

	/**
	 * Set by getValidSampleRates() for each rate whose minimum buffer size comes back positive.
	 */
	private boolean b8000 = false;
	private boolean b11025 = false;
	private boolean b16000 = false;
	private boolean b22050 = false;
	private boolean b44100 = false;
	/**
	 * Set by body hits and cleared by stopPlayerTask; while set, the idle timer plays nothing.
	 */
	private boolean botta = false;
	/**
	 * True from a window opening until stopChiudiFinestraTask, so finestra() cannot start a second
	 * window sequence.
	 */
	private boolean finestraEx = false;
	/**
	 * True between onPause and onResume; resume() does nothing while it is set.
	 */
	private boolean onpausa = false;
	/**
	 * recording is true while a capture is in progress; recorded tells the listening thread a new
	 * WAV file is ready to play.
	 */
	boolean recording = false;
	boolean recorded = false;
	/**
	 * The first stopPlayerTask run starts the listening thread and clears this flag, so only one
	 * listening thread is started.
	 */
	boolean primaVolta = true;
	/**
	 * True while a clip runs; gestures, object taps and the idle timer act only when it is false,
	 * and most of them set it before starting a clip.
	 */
	boolean animation = true;
	/**
	 * Set by the computer tap so the next stopPlayerTask opens SocialActivity after the clip.
	 */
	boolean pc = false;
	/**
	 * True in drum mode: the drum pads respond, the idle timer stops, and stopPlayerTask no longer
	 * reopens the microphone.
	 */
	boolean piano = false;
	/**
	 * The video resource path is built from suffix; url is the imitation file that recordMethod
	 * writes and mediaP reads.
	 */
	String suffix = "768x480", path, url;
	/**
	 * Frame to restore when the surface is recreated; onPause sets it and surfaceCreated clears it
	 * to 0.
	 */
	int position;
	/**
	 * startFrom is a position in the video in ms; endAt is how long the clip plays before its stop
	 * task runs, not an end position. The defaults give the opening segment, 0 to 2375 ms, used by
	 * the first play().
	 */
	int startFrom = 0;
	int endAt = 2375;
	/**
	 * Written by the listening thread and read on the UI thread: true while an imitation plays so
	 * stopPlayerTask keeps looping the talking segment.
	 */
	volatile boolean durata = false;
	/**
	 * Set by the listening thread on start; until then resume() uses a placeholder thread as its
	 * lock.
	 */
	boolean initialized = false;
	/**
	 * True after pausa(); the listening thread notices it on its next pass and waits with the
	 * microphone released until resume().
	 */
	volatile boolean paused = false;
	/**
	 * Length in ms of the sped-up imitation, getDuration() divided by 1.5; it drives the talking
	 * loop and the window sequence.
	 */
	long durat = 0;
	/**
	 * Last random pick for the speaker and bedside-table taps; both share it, so their picks
	 * alternate together.
	 */
	int oldran = 1;
	/**
	 * cas cycles the random-button clips 1, 2, 3; ranTimer is the idle timer's step from 1 to 8;
	 * nResp counts repeats of the breathing clip.
	 */
	int cas = 1, ranTimer = 1, nResp = 0;
	LinearLayout linearBatteria, linear2, linear3;
	/**
	 * Rating chosen in the star dialog, 1 to 5.
	 */
	int stars = 5;
	/**
	 * Launches counted in the "key" preference; the rating dialog appears when it is from 5 to 9.
	 */
	int launchCount = 0;
	ImageView buttonJoys;
	ImageView buttonPiano;
	SharedPreferences sharedpreferences;
	private SoundManager soundManager;
	/**
	 * Idle timer, started once the video is prepared in onResume and cancelled in onPause.
	 */
	Timer lifeT;
	/**
	 * Preference key for the launch count and the file name that holds it.
	 */
	public static final String value = "key";
	public static final String MyPREFERENCES = "myprefs";
	
	

	@Override
	public void onCreate(Bundle b) {
		// The window flags must be set before setContentView, so the full-screen, no-title layout
		// applies when the content is first inflated.
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		context = this;
		// The imitation lives in the app's private files directory, under
		// AudioRecorder/imitation.wav.
		String filepath = context.getFilesDir().getPath();
		File file = new File(filepath, "AudioRecorder");
		url = file.getAbsolutePath() + "/imitation.wav";

		// Reset the interstitial counter
		SharedPreferences sp = getSharedPreferences("interstitialCountGames",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("key", 0);
		ed.apply();
		// Interstitial Dialog
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to 10 drum samples can sound at once.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		interstitialDialog = new InterstitialDialog(this);
		// The interstitial starts 3 seconds after the activity is created.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				interstitialDialog.start();
			}
		}, 3000);
		soundCharleston = soundPool.load(context, R.raw.charleston, 1);
		soundTom = soundPool.load(context, R.raw.tom1, 1);
		soundTom2 = soundPool.load(context, R.raw.tom2, 1);
		soundRide = soundPool.load(context, R.raw.ride, 1);
		soundTimpano = soundPool.load(context, R.raw.timpano, 1);
		soundCassa = soundPool.load(context, R.raw.cassa, 1);
		soundRullante = soundPool.load(context, R.raw.rullante, 1);

		// Hit sounds are registered under ids 1 to 4; the gesture handlers play them by these
		// numbers.
		soundManager = new SoundManager();
		soundManager.initSound(getBaseContext());
		soundManager.addSound(1, R.raw.punch);
		soundManager.addSound(2, R.raw.auu);
		soundManager.addSound(3, R.raw.punch2);
		soundManager.addSound(4, R.raw.aiaa);
		// Shared Preferences
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// Example: a stored 4 becomes 5, the dialog is shown, and 5 is saved; a stored 9 becomes
		// 10 and no dialog appears.
		this.launchCount = this.sharedpreferences.getInt(value, 0);
		this.launchCount++;
		if (this.launchCount >= 5 && this.launchCount < 10) 
		{
			showTheDialogBox();
		}

		// Saved on each create, so the count rises by one per launch until a dialog choice
		// overwrites it.
		savenumrate();
		imgLion = (ImageView) findViewById(R.id.buttonLion);
		imgLion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchLion();
			}
		});
		linearBatteria = (LinearLayout) findViewById(R.id.linearBatteria);
		linearBatteria.setVisibility(LinearLayout.GONE);
		buttonJoys = (ImageView) findViewById(R.id.buttonJoys);
		buttonJoys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						GamesActivity.class);
				startActivityForResult(myIntent, 0);
			}
		});
		imgRandom = (ImageView) findViewById(R.id.random);
		buttonPiano = (ImageView) findViewById(R.id.buttonPiano);
		buttonPiano.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering drum mode needs no clip running; pausa() releases the microphone, and
				// the 147250 segment plays for 1200 ms before stopBatteriaTask freezes it.
				if (!piano && !animation) {
					pausa();
					buttonPiano.setImageResource(R.drawable.iconbat2);
					piano = true;
					linearBatteria.setVisibility(LinearLayout.VISIBLE);
					startFrom = 147250;
					endAt = 1200;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					handler = new Handler();
					handler.postDelayed(stopBatteriaTask, endAt);
				} else if (piano) {
					animation = true;
					piano = false;
					buttonPiano.setImageResource(R.drawable.iconbat);
					linearBatteria.setVisibility(LinearLayout.GONE);
					startFrom = 156000;
					endAt = 800;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}

			}
		});
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		// Every matching branch picks the same video asset, which other sizes keep as the default.
		if (width >= 1152 && height >= 720) {
			suffix = "768x480";
		} else if (width >= 640 && height >= 400 && width < 1024 && height < 640) {
			suffix = "768x480";
		} else if (width >= 320 && height >= 200 && width < 640 && height < 400) {
			suffix = "768x480";
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rootLayout);
		// The layout is scaled to a 1152:720 shape at full width and centred vertically; on a
		// 1280x720 screen the height is 1280*720/1152 = 800, topMargin is 40, and 40 px are
		// cropped at the top and bottom.
		int widthl = width;
		int heightl = widthl * 720 / 1152;
		int topMargin = (heightl - height) / 2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthl, heightl);
		params.setMargins(0, -topMargin, 0, 0);
		layout.setLayoutParams(params);
		// All clips are time ranges inside this one raw video resource.
		path = "android.resource://com.welrinia.dino/raw/animation" + suffix;
		handler = new Handler();
		viewTom1 = findViewById(R.id.ViewTom1);
		viewTom1.setOnClickListener(this);
		viewTom2 = findViewById(R.id.ViewTom2);
		viewTom2.setOnClickListener(this);
		viewRide = findViewById(R.id.viewRide);
		viewRide.setOnClickListener(this);
		viewCharleston = findViewById(R.id.viewCharleston);
		viewCharleston.setOnClickListener(this);
		viewTimpano = findViewById(R.id.viewTimpano);
		viewTimpano.setOnClickListener(this);
		viewCassa = findViewById(R.id.viewCassa);
		viewCassa.setOnClickListener(this);
		viewRullante = findViewById(R.id.viewRullante);
		viewRullante.setOnClickListener(this);
		viewPalla = findViewById(R.id.viewPalla);
		viewTesta = findViewById(R.id.viewTesta);
		viewPancia = findViewById(R.id.viewPancia);
		viewChitarra = findViewById(R.id.viewChitarra);
		viewSedia = findViewById(R.id.viewSedia);
		viewComodino = findViewById(R.id.viewComodino);
		viewLetto = findViewById(R.id.viewLetto);
		viewCasse = findViewById(R.id.viewCasse);
		viewPc = findViewById(R.id.viewPc);
		viewLibreria = findViewById(R.id.viewLibreria);
		viewFinestra1 = findViewById(R.id.viewFinestra1);
		viewFinestra2 = findViewById(R.id.viewFinestra2);
		viewFinestraSopra = findViewById(R.id.viewFinestraSopra);
		viewPiedeDx = findViewById(R.id.viewPiedeDx);
		viewPiedeSx = findViewById(R.id.viewPiedeSx);

		imgRandom.setOnClickListener(this);
		viewPalla.setOnClickListener(this);
		viewChitarra.setOnClickListener(this);
		viewSedia.setOnClickListener(this);
		viewComodino.setOnClickListener(this);
		viewLetto.setOnClickListener(this);
		viewCasse.setOnClickListener(this);
		viewPc.setOnClickListener(this);
		viewLibreria.setOnClickListener(this);
		mediaPlayer = new MediaPlayer();
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Devices before API 11 need push buffers for a SurfaceView to show video.
		if (Build.VERSION.SDK_INT < 11)
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A non-zero position means the activity is coming back from onPause; play()
				// reloads the video and the saved frame is sought before position is reset.
				if (position > 0) {
					try {
						play();
						mediaPlayer.seekTo(position);
						position = 0;
					} catch (Exception exp) {
					}
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
		// Picks the highest rate the device accepts, capped at 22050 Hz; when none passes, the
		// 44100 default stays.
		getValidSampleRates();
		if (b44100) {
			RECORDER_SAMPLERATE = 22050;
		} else if (b22050) {
			RECORDER_SAMPLERATE = 22050;
		} else if (b16000) {
			RECORDER_SAMPLERATE = 16000;
		} else if (b11025) {
			RECORDER_SAMPLERATE = 11025;
		} else if (b8000) {
			RECORDER_SAMPLERATE = 8000;
		}
		// The opening segment starts 1.5 s after create; the Timer thread posts play() to the UI
		// thread because it touches the player and views.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						play();
					}
				});
			}
		}, 1500);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		// These swipes do not set animation, so another swipe can cut the punch clip short; each
		// one cancels the pending stop and reschedules it.
		linear2.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
			public void onSwipeLeft() {
				if (animation == false) {
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 15050;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(1);
				}
			}

			public void onSwipeRight() {
				if (animation == false) {
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 17600;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}
		});
		// Head hits set botta so the idle timer stays quiet until stopPlayerTask clears it.
		viewTesta.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
			public void onSwipeLeft() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 15050;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(1);
				}
			}

			public void onSwipeRight() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 17600;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}

			public void onTapUp() {
				if (animation == false) {
					handler.removeCallbacks(stopPlayerTask);
					botta = true;
					// nextInt(2) + 1 gives 1 or 2, so each tap plays one of two sound pairs, then
					// the 12980 segment for 1000 ms.
					Random r = new Random();
					int Low = 1;
					int High = 3;
					int ran = r.nextInt(High - Low) + Low;
					if (ran == 1) {
						soundManager.playSound(1);
						soundManager.playSound(4);
					} else if (ran == 2) {
						soundManager.playSound(3);
						soundManager.playSound(2);
					} else if (ran == 3) {
						soundManager.playSound(1);
					}
					startFrom = 12980;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}
			}

			public void onSwipeUp() {
				if (animation == false) {
					handler.removeCallbacks(stopPlayerTask);
					botta = true;
					startFrom = 138800;
					endAt = 500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(1);
				}
			}

			public void onSwipeDown() {
				if (animation == false) {
					handler.removeCallbacks(stopPlayerTask);
					botta = true;
					startFrom = 139800;
					endAt = 500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}
		});

		linear3 = (LinearLayout) findViewById(R.id.linear3);
		// Unlike the swipes above, these set animation first, so all input is ignored until
		// stopPlayerTask ends the 1.5 s or 1.8 s clip.
		linear3.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
			public void onSwipeLeft() {
				if (animation == false) {
					animation = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 143050;
					endAt = 1500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(1);
				}
			}

			public void onSwipeRight() {
				if (animation == false) {
					animation = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 144800;
					endAt = 1800;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}
		});

		// A tap on the right foot plays the 141980 segment with a random sound pair; a right swipe
		// uses the same clip as linear3.
		viewPiedeDx.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
			public void onTapUp() {
				if (animation == false) {
					botta = true;
					Random r = new Random();
					int Low = 1;
					int High = 3;
					int ran = r.nextInt(High - Low) + Low;
					if (ran == 1) {
						soundManager.playSound(1);
						soundManager.playSound(4);
					} else if (ran == 2) {
						soundManager.playSound(3);
						soundManager.playSound(2);
					} else if (ran == 3) {
						soundManager.playSound(1);
					}
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 141980;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}
			}

			public void onSwipeRight() {
				if (animation == false) {
					animation = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 144800;
					endAt = 1800;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}
		});

		// The left foot mirrors the right: a tap plays 140800, and a left swipe uses the same clip
		// as linear3.
		viewPiedeSx.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
			public void onTapUp() {
				if (animation == false) {
					botta = true;
					Random r = new Random();
					int Low = 1;
					int High = 3;
					int ran = r.nextInt(High - Low) + Low;
					if (ran == 1) {
						soundManager.playSound(1);
						soundManager.playSound(4);
					} else if (ran == 2) {
						soundManager.playSound(3);
						soundManager.playSound(2);
					} else if (ran == 3) {
						soundManager.playSound(1);
					}
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 140800;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}
			}

			public void onSwipeLeft() {
				if (animation == false) {
					animation = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 143050;
					endAt = 1500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}
		});

		// A belly tap plays the 69900 segment; both random picks end with sound 4 or 2 after a
		// punch.
		viewPancia.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
			public void onTapUp() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					Random r = new Random();
					int Low = 1;
					int High = 3;
					int ran = r.nextInt(High - Low) + Low;
					if (ran == 1) {
						soundManager.playSound(1);
						soundManager.playSound(4);
					} else if (ran == 2) {
						soundManager.playSound(3);
						soundManager.playSound(2);
					} else if (ran == 3) {
						soundManager.playSound(1);
						soundManager.playSound(4);
					}
					startFrom = 69900;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}
			}

			public void onSwipeUp() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 139000;
					endAt = 500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(1);
				}
			}
		});

		// Tapping any of the window views starts finestra(); swipes on them reuse the head-punch
		// clips.
		viewFinestra1.setOnTouchListener(new OnSwipeTouchListener(
				MainActivity.this) {
			public void onTapUp() {
				if (animation == false) {
					finestra();
				}
			}

			public void onSwipeRight() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 17600;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);

				}
			}
		});
		viewFinestra2.setOnTouchListener(new OnSwipeTouchListener(
				MainActivity.this) {
			public void onTapUp() {
				if (animation == false) {
					finestra();
				}
			}

			public void onSwipeLeft() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 15050;
					endAt = 1000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(1);
				}
			}
		});
		viewFinestraSopra.setOnTouchListener(new OnSwipeTouchListener(
				MainActivity.this) {
			public void onTapUp() {
				if (animation == false) {
					finestra();
				}
			}

			public void onSwipeDown() {
				if (animation == false) {
					botta = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 139800;
					endAt = 500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					pausa();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
					soundManager.playSound(3);
				}
			}
		});

	}

	/**
	 * Ends a drum hit: keeps drum mode on and sets animation so object taps, gestures and the idle
	 * timer stay blocked, clears every pending stop task, and freezes the frame.
	 */
	Runnable stopBatteriaTask = new Runnable() {
		@Override
		public void run() {
			piano = true;
			animation = true;
			durata = false;
			handler.removeCallbacks(stopPlayerTask);
			handler.removeCallbacks(stopBatteriaTask);
			handler.removeCallbacks(stopAnimationTask);
			if(mediaPlayer != null && mediaPlayer.isPlaying())
				mediaPlayer.pause();
		}
	};
	/**
	 * Runs durat ms after an imitation starts: it frees input, plays the 30200 segment for 4000
	 * ms, and lets stopPlayerTask end it.
	 */
	Runnable stopAnimationTask = new Runnable() {
		@Override
		public void run() {
			animation = false;
			durata = false;
			handler.removeCallbacks(stopPlayerTask);
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying())
					mediaPlayer.pause();
				startFrom = 30200;
				endAt = 4000;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
			}
			handler = new Handler();
			handler.postDelayed(stopPlayerTask, endAt);
		}
	};

	/**
	 * Runs after the window-opening clip: it freezes the video and plays the imitation slowed,
	 * using the audio from the last capture.
	 */
	Runnable stopApriFinestraTask = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(stopPlayerTask);
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying())
					mediaPlayer.pause();
			}
			int bufferSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);
			// Example: durat 2000 gives limite = 2000 * 1.5 / 1.4 = 2142 ms before the window
			// closes; the playback rate at 22050 Hz is 22050 / 1.4 = 15750.
			final long limite = (long) ((durat * 1.5) / 1.4);
			audioTrack.setPlaybackRate((int) (RECORDER_SAMPLERATE / 1.4));
			// playSound() streams the file on its own thread, as the imitation does, and the close
			// clip is scheduled for when the slowed clip ends.
			aThread = new Thread(new Runnable() {
				public void run() {
					playSound();
				}
			});
			aThread.start();
			handler = new Handler();
			handler.postDelayed(startChiudiFinestraTask, limite);
		}
	};

	/**
	 * Plays the window-closing segment, 126500 for 3000 ms, with animation set, then hands over to
	 * stopChiudiFinestraTask.
	 */
	Runnable startChiudiFinestraTask = new Runnable() {
		@Override
		public void run() {
			animation = true;
			handler.removeCallbacks(stopPlayerTask);
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying())
					mediaPlayer.pause();
				startFrom = 126500;
				endAt = 3000;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
			}
			handler = new Handler();
			handler.postDelayed(stopChiudiFinestraTask, endAt);
		}
	};

	/**
	 * Ends the window sequence: reopens the microphone unless in drum mode, frees input and allows
	 * the next finestra().
	 */
	Runnable stopChiudiFinestraTask = new Runnable() {
		@Override
		public void run() {
			if (paused && !piano) {
				resume();
			}
			animation = false;
			finestraEx = false;
			handler.removeCallbacks(stopChiudiFinestraTask);
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying())
					mediaPlayer.pause();

			}
		}
	};

	/**
	 * Common end of a clip: reopens the microphone if a clip paused it, starts listening on the
	 * first run, freezes the frame, and frees input unless a capture is under way.
	 */
	Runnable stopPlayerTask = new Runnable() {
		@Override
		public void run() {
			// Drum mode keeps the microphone closed, so only clips outside it reopen it here.
			if (paused && !piano) {
				resume();
			}
			botta = false;
			// The listening thread is started here, after the first clip, not in onCreate; paused
			// is cleared so the thread begins with a live recorder.
			if (primaVolta) {
				mThread = new Thread(new Runnable() {
					public void run() {
						initialized = true;
						recordMethod();
					}
				});
				mThread.start();
				primaVolta = false;
				paused = false;
			}
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying())
					mediaPlayer.pause();
			}
			// This runs while the recording thread plays the imitation back. Each pass reseeks to
			// 8500 and re-arms this task, 500 ms later with durat over 500, and returns. The passes
			// end when durata is cleared.
			if (durata) {
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 8500;
				if (durat > 500) {
					startFrom = 8500;
					endAt = 500;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				} else {
					startFrom = 8500;
					endAt = 200;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}
				return;
			}
			// The computer clip opens SocialActivity only after it has finished; pc is cleared
			// first so it opens once.
			if (pc) {
				pc = false;			
				final Intent myIntent = new Intent(getApplicationContext(), SocialActivity.class);
				startActivityForResult(myIntent, 0);
			}
			// A clip that ends during a capture leaves animation set, so input stays blocked until
			// the imitation has played.
			if (recording == false) {
				animation = false;
			}
		}
	};

	/**
	 * getMinBufferSize returns a negative error code for a rate the device cannot record, so a
	 * positive size marks the rate as supported.
	 */
	public void getValidSampleRates() {
		for (int rate : new int[] { 8000, 11025, 16000, 22050, 44100 }) {
			int bufferSize = AudioRecord.getMinBufferSize(rate,
					AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
			if (bufferSize > 0) {

				if (rate == 44100) {
					b44100 = true;
					RATE = 44100;
				} else if (rate == 22050) {
					b22050 = true;
					RATE = 22050;
				} else if (rate == 16000) {
					b16000 = true;
					RATE = 16000;
				} else if (rate == 11025) {
					b11025 = true;
					RATE = 11025;
				} else if (rate == 8000) {
					b8000 = true;
					RATE = 8000;
				}
			}
		}
	}

	/**
	 * Non-cancelable rating dialog: OK stores 6 so it reappears on the next launch, and a star tap
	 * goes through starz().
	 */
	public void showTheDialogBox() {

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate);
		dialog.setTitle(R.string.muchlike);
		dialog.setCancelable(false);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				launchCount = 6;
				savenumrate();
			}
		});

		s1 = (ImageView) dialog.findViewById(R.id.imageView1);
		s2 = (ImageView) dialog.findViewById(R.id.imageView2);
		s3 = (ImageView) dialog.findViewById(R.id.imageView3);
		s4 = (ImageView) dialog.findViewById(R.id.imageView4);
		s5 = (ImageView) dialog.findViewById(R.id.imageView5);
		s1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stars = 1;
				starz();
			}
		});
		s2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stars = 2;
				starz();
			}
		});
		s3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stars = 3;
				starz();
			}
		});
		s4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stars = 4;
				starz();
			}
		});
		s5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stars = 5;

				starz();

			}
		});
		dialog.show();
	}

	/**
	 * commit() writes synchronously, so the count is stored before the method returns.
	 */
	public void savenumrate() {
		Editor editor = sharedpreferences.edit();
		editor.putInt(value, launchCount);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		// Drum pads act only in drum mode: each plays its sample and shows its drum frame, and
		// stopBatteriaTask freezes the frame after endAt.
		if (piano) {
			switch (v.getId()) {
			case R.id.viewRide:	
				soundPool.play(soundRide, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 151050;
				endAt = 600;
				// The player is started before the seek, so the first frames may come from the old
				// position before the jump.
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;
			case R.id.ViewTom1:
				soundPool.play(soundTom, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 149800;
				endAt = 600;
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;
			case R.id.ViewTom2:
				soundPool.play(soundTom2, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 148600;
				endAt = 1000;
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;
			case R.id.viewCharleston:
				soundPool.play(soundCharleston, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 152300;
				endAt = 500;
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;
			case R.id.viewTimpano:
				soundPool.play(soundTimpano, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 152980;
				endAt = 500;
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;
			case R.id.viewCassa:
				soundPool.play(soundCassa, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 154800;
				endAt = 800;
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;
			case R.id.viewRullante:
				soundPool.play(soundRullante, 1.0f, 1.0f, 1, 0, 1.0f);
				handler.removeCallbacks(stopBatteriaTask);
				startFrom = 153600;
				endAt = 1000;
				mediaPlayer.start();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopBatteriaTask, endAt);
				break;				
			}
		}
		// Object taps need no clip running; animation is set at once, so a second tap is ignored
		// until stopPlayerTask frees input.
		if (animation == false) {
			animation = true;
			switch (v.getId()) {
			case R.id.viewCasse:
				handler.removeCallbacks(stopPlayerTask);
				// ran starts at 1 and is redrawn while it equals oldran: with oldran 1 it becomes
				// 2, and with oldran 2 the loop is skipped and ran stays 1, so the two clips
				// alternate.
				Random r = new Random();
				int Low = 1, High = 3;
				int ran = 1;
				while (ran == oldran) {
					ran = r.nextInt(High - Low) + Low;
				}
				oldran = ran;
				if (ran == 1) {
					startFrom = 97980;
					endAt = 8200;
				} else if (ran == 2) {
					startFrom = 130300;
					endAt = 8300;
				}
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewLibreria:
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 110050;
				endAt = 11500;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewLetto:
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 42600;
				endAt = 6000;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewComodino:
				handler.removeCallbacks(stopPlayerTask);
				r = new Random();
				Low = 1;
				High = 3;
				ran = 1;
				while (ran == oldran) {
					ran = r.nextInt(High - Low) + Low;
				}
				oldran = ran;
				if (ran == 1) {
					startFrom = 61980;
					endAt = 6000;
				} else if (ran == 2) {
					startFrom = 88550;
					endAt = 6000;
				}
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewPalla:
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 19600;
				endAt = 10100;
				mediaPlayer.start();
				pausa();
				mediaPlayer.seekTo(startFrom);
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewChitarra:
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 48800;
				endAt = 11500;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewSedia:
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 35300;
				endAt = 6000;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			case R.id.viewPc:
				handler.removeCallbacks(stopPlayerTask);
				startFrom = 107000;
				endAt = 1700;
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				// pc is set after the clip is scheduled; stopPlayerTask reads it when the 1700 ms
				// clip ends.
				pc = true;
				break;
			case R.id.random:
				// The button shows casual2 and is set back to casual after a 300 ms sleep that
				// runs on the UI thread.
				imgRandom.setImageResource(R.drawable.casual2);
				Thread t = new Thread(new Runnable() {
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(300);
									imgRandom.setImageResource(R.drawable.casual);
								} catch (InterruptedException e) {
								}
							}
						});
					}
				});
				t.start();
				// Each click gets its own player, released by its completion listener.
				mpClick = MediaPlayer.create(this, R.raw.click);
				mpClick.start();
				mpClick.setOnCompletionListener(new OnCompletionListener()
				{
					public void onCompletion(MediaPlayer mediaPlayer) {
					mediaPlayer.release();
			}
		});
				handler.removeCallbacks(stopPlayerTask);
				// Three clips play in turn: 72700 for 2500 ms, then 82160 for 3800 ms, then 76000
				// for 4500 ms, then back to the first.
				if (cas == 1) {
					startFrom = 72700;
					endAt = 2500;
					cas = 2;
				} else if (cas == 2) {
					startFrom = 82160;
					endAt = 3800;
					cas = 3;
				} else if (cas == 3) {
					startFrom = 76000;
					endAt = 4500;
					cas = 1;
				}
				mediaPlayer.seekTo(startFrom);
				mediaPlayer.start();
				pausa();
				handler = new Handler();
				handler.postDelayed(stopPlayerTask, endAt);
				break;
			}
		}
	}

	@Override
	public void onStop() {
		// Both players are released and nulled here; onResume builds new ones before the activity
		// is shown again.
		super.onStop();
		
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = null;
		mediaP.reset();
		mediaP.release();
		mediaP = null;
	}

	@Override
	protected void onDestroy() {
		// Interrupting wakes the listening thread from its wait so it returns.
		if (mThread != null)
			mThread.interrupt();
		soundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// onpausa stops resume() from reopening the microphone, and pausa() makes the listening
		// thread release it on its next pass.
		onpausa = true;
		recording = false;
		pausa();
		paused = true;
		// position is the frame surfaceCreated restores, and endAt is the delay play() uses before
		// stopPlayerTask: 30200 and 200 ms normally, 147250 and 1000 ms in drum mode.
		if (piano==false) {
			position = 30200;
			endAt = 200;
		}
		else {
			position = 147250;
			endAt = 1000;
		}
		if (mediaPlayer != null) {
			if(mediaPlayer.isPlaying())
				mediaPlayer.pause();
		}
		// Clears pending clip ends so no task touches the player while the activity is paused.
		handler.removeCallbacks(stopPlayerTask);	
		handler.removeCallbacks(stopAnimationTask);	
		if (lifeT != null)
			lifeT.cancel();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Clearing onpausa first lets the next stopPlayerTask reopen the microphone.
		onpausa = false;
		// onStop releases mediaP unconditionally, so it is created here even before any imitation
		// exists. A missing file's error is printed and ignored. Players kept by a pause without a
		// stop are released first.
		if (mediaP != null)
			mediaP.release();
		mediaP = new MediaPlayer();
		try {
			mediaP.setDataSource(url);
			mediaP.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The video player is rebuilt on each resume, and the idle timer starts only once it has
		// been prepared.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(this, Uri.parse(path));
			mediaPlayer.setDisplay(surfaceView.getHolder());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							lifeTimer();
						}
					});
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reloads the video from scratch; when prepared it seeks to startFrom, marks a clip as running
	 * and schedules stopPlayerTask after endAt. Any error is ignored.
	 */
	private void play() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(this, Uri.parse(path));
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					animation = true;				
					handler = new Handler();
					handler.postDelayed(stopPlayerTask, endAt);
				}
			});
		} catch (Exception exp) {
		}
	}

	Thread mThread;

	/**
	 * Only sets the flag; the listening thread releases the microphone when it next checks paused.
	 */
	public void pausa() {
		paused = true;
	}

	public void resume() {
		// Skipped while the activity is paused, so onPause's pausa() holds until a clip ends after
		// onResume.
		if (!onpausa) {

			paused = false;
			// Before the listening thread has started, a throwaway thread serves as the lock so
			// the synchronized block has an object to use.
			if (!initialized)
				mThread = new Thread();
			// The recorder must exist and be started before notify(), because the woken thread
			// reads from audioRecorder straight away.
			synchronized (mThread) {
				int bufferSizeInBytes = AudioRecord.getMinBufferSize(
						RECORDER_SAMPLERATE, RECORDER_CHANNELS,
						RECORDER_AUDIO_ENCODING);
				audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
						RECORDER_SAMPLERATE, RECORDER_CHANNELS,
						RECORDER_AUDIO_ENCODING, bufferSizeInBytes);
				audioRecorder.startRecording();
				mThread.notify();
			}
		}
	}

	// Listens to the microphone, records while the level stays above the threshold and plays the imitation back
	public void recordMethod() {
		// Uses the minimum buffer size as the read size, so each level window is one minimum
		// buffer of audio.
		int bufferSizeInBytes = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS,RECORDER_AUDIO_ENCODING);
		audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING,bufferSizeInBytes);
		audioRecorder.startRecording();
		// Counts quiet windows during a capture; the capture ends after 11.
		int spazio=0;
		byte[] audioBuffer = new byte[bufferSizeInBytes];
		// Holds the last three window levels; their sum is compared with 350.
		float[] tempFloatBuffer = new float[3];
		int tempIndex = 0;
		int totalReadBytes = 0;
		// Room for 60 s of 16-bit mono at 44100 Hz: 60 * 44100 * 2 = 5,292,000 bytes, which is 120
		// s at 22050 Hz.
		byte[] totalByteBuffer = new byte[60 * 44100 * 2];
		recording = false;
		while (true) {
			// 10 ms between passes keeps the loop from spinning when the reads return quickly.
			SystemClock.sleep(10);
			// A capture has just been written: counters are reset, the file is reopened to read
			// its length, the talking clip starts, and the sound is played back.
			if (recorded) {
				recorded = false;
				tempIndex = 0;
				totalReadBytes = 0;
				if (mediaP != null)
					mediaP.release();
				mediaP = new MediaPlayer();
				try {
					mediaP.setDataSource(url);
					mediaP.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (mediaP != null) {
					// Example: a 3000 ms file gives durat 2000, so endAt is 1500; stopPlayerTask
					// loops the talking segment from 1500 ms and stopAnimationTask ends it at 2000
					// ms. A failed read leaves durat at 100.
					durat = mediaP.getDuration();
					durat = (long) (durat / 1.5);
					if (durat <= 0)
					{
						durat = 100;
					}
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 8500;
					if (durat < 1500) {
						endAt = (int) durat;
					} else if (durat >= 1500) {
						endAt = 1500;
					}
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					animation=true;
					// Handlers must be created and posted on the UI thread, so both posts go
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							handler.removeCallbacks(stopPlayerTask);
							handler = new Handler();
							handler.postDelayed(stopAnimationTask,durat);
						}
					});
					runOnUiThread(new Runnable() {
						public void run() {
							handler = new Handler();
							handler.postDelayed(stopPlayerTask, endAt);
						}
					});
				}
				int bufferSize = AudioTrack.getMinBufferSize(44100,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT, bufferSize,AudioTrack.MODE_STREAM);
				AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
				// Playing at 1.5 times the capture rate raises the pitch and shortens the sound:
				// 22050 Hz becomes 33075 Hz, matching the divide by 1.5 in durat.
				audioTrack.setPlaybackRate((int) (RECORDER_SAMPLERATE * 1.5));
				aThread = new Thread(new Runnable() {
					public void run() {
						playSound();
					}
				});
				aThread.start();
				// stopPlayerTask keeps looping the talking clip while durata is set. This thread
				// holds the flag for durat + 500 ms, then clears it so those passes end.
				durata = true;
				SystemClock.sleep(durat + 500);
				durata = false;

				// continue skips the level check on this pass; listening starts again on the next
				// one with the counters cleared above.
				continue;
			}
			// The thread holds mThread's lock while waiting; resume() takes the same lock,
			// installs a new recorder and notifies. Counters are reset so audio from before the
			// pause is dropped.
			if (paused) {
				try {
					synchronized (mThread) {
						audioRecorder.stop();
						audioRecorder.release();
						mThread.wait();
						tempIndex = 0;
						totalReadBytes = 0;
						continue;
					}
				} catch (InterruptedException e) {
					// onDestroy interrupts the thread, which ends it here.
					return;
				}
			}
			// Level of one window: each 16-bit little-endian sample adds abs(sample) divided by
			// the sample count, with integer division. With 1024 samples at amplitude 3000, each
			// adds 2, giving 2048; samples under 1024 add nothing.
			float totalAbsValue = 0;
			int numberOfReadBytes = audioRecorder.read(audioBuffer, 0,
					bufferSizeInBytes);
			for (int i = 0; i < bufferSizeInBytes; i += 2) {
				short sample = (short) ((audioBuffer[i] & 0xff) | (audioBuffer[i + 1] << 8));
				if (numberOfReadBytes / 2 != 0)
					totalAbsValue += Math.abs(sample) / (numberOfReadBytes / 2);
			}
			tempFloatBuffer[tempIndex % 3] = totalAbsValue;
			float temp = 0;
			for (int j = 0; j < 3; j++)
				temp += tempFloatBuffer[j];
			// Quiet while idle: nothing is stored and the silence counter is cleared.
			if (temp >= 0 && temp <= 350 && recording==false) {
				tempIndex++;
				spazio=0;
				continue;
			}
			// Example: six loud windows in a row push startrec to 6, and capture starts with the
			// listening clip at 3300 for 3000 ms.
			if (temp > 350 && recording==false)
				startrec++;
			if (temp > 350 && recording == false && startrec>5) {
				startrec=0;
				if (mediaPlayer != null) {
					animation=true;
					recording = true;
					handler.removeCallbacks(stopPlayerTask);
					startFrom = 3300;
					endAt = 3000;
					mediaPlayer.seekTo(startFrom);
					mediaPlayer.start();
					runOnUiThread(new Runnable() {
						public void run() {
							handler = new Handler();
							handler.postDelayed(stopPlayerTask, endAt);
						}
					});
				}
			}
			if (temp >= 0 && temp <= 350 && recording) {
				spazio++;
			}
			// During a capture, the 11th quiet window ends it; the bytes gathered so far get a
			// 44-byte header and are written to imitation.wav.
			if (temp >= 0 && temp <=350 && recording && spazio>10) {
				spazio=0;
				String filepath = context.getFilesDir().getPath();
				File file = new File(filepath, "AudioRecorder");
				if (!file.exists()) {
					file.mkdirs();
				}
				String filename = file.getAbsolutePath() + "/imitation.wav";
				long totalAudioLen = 0;
				long totalDataLen = totalAudioLen + 36;
				long longSampleRate = RECORDER_SAMPLERATE;
				int channels = 1;
				// At 22050 Hz: 16 * 22050 * 1 / 8 = 44100 bytes per second.
				long byteRate = RECORDER_BPP * RECORDER_SAMPLERATE * channels
						/ 8;

				totalAudioLen = totalReadBytes;
				totalDataLen = totalAudioLen + 36;

				// RIFF size is data length plus 36, the header bytes after the first 8; multi-byte
				// fields are written little-endian.
				byte[] finalBuffer = new byte[totalReadBytes + 44];

				finalBuffer[0] = 'R'; // RIFF/WAVE header
				finalBuffer[1] = 'I';
				finalBuffer[2] = 'F';
				finalBuffer[3] = 'F';
				finalBuffer[4] = (byte) (totalDataLen & 0xff);
				finalBuffer[5] = (byte) ((totalDataLen >> 8) & 0xff);
				finalBuffer[6] = (byte) ((totalDataLen >> 16) & 0xff);
				finalBuffer[7] = (byte) ((totalDataLen >> 24) & 0xff);
				finalBuffer[8] = 'W';
				finalBuffer[9] = 'A';
				finalBuffer[10] = 'V';
				finalBuffer[11] = 'E';
				finalBuffer[12] = 'f'; // 'fmt ' chunk
				finalBuffer[13] = 'm';
				finalBuffer[14] = 't';
				finalBuffer[15] = ' ';
				finalBuffer[16] = 16; // 4 bytes: size of 'fmt ' chunk
				finalBuffer[17] = 0;
				finalBuffer[18] = 0;
				finalBuffer[19] = 0;
				finalBuffer[20] = 1; // format = 1
				finalBuffer[21] = 0;
				finalBuffer[22] = (byte) channels;
				finalBuffer[23] = 0;
				finalBuffer[24] = (byte) (longSampleRate & 0xff);
				finalBuffer[25] = (byte) ((longSampleRate >> 8) & 0xff);
				finalBuffer[26] = (byte) ((longSampleRate >> 16) & 0xff);
				finalBuffer[27] = (byte) ((longSampleRate >> 24) & 0xff);
				finalBuffer[28] = (byte) (byteRate & 0xff);
				finalBuffer[29] = (byte) ((byteRate >> 8) & 0xff);
				finalBuffer[30] = (byte) ((byteRate >> 16) & 0xff);
				finalBuffer[31] = (byte) ((byteRate >> 24) & 0xff);
				finalBuffer[32] = (byte) (channels * RECORDER_BPP / 8); // block align
				finalBuffer[33] = 0;
				finalBuffer[34] = RECORDER_BPP; // bits per sample
				finalBuffer[35] = 0;
				finalBuffer[36] = 'd';
				finalBuffer[37] = 'a';
				finalBuffer[38] = 't';
				finalBuffer[39] = 'a';
				finalBuffer[40] = (byte) (totalAudioLen & 0xff);
				finalBuffer[41] = (byte) ((totalAudioLen >> 8) & 0xff);
				finalBuffer[42] = (byte) ((totalAudioLen >> 16) & 0xff);
				finalBuffer[43] = (byte) ((totalAudioLen >> 24) & 0xff);
				for (int i = 0; i < totalReadBytes; i++) {
					finalBuffer[44 + i] = totalByteBuffer[i];
				}
				FileOutputStream out;
				try {
					out = new FileOutputStream(filename);
					try {

						out.write(finalBuffer);
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// recorded makes the next pass play the file; recording is cleared so
				// stopPlayerTask can free input again.
				tempIndex++;
				recording = false;
				recorded = true;
				continue;
			}
			// Once the capture buffer is full, further reads are dropped until the capture ends.
			numberOfReadBytes = Math.min(numberOfReadBytes, totalByteBuffer.length - totalReadBytes);
			for (int i = 0; i < numberOfReadBytes; i++) {
				totalByteBuffer[totalReadBytes + i] = audioBuffer[i];
			}
			totalReadBytes += numberOfReadBytes;

			tempIndex++;
		}
	}

	/**
	 * Colours the stars up to the rating, then after 300 ms acts: 1 to 3 stars open feedback and
	 * store 15 so the dialog is not shown again; 4 or 5 open rateDialog and store 0 so the count
	 * starts over.
	 */
	public void starz() {
		switch (stars) {
		case 1:
			s1.setImageResource(R.drawable.star_yellowtrs);
			s2.setImageResource(R.drawable.star_grey);
			s3.setImageResource(R.drawable.star_greycscs);
			s4.setImageResource(R.drawable.star_grey);
			s5.setImageResource(R.drawable.star_greyhp);
			// The thread only posts back to the UI thread, so the 300 ms sleep and the dialogs run
			// there.
			Thread t = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
								feedback();
								dialog.dismiss();
								launchCount = 15;
								savenumrate();
							} 
							catch (InterruptedException e) {
							}
						}
					});
				}
			});
			t.start();

			break;
		case 2:
			s1.setImageResource(R.drawable.star_yellowtrs);
			s2.setImageResource(R.drawable.star_yellow);
			s3.setImageResource(R.drawable.star_greycscs);
			s4.setImageResource(R.drawable.star_grey);
			s5.setImageResource(R.drawable.star_greyhp);
			Thread t2 = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
								feedback();
								dialog.dismiss();
								launchCount = 15;
								savenumrate();
							} 
							catch (InterruptedException e) {
							}
						}
					});
				}
			});
			t2.start();
			break;
		case 3:
			s1.setImageResource(R.drawable.star_yellowtrs);
			s2.setImageResource(R.drawable.star_yellow);
			s3.setImageResource(R.drawable.star_yellowcscs);
			s4.setImageResource(R.drawable.star_grey);
			s5.setImageResource(R.drawable.star_greyhp);
			Thread t3 = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
								feedback();
								dialog.dismiss();
								launchCount = 15;
								savenumrate();
							} 
							catch (InterruptedException e) {
							}
						}
					});
				}
			});
			t3.start();
			break;
		case 4:
			s1.setImageResource(R.drawable.star_yellowtrs);
			s2.setImageResource(R.drawable.star_yellow);
			s3.setImageResource(R.drawable.star_yellowcscs);
			s4.setImageResource(R.drawable.star_yellow);
			s5.setImageResource(R.drawable.star_greyhp);
			Thread t4 = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
								rateDialog();
								dialog.dismiss();
								launchCount = 0;
								savenumrate();
							} 
							catch (InterruptedException e) {
							}
						}
					});
				}
			});
			t4.start();
			break;
		case 5:
			s1.setImageResource(R.drawable.star_yellowtrs);
			s2.setImageResource(R.drawable.star_yellow);
			s3.setImageResource(R.drawable.star_yellowcscs);
			s4.setImageResource(R.drawable.star_yellow);
			s5.setImageResource(R.drawable.star_yellowha);
			Thread t5 = new Thread(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(300);
								rateDialog();
								dialog.dismiss();
								launchCount = 0;
								savenumrate();
							} 
							catch (InterruptedException e) {
							}
						}
					});
				}
			});
			t5.start();
			break;
		}

	}

	/**
	 * Opens the window only when idle, with no imitation playing, the microphone not paused and no
	 * window sequence under way; the clip runs 3500 ms before stopApriFinestraTask.
	 */
	private void finestra() {
		if (animation == false && durata == false
				&& paused == false && finestraEx ==false) {
			animation = true;
			finestraEx = true;
			handler.removeCallbacks(stopPlayerTask);
			startFrom = 122700;
			endAt = 3500;
			mediaPlayer.seekTo(startFrom);
			mediaPlayer.start();
			pausa();
			handler = new Handler();
			handler.postDelayed(stopApriFinestraTask, endAt);
		}
	}


	/**
	 * Runs on its own thread: it plays the whole imitation file into audioTrack, then stops and
	 * releases the track, which is why each playback needs a new track.
	 */
	private void playSound() {
		audioTrack.play();
		audioTrack.setStereoVolume(0, 0);// Initial Left 0, and Right 0
		String filepath = context.getFilesDir().getPath();
		int bufferSize = 512;
		byte[] buffer = new byte[bufferSize];
		try {
			FileInputStream fin = new FileInputStream(filepath
					+ "/AudioRecorder/imitation.wav");
			int i = 0;
			// The volume is raised to 0.8 after 25 ms on a helper thread while the main loop is
			// already writing.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try 
					{					
						Thread.sleep(25);
					} catch (InterruptedException e) 
					{
					}
					audioTrack.setStereoVolume(0.8f, 0.8f);
				}
			});
			t.start();
			// Reads 512 bytes at a time; in stream mode write() blocks until the track takes the
			// data, so the loop paces itself to playback.
			while ((i = fin.read(buffer)) != -1) {
				audioTrack.write(buffer, 0, i);
			}
			if (fin != null)
				fin.close();
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		audioTrack.stop();
		audioTrack.release();
	}

	/**
	 * Thank-you dialog after a high rating: OK stores 15 and opens the store page, and Later
	 * stores 0 so the rating dialog returns after five more launches.
	 */
	private void rateDialog() {
		dialog2 = new Dialog(context);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.thanks_dialog_rate);
		dialog2.setTitle(R.string.muchlike);
		dialog2.setCancelable(false);
		Button dialogButton2 = (Button) dialog2
				.findViewById(R.id.dialogButtonOK);
		dialogButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				launchCount = 15;
				savenumrate();
				launchMarket();// go to the Market link and rate Dino
			}
		});
		Button later = (Button) dialog2.findViewById(R.id.button1);
		later.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				launchCount = 0;	
				savenumrate();
			}
		});
		dialog2.show();
	}

	// link to the Market app
	private void launchMarket() {
		// The market scheme opens the store app on this app's page; with no app to handle it, a
		// toast is shown.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	private void launchLion() {
		// Opens the store page of a fixed package id, with the same toast fallback as
		// launchMarket.
		Uri uri = Uri.parse("market://details?id=com.welrinia.talkinglion.android");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}


	public void feedback() {
		// Asks whether to send feedback; Yes opens an e-mail chooser with subject and body filled
		// in, and No closes the dialog.
		AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
		builder5.setTitle(R.string.feedback);
		builder5.setMessage(R.string.dialogfeedback);
		builder5.setCancelable(false);
		builder5.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog5, int whichButton5) {
						/* User clicked OK: open an e-mail chooser for feedback */
						Intent Email = new Intent(Intent.ACTION_SEND);
						Email.setType("text/email");
						Email.putExtra(Intent.EXTRA_EMAIL,
								new String[] { "feedback@dinoapp.example" });
						Email.putExtra(Intent.EXTRA_SUBJECT, "DinoFeedback");
						Email.putExtra(Intent.EXTRA_TEXT, "Dino Feedback:");
						startActivity(Intent.createChooser(Email,
								"Send Feedback:"));
						// Saves the current launchCount again; starz() has already set it to 15.
						savenumrate();
					}
				});
		builder5.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog5, int whichButton5) {
					}
				});

		AlertDialog alert15 = builder5.create();
		alert15.show();
	}

	/**
	 * First run after 10 s, then every 6 s; each run posts to the UI thread and plays one idle
	 * clip only when nothing is running, no hit is pending, drum mode is off, the microphone is
	 * open and no imitation plays.
	 */
	public void lifeTimer() {
		lifeT = new Timer();
		lifeT.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
					// Keeps the step in 1 to 8 even if the counter strays.
					if(ranTimer>8 || ranTimer<1)
						ranTimer=1;
						if (animation == false && botta == false
								&& piano == false && paused == false && durata == false) {
							// Odd steps play the 30200 breathing clip and advance only after six
							// plays; even steps play a one-off clip and advance at once. Step 8
							// returns to 1, so a full cycle is 24 breaths and 4 one-offs.
							switch (ranTimer) {
							case 1:
								startFrom = 30200;
								endAt = 4000;
								nResp++;
								if (nResp>=6)
								{
									ranTimer++;
									nResp=0;
								}
								break;
							case 2:
								startFrom = 11600;
								endAt = 1000;
								ranTimer++;
								// A separate player plays the extra sound over the clip and is
								// released when it finishes.
								mpRutto = MediaPlayer.create(MainActivity.this, R.raw.rutto);
								mpRutto.start();
								mpRutto.setOnCompletionListener(new OnCompletionListener()
								{
									public void onCompletion(MediaPlayer player) {
							        player.release();
									}
								});
								// These one-offs close the microphone for the clip; stopPlayerTask
								// reopens it.
								if(!paused)
								{
									pausa();
								}
								break;
							case 3:
								startFrom = 30200;
								endAt = 4000;
								nResp++;
								if (nResp>=6)
								{
									ranTimer++;
									nResp=0;
								}
								break;
							case 4:
								startFrom = 95500;
								endAt = 1500;
								ranTimer++;
								break;
							case 5:
								startFrom = 30200;
								endAt = 4000;
								nResp++;
								if (nResp>=6)
								{
									ranTimer++;
									nResp=0;
								}
								break;
							case 6:
								startFrom = 76000;
								endAt = 4500;
								ranTimer++;
								if(!paused)
								{
									pausa();
								}
								break;
							case 7:
								startFrom = 30200;
								endAt = 4000;
								nResp++;
								if (nResp>=6)
								{
									ranTimer++;
									nResp=0;
								}
								break;
							case 8:
								startFrom = 82160;
								endAt = 3800;
								ranTimer=1;
								if(!paused)
								{
									pausa();
								}
								break;
							}
							// The chosen segment plays for endAt ms, and stopPlayerTask then
							// freezes it.
							mediaPlayer.seekTo(startFrom);
							mediaPlayer.start();
							handler = new Handler();
							handler.postDelayed(stopPlayerTask, endAt);
						}
						if (animation == false && botta == false
								&& piano == true && paused == false && durata == false) 
						{}
					}
				});
			}
		}, 10000, 6000);
	}	
}
