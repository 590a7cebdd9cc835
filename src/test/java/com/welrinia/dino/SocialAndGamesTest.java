/*
 * Checks SocialActivity's share images and star rating, each by the intent or dialog a click
 * produces. Also follows the main screen's games button through GamesActivity to the four games.
 * Rating sets fixed star pictures, then gives a thanks dialog with a store link for four stars or
 * a feedback AlertDialog for two. With checkActivities on, the store link falls back to a toast.
 */
package com.welrinia.dino;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.welrinia.dinoeat.EatActivity;
import com.welrinia.dinoflap.FlapActivity;
import com.welrinia.dinorun.DroidzActivity;
import com.welrinia.dinoup.ReachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The social screen that the PC opens, and the games menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SocialAndGamesTest {

	/**
	 * Reads which resource the ImageView's drawable was made from, to tell a lit star from a grey
	 * one.
	 */
	private static int image(SocialActivity social, int id) {
		return shadowOf(((ImageView) social.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shareImagesSendTheGamesLinkThroughAChooser() {
		SocialActivity social = Robolectric.setupActivity(SocialActivity.class);
		// Both share images must send the same text through a chooser.
		for (int id : new int[] { R.id.imageView2, R.id.imageView3 }) {
			social.findViewById(id).performClick();
			// Each pass takes its own intent off the queue, so the second image cannot pass on the
			// first image's intent.
			Intent chooser = shadowOf(social).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals("Play this cool game... https://play.google.com/store/apps/details?id=com.welrinia.dino",
					send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void fourStarsOfferTheStorePage() {
		SocialActivity social = Robolectric.setupActivity(SocialActivity.class);
		social.findViewById(R.id.star4).performClick();
		assertEquals(R.drawable.star_yellow, image(social, R.id.star4));
		assertEquals(R.drawable.star_greyhp, image(social, R.id.star5));
		// The thanks dialog comes after a delay, hence the wait.
		Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog thanks = ShadowDialog.getLatestDialog();
		thanks.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("market://details?id=com.welrinia.dino", shadowOf(social).getNextStartedActivity().getDataString());
	}

	@Test
	public void twoStarsAskForFeedback() {
		// Turned on before the activity starts, so the store link later has no app to open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SocialActivity social = Robolectric.setupActivity(SocialActivity.class);
		social.findViewById(R.id.star2).performClick();
		assertEquals(R.drawable.star_yellow, image(social, R.id.star2));
		assertEquals(R.drawable.star_greycscs, image(social, R.id.star3));
		// Unlike the thanks dialog, the feedback dialog is already showing right after the click.
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(true, feedback.isShowing());
		feedback.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// without a store app the store link ends in a toast
		social.findViewById(R.id.star5).performClick();
		// Waits for a dialog other than feedback, which stays the latest one until the thanks
		// dialog appears.
		Device.waitFor(() -> ShadowDialog.getLatestDialog() != feedback);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gamesButtonOpensTheMenuWhichOpensEachGame() {
		Device.mic();
		ActivityController<MainActivity> main = Device.launchMain();
		main.get().buttonJoys.performClick();
		Intent games = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(GamesActivity.class.getName(), games.getComponent().getClassName());
		// The main screen is stopped before the menu is built from the intent it started.
		main.pause().stop();
		GamesActivity menu = Robolectric.buildActivity(GamesActivity.class, games).setup().get();
		// ids and opened are parallel arrays: a click on ids[i] must start opened[i]. imageView2
		// is not among them.
		int[] ids = { R.id.imageView1, R.id.imageView3, R.id.imageView4, R.id.imageView5 };
		Class<?>[] opened = { DroidzActivity.class, EatActivity.class, FlapActivity.class, ReachActivity.class };
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
