/*
 * Drives a second falling item with its own four kinds, moved, respawned and scored as in
 * Generatore but with separate static position, flags and rectangles. Each update rebuilds the
 * catch box and wide zone, then speeds up slowly and moves down. Past the bottom it respawns at a
 * random x, and it shifts up when it crowds Generatore3 or Generatore4. Catching it adds score, or
 * ends the game for kind 4. Its near flag feeds Droid's choice of bitmap.
 */
package com.welrinia.dinoeat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Generatore2 {

    private Bitmap banana;        // the actual bitmap
    private float x;            // the X coordinate
    /**
     * Static, so every instance of this class shares one height, and getY exposes it to other
     * classes.
     */
    private static float y;            // the Y coordinate

    private Rect sourceRect;

    private static boolean ciboVicino = false;
    private static boolean toccatoCactus = false;
    private Bitmap candy;
    private Bitmap camera;
    private Matrix matrix = new Matrix();
    /**
     * Starts at 270 degrees, so this item is drawn at a different angle from an item whose
     * rotation starts at zero.
     */
    private int rotation = 270;
    public static Rect rect = new Rect(0, 0, 0, 0);
    public static Rect rect2 = new Rect(0, 0, 0, 0);
    private static boolean toccatoTerra = false;

    private Bitmap scaled;
    private Bitmap cocomero;
    private double scaleValue = MainGamePanel.getScaleValue();
    private int distanzaY = -300;
    private int c = 0;
    private int height;
    private int width;
    Paint paint;

    /**
     * Starts at 3 and grows by 0.1 every 51 updates up to about 10, scaled on each move.
     */
    private double speedY = 3;

    private Speed speed;        // the speed with its directional vectors (xv,yv) along with speed

    /*
     * Places a randomly chosen falling item on the start-position.
     */
    public Generatore2(Bitmap banana, Bitmap candy, Bitmap cocomero, Bitmap camera, int x, int y, int width, int height) {
        this.banana = banana;
        this.candy = candy;
        this.cocomero = cocomero;
        this.camera = camera;
        this.x = x;
        Generatore2.y = y;
        speed = new Speed();

        this.width = width;
        this.height = height;
        this.scaled = Bitmap.createScaledBitmap(banana, width, height, false);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10);
        scaleValue = MainGamePanel.getScaleValue();

        Random ran = new Random();

        // nextInt(3) yields 1 to 3, so the camera kind never appears first; respawns use
        // nextInt(4) and can pick it.
        this.Roggetti = ran.nextInt(3) + 1;
        oggetto = Roggetti;
        switch (oggetto) {
            case 1:
                this.scaled = Bitmap.createScaledBitmap(banana, width, height, false);
                break;
            case 2:
                this.scaled = Bitmap.createScaledBitmap(candy, width, height, false);
                break;
            case 3:
                this.scaled = Bitmap.createScaledBitmap(cocomero, width, height, false);
                break;
            case 4:
                this.scaled = Bitmap.createScaledBitmap(camera, width, height, false);

                break;
            default:
                break;
        }
    }

    private int Roggetti;
    private int oggetto;


    /*
     * Item is touching the ground?
     */
    public static boolean isToccatoTerra() {
        return toccatoTerra;
    }


    /*
     * Update item position
     */
    public void update() {
        // With scale 1, x 50, y 100 and an 80 by 80 item, rect is (60, 120, 120, 160), built
        // before this step's move.
        rect.set((int) x + (int) (10 * scaleValue), (int) (y + 20 * scaleValue), ((int) x + width - (int) (10 * scaleValue)),
                (int) (y + height - 10 * scaleValue - 10 * scaleValue));
        rect2.set((int) x - (int) (400 * scaleValue), (int) (y + +20 * scaleValue), (int) x + (int) (400 * scaleValue), (int) (y + (height * 2)));
        c++;
        if (c > 50 && speedY < 10) {
            speedY += 0.1;
            c = 0;
        }
        y += speedY * scaleValue;
        // A caught item sits at 1200 scaled units, above the 1100 limit, so only kinds 1 to 3 that
        // fell uncaught raise the missed count.
        if (y >= (int) (830 * scaleValue)) {
            if (distanzaY < -(int) (70 * scaleValue)) {
                distanzaY -= (int) (1 * scaleValue);
            }
            if (Roggetti != 4 && y < (int) (1100 * scaleValue)) {
                MainGamePanel.setMissed(MainGamePanel.getMissed() + 1);
            }
            y = -(int) (300 * scaleValue);
            Random r = new Random();
            int Low = 0;
            int High = (int) (410 * scaleValue);
            // x is chosen from 0 up to just under 410 scaled pixels, and nextInt throws if that
            // bound is not positive.
            x = r.nextInt(High - Low) + Low;
            Random ran = new Random();

            Roggetti = ran.nextInt(4) + 1;
            oggetto = Roggetti;
            this.scaled = Bitmap.createScaledBitmap(banana, width, height, false);
            // Kinds 1 to 4 select banana, candy, cocomero and camera in that order.
            switch (oggetto) {
                case 1:
                    this.scaled = Bitmap.createScaledBitmap(banana, width, height, false);
                    break;
                case 2:
                    this.scaled = Bitmap.createScaledBitmap(candy, width, height, false);
                    break;
                case 3:
                    this.scaled = Bitmap.createScaledBitmap(cocomero, width, height, false);
                    break;
                case 4:
                    this.scaled = Bitmap.createScaledBitmap(camera, width, height, false);
                    break;
                default:
                    break;
            }
        }
        // Only the Generatore3 and Generatore4 zones are checked here; Generatore already tests
        // this class's zone and moves itself.
        if (Rect.intersects(rect2, (Generatore3.rect2)) || Rect.intersects(rect2, (Generatore4.rect2)))
        //Returns true if the two rectangles intersect. They do not intersect if any of the sides of one rectangle is entirely on one side of the other rectangle.
        {
            y -= (int) (60 * scaleValue);
        }

        //VENGONO INTERCETTATI GLI OGGETTI
        if (Rect.intersects(rect, Droid.rect)) {
            // Sending the item below the line makes the next update respawn it without counting a
            // miss. Catching the camera kind ends the game instead of scoring.
            y = (int) (1200 * scaleValue);
            if (Roggetti != 4) {
                MainGamePanel.setScore(MainGamePanel.getScore() + 10);
            }
            else{MainGamePanel.setAlive(false);}
        }
        // The flag is recomputed on every update, so it clears as soon as the item leaves Droid's
        // near zone.
        if (Rect.intersects(rect, Droid.rect2)) {
            ciboVicino = true;
        } else ciboVicino = false;

    }


    public static boolean isCiboVicino() {
        return ciboVicino;
    }

    public void setCiboVicino(boolean ciboVicino) {
        Generatore2.ciboVicino = ciboVicino;
    }

    public Bitmap getBitmap() {
        return banana;
    }

    public void setBitmap(Bitmap bitmap) {
        this.banana = bitmap;
    }

    public int getX() {
        return (int) x;
    }

    public void setX(int xd) {
        this.x = xd;
    }

    public static int getY() {
        return (int) y;
    }

    public void setY(int y) {
        Generatore2.y = y;
    }

    public Speed getSpeed() {
        return speed;
    }

    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    /**
     * Each draw turns the item 5 more degrees about its centre, then places that centre at x plus
     * half the width and y plus the full height.
     */
    public void draw(Canvas canvas) {
        rotation += 5;
        matrix.reset();
        matrix.postTranslate(-scaled.getWidth() / 2, -scaled.getHeight() / 2);
        matrix.postRotate(rotation);
        matrix.postTranslate(x + scaled.getWidth() / 2, y + scaled.getHeight());
        canvas.drawBitmap(scaled, matrix, null);
    }

    public static boolean isToccatoCactus() {
        return toccatoCactus;
    }


    public static void setToccatoCactus(boolean toccatoCactus) {
        Generatore2.toccatoCactus = toccatoCactus;
    }
}
