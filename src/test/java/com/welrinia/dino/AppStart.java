/*
 * Drives one launch of the main screen on the simulated device and prints what it sees. It reports
 * the intro clip's position, then the recording thread's state and the microphone reads once the
 * intro ends, then whether a dialog shows, and last the screen's size after saving it as a PNG.
 */
package com.welrinia.dino;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric, its host here: the device's part (media, a microphone, a
 * 1280x800 landscape screen, real drawing), then MainActivity, its start timer and intro clip.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The microphone source is set before launch, so the activity's recorder reads from it
		// from the start.
		Device.Mic mic = Device.mic();
		ActivityController<MainActivity> controller = Device.startMain();
		MainActivity activity = controller.get();
		System.out.println("Started " + activity.getClass().getName() + ", intro clip playing from "
				+ activity.mediaPlayer.getCurrentPosition() + " ms");
		Device.endIntro(mic);
		System.out.println("Intro ended; recording thread " + activity.mThread.getState()
				+ ", microphone reads " + mic.reads);
		Device.idle(1000);
		// The printout says none both when no dialog was ever created and when the latest one is
		// hidden.
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Dialog shown after 3 s: " + (dialog != null && dialog.isShowing() ? "cross-promotion" : "none"));

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing gives real pixels only because the class runs in NATIVE graphics mode.
		root.draw(new Canvas(screen));
		File file = new File("target/screens/main.png");
		// The path is relative to the working directory, and the folder is created on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight() + " saved to " + file.getAbsolutePath());
		controller.pause().stop();
	}
}
