/*
 * Drives one falling item that cycles through four kinds; catching the fourth kind ends the game.
 * Each update rebuilds two rectangles and moves the item down with slowly rising speed. Once the
 * item passes the bottom it respawns at a random x above the screen. It is pushed up when it
 * crowds another item class, and it is checked against Droid's rectangles to score, end the game
 * or flag food as near. Its y, flags and rectangles are static, so instances share them and Droid
 * and the other item classes read them directly.
 */
package com.welrinia.dinoeat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Generatore {

    private Bitmap bitmap;        // the actual bitmap
    private float x;            // the X coordinate
    /**
     * Static and shared by all instances of this class; other classes read it through getY.
     */
    private static float y;            // the Y coordinate

    private Rect sourceRect;

    public static boolean isMangiasound() {
        return mangiasound;
    }

    public static void setMangiasound(boolean mangiasound) {
        Generatore.mangiasound = mangiasound;
    }

    private static boolean mangiasound = false;
    private static boolean ciboVicino = false;
    private static boolean toccatoCactus = false;
    private Bitmap donut;
    private Bitmap ball;
    private Bitmap pollo;
    private Matrix matrix = new Matrix();
    private int rotation;
    /**
     * Catch box tested against Droid.rect. rect2 is a wide zone, 400 scaled pixels to each side,
     * that other item classes test to keep items apart.
     */
    public static Rect rect = new Rect(0, 0, 0, 0);
    public static Rect rect2 = new Rect(0, 0, 0, 0);
    private static boolean toccatoTerra = false;

    private Bitmap scaled;
    private double scaleValue = MainGamePanel.getScaleValue();
    private int distanzaY = -300;
    private int c = 0;
    private int height;
    private int width;
    Paint paint;

    /**
     * Starts at 3 and is multiplied by the scale on each move.
     */
    private double speedY = 3;

    private Speed speed;        // the speed with its directional vectors (xv,yv) along with speed

    /*
     * Places a randomly chosen falling item on the start-position.
     */
    public Generatore(Bitmap bitmap, Bitmap donut, Bitmap pollo, Bitmap ball, int x, int y, int width, int height) {
        this.bitmap = bitmap;
        this.donut = donut;
        this.ball = ball;
        this.pollo = pollo;
        this.x = x;
        Generatore.y = y;
        speed = new Speed();

        this.width = width;
        this.height = height;
        this.scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10);
        scaleValue = MainGamePanel.getScaleValue();

        Random ran = new Random();

        // nextInt(3) gives 1 to 3, so the first item is never kind 4; respawns use nextInt(4) and
        // can pick it.
        this.Roggetti = ran.nextInt(3) + 1;
        oggetto = Roggetti;
        switch (oggetto) {
            case 1:
                this.scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
                break;
            case 2:
                this.scaled = Bitmap.createScaledBitmap(donut, width, height, false);
                break;
            case 3:
                this.scaled = Bitmap.createScaledBitmap(pollo, width, height, false);
                break;
            case 4:
                this.scaled = Bitmap.createScaledBitmap(ball, width, height, false);

                break;
            default:
                break;
        }
    }

    private int Roggetti;
    private int oggetto;


    /*
     * The item is on the floor?
     */
    public static boolean isToccatoTerra() {
        return toccatoTerra;
    }


    /*
     * Update item position
     */
    public void update() {
        // Rectangles are built from the position before this step's move. With scale 1, x 100, y 0
        // and an 80 by 80 item, rect is (110, 20, 170, 60).
        rect.set((int) x + (int) (10 * scaleValue), (int) (y + 20 * scaleValue), ((int) x + width - (int) (10 * scaleValue)),
                (int) (y + height - 10 * scaleValue - 10 * scaleValue));
        rect2.set((int) x - (int) (400 * scaleValue), (int) (y + +20 * scaleValue), (int) x + (int) (400 * scaleValue), (int) (y + (height * 2)));
        c++;
        // Every 51st call adds 0.1 while speed is under 10, so starting from 3 it takes about 70
        // rises to reach the cap.
        if (c > 50 && speedY < 10) {
            speedY += 0.1;
            c = 0;
        }
        y += speedY * scaleValue;
        // Past the bottom line the item respawns. A caught item was moved to 1200 scaled units,
        // which fails the under-1100 test, so only uncaught items of kinds 1 to 3 count as missed.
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
            // x falls from 0 to just under 410 scaled pixels; High must be positive or nextInt
            // throws.
            x = r.nextInt(High - Low) + Low;
            Random ran = new Random();

            Roggetti = ran.nextInt(4) + 1;
            oggetto = Roggetti;
            this.scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
            // Kinds 1 to 4 select bitmap, donut, pollo and ball in that order.
            switch (oggetto) {
                case 1:
                    this.scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    break;
                case 2:
                    this.scaled = Bitmap.createScaledBitmap(donut, width, height, false);
                    break;
                case 3:
                    this.scaled = Bitmap.createScaledBitmap(pollo, width, height, false);
                    break;
                case 4:
                    this.scaled = Bitmap.createScaledBitmap(ball, width, height, false);
                    break;
                default:
                    break;
            }
        }
        // Overlap with any other item class's wide zone pushes this item up 60 scaled units, which
        // spreads items apart vertically.
        if (Rect.intersects(rect2, (Generatore2.rect2)) || Rect.intersects(rect2, (Generatore3.rect2)) || Rect.intersects(rect2, (Generatore4.rect2)))
            //mi restituisce vero se e solo se entrambi i rettangoli descritti contengono un'area in comune
            y -= (int) (60 * scaleValue);

        //VENGONO INTERCETTATI GLI OGGETTI
        if (Rect.intersects(rect, Droid.rect)) {
            // Moving the item below the bottom line makes the next update respawn it without
            // counting a miss. Catching kind 4 ends the game instead of scoring.
            y = (int) (1200 * scaleValue);
            if (Roggetti != 4) {
                MainGamePanel.setScore(MainGamePanel.getScore() + 10);
            }
            else{MainGamePanel.setAlive(false);}
        } else mangiasound = false;
        // Checks the catch box against Droid's near zone; while any item class flags this, Droid
        // draws its open bitmap.
        if (Rect.intersects(rect, Droid.rect2)) {
            ciboVicino = true;
        } else ciboVicino = false;

    }


    public static boolean isCiboVicino() {
        return ciboVicino;
    }

    public void setCiboVicino(boolean ciboVicino) {
        Generatore.ciboVicino = ciboVicino;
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

    public void setX(int xd) {
        this.x = xd;
    }

    public static int getY() {
        return (int) y;
    }

    public void setY(int y) {
        Generatore.y = y;
    }

    public Speed getSpeed() {
        return speed;
    }

    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    /**
     * Rotates 5 degrees more per draw about the bitmap centre, then places that centre at x plus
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
        Generatore.toccatoCactus = toccatoCactus;
    }
}
