package com.welrinia.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainActivityTest {

	private Device.Mic mic;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		mic = Device.mic();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop();
		}
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private void start() {
		controller = Device.startMain();
		activity = controller.get();
	}

	@Test
	public void startOpensTheRoomPlaysTheIntroAndCountsTheLaunch() {
		prefs("myprefs").edit().putInt("key", 2).commit();
		prefs("interstitialCountGames").edit().putInt("key", 3).commit();
		start();
		assertEquals(3, prefs("myprefs").getInt("key", 0));
		assertEquals(0, prefs("interstitialCountGames").getInt("key", -1));
		for (int id : new int[] { R.id.surfaceView, R.id.buttonLion, R.id.buttonJoys, R.id.buttonPiano, R.id.random,
				R.id.linear2, R.id.linear3, R.id.viewTesta, R.id.viewPancia, R.id.viewPc, R.id.viewFinestra1 }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, activity.linearBatteria.getVisibility());
		// the intro: from 0 for 2375 ms, touches blocked until it ends
		assertEquals(0, activity.startFrom);
		assertEquals(0, activity.mediaPlayer.getCurrentPosition());
		assertTrue(activity.animation);
		assertTrue(activity.primaVolta);
		Device.endIntro(activity, mic);
		assertFalse(activity.primaVolta);
		assertTrue(activity.mThread.isAlive());
		assertFalse(activity.animation);
	}
}
