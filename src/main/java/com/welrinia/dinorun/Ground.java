package com.welrinia.dinorun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A scrolling ground tile. y, rect and the landing flag are static, so every tile shares one of
 * each and the last tile built sets y.
 */
public class Ground {

    public static Speed speed; //velocità terra

    /**
     * These defaults are replaced by the constructor.
     */
    private int width = 200;
    private int height = 40;

    private Bitmap bitmap;  //bitmap Terra
    private Bitmap scaled;

    private float x;		// coordinate x
    private static int y;			// coordinate y

    public static Rect rect = new Rect(0,0,0,0);
    private static boolean toccatoTerra = false;

    /**
     * Constructor
     *
     * Method for creation an object he Ground
     *
     * @param bitmap bitmap for the Ground
     * @param x x coordinate
     * @param y y coordinate
     * @param w width
     * @param h height
     */
    public Ground(Bitmap bitmap, int x, int y, int w, int h) {
        this.bitmap = bitmap;

        this.x = x;
        Ground.y = y;

        speed = new Speed();

        width = w;
        height = h;
        scaled = Bitmap.createScaledBitmap(bitmap, w, h, false);

    }

    public static boolean isToccatoTerra() {
        return toccatoTerra;
    }

    public static void setToccatoTerra(boolean toccatoTerra) {
        Ground.toccatoTerra = toccatoTerra;
    }

    /**
     * Method update
     *
     * Method to update the position of the ground
     *
     */
    public void update() {

        // rect is built from the position before the move, like Cactus's boxes.
        rect.set((int)x,y,(int)x + width,y + height);

        x -= MainGamePanel.getCactusSpeed();
        // The wrap jumps by five widths, so five tiles of this width make one seamless loop; for
        // example, width 200 jumps from -200 to 800.
        if(x <= -width){
            x += width * 5;
        }

        // Lands only on the first overlap after takeoff: it zeroes the fall speed and clears both
        // jump flags. Droid clears toccatoTerra again when it rises fast enough.
        if(Rect.intersects(rect,Droid.rect3) && toccatoTerra == false){
            System.out.println("robot toccato terra");
            Droid.setSpeedY(0);
            toccatoTerra = true;
            Droid.setJumped(false);
            Droid.setDoublejumped(false);
        }
    }



    /**
     * Method getBitmap
     *
     * get bitmap image of the ground
     *
     * @return bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Method setBitmap
     *
     * Method to set the bitmap of the ground
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Method getX
     *
     * Get the X coordinate	of ground
     *
     * @return x
     */
    public int getX() {
        return (int) x;
    }

    /**
     * Method setX
     *
     * Set the X coordinate of Ground in the game panel
     *
     * @param x
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * Method getY
     *
     * Get the Y coordinate of ground
     *
     * @return y
     */
    public static int getY() {
        return y;
    }

    /**
     * Method setY
     *
     * Set the Y coordinate of ground in the game panel
     *
     * @param y
     */
    public void setY(int y) {
        Ground.y = y;
    }

    /**
     * Method getSpeed
     *
     * Get the speed of ground
     *
     * @return speed
     */
    public static Speed getSpeed() {
        return speed;
    }

    /**
     * Method setSpeed
     *
     * Set the speed of ground
     *
     * @param speed
     */
    public static void setSpeed(Speed speed) {
        Ground.speed = speed;
    }

    /**
     * Method draw
     *
     * draw the ground in a canvas
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(scaled, x, y, null);
    }


}
