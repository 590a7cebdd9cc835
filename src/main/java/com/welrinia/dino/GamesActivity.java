/*
 * Shows a full-screen menu with no title bar, in which each of four images opens a different game
 * activity. onCreate sets the window flags before setContentView. It then looks up each image by
 * id and gives it a click listener that starts the matching activity with request code 0.
 */
package com.welrinia.dino;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrinia.dinoeat.EatActivity;
import com.welrinia.dinoflap.FlapActivity;
import com.welrinia.dinorun.DroidzActivity;
import com.welrinia.dinoup.ReachActivity;

public class GamesActivity extends Activity {
	

	private ImageView DinoRun;
	private ImageView DinoEat;
	private ImageView DinoFlap;
	private ImageView DinoReach;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	              WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      // Keeps the display awake for as long as this menu is in front.
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_games);
		
		
		// The ids imageView1, 3, 4 and 5 must exist in activity_games. If one is missing,
		// findViewById returns null and the following setOnClickListener call throws a
		// NullPointerException.
		DinoRun = (ImageView) findViewById (R.id.imageView1);
        DinoRun.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	//Go to the run game
    		Intent myIntent = new Intent(GamesActivity.this.getApplicationContext(), DroidzActivity.class);
    		// All four launches use request code 0. This class does not override onActivityResult,
    		// so neither the code nor any result is read.
    		startActivityForResult(myIntent, 0);
             }
        });	
        
        DinoEat = (ImageView) findViewById (R.id.imageView3);
        DinoEat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	//Go to the eat game
    		Intent myIntent = new Intent(GamesActivity.this.getApplicationContext(), EatActivity.class);
    		startActivityForResult(myIntent, 0);
             }
        });
        
        DinoFlap = (ImageView) findViewById (R.id.imageView4);
        DinoFlap.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	//Go to the flap game
    		Intent myIntent = new Intent(GamesActivity.this.getApplicationContext(), FlapActivity.class);
    		startActivityForResult(myIntent, 0);
             }
        });
        
        DinoReach = (ImageView) findViewById (R.id.imageView5);
        DinoReach.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	//Go to the reach game
    		Intent myIntent = new Intent(GamesActivity.this.getApplicationContext(), ReachActivity.class);
    		startActivityForResult(myIntent, 0);
             }
        });
        
        
		
	}
		
}
