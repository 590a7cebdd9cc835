/*
 * Hosts the game full screen with a MainGamePanel as its whole view, and keeps the application
 * context in a static field for other classes. It ties music and the game thread to the activity's
 * lifecycle. It also counts launches in private preferences, loads an interstitial ad only on the
 * first four, and shows that ad when the user backs out.
 */
package com.welrinia.dinoeat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EatActivity extends Activity{
    /**
     * Set in onCreate, so getAppContext returns null before the first activity is created.
     */
    private static Context context;
    private static final String TAG = EatActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Create a GamePanel
        setContentView(new MainGamePanel(this));
        Log.d(TAG, "View added");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        context = getApplicationContext();

        // CODICE NECESSARIO PER FAR APPARIRE PUBBLICITA'

        SharedPreferences sp = context.getSharedPreferences("interstitialCountGames", MODE_PRIVATE);

        // Stored counts 0 through 3 are raised by one and flag the ad. The ad is therefore wanted
        // on the first four launches and never once the count reaches 4.
        if (sp.getInt("key", 0) < 4) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("key",sp.getInt("key", 0)+1);
            ed.apply();
            devoMostrareInterstitial = true;
        }
        else
            devoMostrareInterstitial = false;

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        if(devoMostrareInterstitial)
        { AdRequest interstitialRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interstitialRequest);
        }

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "Destroying...");
        MainGamePanel.pauseMusic();
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        Log.d(TAG, "Stopping...");
        MainGamePanel.pauseMusic();
        // Finishing on stop means leaving the app ends the game rather than keeping it in the
        // background.
        finish();
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "Pausing");
        // Stops the game loop before the activity goes out of view; onResume only restarts the
        // music.
        MainThread.setRunning(false);
        MainGamePanel.pauseMusic();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "Resuming");
        MainGamePanel.playMusic();
        super.onResume();
    }

    InterstitialAd mInterstitialAd;//oggetto per pubblicità

    private boolean devoMostrareInterstitial = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the ad appears as the activity finishes. It shows
        // only if the request made in onCreate has finished loading.
        if(mInterstitialAd.isLoaded() && devoMostrareInterstitial)
            mInterstitialAd.show();
    }

    public static Context getAppContext() {
        return EatActivity.context;
    }
}
