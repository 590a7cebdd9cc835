/*
 * One platform piece: each instance keeps its own position, contact flag and step counter, while
 * the collision rectangle is static and shared. update fills that rectangle from this piece. It
 * then either slides the piece down and left in fixed steps while the Droid's jump flags are set,
 * or, when idle, moves any of MainGamePanel's ten pieces that left the screen behind the piece
 * before it. A piece that first meets Droid.rect stops the fall, marks itself touched and adds a
 * point.
 */
package com.welrinia.dinoup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Ground {

	private Bitmap bitmap; // the actual bitmap
	private float x; // the X coordinate
	private float y; // the Y coordinate
	private static int speedX = -4;
	/**
	 * Shared by all instances, so it only holds the bounds of the piece whose update ran last;
	 * update tests it right after setting it.
	 */
	public static Rect rect = new Rect(0, 0, 0, 0);
	private int width = 200;
	private int height = 40;
	/**
	 * The score check requires this to be false, so one contact adds one point, not one per
	 * update.
	 */
	private boolean toccatoTerra = false;
	private int c = 0;
	public static Speed speed;
	Paint paint;
	private Bitmap scaled;
	private static float scaleValue=MainGamePanel.getScaleValueFloat();

	/**
	 * Costruttore che assegna le variabili iniziali
	 * 
	 * @param bitmap
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public Ground(Bitmap bitmap, int x, int y, int width, int height) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// draw uses this copy, built once at width by height, so setBitmap alone does not change
		// what is drawn.
		scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
		scaleValue = MainGamePanel.getScaleValueFloat();
		System.out.println("scalefloat: "+scaleValue);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(10);
	}
	
	
	public int getSpeedX() {
		return speedX;
	}

	public static void setSpeedX(int speedX) {
		Ground.speedX = speedX;
	}

	public boolean isToccatoTerra() {
		return toccatoTerra;
	}

	public void setToccatoTerra(boolean toccatoTerra) {
		this.toccatoTerra = toccatoTerra;
	}

	public void update() {
		rect.set((int) x, (int) (y + 17*scaleValue),
				(int) x + width, (int) y + height);

		if (Droid.isJumped()) {
			// The fractions reduce to roughly 10*scale and 5, so seven steps move the piece down
			// 42*scale and left 70*scale; the double-jump block takes seven steps of 12*scale and
			// 20*scale, giving 84*scale and 140*scale.
			if (c < 35) {
				y += 6*scaleValue;
				x -= ((140*scaleValue)/(14*scaleValue))*scaleValue;
				c += (70*scaleValue)/(14*scaleValue);
			}
		} else if (Droid.isDoublejumped()) {
			if (c < 70) {
				y += 12*scaleValue;
				x -= ((280*scaleValue)/(14*scaleValue))*scaleValue;
				c += (140*scaleValue)/(14*scaleValue);
			}
		} else {

			// Math.random() is in [0,1), so the sum truncates to 1 or 2: 1 places the next piece
			// flush and 42*scale higher, 2 leaves a 70*scale gap and places it 84*scale higher,
			// matching the two scroll distances.
			int tmp = (int) (1 + Math.random() * (2 - 1 + 1));
			int spazio, altezza;
			if (tmp == 1) {
				spazio = 0;
				altezza = -(int) (42*scaleValue);
			} else {
				spazio = (int) (70*scaleValue);
				altezza = -(int) (84*scaleValue);
			}
			// A piece whose right edge lies left of the screen goes after its predecessor in the
			// ring terra10, terra, terra2 … terra9; one random draw applies to every piece moved
			// in this call.
			if (MainGamePanel.terra.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra.setX(MainGamePanel.terra10.getX() +(70*scaleValue)
						+ spazio);
				MainGamePanel.terra.setY(MainGamePanel.terra10.getY() + altezza);
			}
			if (MainGamePanel.terra2.getX() +70*scaleValue < 0) {
				MainGamePanel.terra2.setX(MainGamePanel.terra.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra2.setY(MainGamePanel.terra.getY() + altezza);
			}
			if (MainGamePanel.terra3.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra3.setX(MainGamePanel.terra2.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra3.setY(MainGamePanel.terra2.getY() + altezza);
			}
			if (MainGamePanel.terra4.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra4.setX(MainGamePanel.terra3.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra4.setY(MainGamePanel.terra3.getY() + altezza);
			}
			if (MainGamePanel.terra5.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra5.setX(MainGamePanel.terra4.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra5.setY(MainGamePanel.terra4.getY() + altezza);
			}
			if (MainGamePanel.terra6.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra6.setX(MainGamePanel.terra5.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra6.setY(MainGamePanel.terra5.getY() + altezza);
			}
			if (MainGamePanel.terra7.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra7.setX(MainGamePanel.terra6.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra7.setY(MainGamePanel.terra6.getY() + altezza);
			}
			if (MainGamePanel.terra8.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra8.setX(MainGamePanel.terra7.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra8.setY(MainGamePanel.terra7.getY() + altezza);
			}
			if (MainGamePanel.terra9.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra9.setX(MainGamePanel.terra8.getX() + (70*scaleValue)
						+ spazio);
				MainGamePanel.terra9.setY(MainGamePanel.terra8.getY() + altezza);
			}
			if (MainGamePanel.terra10.getX() + 70*scaleValue < 0) {
				MainGamePanel.terra10
						.setX(MainGamePanel.terra9.getX() + (70*scaleValue) + spazio);
				MainGamePanel.terra10.setY(MainGamePanel.terra9.getY() + altezza);
			}
			c = 0;
		}

		if (Rect.intersects(rect, Droid.rect) && toccatoTerra == false) {
			c = 0;
			System.out.println("robot toccato terra");
			Droid.setSpeedY(0);
			toccatoTerra = true;
			MainGamePanel.setScore(MainGamePanel.getScore() + 1);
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

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float f) {
		this.y = f;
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
