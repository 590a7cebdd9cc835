/*
 * Animates a sprite-sheet character that falls under gravity, jumps on request and publishes its
 * hitboxes for collision tests. update advances the animation frame on a timer, adds gravity to
 * speedY until Ground reports contact, moves y, picks the frame to show and recomputes rect and
 * rect2. draw then renders that frame tilted by the fall speed. Position, vertical speed and jump
 * flags are static, so Ground, the obstacle classes and input code read and reset them without
 * holding an instance.
 */
package com.welrinia.dinoflap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class Droid {
	/**
	 * Index of the frame shown from the horizontal strip, kept in 0..frameNr-1 by update.
	 */
	private int currentFrame;
	private int frameNr;
	private Bitmap bitmap;
	/**
	 * Static, so the constructor's this.x and this.y writes set the one shared position that
	 * obstacles read through Droid.getX().
	 */
	private static int x;
	private static int y;
	private Matrix matrix = new Matrix();

	private Speed speed;
	private int spriteWidth;
	private int spriteHeight;
	private int width;
	private int height;
	private Rect sourceRect;

	private boolean touched;
	private long frameTicker;
	private int framePeriod;
	private int degrees = 0;

	private static double scaleValue = MainGamePanel.getScaleValue();

	/**
	 * The constructor replaces this with -(14 * scaleValue), so jump and doublejump use that value
	 * once a Droid exists.
	 */
	static int jumpSpeed = -(int) (5 * scaleValue);
	static int MINIJUMPSPEED = -(int) (10 * scaleValue);

	/**
	 * Hitboxes rebuilt on every update; Ground.update tests rect against the ground tile.
	 */
	public static Rect rect = new Rect(0, 0, 0, 0);
	public static Rect rect2 = new Rect(0, 0, 0, 0);
	private static boolean jumped = false;
	static boolean doublejumped = false;
	static boolean miniJumped = false;
	/**
	 * Vertical velocity in pixels per update; negative moves up, positive moves down.
	 */
	private static double speedY = (int) (1 * scaleValue);

	public static boolean isDoublejumped() {
		return doublejumped;
	}

	public static void setDoublejumped(boolean doublejumped) {
		Droid.doublejumped = doublejumped;
	}

	public static boolean isJumped() {
		return jumped;
	}

	public static void setJumped(boolean jumped) {
		Droid.jumped = jumped;
	}

	Paint paint;

	public Droid(Bitmap bitmap, int x, int y, int width, int height, int fps,
			int frameCount) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		speed = new Speed();

		this.width = width;
		this.height = height;
		currentFrame = 0;
		this.frameNr = frameCount;

		// Frames sit side by side, so a 400-pixel-wide bitmap with 4 frames gives 100-pixel
		// frames.
		spriteWidth = bitmap.getWidth() / frameCount;
		spriteHeight = bitmap.getHeight();
		sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);
		// Milliseconds each frame stays on screen, e.g. fps 10 gives 100 ms.
		framePeriod = 1000 / fps;
		frameTicker = 0l;

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(10);
		scaleValue = MainGamePanel.getScaleValue();
		jumpSpeed = -(int) (14 * scaleValue);

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static int getX() {
		return x;
	}

	public static void setX(int x) {
		Droid.x = x;
	}

	public static int getY() {
		return y;
	}

	public static void setY(int y) {
		Droid.y = y;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public Speed getSpeed() {
		return speed;
	}

	public void setSpeed(Speed speed) {
		this.speed = speed;
	}

	public void draw(Canvas canvas) {
		// save/restore keeps the rotation from leaking into later draws on the same canvas.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		if (speedY < 0) {
			canvas.rotate(degrees, x + width / 2, y + height / 2);
		} else {
			// Falling tilts four times as hard as rising, e.g. degrees 5 becomes a 20-degree turn.
			canvas.rotate(degrees * 4, x + width / 2, y + height / 2);
		}

		Rect destRect = new Rect(x, y, x + width, y + height);

		canvas.drawBitmap(bitmap, sourceRect, destRect, null);

		canvas.restore();
	}

	public void update(long gameTime) {
		// Tilt follows velocity with scale removed, so at scaleValue 2 a speedY of 10 gives 5
		// degrees.
		degrees = (int) (speedY / scaleValue);
		if (gameTime > frameTicker + framePeriod) {

			frameTicker = gameTime;
			// increment the frame
			currentFrame++;

			if (currentFrame >= frameNr) {
				currentFrame = 0;
			}
		}

		// Gravity adds scaleValue each update while in the air, so at scale 1 a jump of -14 peaks
		// after 14 updates and speed stops growing at 15.
		if (speedY < (int) (15 * scaleValue) && !Ground.isToccatoTerra()
				&& MainGamePanel.isStarted()) {
			speedY += 1 * scaleValue;
		}

		if (MainGamePanel.isStarted()) {
			y = (int) (y + speedY);
		}

		// The animation plays only while airborne and below 10; on the ground or falling fast,
		// frame 0 is shown.
		if (speedY < 10 && !Ground.isToccatoTerra()) {
			sourceRect.left = currentFrame * spriteWidth;
			sourceRect.right = sourceRect.left + spriteWidth;
		} else {
			sourceRect.left = 0 * spriteWidth;
			sourceRect.right = sourceRect.left + spriteWidth;
		}

		if (speedY < 14) {
			// The body box is shifted up by speedY and the head box down by it; at speedY 14 or
			// more both boxes narrow.
			rect.set((int) (x + 12 * scaleValue), (int) (y - speedY + 8
					* scaleValue), (int) (x + 44 * scaleValue), (int) (y
					- speedY + (height - 14 * scaleValue)));

			rect2.set((int) (x + 50 * scaleValue), (int) (y + speedY + 7
					* scaleValue), (int) (x + 73 * scaleValue), (int) (y
					+ speedY + 30 * scaleValue));
		} else {
			rect.set((int) (x + 20 * scaleValue), (int) (y - speedY + 8
					* scaleValue), (int) (x + 44 * scaleValue), (int) (y
					- speedY + (height - 14 * scaleValue)));

			rect2.set((int) (x + 50 * scaleValue), (int) (y + speedY + 7
					* scaleValue), (int) (x + 65 * scaleValue), (int) (y
					+ speedY + 30 * scaleValue));
		}
	}

	public static void jump() {
		// A jump starts only while y is positive.
		if (y > 0) {
			speedY = jumpSpeed;
			jumped = true;
		}
	}

	public static void doublejump() {
		// A second jump needs a first one and is allowed once until Ground clears the flags on
		// landing.
		if (!doublejumped && jumped) {
			speedY = jumpSpeed;
			doublejumped = true;

		}
	}

	public static void miniJump() {
		// Allowed once until setMiniJumped(false) is called.
		if (!miniJumped) {
			speedY = MINIJUMPSPEED;
			miniJumped = true;

		}
	}

	public static boolean isMiniJumped() {
		return miniJumped;
	}

	public static void setMiniJumped(boolean miniJumped) {
		Droid.miniJumped = miniJumped;
	}

	public double getSpeedY() {
		return speedY;
	}

	public static void setSpeedY(int speedY) {
		Droid.speedY = speedY;
	}

	public void handleActionDown(int eventX, int eventY) {
		// Touch counts from 20 scaled pixels left of x to 100 right, and within half the bitmap
		// height above or below y.
		if (eventX >= (x - (int) (20 * scaleValue))
				&& (eventX <= (x + (int) (100 * scaleValue)))) {
			if (eventY >= (y - bitmap.getHeight() / 2)
					&& (eventY <= (y + bitmap.getHeight() / 2))) {
				// droid touched
				setTouched(true);

			}

			else {
				setTouched(false);

			}
		} else {
			setTouched(false);
		}

	}
}
