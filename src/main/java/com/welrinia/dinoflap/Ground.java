/*
 * Scrolls one ground tile left by speedX * scaleValue and moves it forward by four widths when it
 * leaves the screen, so tiles wrap. Each update tests the tile against Droid.rect. On first
 * contact it stops the droid's fall, marks the ground as touched and clears both jump flags.
 * Droid.update reads isToccatoTerra to stop gravity, and only setToccatoTerra(false) rearms the
 * check.
 */
package com.welrinia.dinoflap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Ground {
	private Bitmap bitmap; // l'immagine del terreno
	private float x; // posizione X del terreno
	private static int y; // posizione Y del terreno
	private int width = 200;
	private int height = 40;

	private static double scaleValue = MainGamePanel.getScaleValue();

	public static Rect rect = new Rect(0, 0, 0, 0);
	private static boolean toccatoTerra = false;

	public static Speed speed;
	/**
	 * Unscaled step; at scale 1.5 the tile moves -6 pixels per update.
	 */
	private static int speedX = (int) (-4);
	private Bitmap scaled;

	public Ground(Bitmap bitmap, int x, int y, int width, int height) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		speed = new Speed();

		this.width = width;
		this.height = height;

		scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);

		scaleValue = MainGamePanel.getScaleValue();
	}

	public int getSpeedX() {
		return speedX;
	}

	public static void setSpeedX(int speedX) {
		Ground.speedX = speedX;
	}

	public static boolean isToccatoTerra() {
		return toccatoTerra;
	}

	public static void setToccatoTerra(boolean toccatoTerra) {
		Ground.toccatoTerra = toccatoTerra;
	}

	public void update() {
		// The box is set before the tile moves, so contact uses the position at the start of the
		// update.
		rect.set((int) x, y, (int) x + width, y + height);

		x += speedX * scaleValue;

		if (x <= -width) {
			// A 200-wide tile reaching x -200 moves to 600, behind three other tiles of the same
			// width.
			x += width * 4; // rigenero i blocchi di terreno
		}

		// Fires once per landing; while toccatoTerra stays true, later overlaps are ignored.
		if (Rect.intersects(rect, Droid.rect) && !toccatoTerra) {
			System.out.println("robot toccato terra");
			Droid.setSpeedY(0);
			toccatoTerra = true;
			Droid.setJumped(false); // posso saltare di nuovo
			Droid.setDoublejumped(false); // e pure di nuovo un'altra volta
		}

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
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public static Speed getSpeed() {
		return speed;
	}

	public static void setSpeed(Speed speed) {
		Ground.speed = speed;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(scaled, x, y, null);
	}
}
