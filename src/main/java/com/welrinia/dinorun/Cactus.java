package com.welrinia.dinorun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import java.util.Random;

/**
 * An obstacle that scrolls left. It holds three pre-scaled bitmaps and two hit rectangles, and it
 * raises a game-over flag that every instance shares.
 */
public class Cactus {
    private Bitmap bitmap;	// bitmap cactus
    private Bitmap bitmapMissile;
    private float x;		// coordinate x
    private int y;			// coordinate y
    private Speed speed;	// cactus speed
    private int width; 		// cactus width
    private int height;		// cactus height

    private int widthCactus3;
    private int heightCactus3;

    private int widthMissile;
    private int heightMissile;

    private double scaleValue = MainGamePanel.getScaleValue();

    private Bitmap bitmapCactus3;

    /**
     * This flag is static, so a hit by any instance ends the run for all of them. Only
     * setToccatoCactus changes it.
     */
    private static boolean toccatoCactus = false;
    private static boolean toccatoTerra = false;

    public static boolean isToccatoTerra() {
        return toccatoTerra;
    }

    private Bitmap scaled;
    private Bitmap scaledCactus3;
    private Bitmap scaledMissile;

    public Rect rect = new Rect(0, 0, 0, 0);
    public Rect rect2 = new Rect(0, 0, 0, 0);

    private Rect sourceRect;	// matrix of bitmap
    Paint paint;

    private int random1e3 = 1;

    /**
     * Constructor
     *
     * Method for creation an object he Cactus
     *
     * @param bitmap bitmap for the Cactus
     * @param x x coordinate
     * @param y y coordinate
     * @param w width
     * @param h height
     */
    public Cactus(Bitmap bitmap, Bitmap bitmapMissile, Bitmap bitmapCactus3, int x, int y, int w, int h, int wMissile, int hMissile, int w3, int h3) {
        this.bitmap = bitmap;
        this.bitmapMissile = bitmapMissile;
        this.bitmapCactus3 = bitmapCactus3;

        this.x = x;
        this.y = y;

        speed = new Speed();

        width = w;
        height = h;

        widthCactus3 = w3;
        heightCactus3 = h3;

        widthMissile = wMissile;
        heightMissile = hMissile;


        scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);

        scaledCactus3 = Bitmap.createScaledBitmap(bitmapCactus3, w3, h3, false);

