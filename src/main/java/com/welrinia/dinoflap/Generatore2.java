/*
 * Scrolls an obstacle pair left at the shared speedX: a top image and, 190 * scaleValue lower, a
 * mirrored copy. Once it leaves the screen on the left it reappears on the right at a random
 * height. update records the two hitboxes, advances x, gives one point when Droid passes, and
 * handles the respawn. draw paints both images from x and y. Because y, speedX and both rects are
 * static, every instance of this class moves and collides together.
 */
package com.welrinia.dinoflap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Generatore2 {
	private Bitmap bitmap; // l'immagine dell'ostacolo
	private float x; // posizione X dell'ostacolo
	private static float y; // posizione Y dell'ostacolo
	private Rect sourceRect;
	private Matrix matrix = new Matrix();

	private Speed speed;
	private int width;
	private int height;
	private static boolean mangiasound = false;
	static private boolean ciboVicino = false;

	private static double scaleValue = MainGamePanel.getScaleValue();

	public static Rect rect = new Rect(0, 0, 0, 0);
	public static Rect rect2 = new Rect(0, 0, 0, 0);
	static private boolean toccatoTerra = false;
	/**
	 * Guards the score so one pass gives one point; reset to true when the pair respawns.
	 */
	private boolean aggiungoPunto = true; // aggiungiamo un punto quando Droid passa la
									// barra
	private static double speedX = 0.0;

	public static boolean isMangiasound() {
		return mangiasound;
	}

	public static void setMangiasound(boolean mangiasound) {
		Generatore2.mangiasound = mangiasound;
	}

	Paint paint;
	Paint paint2;
	private Bitmap scaled;

	public Generatore2(Bitmap bitmap, int x, int y, int width, int height) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		speed = new Speed();

		this.width = width;
		this.height = height;

		scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(10);

		scaleValue = MainGamePanel.getScaleValue();

		paint2 = new Paint();
		paint2.setColor(Color.RED);
		paint2.setStyle(Paint.Style.FILL_AND_STROKE);
		paint2.setStrokeWidth(10);
	}

	public static double getSpeedX() {
		// speedX is kept unscaled; this returns the pixel step, e.g. -3 at scale 2 gives -6.
		return speedX * scaleValue;
	}

	public static void setSpeedX(double speedX) {
		Generatore2.speedX = speedX;
	}

	public static boolean isToccatoTerra() {
		return toccatoTerra;
	}

	public void update() {
		// Set before moving x, so collisions this frame use the previous position; rect2 spans the
		// bottom image from y + height + gap down by one height.
		rect.set((int) x, (int) y, (int) (x + width),
				(int) (y + height - 5 * scaleValue));
		rect2.set((int) (x), (int) (y + height + 190 * scaleValue),
				(int) (x + width),
				(int) (y + height + 190 * scaleValue + height));

		x += speedX * scaleValue;

		// Scoring triggers when x + 80 scaled pixels falls left of Droid.getX().
		if (x + 80 * scaleValue < Droid.getX()) {
			if (aggiungoPunto == true) { // se Droid passa, aggiungo il
											// punto
				aggiungoPunto = false;
				MainGamePanel.setScore(MainGamePanel.getScore() + 1);
				MainGamePanel.playTin();
			}
		}

		// Below -100 scaled pixels the pair jumps to 650 scaled pixels and loses its point lock.
		if (x <= (int) (-100 * scaleValue)) {
			x = (int) (650 * scaleValue);
			aggiungoPunto = true;
			Random r = new Random();

			int Low = (int) (-600 * scaleValue);
			int High = (int) (-300 * scaleValue);
			// Low and High scale with the screen, e.g. at scale 2 y lands from -1200 to -601.
			y = r.nextInt(High - Low) + Low;
		}
	}

	public static boolean isCiboVicino() {
		return ciboVicino;
	}

	public void setCiboVicino(boolean ciboVicino) {
		this.ciboVicino = ciboVicino;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getX() {
		return (int) x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public static int getY() {
		return (int) y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Speed getSpeed() {
		return speed;
	}

	public void setSpeed(Speed speed) {
		this.speed = speed;
	}

	public void draw(Canvas canvas) {
		matrix.setScale(1f, -1f);
		// A y-scale of -1 turns the image upside down above its origin, so the extra 2h + gap
		// shift makes it start right under the gap.
		matrix.postTranslate(x, y + scaled.getHeight() * 2
				+ (int) (190 * scaleValue));

		canvas.drawBitmap(scaled, x, y, null);

		canvas.drawBitmap(scaled, matrix, null);

	}
}
