package com.welrinia.dinorun;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import java.text.DecimalFormat;

/**
 * Game loop thread. Each cycle updates and renders the panel once, aiming for FRAME_PERIOD ms per
 * cycle. When a cycle runs long, it runs extra updates without rendering, up to MAX_FRAME_SKIPS,
 * so game state catches up.
 */
public class MainThread extends Thread {

    private static final String TAG = MainThread.class.getSimpleName();

    // Surface holder that can access the physical surface
    private SurfaceHolder surfaceHolder;
    // The actual view that handles inputs
    // and draws to the surface
    private MainGamePanel gamePanel;

    // flag to hold game state
    private static volatile boolean running;

    private static final int MAX_FPS = 50;

    private static final int MAX_FRAME_SKIPS = 5;

    private static final int STAT_INTERVAL = 1000; //ms

    private static final int FPS_HISTORY_NR = 10;

    private long lastStatusStore = 0;

    // used for gametick stats
    private long statusIntervalTimer = 0l;

    private long totalFramesSkipped = 0L;

    private long framesSkippedPerStatCycle = 0L;

    private int frameCountPerStatCycle = 0;
    private long totalFrameCount = 0L;
    private double fpsStore[];
    private long statsCount = 0;
    private double averageFps = 0.0;
    private DecimalFormat df = new DecimalFormat("0.##");

    /**
     * 20 ms per frame matches MAX_FPS of 50 (1000 / 50). It is not derived from MAX_FPS, so change
     * both together.
     */
    private static final int FRAME_PERIOD = 20;

    public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
        super();
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
    }

    @Override
    public void run(){
        Canvas canvas;
        Log.d(TAG, "Starting game loop");
        long beginTime;      // the time when the cycle begun
        long timeDiff;       // the time it took for the cycle to execute
        int sleepTime;       // ms to sleep (<0 if we're behind)
        int framesSkipped;   // number of frames being skipped

        // Must run before the loop. storeStats writes into fpsStore, which is null until this
        // call.
        initTimingElements();

        while (running) {
            canvas = null;
            // try locking the canvas for exclusive pixel editing
            // in the surface
            try {
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    beginTime = System.currentTimeMillis();
                    framesSkipped = 0;
                    // update game state
                    this.gamePanel.update();
                    // render state to the screen
                    // draws the canvas on the panel
                    this.gamePanel.render(canvas);
                    // calculate how long did the cycle take
                    timeDiff = System.currentTimeMillis() - beginTime;
                    // calculate sleep time
                    sleepTime = (int) (FRAME_PERIOD - timeDiff);

                    if (sleepTime > 0) {
                        // if sleepTime > 0 we're OK
                        try {
                            // send the thread to sleep for a short period
                            // very useful for battery savings
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                    }
                    // skip frames keep up the target frame
                    while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
                        // Example: a 47 ms cycle leaves sleepTime at -27. Two extra updates bring
                        // it to -7, then 13. At most five run, so any time beyond that is not made
                        // up.
                        this.gamePanel.update();
                        // add frame period to check if in next frame
                        sleepTime += FRAME_PERIOD;
                        framesSkipped++;
                    }
                    if (framesSkipped > 0) {
                        Log.d(TAG, "Skipped:" + framesSkipped);
                    }
                    // for statistics
                    framesSkippedPerStatCycle += framesSkipped;
                    // calling the routine to store the gathered statistics
                    storeStats();
                }
            } finally {
                // in case of an exception the surface is not left in
                // an inconsistent state
                if (canvas != null)  {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Called once per rendered frame. About every STAT_INTERVAL ms it stores a count in a ring of
     * the last FPS_HISTORY_NR values and publishes their average to the panel.
     */
    private void storeStats(){
        frameCountPerStatCycle++;
        totalFrameCount++;
        // assuming that the sleep works each call to storeStats
        // happens at 1000/fps so we just average it out
        statusIntervalTimer += (System.currentTimeMillis() - statusIntervalTimer);

        // lastStatusStore starts at 0, so the first call always records. That first record counts
        // a single frame.
        if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL) {
            // calculate the actual frames pers status check interval
            double actualFps = (double)(frameCountPerStatCycle / (STAT_INTERVAL / 1000));
            //stores the latest fps in the array
            fpsStore[(int) statsCount % FPS_HISTORY_NR] = actualFps;
            // increase the number of times statistics was calculated
            statsCount++;
            // Slots not yet written still hold 0.0 from initTimingElements, so summing all ten is
            // harmless. For the first ten records the sum is divided by statsCount, e.g. records
            // of 50, 48 and 49 give 147 / 3 = 49.
            double totalFps = 0.0;
            // sum up the stored fps values
            for (int i = 0; i < FPS_HISTORY_NR; i++) {
                totalFps += fpsStore[i];
            }
            // obtain the average
            if (statsCount < FPS_HISTORY_NR) {
                // in case of the first 10 triggers
                averageFps = totalFps / statsCount;
            } else {
                // Once statsCount reaches 10, each record overwrites the oldest slot (statsCount %
                // 10), so this is a rolling ten-record average.
                averageFps = totalFps / FPS_HISTORY_NR;
            }
            // saving the number of total frames skipped
            totalFramesSkipped += framesSkippedPerStatCycle;
            // resetting the counters after a status record (1 sec)
            framesSkippedPerStatCycle = 0;
            statusIntervalTimer = 0;
            frameCountPerStatCycle = 0;
            // The next interval is timed from this moment.
            statusIntervalTimer = System.currentTimeMillis();
            lastStatusStore = statusIntervalTimer;
            // "0.##" keeps up to two decimals and drops trailing zeros: 49.0 shows as "FPS: 49",
            // 49.5 as "FPS: 49.5".
            gamePanel.setAvgFps("FPS: " + df.format(averageFps));
        }
    }

    private void initTimingElements(){
        // initialise timing elements for stat gathering
        fpsStore = new double[FPS_HISTORY_NR];
        for (int i = 0; i < FPS_HISTORY_NR; i++) {
            fpsStore[i] = 0.0;
        }
        Log.d(TAG + ".initTimingElements()", "Timing elements for stats initialised");
    }

    /**
     * running is static, so this starts or stops the loop in every MainThread. Set it true before
     * start(), or run() exits at once.
     */
    public static void setRunning(boolean run){
        running = run;
    }
}
