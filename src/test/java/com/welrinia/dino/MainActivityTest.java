/*
 * Exercises the main screen through Robolectric with the scripted microphone and a speaker shadow.
 * Each test launches the activity and usually lets its intro end. It then drives touches, clicks
 * and looper time and checks the clip position asked for, the sounds played, the WAV file a
 * capture saves and what the AudioTrack was fed. The listener set before each test collects each
 * chunk an AudioTrack writes, with the writing track and thread.
 */
package com.welrinia.dino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Listing Speaker in the config makes it the shadow of every AudioTrack these tests create, which
 * is how playbackRate can read a rate back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = MainActivityTest.Speaker.class)
public class MainActivityTest {

	/** The device's speaker, which keeps the playback rate it is given. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		/**
		 * The last rate the track was set to; 0 until one is set.
		 */
		int rate;

		@Implementation
		protected int native_set_playback_rate(int rate) {
			this.rate = rate;
			return 0;
		}
	}

	private final ByteArrayOutputStream played = new ByteArrayOutputStream();
	private volatile AudioTrack track;
	private volatile Thread writer;

	private Device.Mic mic;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		mic = Device.mic();
		ShadowAudioTrack.addAudioDataListener((audioTrack, data, format) -> {
			// Locked on played so that playedBytes never copies the buffer in the middle of a
			// write.
			synchronized (played) {
				track = audioTrack;
				writer = Thread.currentThread();
				played.write(data, 0, data.length);
			}
		});
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop();
		}
	}

	private void start() {
		controller = Device.startMain();
		activity = controller.get();
	}

	private void startAndEndIntro() {
		start();
		Device.endIntro(mic);
	}

	private void assertClip(int ms) {
		assertEquals(ms, activity.startFrom);
		// a seek lands when the player's looper runs; until then it is pending
		int pending = shadowOf(activity.mediaPlayer).getPendingSeek();
		// A negative pending value means no seek is waiting, so the player's own position is
		// compared instead, within 200 ms.
		assertEquals(ms, pending >= 0 ? pending : activity.mediaPlayer.getCurrentPosition(), 200);
	}

	private SoundPool pool(Object owner) {
		// Reads the private field by name, so renaming it breaks these tests at run time.
		return ReflectionHelpers.getField(owner, "soundPool");
	}

	private SoundPool petSounds() {
		// The pet sounds sit in the soundManager's pool, apart from the activity's own pool that
		// pool(activity) returns.
		return pool(ReflectionHelpers.getField(activity, "soundManager"));
	}

	private int playbackRate() {
		// Needs a track that has already written audio; before that, track is null.
		return ((Speaker) Shadow.extract(track)).rate;
	}

	private byte[] playedBytes() {
		synchronized (played) {
			return played.toByteArray();
		}
	}

	private int sampleRate() {
		return ReflectionHelpers.getField(activity, "RECORDER_SAMPLERATE");
	}

	/** Waits for a capture to be saved and played back, and returns the file. */
	private byte[] capture(String script) throws Exception {
		mic.say(script);
		File wav = Device.imitation();
		// the file exists, empty, before its bytes are written
		Device.await(() -> wav.length() > 0 && playedBytes().length >= wav.length());
		return Files.readAllBytes(wav.toPath());
	}

	private static int readSize(int rate) {
		// The tests treat each recorder read as one minimum buffer of 16-bit mono, so a capture
		// splits into chunks of this size.
		return AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	}

	private static String ascii(byte[] b, int at) {
		return new String(b, at, 4);
	}

	@Test
	public void startOpensTheRoomPlaysTheIntroAndCountsTheLaunch() {
		Device.prefs("myprefs").edit().putInt("key", 2).commit();
		Device.prefs("interstitialCountGames").edit().putInt("key", 3).commit();
		start();
		// The stored launch count goes from 2 to 3, and the games counter is reset to 0.
		assertEquals(3, Device.prefs("myprefs").getInt("key", 0));
		assertEquals(0, Device.prefs("interstitialCountGames").getInt("key", -1));
		for (int id : new int[] { R.id.surfaceView, R.id.buttonLion, R.id.buttonJoys, R.id.buttonPiano, R.id.random,
				R.id.linear2, R.id.linear3, R.id.viewTesta, R.id.viewPancia, R.id.viewPc, R.id.viewFinestra1 }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		// The drum row stays hidden until the drum button is pressed.
		assertEquals(View.GONE, activity.linearBatteria.getVisibility());
		// the intro: from 0 for 2375 ms, touches blocked until it ends
		assertEquals(0, activity.startFrom);
		assertEquals(0, activity.mediaPlayer.getCurrentPosition());
		assertTrue(activity.animation);
		assertTrue(activity.primaVolta);
		// Ending the intro clears primaVolta and animation and leaves the recording thread
		// running.
		Device.endIntro(mic);
		assertFalse(activity.primaVolta);
		assertTrue(activity.mThread.isAlive());
		assertFalse(activity.animation);
	}

	@Test
	public void touchesSeekTheirClipsAndPlayTheirSounds() {
		startAndEndIntro();
		View head = activity.findViewById(R.id.viewTesta);
		Device.tap(head);
		assertClip(12980);
		SoundPool sounds = petSounds();
		// Either sound pair passes, so the test holds whichever one the activity picks.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.punch) && shadowOf(sounds).wasResourcePlayed(R.raw.aiaa)
				|| shadowOf(sounds).wasResourcePlayed(R.raw.punch2) && shadowOf(sounds).wasResourcePlayed(R.raw.auu));
		// A second of looper time lets the clip's timers run before the next touch.
		Device.idle(1000);
		shadowOf(sounds).clearPlayed();
		// A 200 px leftward drag over 100 ms across linear2.
		Device.touch(activity.linear2, 250, 100, 50, 110);
		assertClip(15050);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.punch));
		Device.idle(1000);
		activity.findViewById(R.id.viewPalla).performClick();
		assertClip(19600);
		// the ball's clip sets animation, so the head is not touched meanwhile
		Device.tap(head);
		// startFrom is still the ball's clip, so the head tap was ignored.
		assertEquals(19600, activity.startFrom);
		Device.idle(10100);
		// Four clicks give three clips, and the fourth repeats the first.
		for (int clip : new int[] { 72700, 82160, 76000, 72700 }) {
			activity.imgRandom.performClick();
			assertClip(clip);
			Device.idle(4500);
		}
		activity.findViewById(R.id.viewPc).performClick();
		assertClip(107000);
		// Nothing starts at once; SocialActivity opens only after 1700 ms more.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Device.idle(1700);
		assertEquals(SocialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void voiceIsSavedAsWaveAndPlayedBackFaster() throws Exception {
		startAndEndIntro();
		byte[] wav = capture("LLLLLLLL");
		int rate = sampleRate();
		// eight loud reads, then the quiet ones kept as the tail: see captureRules
		int data = 20 * readSize(rate);
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", ascii(wav, 0));
		// The RIFF size is the data plus 36: the 44-byte header less its first 8 bytes, which are
		// 'RIFF' and this size field.
		assertEquals(data + 36, header.getInt(4));
		assertEquals("WAVE", ascii(wav, 8));
		assertEquals("fmt ", ascii(wav, 12));
		assertEquals(16, header.getInt(16));
		assertEquals(1, header.getShort(20)); // PCM
		assertEquals(1, header.getShort(22)); // mono
		assertEquals(rate, header.getInt(24));
		// The byte rate is the sample rate times 2 for one 16-bit channel, and the block align at
		// offset 32 is 2.
		assertEquals(rate * 2, header.getInt(28));
		assertEquals(2, header.getShort(32));
		assertEquals(16, header.getShort(34));
		assertEquals("data", ascii(wav, 36));
		assertEquals(data, header.getInt(40));
		assertEquals(44 + data, wav.length);
		// The first sample holds the loud bytes F0 20 as Device.Mic writes them, low byte first.
		assertEquals((byte) 0xF0, wav[44]);
		assertEquals(0x20, wav[45]);
		assertEquals(0, wav[wav.length - 1]);
		assertArrayEquals(wav, playedBytes());
		// Played 1.5 times faster: at 44100 Hz the track would be set to 66150.
		assertEquals((int) (rate * 1.5), playbackRate());
		assertClip(8500);
	}

	@Test
	public void captureRules() throws Exception {
		startAndEndIntro();
		// Loud reads start a capture at the sixth, quiet ones between them do not reset that count,
		// and the eleventh quiet read within the capture ends it. The level is the sum of the last
		// three reads, so the two reads after a loud one still count as loud.
		byte[] wav = capture("LQQQQQLQQQQQQQQLL");
		int size = readSize(sampleRate());
		StringBuilder reads = new StringBuilder();
		// Reads the first byte of each read-sized chunk after the 44-byte header, which is nonzero
		// only for loud data.
		for (int at = 44; at < wav.length; at += size) {
			reads.append(wav[at] == 0 ? 'Q' : 'L');
		}
		assertEquals("LQQLQQQQQQQQLLQQQQQQ", reads.toString());
		assertEquals(44 + 20 * size, wav.length);
	}

	@Test
	public void windowPlaysTheImitationSlowerBetweenItsClips() throws Exception {
		startAndEndIntro();
		// The media info provider times this path at IMITATION_MS, whatever bytes it holds.
		byte[] imitation = { 'R', 'I', 'F', 'F', 1, 2, 3, 4 };
		Device.imitation().getParentFile().mkdirs();
		Files.write(Device.imitation().toPath(), imitation);
		Device.tap(activity.findViewById(R.id.viewFinestra1));
		assertClip(122700);
		assertTrue(activity.paused);
		Device.idle(3500);
		Device.await(() -> playedBytes().length == imitation.length);
		assertArrayEquals(imitation, playedBytes());
		// The bytes reach the track from a thread other than the main looper's.
		assertNotSame(Looper.getMainLooper().getThread(), writer);
		// Slower by 1.4: at 44100 Hz that is 31500.
		assertEquals((int) (sampleRate() / 1.4), playbackRate());
		assertClip(126500);
		Device.idle(3000);
		assertFalse(activity.paused);
		int reads = mic.reads;
		// Microphone reads resume, so the recording thread is listening again.
		Device.waitFor(() -> mic.reads > reads + 2);
	}

	@Test
	public void aLongCaptureKeepsWhatFitsItsBuffer() throws Exception {
		startAndEndIntro();
		// Sixty seconds of 16-bit mono at 44100 Hz: 60 × 44100 × 2 = 5,292,000 bytes.
		int buffer = 60 * 44100 * 2;
		mic.readMs = 0;
		// Ten loud reads more than the buffer holds, with reads no longer sleeping, so it runs in
		// little real time.
		byte[] wav = capture("L".repeat(buffer / readSize(sampleRate()) + 10));
		assertEquals(44 + buffer, wav.length);
	}

	@Test
	public void theTalkingClipLoopsWithoutHoldingTheScreen() {
		startAndEndIntro();
		// as the recording thread does while a 4.5 s imitation plays back
		activity.durat = 3000;
		activity.animation = true;
		activity.durata = true;
		new Thread(() -> {
			// in real time: SystemClock.sleep only moves the test clock
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			activity.durata = false;
		}).start();
		// Runs on the test thread and must return while durata is still true rather than wait for
		// it.
		activity.stopPlayerTask.run();
		assertTrue(activity.durata);
		assertClip(8500);
		assertTrue(activity.animation);
		// Once the helper thread clears durata, half a second of looper time ends the clip.
		Device.await(() -> !activity.durata);
		Device.idle(500);
		assertFalse(activity.animation);
	}

	@Test
	public void leavingMidClipEndsQuietlyAndStopsListening() throws Exception {
		startAndEndIntro();
		activity.buttonPiano.performClick();
		Device.idle(1200);
		activity.findViewById(R.id.viewRide).performClick();
		// Leaves in the middle of the ride pad's clip.
		controller.pause().stop();
		// the hit's end comes with no player
		Device.idle(600);
		controller.restart().resume();
		Device.idle(100);
		activity.buttonPiano.performClick();
		Device.idle(800);
		Device.imitation().getParentFile().mkdirs();
		Files.write(Device.imitation().toPath(), new byte[] { 'R', 'I', 'F', 'F' });
		// as after a 3 s imitation, which the window plays back in 2142 ms
		activity.durat = 2000;
		Device.tap(activity.findViewById(R.id.viewFinestra1));
		Device.idle(3500);
		controller.pause().stop();
		// the window's close clip comes with no player
		Device.idle(6000);
		assertFalse(activity.animation);
		Thread listening = activity.mThread;
		controller.destroy();
		// Nulled so that tearDown does not pause an activity that is already destroyed.
		controller = null;
		Device.await(() -> !listening.isAlive());
	}

	@Test
	public void aPauseWithoutAStopKeepsOneVideoPlayerOnTheScreen() {
		startAndEndIntro();
		MediaPlayer video = activity.mediaPlayer;
		controller.pause().resume();
		// The old player ends on pause, and the new one is bound to the same surface holder.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(video).getState());
		assertSame(activity.surfaceView.getHolder(), ReflectionHelpers.getField(activity.mediaPlayer, "mSurfaceHolder"));
	}

	@Test
	@Config(qualifiers = "w1100dp-h700dp-land")
	public void everyScreenGetsTheRoomVideo() {
		controller = Device.launchMain();
		assertEquals("android.resource://com.welrinia.dino/raw/animation768x480", controller.get().path);
	}

	@Test
	public void windowRefusesWhileAClipAnImitationOrTheDrumsRun() {
		startAndEndIntro();
		View window = activity.findViewById(R.id.viewFinestra2);
		activity.findViewById(R.id.viewLetto).performClick();
		Device.tap(window);
		// startFrom stays at the bed's 42600, because the window is refused while a clip runs.
		assertEquals(42600, activity.startFrom);
		Device.idle(6000);
		activity.durata = true;
		Device.tap(window);
		// With durata set, the tap starts no clip.
		assertFalse(activity.animation);
		activity.durata = false;
		activity.buttonPiano.performClick();
		Device.idle(1200);
		Device.tap(window);
		assertEquals(147250, activity.startFrom);
	}

	@Test
	public void drumButtonTogglesDrumModeWhosePadsPlay() {
		startAndEndIntro();
		View ride = activity.findViewById(R.id.viewRide);
		activity.buttonPiano.performClick();
		assertEquals(View.VISIBLE, activity.linearBatteria.getVisibility());
		assertEquals(R.drawable.iconbat2, shadowOf(activity.buttonPiano.getDrawable()).getCreatedFromResId());
		Device.idle(1200);
		ride.performClick();
		// In drum mode a pad plays from the activity's own pool, not the pet sounds' pool.
		assertTrue(shadowOf(pool(activity)).wasResourcePlayed(R.raw.ride));
		assertClip(151050);
		Device.idle(600);
		activity.buttonPiano.performClick();
		assertEquals(View.GONE, activity.linearBatteria.getVisibility());
		assertEquals(R.drawable.iconbat, shadowOf(activity.buttonPiano.getDrawable()).getCreatedFromResId());
		Device.idle(800);
		shadowOf(pool(activity)).clearPlayed();
		ride.performClick();
		// With drum mode off, the same view plays no drum sound and seeks a different clip.
		assertFalse(shadowOf(pool(activity)).wasResourcePlayed(R.raw.ride));
		assertEquals(156000, activity.startFrom);
	}

	@Test
	public void idleScriptPlaysItsClipsWhenNothingElseDoes() {
		startAndEndIntro();
		// the first tick comes 10 s after the clip was ready
		Device.waitFor(() -> activity.startFrom == 30200);
		// ranTimer and nResp are both 1 after the first tick.
		assertEquals(1, activity.ranTimer);
		assertEquals(1, activity.nResp);
		assertFalse(activity.paused);
		// Jumps the script to step 2, whose tick plays the 11600 clip and the mpRutto sound and
		// sets paused.
		activity.ranTimer = 2;
		Device.waitFor(() -> activity.startFrom == 11600);
		assertEquals(3, activity.ranTimer);
		assertEquals(R.raw.rutto, shadowOf(activity.mpRutto).getSourceResId());
		assertTrue(activity.mpRutto.isPlaying());
		assertTrue(activity.paused);
	}
}
