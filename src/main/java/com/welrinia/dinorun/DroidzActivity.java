/*
 * Runs the game as a fullscreen activity whose whole view is a MainGamePanel, and loads an
 * interstitial ad only on the first four launches, counted in shared preferences. Lifecycle
 * callbacks keep music in step with visibility: it pauses on pause, stop and destroy, and plays on
 * resume. Pausing also stops the game loop through MainThread's static flag. The static context
 * lets other code reach the application context through getAppContext.
 */
package com.welrinia.dinorun;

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

public class DroidzActivity extends Activity {
  private final static String TAG = DroidzActivity.class.getSimpleName();
    InterstitialAd mInterstitialAd;
    private static Context context;
    private boolean devoMostrareInterstitial = false;


    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title feature has to be requested before setContentView adds the panel.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    setContentView(new MainGamePanel(this));
    Log.d(TAG, "View added");




      setVolumeControlStream(AudioManager.STREAM_MUSIC);


      DroidzActivity.context = getApplicationContext();



      SharedPreferences sp = DroidzActivity.getAppContext().getSharedPreferences("interstitialCountGames", Context.MODE_PRIVATE);
      int i = sp.getInt("key", 0);

      // Stored 0 becomes 1 with the ad enabled; once the stored value reaches 4, the fifth and
      // later launches neither count nor load an ad.
      if(i < 4) {  //config counter
          SharedPreferences.Editor ed = sp.edit();
          int counter = sp.getInt("key", 0) + 1;
          ed.putInt("key", counter); //add to counter 1
          ed.apply();

          devoMostrareInterstitial = true;
      }
      else{
          devoMostrareInterstitial = false;
      }

      mInterstitialAd = new InterstitialAd(DroidzActivity.getAppContext());
      mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

      if(devoMostrareInterstitial) {
          AdRequest adRequest = new AdRequest.Builder().build();
          mInterstitialAd.loadAd(adRequest);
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
        super.onStop();
    }

   @Override
  protected void onPause()
  {
    Log.d(TAG, "Pausing");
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


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //richiamo interstitialAdmob
        if (mInterstitialAd.isLoaded() && devoMostrareInterstitial) {
            mInterstitialAd.show();
        }
    }

    public static Context getAppContext(){
        return DroidzActivity.context;
    }
}