        scaledMissile = Bitmap.createScaledBitmap(bitmapMissile, wMissile, hMissile, false);

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10);
        scaleValue = MainGamePanel.getScaleValue();
    }

    /**
     * Method update
     *
     * Method to update the position of the cactus
     *
     */
    public void update() {
            // The hit boxes are built from the position before this frame's move, so they trail
            // the drawn bitmap by one step. Offsets are unscaled pixels times scaleValue; for
            // example, with scaleValue 1.5, case 1 has its left edge at x + 39.
            switch (random1e3){
                case 1:
                    rect.set((int)(x + 26*scaleValue),(int)(y + 10*scaleValue),(int)(x + 50*scaleValue) ,y + height);
                    rect2.set((int)(x + 5*scaleValue),(int)(y + 38*scaleValue),(int)(x + 70*scaleValue), (int)(y + 65*scaleValue));
                    break;
                case 2:
                    rect.set((int)(x + 22*scaleValue),(int)(y + 10*scaleValue),(int)(x + 102*scaleValue) ,y + heightCactus3);
                    rect2.set((int)(x + 2*scaleValue),(int)(y + 35*scaleValue),(int)(x + 118*scaleValue), (int)(y + 60*scaleValue));
                    break;
                case 3:
                    // The missile box is inset 25 scaled pixels from the top and from the bottom
                    // of heightMissile.
                    rect.set((int) x + (int)(25*scaleValue) , (int)(y + 25*scaleValue) , (int)(x + 160*scaleValue) , (int)(y + heightMissile -25*scaleValue));
                    rect2.set((int)(x + 5*scaleValue), (int)(y + 40*scaleValue), (int)(x + 170*scaleValue), (int)(y + 50*scaleValue));
                    break;
        }

        // x is a float and getX truncates it, so a fractional step still adds up over many frames.
        x -= MainGamePanel.getCactusSpeed();

        Random rand = new Random();
        // The spacing range is scaled; with scaleValue 1.0 the next obstacle is placed 900 to 1600
        // pixels beyond the other one.
        int min = (int) (900 * scaleValue);    //valore minimo che può assumere il cactus
        int max = (int) (1600 * scaleValue);   //valore massimo che può assumere il cactus

        Random rand2 = new Random();
        int min3 = 1;
        int max3 = 3;

        // Once MainGamePanel.cct1 is 200 scaled pixels past the left edge, it gets a new kind and
        // is placed at least min beyond cct2.
        if(MainGamePanel.cct1.getX() <= -(int)(200*scaleValue)){
            // nextInt(3) returns 0 to 2, so random1e3 is 1 to 3, which matches the three cases.
            random1e3 = min3 + rand2.nextInt(max3 - min3 + 1);
            switch (random1e3){
                case 1:
                    scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    MainGamePanel.cct1.setY((int) (Ground.getY() - 120 * scaleValue));
                    rect.set((int) x , y,(int) (x + width) , y + height);
                    break;

                case 2:
                    scaled = Bitmap.createScaledBitmap(bitmapCactus3, widthCactus3, heightCactus3, false);
                    MainGamePanel.cct1.setY((int) (Ground.getY() - 120 * scaleValue));
                    rect.set((int) x , y,(int) (x + width) , y + height);
                    break;

                case 3:
                    // Case 3 sits 180 scaled pixels above the ground, 60 higher than the other
                    // kinds.
                    scaled = Bitmap.createScaledBitmap(bitmapMissile, widthMissile, heightMissile, false);
                    MainGamePanel.cct1.setY((int) (Ground.getY() - 180 * scaleValue));
                    rect.set((int) x , y,(int) (x + width) , y + height);
                    break;
            }


            // The result runs from min to max inclusive; with scaleValue 1.0 that is 900 to 1600.
            int randomNum = rand.nextInt((max - min) + 1) + min;
            MainGamePanel.cct1.setX(MainGamePanel.cct2.getX() + randomNum);
        }

        // This mirrors the block above with cct1 and cct2 swapped, so each is always placed
        // relative to the other.
        if(MainGamePanel.cct2.getX() <= -(int)(200*scaleValue)){

            random1e3 = min3 + rand2.nextInt(max3 - min3 + 1);
            switch (random1e3){
                case 1:
                    scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    MainGamePanel.cct2.setY((int) (Ground.getY() - 120 * scaleValue));
                    rect.set((int) x , y,(int) (x + width) , y + height);
                    break;

                case 2:
                    scaled = Bitmap.createScaledBitmap(bitmapCactus3, widthCactus3, heightCactus3, false);
                    MainGamePanel.cct2.setY((int) (Ground.getY() - 120 * scaleValue));
                    rect.set((int) x , y,(int) (x + width) , y + height);
                    break;

                case 3:
                    scaled = Bitmap.createScaledBitmap(bitmapMissile, widthMissile, heightMissile, false);
                    MainGamePanel.cct2.setY((int) (Ground.getY() - 180 * scaleValue));
                    rect.set((int) x , y,(int) (x + width) , y + height);
                    break;
            }
            int randomNum = rand.nextInt((max - min) + 1) + min;
            MainGamePanel.cct2.setX(MainGamePanel.cct1.getX() + randomNum);
        }


        //se il cactus tocca il robot la partita finisce
        if(Rect.intersects(rect,Droid.rect) || Rect.intersects(rect2,Droid.rect) || Rect.intersects(rect,Droid.rect2) || Rect.intersects(rect2,Droid.rect2) || Rect.intersects(rect,Droid.rect3) || Rect.intersects(rect2,Droid.rect3)){
            setToccatoCactus(true);
            System.out.println("GAME OVER");
            // Zeroing both velocities stops the background and Speed scrolling.
            Background.setVel(0);
            Speed.setXv(0);
        }
    }

    /**
     * Method getBitmap
     *
     * get bitmap image of the cactus
     *
     * @return bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Method setBitmap
     *
     * Metodo che serve per settare la bitmap del cactus
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Method getX
     *
     * Get the X coordinate	of cactus
     *
     * @return x
     */
    public int getX() {
        // The cast truncates toward zero.
        return (int) x;
    }

    /**
     * Method setX
     *
     * Set the X coordinate of Cactus in the game panel
     *
     * @param x
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * Method getY
     *
     * Get the Y coordinate of cactus
     *
     * @return y
     */
    public int getY() {
        return y;
    }

    /**
     * Method setY
     *
     * Set the Y coordinate of cactus in the game panel
     *
     * @param y
     */
    public void setY(int y) {
        this.y = y;
    }

    /**
     * Method getSpeed
     *
     * Get the speed of cactus
     *
     * @return speed
     */
    public Speed getSpeed() {
        return speed;
    }

    /**
     * Method setSpeed
     *
     * Set the speed of cactus
     *
     * @param speed
     */
    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    /**
     * Method draw
     *
     * draw the cactus in a canvas
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        // Draws whichever bitmap was last assigned to scaled, at the float position, with no
        // Paint.
        canvas.drawBitmap(scaled, x, y, null);
    }

    public static boolean isToccatoCactus() {
        return toccatoCactus;
    }

    public static void setToccatoCactus(boolean toccatoCactus) {
        Cactus.toccatoCactus = toccatoCactus;
    }

}
