package com.welrinia.dinoup;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Game loop thread: each cycle updates and renders the panel once in FRAME_PERIOD ms, and runs
 * extra updates, up to MAX_FRAME_SKIPS, when a cycle runs long.
 */
public class MainThread extends Thread {

    private static final int MAX_FRAME_SKIPS = 5;
    private static final int FRAME_PERIOD = 20;

    private static volatile boolean running;

    private SurfaceHolder surfaceHolder;
    private MainGamePanel gamePanel;

    public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
        super();
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    long beginTime = System.currentTimeMillis();
                    int framesSkipped = 0;
                    gamePanel.update();
                    gamePanel.render(canvas);
                    int sleepTime = (int) (FRAME_PERIOD - (System.currentTimeMillis() - beginTime));
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                    }
                    while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
                        gamePanel.update();
                        sleepTime += FRAME_PERIOD;
                        framesSkipped++;
                    }
                }
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * running is static, so this starts or stops the loop in every MainThread of this game.
     */
    public static void setRunning(boolean run) {
        running = run;
    }
}
