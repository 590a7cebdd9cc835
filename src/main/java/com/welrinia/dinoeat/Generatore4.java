/*
 * Runs the same falling-item cycle as Generatore3 with its own four bitmaps and its own static
 * state: update() accelerates the fall, respawns the item at a random x above the screen, counts
 * misses and reports catches to MainGamePanel through Droid.rect. Its rect2 band is rebuilt on
 * each update but is not tested here; Generatore3 reads it to keep its own item away from this
 * one. draw() spins the scaled bitmap 5 degrees per call, starting from 180.
 */
package com.welrinia.dinoeat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Generatore4 {

	private Bitmap cupcake;
	private Bitmap frit;
	private Bitmap hamburger;
	private Bitmap sunglasses;

	/********* MATEMATICA ********/
	private static float y;
	private float x;

	private Speed speed;
	private int width;
	private int height;
	private static boolean ciboVicino = false;
	private static boolean toccatoCactus = false;
	public static Rect rect = new Rect(0, 0, 0, 0);
	public static Rect rect2 = new Rect(0, 0, 0, 0);
	private static boolean toccatoTerra = false;
	private Rect sourceRect;
	private Matrix matrix = new Matrix();
	private Bitmap scaled;

	Paint paint;
	private double scaleValue = MainGamePanel.getScaleValue();
	private int distanzaY = -300;
	/**
	 * Item number: 1 cupcake, 2 frit, 3 hamburger, 4 sunglasses; 4 ends the game when caught and
	 * is never a miss, and any other value scores.
	 */
	private int Roggetti;
	private int c = 0;
	private int oggetto;
	private int rotation = 180;
	private double speedY = 3;

	/**
	 * Creates the falling object and picks its picture at random.
	 */
	public Generatore4(Bitmap cupcake, Bitmap frit, Bitmap hamburger, Bitmap sunglasses,
			int x, int y, int w, int h) {
		this.cupcake = cupcake;
		this.frit = frit;
		this.hamburger = hamburger;
		this.sunglasses = sunglasses;
		this.x = x;
		this.y = y;
		speed = new Speed();
		this.width = w;
		this.height = h;

		// here we scale the bitmap, according to the width and height which
		// we want to have
		scaled = Bitmap.createScaledBitmap(cupcake, w, h, false);

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(10);
		scaleValue = MainGamePanel.getScaleValue();
		Random ran = new Random();
		// nextInt(7) yields 0 to 6; 0, 5 and 6 match no case, keep the cupcake and score like
		// food, so sunglasses come up here with a 1 in 7 chance.
		Roggetti = ran.nextInt(7) + 0;
		oggetto = Roggetti;
		
		scaled = Bitmap.createScaledBitmap(cupcake, w, h, false);
		switch (oggetto) {
		case 1:
			scaled = Bitmap.createScaledBitmap(cupcake, w, h, false);
			break;

		case 2:
			scaled = Bitmap.createScaledBitmap(frit, w, h, false);

			break;

		case 3:
			scaled = Bitmap.createScaledBitmap(hamburger, w, h, false);

			break;

		case 4:
			scaled = Bitmap.createScaledBitmap(sunglasses, w, h, false);
			break;
		}

	}

	public static boolean isToccatoTerra() {
		return toccatoTerra;
	}

	/**
	 * Moves the object down, respawns it at the top once it leaves the
	 * screen and checks the collisions with the dino
	 */
	public void update() {

		// This is the tight hit box: with scale 1 it runs 10 pixels in from each side and from y +
		// 20 to y + height - 20.
		rect.set((int) x + (int) (10 * scaleValue),
				(int) (y + 20 * scaleValue), (int) x + width
						- (int) (10 * scaleValue),
				(int) (y + height - 10 * scaleValue - (10 * scaleValue)));
		// Generatore3 reads this wide band for spacing; with scale 1 and x 200 it spans from -200
		// to 600 across.
		rect2.set(
				(int) x - (int) (400 * scaleValue),
				(int) (y + 20 * scaleValue),
				(int) x + (int) (400 * scaleValue),
				(int) (y + height * 2));

		c++;
		// Every 51 updates the speed gains 0.1 while it is under 10.
		if (c > 50 && speedY < 10) {
			speedY = speedY + 0.1;
			c = 0;

		}
		// Speed is counted in unscaled pixels per update and multiplied by scaleValue, so the fall
		// keeps pace with the screen scale.
		y = (float) (y + speedY * scaleValue);

		if (y >= (int) (830 * scaleValue)) {
			if (distanzaY < - ((int) (70 * scaleValue))) {
				distanzaY = distanzaY - (int) (1 * scaleValue);
			}
			// Catches set y to 1200 scaled, beyond this 1100 limit, so only an item that fell past
			// uncaught counts as missed.
			if (Roggetti != 4 && y < ((int) (1100 * scaleValue))) {
				MainGamePanel.setMissed(MainGamePanel.getMissed() + 1);
			}
			y = ((-(int) (300 * scaleValue)));
			Random r = new Random();
			int Low = 0;
			int High = (int) (410 * scaleValue);
			// x lies in 0 to 410 * scaleValue - 1, and nextInt throws if that bound is not
			// positive.
			x = r.nextInt(High - Low) + Low;

			Random ran = new Random();
			// Respawns pick 1 to 3 only, so after the first fall this instance never shows
			// sunglasses again and every item scores.
			Roggetti = ran.nextInt(3) + 1;
			oggetto = Roggetti;

			scaled = Bitmap.createScaledBitmap(cupcake, width, height, false);
			switch (oggetto) {
			case 1:
				scaled = Bitmap.createScaledBitmap(cupcake, width, height, false);
				break;

			case 2:
				scaled = Bitmap.createScaledBitmap(frit, width, height, false);

				break;

			case 3:
				scaled = Bitmap.createScaledBitmap(hamburger, width, height, false);

				break;

			case 4:
				scaled = Bitmap.createScaledBitmap(sunglasses, width, height, false);
				break;
			}
			

		}

		if (Rect.intersects(rect, Droid.rect)) {

			// Pushing y beyond 830 scaled triggers the respawn on the next update, and being past
			// 1100 keeps that respawn from counting a miss.
			y = (int) (1200 * scaleValue);

			if (Roggetti != 4) {
				MainGamePanel.setScore(MainGamePanel.getScore() + 10);
			} else {

				MainGamePanel.setAlive(false);
			}
		}

		if (Rect.intersects(rect, Droid.rect2)) {
			// This flag is static and rewritten on every update, so it reflects only the latest
			// overlap with Droid.rect2.
			ciboVicino = true;
		} else {
			ciboVicino = false;
		}

	}

	public static boolean isCiboVicino() {
		return ciboVicino;
	}

	public void setCiboVicino(boolean ciboVicino) {
		// This assigns the shared static field through the instance.
		this.ciboVicino = ciboVicino;
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		// Returns the cupcake source, not the scaled bitmap that draw() uses.
		return cupcake;
	}

	/**
	 * @param bitmap
	 *            the bitmap to draw
	 */
	public void setBitmap(Bitmap bitmap) {
		this.cupcake = bitmap;
	}

	/**
	 * @return the x
	 */
	public int getX() {
		return (int) x;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public static int getY() {
		return (int) y;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * @return the speed
	 */
	public Speed getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(Speed speed) {
		this.speed = speed;
	}

	/**
	 * Draws the scaled bitmap, rotating it a little further on every call
	 */
	public void draw(Canvas canvas) {
		// The angle grows by 5 degrees per frame from its start at 180.
		rotation = rotation + (5);
		
		matrix.reset();
		// The bitmap's centre is moved to the origin before rotating, then placed at (x + width/2,
		// y + height).
		matrix.postTranslate(-scaled.getWidth() / 2, -scaled.getHeight() / 2);
		matrix.postRotate(rotation);
		matrix.postTranslate((x) + scaled.getWidth() / 2,  y + scaled.getHeight());
		canvas.drawBitmap(scaled, matrix, null);
	}

	public static boolean isToccatoCactus() {
		return toccatoCactus;
	}

	public static void setToccatoCactus(boolean toccatoCactus) {
		Generatore4.toccatoCactus = toccatoCactus;
	}
}
