package com.welrinia.dinoup;

/**
 * The scroll speed shared by the moving objects; the panel resets it and a hit sets it to 0.
 */
public class Speed {

    private static int xv = 7;

    public static void setXv(int xv) {
        Speed.xv = xv;
    }
}
