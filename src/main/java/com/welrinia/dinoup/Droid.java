/*
 * Moves and draws the player sprite; its position, vertical speed, jump flags and collision line
 * are static, so every Droid and every caller share one player state. Each update applies gravity,
 * checks MainGamePanel's ten ground pieces for contact, snaps the sprite onto a touched piece and
 * slides all pieces so that piece lines up with it, then adds speedY to y. jump, doublejump and
 * miniJump only set an upward speed and a flag. Ground reads those flags to scroll the pieces and
 * sets the contact flags that update reacts to.
 */
package com.welrinia.dinoup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Droid {

	private Bitmap bitmap; // the actual bitmap
	/**
	 * Static, so constructing any new Droid overwrites the shared position, and the static
	 * getX/getY used by draw and the touch test read that same value.
	 */
	private static int x; // the X coordinate
	private static int y; // the Y coordinate
	private boolean touched; // if droid is touched/picked up

	private Speed speed;

	private int width;
	private int height;

	private int currentFrame;
	private int frameNr; // number of frames in animation

	private int spriteWidth; // the width of the sprite to calculate the cut out
								// rectangle
	private int spriteHeight; // the height of the sprite

	private int framePeriod; // milliseconds between each frame (1000/fps)

	private long frameTicker; // the time of the last frame update

	private Rect sourceRect; // the rectangle to be drawn from the animation
								// bitmap
	Paint paint;
	/**
	 * Read when the class loads; the constructor re-reads scaleValue and recomputes jumpSpeed and
	 * doubleJumpSpeed, while MINIJUMPSPEED and speedY keep their class-load values.
	 */
	private static float scaleValue=MainGamePanel.getScaleValue();
	static int jumpSpeed = -(int) (scaleValue*12);
	static int doubleJumpSpeed = -(int) (scaleValue*12);
	static int MINIJUMPSPEED = -(int)(10*scaleValue);
	/**
	 * Zero-width vertical line through the sprite's horizontal centre, rebuilt in update; Ground
	 * tests its own rectangle against it to detect contact.
	 */
	public static Rect rect = new Rect(0, 0, 0, 0);
	private static boolean jumped = false;
	static boolean doublejumped = false;
	static boolean miniJumped = false;

	/**
	 * Horizontal offset from the sprite to the piece it landed on, handed to aggiungo.
	 */
	private float differenza;

	/**
	 * Pixels added to y each update, where negative means upward; it is declared double but starts
	 * from an int cast.
	 */
	private static double speedY = (int) (1*scaleValue);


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

	public Droid(Bitmap bitmap, int x, int y, int width, int height, int fps,
			int frameCount) {

		this.bitmap = bitmap;
		Droid.x = x;
		Droid.y = y;
		speed = new Speed();
		this.width = width;
		this.height = height;
		currentFrame = 0;
		frameNr = frameCount;

		// Frames sit side by side in one strip, so a 300-pixel strip with frameCount 3 gives
		// 100-pixel frames; frameCount 0 makes this integer division throw.
		spriteWidth = bitmap.getWidth() / frameCount;
		spriteHeight = bitmap.getHeight();
		sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);

		// how long should each frame last
		framePeriod = 1000 / fps;
		frameTicker = 0l;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(10);
		// Refreshes the scale, then the jump speeds; e.g. scale 1.5 gives -(int)18.0 = -18.
		scaleValue = MainGamePanel.getScaleValue();
		jumpSpeed = -(int) (scaleValue*12);
		doubleJumpSpeed = -(int) (scaleValue*12);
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
		// where to draw the sprite
		Rect destRect = new Rect(getX(), getY(), getX() + width, getY()
				+ height);
		canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	}

	public void update(long gameTime) {

		// Advances currentFrame once framePeriod ms have passed and wraps it to 0 at frameNr; the
		// cut-out below takes column 1 while either jump flag is set and column 0 otherwise.
		if (gameTime > frameTicker + framePeriod) {
			frameTicker = gameTime;
			// increment the frame
			currentFrame++;
			if (currentFrame >= frameNr) {
				currentFrame = 0;
			}
		}
		// define the rectangle to cut out sprite
		if (jumped) {
			sourceRect.left = spriteWidth * 1;
			sourceRect.right = sourceRect.left + spriteWidth;
		} else if (doublejumped) {
			sourceRect.left = spriteWidth * 1;
			sourceRect.right = sourceRect.left + spriteWidth;
		} else {
			sourceRect.left = spriteWidth * 0;
			sourceRect.right = sourceRect.left + spriteWidth;
		}
		
				
		// The line stops height/20 above the sprite's bottom; e.g. x 10, y 200, width 60, height
		// 100 gives a line from (40,200) to (40,295).
		rect.set(x+(width/2), y, x+(width/2), y+(height-(height/20)));
		
		// While the sprite rises faster than 3*scale pixels per update, every contact flag is
		// cleared so the pieces can register the next contact.
		if(speedY < -(int)(3*scaleValue)){
			MainGamePanel.terra.setToccatoTerra(false);
			MainGamePanel.terra2.setToccatoTerra(false);
			MainGamePanel.terra3.setToccatoTerra(false);
			MainGamePanel.terra4.setToccatoTerra(false);
			MainGamePanel.terra5.setToccatoTerra(false);
			MainGamePanel.terra6.setToccatoTerra(false);
			MainGamePanel.terra7.setToccatoTerra(false);
			MainGamePanel.terra8.setToccatoTerra(false);
			MainGamePanel.terra9.setToccatoTerra(false);
			MainGamePanel.terra10.setToccatoTerra(false);
		}
		
		// With no piece touched, speedY grows by 2*scale per update until it reaches 17*scale; at
		// scale 1 it runs 0, 2, ..., 16, 18 and then stays at 18, because that case falls into the
		// else branch where no piece matches.
		if (speedY < (int)(17*scaleValue) && !MainGamePanel.terra.isToccatoTerra() 
				&& !MainGamePanel.terra2.isToccatoTerra()
				&& !MainGamePanel.terra3.isToccatoTerra()
				&& !MainGamePanel.terra4.isToccatoTerra()
				&& !MainGamePanel.terra5.isToccatoTerra()
				&& !MainGamePanel.terra6.isToccatoTerra()
				&& !MainGamePanel.terra7.isToccatoTerra()
				&& !MainGamePanel.terra8.isToccatoTerra()
				&& !MainGamePanel.terra9.isToccatoTerra()
				&& !MainGamePanel.terra10.isToccatoTerra())
			speedY += 2*scaleValue;
		else {
			// Stops the fall and sets y so the sprite's bottom sits 15*scale below the piece's
			// top, then records the offset for aggiungo.
			if (MainGamePanel.terra.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra.getX();
				aggiungo();
			}
			if (MainGamePanel.terra2.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra2.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra2.getX();
				aggiungo();
			}
			if (MainGamePanel.terra3.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra3.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra3.getX();
				aggiungo();
			}
			if (MainGamePanel.terra4.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra4.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra4.getX();
				aggiungo();
			}
			if (MainGamePanel.terra5.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra5.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra5.getX();
				aggiungo();
			}
			if (MainGamePanel.terra6.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra6.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra6.getX();
				aggiungo();
			}
			if (MainGamePanel.terra7.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra7.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra7.getX();
				aggiungo();
			}
			if (MainGamePanel.terra8.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra8.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra8.getX();
				aggiungo();
			}
			if (MainGamePanel.terra9.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra9.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra9.getX();
				aggiungo();
			}
			if (MainGamePanel.terra10.isToccatoTerra()) {
				speedY = 0;
				y = (int) (MainGamePanel.terra10.getY() - (height-scaleValue*15));
				differenza = x - MainGamePanel.terra10.getX();
				aggiungo();
			}
		}

		// The compound assignment truncates the double sum back to int.
		y += speedY;
	}

	/**
	 * Adding differenza to all ten pieces puts the landed piece's left edge at the sprite's x and
	 * keeps the others' spacing. It then clears both jump flags, which returns the sprite frame
	 * and Ground's scrolling to idle. With several pieces touched it runs once per piece, each
	 * with a freshly computed offset.
	 */
	public void aggiungo() {
		MainGamePanel.terra.setX(MainGamePanel.terra.getX() + differenza);
		MainGamePanel.terra2.setX(MainGamePanel.terra2.getX() + differenza);
		MainGamePanel.terra3.setX(MainGamePanel.terra3.getX() + differenza);
		MainGamePanel.terra4.setX(MainGamePanel.terra4.getX() + differenza);
		MainGamePanel.terra5.setX(MainGamePanel.terra5.getX() + differenza);
		MainGamePanel.terra6.setX(MainGamePanel.terra6.getX() + differenza);
		MainGamePanel.terra7.setX(MainGamePanel.terra7.getX() + differenza);
		MainGamePanel.terra8.setX(MainGamePanel.terra8.getX() + differenza);
		MainGamePanel.terra9.setX(MainGamePanel.terra9.getX() + differenza);
		MainGamePanel.terra10.setX(MainGamePanel.terra10.getX() + differenza);
		jumped=false;
		doublejumped=false;
	}

	/**
	 * The move itself happens in the next update, and Ground begins scrolling because isJumped now
	 * returns true.
	 */
	public static void jump() {
		speedY = jumpSpeed;
		jumped = true;
	}

	public static void doublejump() {
		speedY = doubleJumpSpeed;
		doublejumped = true;
	}
	
	/**
	 * Ignored while miniJumped is set; nothing in this class clears it except setMiniJumped.
	 */
	public static void miniJump(){
		if(miniJumped)
			return;
		speedY = MINIJUMPSPEED;
		miniJumped = true;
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

	/**
	 * The hit box runs from 20*scale left of x to 100*scale right of it, and half the bitmap's
	 * height above and below y; any point outside clears touched.
	 */
	public void handleActionDown(int eventX, int eventY) {
		if (eventX >= (x - (int) (20 * scaleValue))
				&& eventX <= (x + (int) (100 * scaleValue))) {
			if (eventY >= (y - bitmap.getHeight() / 2)
					&& eventY <= (y + bitmap.getHeight() / 2)) {
				// droid touched
				setTouched(true);
			} else {
				setTouched(false);
			}
		} else {
			setTouched(false);
		}

	}

}
