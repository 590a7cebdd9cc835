/*
 * Holds the player character's position, sprite-sheet animation and jump state, and derives two
 * hit rectangles from that position for the falling items to test against. Position, vertical
 * speed and the jump flags are static, so every instance shares them and other classes reach them
 * without a reference. Each update picks the sprite column from the touch and jump flags and
 * rebuilds rect and rect2, which the item classes read. draw then shows the open bitmap while any
 * of the four item classes reports food near.
 */
package com.welrinia.dinoeat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Droid {


    private Bitmap bitmap;        // The actual bitmap
    private Bitmap bitmapOpen;        // The bitmap drawn when food is near
    /**
     * Static, so a second Droid would overwrite the first one's position.
     */
    private static int x;                // The X coordinate
    private static int y;                // The Y coordinate
    private int currentFrame; //current animation frame

    private boolean touched;    // if droid is touched/picked up

    private Speed speed;        // the speed with its directional vectors (xv,yv) along with speed

    private int width;
    private int height;
    private int spriteWidth;
    private int spriteHeight;
    private int frameNr; //number of frames in animation

    private static double scaleValue = MainGamePanel.getScaleValue();
    /**
     * These are computed when the class loads. The constructor reads the scale again and replaces
     * jumpSpeed with 20 times it, so after construction a scale of 1 gives -20 here and -10 for
     * the mini jump.
     */
    static int jumpSpeed = -(int) (25 * scaleValue);
    static int MINIJUMPSPEED = -(int) (10 * scaleValue);
    /**
     * Catch box that each item's rect is tested against; rect2 below is the wider zone that marks
     * food as near.
     */
    public static Rect rect = new Rect(0, 0, 0, 0);
    public static Rect rect2 = new Rect(0, 0, 0, 0);
    private static boolean jumped = false;
    Paint paint;

    private Rect sourceRect; //current frame to draw
    private int framePeriod; //milliseconds between each frame (1000/fps)
    private long frameTicker; //time of last frame update


    public static boolean isDoublejumped() {
        return doublejumped;
    }

    public static void setDoublejumped(boolean doublejumped) {
        Droid.doublejumped = doublejumped;
    }

    static boolean doublejumped = false;
    static boolean miniJumped = false;

    public static boolean isJumped() {
        return jumped;
    }

    public static void setJumped(boolean jumped) {
        Droid.jumped = jumped;
    }

    /**
     * jump and doublejump set this to jumpSpeed, and miniJump sets it to MINIJUMPSPEED.
     */
    private static double speedY = (int) (1 * scaleValue);

    /*
     * The constructor for drawing the droid on the start-position and with required fps.
     */
    public Droid(Bitmap bitmap, Bitmap bitmapOpen, int x, int y, int width, int height, int fps, int frameCount) {
        this.bitmap = bitmap;
        Droid.x = x;
        Droid.y = y;
        speed = new Speed();
        this.bitmapOpen = bitmapOpen;

        this.width = width;
        this.height = height;

        this.currentFrame = 0;
        this.frameNr = frameCount;

        // The bitmap is a horizontal strip of equal frames: a 400-pixel-wide sheet with 4 frames
        // gives 100-pixel frames. A frameCount of zero throws ArithmeticException here.
        spriteWidth = bitmap.getWidth() / frameCount;
        spriteHeight = bitmap.getHeight();
        sourceRect = new Rect(0, 0, spriteWidth, spriteHeight);

        // An fps of 30 gives 33 ms between frames, and an fps of zero throws here.
        framePeriod = 1000 / fps;
        frameTicker = 0l;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10);

        scaleValue = MainGamePanel.getScaleValue();
        jumpSpeed = -(int) (20 * scaleValue);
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
        // Scales the chosen frame into a width-by-height box whose top-left corner is the shared
        // static position.
        Rect destRect = new Rect(x, y, x + width, y + height);

        // Both bitmaps are cut with the same sourceRect, so the open sheet needs the same frame
        // layout.
        if (Generatore.isCiboVicino() || Generatore2.isCiboVicino() || Generatore3.isCiboVicino() || Generatore4.isCiboVicino()) {
            canvas.drawBitmap(bitmapOpen, sourceRect, destRect, null);
        } else
            canvas.drawBitmap(bitmap, sourceRect, destRect, null);

    }


    public void update(long gameTime) {
        //update animation
        if (touched) {
            // Advances at most one frame per call, and only once framePeriod has passed since the
            // last advance; after the last frame it wraps to frame 0.
            if (gameTime > frameTicker + framePeriod) {
                frameTicker = gameTime;
                //increment the frame
                currentFrame++;
                if (currentFrame >= frameNr) {
                    currentFrame = 0;
                }
            }
        } else {
            //if not touched, reset animation
            currentFrame = 0;
        }


        //update the left and right values of source rect
        if (!jumped) {
            // On the ground the animation frame picks the column. During a single jump column 1 is
            // held, and after a double jump column 3, so with 100-pixel frames the double-jump
            // frame spans 300 to 400.
            sourceRect.left = currentFrame * spriteWidth;
            sourceRect.right = sourceRect.left + spriteWidth;
        } else if (!doublejumped) {
            sourceRect.left = spriteWidth * 1;
            sourceRect.right = sourceRect.left + spriteWidth;
        } else {
            sourceRect.left = spriteWidth * 3;
            sourceRect.right = sourceRect.left + spriteWidth;

        }
        // With scale 1, x 0, y 0 and a 200 by 200 droid, rect is (40, 40, 160, 50) and rect2 is
        // (-40, -70, 240, 66).
        rect.set((int) (x + 40 * scaleValue), (int) (y + 40 * scaleValue), (int) (x + (width - 40 * scaleValue)), (y + height / 4));
        rect2.set((int) (x - 40 * scaleValue), (int) (y - 70 * scaleValue), (int) (x + (width + 40 * scaleValue)), (y + height / 3));

    }


    /**
     * Takes effect once until setJumped clears the flag, so repeated taps during a jump do
     * nothing.
     */
    public static void jump() {
        if (!jumped) {
            speedY = jumpSpeed;
            jumped = true;
        }
    }

    /**
     * Needs a first jump already made and adds one more of the same speed; setDoublejumped must
     * clear the flag before it works again.
     */
    public static void doublejump() {
        if (!doublejumped && jumped) {
            speedY = jumpSpeed;
            doublejumped = true;
        }

    }

    /**
     * Independent of the jump flags; it fires once until setMiniJumped(false) is called.
     */
    public static void miniJump() {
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
        // Accepts touches from 20 scaled pixels left of x to 100 scaled pixels right of it, and
        // within half the bitmap height above or below y. Any touch outside this area clears
        // touched.
        if (eventX >= (x - (int) (20 * scaleValue)) && (eventX <= (x + (int) (100 * scaleValue)))) {
            if (eventY >= (y - (bitmap.getHeight() / 2)) && (eventY <= (y + bitmap.getHeight() / 2))) {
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
