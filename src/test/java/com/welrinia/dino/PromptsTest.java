/*
 * Drives the main screen under Robolectric to check two prompts. The first is a rating dialog
 * whose appearance and follow-ups depend on a launch counter kept in the "myprefs" preferences.
 * The second is a cross-promotion dialog and image that link to another app's store page. Each
 * test seeds the counter through launch, which starts MainActivity through Device and keeps its
 * controller. tearDown pauses and stops that controller, so a test that stops it early must launch
 * again before it ends. Store links are checked through the data of the next started intent, which
 * Robolectric hands out only once.
 */
package com.welrinia.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rating prompt and the cross-promotion on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PromptsTest {

	/**
	 * Package name of the promoted app: it forms the store link the tests expect, and it is the
	 * package installed to suppress the promotion.
	 */
	private static final String LION = "com.welrinia.talkinglion.android";

	/**
	 * Set by every launch and paused and stopped in tearDown, so each test must launch at least
	 * once.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		Device.mic();
	}

	@After
	public void tearDown() {
		controller.pause().stop();
	}

	private void launch(int launchesBefore) {
		// Stores the count the activity reads; the launch adds one, so launch(4) leaves counter()
		// at 5.
		Device.prefs("myprefs").edit().putInt("key", launchesBefore).commit();
		controller = Device.launchMain();
		activity = controller.get();
	}

	private static int counter() {
		// -1 marks a counter that was never written.
		return Device.prefs("myprefs").getInt("key", -1);
	}

	private int star(ImageView star) {
		// Identifies the drawable by the resource it was created from, which is how the star
		// pictures are told apart.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	private String nextStarted() {
		// Takes the next started intent off the activity's queue, so a second call sees the one
		// after it, and a call with nothing started fails.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void fiveStarsLeadToTheThanksDialogAndTheStorePage() {
		launch(4);
		// Kept in a local so the test can check that it closed once dialog2 opened.
		Dialog rating = activity.dialog;
		assertTrue(rating.isShowing());
		assertEquals(5, counter());
		// One click on s5 sets the pictures of s1, s4 and s5 at once.
		activity.s5.performClick();
		assertEquals(R.drawable.star_yellowtrs, star(activity.s1));
		assertEquals(R.drawable.star_yellow, star(activity.s4));
		assertEquals(R.drawable.star_yellowha, star(activity.s5));
		// dialog2 appears after a delay, so the test waits instead of checking at once.
		Device.waitFor(() -> activity.dialog2 != null && activity.dialog2.isShowing());
		assertFalse(rating.isShowing());
		// A high rating resets the counter to 0 before any button is pressed; OK then sets it to
		// 15.
		assertEquals(0, counter());
		activity.dialog2.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("market://details?id=com.welrinia.dino", nextStarted());
		assertFalse(activity.dialog2.isShowing());
		assertEquals(15, counter());
	}

	@Test
	public void thanksDialogLaterResetsTheCounter() {
		launch(5);
		activity.s4.performClick();
		Device.waitFor(() -> activity.dialog2 != null && activity.dialog2.isShowing());
		// A value other than 0 is written first, so the 0 checked below must come from button1.
		Device.prefs("myprefs").edit().putInt("key", 7).commit();
		activity.dialog2.findViewById(R.id.button1).performClick();
		assertFalse(activity.dialog2.isShowing());
		assertEquals(0, counter());
		// Unlike OK, button1 starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void twoStarsAskForFeedbackByMail() {
		launch(6);
		activity.s2.performClick();
		assertEquals(R.drawable.star_yellow, star(activity.s2));
		assertEquals(R.drawable.star_greycscs, star(activity.s3));
		// The feedback dialog also appears after a delay, and the counter is already 15 by then.
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(15, counter());
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks posted by the positive button, which start the chooser.
		Device.idle(0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/email", mail.getType());
	}

	@Test
	public void okOnTheRatingDialogAsksAgainNextTime() {
		launch(4);
		activity.dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(activity.dialog.isShowing());
		// OK adds one to the 5 this launch set, leaving 6, so the next launch counts 7 and still
		// falls inside the prompting range.
		assertEquals(6, counter());
	}

	@Test
	public void ratingShowsOnlyOnTheFifthToNinthLaunch() {
		// Each row is a stored count and whether the dialog shows. Stored 3 becomes 4 and stays
		// hidden; 4 and 8 become 5 and 9 and show; 9 becomes 10 and stays hidden.
		int[][] launchesAndShown = { { 3, 0 }, { 4, 1 }, { 8, 1 }, { 9, 0 } };
		for (int[] row : launchesAndShown) {
			launch(row[0]);
			assertEquals(row[1] == 1, activity.dialog != null && activity.dialog.isShowing());
			// Each launch is stopped before the next one replaces controller.
			controller.pause().stop();
		}
		// Leaves a started activity for tearDown to pause and stop.
		launch(0);
	}

	@Test
	public void crossPromotionOffersTheLionApp() {
		launch(0);
		Dialog ad = activity.interstitialDialog.dialog;
		assertFalse(ad.isShowing());
		// The ad dialog shows only after 3000 ms have been idled.
		Device.idle(3000);
		assertTrue(ad.isShowing());
		ImageView image = ad.findViewById(R.id.image);
		assertEquals(R.drawable.lionad, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		assertEquals("market://details?id=" + LION, nextStarted());
		assertFalse(ad.isShowing());
		// Reopens the dialog so its close image can be tested as well.
		activity.interstitialDialog.start();
		ad.findViewById(R.id.imageclose).performClick();
		assertFalse(ad.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// imgLion on the main screen gives the same store link without the dialog.
		activity.imgLion.performClick();
		assertEquals("market://details?id=" + LION, nextStarted());
	}

	@Test
	public void noCrossPromotionWhenTheLionAppIsInstalledOrOffline() {
		PackageInfo lion = new PackageInfo();
		lion.packageName = LION;
		// With the lion app installed, the ad stays hidden even after the wait.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lion);
		launch(0);
		Device.idle(3000);
		assertFalse(activity.interstitialDialog.dialog.isShowing());
		controller.pause().stop();

		// Uninstalled again, so only the missing network keeps the second launch's ad hidden.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(LION);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		launch(0);
		Device.idle(3000);
		assertFalse(activity.interstitialDialog.dialog.isShowing());
	}

	@Test
	public void marketLinksWithoutAStoreAppShowAToast() {
		// Makes startActivity fail when no activity can handle the intent, as on a device without
		// a store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		launch(0);
		activity.imgLion.performClick();
		// The leading space is part of the toast text the app shows.
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		// Cleared so the second check can pass only on a new toast.
		ShadowToast.reset();
		Device.idle(3000);
		activity.interstitialDialog.image.performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}
}
