package com.welrinia.dinorun;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A scrolling backdrop. Two of them placed end to end make one endless loop; vel is static, so a
 * hit stops both at once.
 */
public class Background {

    private static int vel = 2;

    private Bitmap scaled;
    private int x;
    private int y;
    private int width;

    public Background(Bitmap bitmap, int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        width = w;
        scaled = Bitmap.createScaledBitmap(bitmap, w, h, false);
    }

    public static void setVel(int vel) {
        Background.vel = vel;
    }

    public void update() {
        x -= vel;
        // Once wholly off the left edge it jumps behind its partner.
        if (x <= -width) {
            x += width * 2;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(scaled, x, y, null);
    }
}
