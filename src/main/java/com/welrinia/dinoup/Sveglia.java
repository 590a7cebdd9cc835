/*
 * Places a collectible sprite just above the terra10 platform and grants extra time once when the
 * droid's hitbox touches it. Each update() reads terra10's position from MainGamePanel, parks the
 * item off-screen after pickup, and re-arms it once terra10 has scrolled past the left edge.
 * draw() paints the pre-scaled bitmap at the current position.
 */
package com.welrinia.dinoup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Sveglia {

    private static int speedX = -4;

    private Bitmap bitmap; // buffer that holds the Sveglia image
    private Bitmap scaled;

    private float x; // horizontal position
    private float y; // vertical position

    private int width = 200;
    private int height = 40;

    // scaling factor, read from MainGamePanel
    private static float scaleValue = MainGamePanel.getScaleValueFloat();

    public static Speed speed;

    /**
     * Static, so every instance writes the same hitbox during its update().
     */
    public static Rect rect = new Rect(0, 0, 0, 0);

    /**
     * Set on pickup and cleared only when terra10 leaves the screen, so each pass of the platform
     * gives time at most once.
     */
    private boolean toccatoSveglia = false;

    private int c = 0;

    Paint paint;

    public int getSpeedX() {
        return speedX;
    }

    public static void setSpeedX(int speedX) {
        Sveglia.speedX = speedX;
    }

    public boolean isToccatoSveglia() {
        return toccatoSveglia;
    }

    public void setToccatoSveglia(boolean toccatoSveglia) {
        this.toccatoSveglia = toccatoSveglia;
    }

    public void update() // follows terra10 and gives more time when the droid touches it
    {

        // once terra10 has left the screen the Sveglia can be collected again
        if(MainGamePanel.terra10.getX() + (int) (70*scaleValue) < 0){
            this.toccatoSveglia = false;
        }

        if(!toccatoSveglia) {
            x = MainGamePanel.terra10.getX();
            y = MainGamePanel.terra10.getY() - (55 * scaleValue);
        }
        else{
            // Moves the sprite one full width left of the screen edge while collected.
            x=0-width;
        }

        // Hitbox is inset 26*scale on both sides and covers only the bottom fifth; with height 40,
        // height/5 is 8, so it spans y+32 to y+40.
        rect.set((int) (x + (26 * scaleValue)), (int) (y + height - (height/5)), (int) (x + width - (26 * scaleValue)), height + (int) y);


        if(Rect.intersects(rect, Droid.rect) && !toccatoSveglia){
            toccatoSveglia = true;
            MainGamePanel.moreTime();
            MainGamePanel.playTin();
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

    public void setY(float y) {
        this.y = y;
    }

    public static Speed getSpeed() {
        return speed;
    }

    public static void setSpeed(Speed speed) {
        Sveglia.speed = speed;
    }

    public Sveglia(Bitmap bitmap, int x, int y, int w, int h ) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.speed = new Speed();
        this.width = w;
        this.height = h;
        // Scaled once here so draw() needs no per-frame rescaling.
        this.scaled = Bitmap.createScaledBitmap(bitmap, w, h, false);
        this.scaleValue = MainGamePanel.getScaleValueFloat();
        System.out.println("scalefloat: "+scaleValue);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10f);
    }

    public void draw(Canvas canvas) {

        canvas.drawBitmap(scaled, x, y, null);

    }

}
