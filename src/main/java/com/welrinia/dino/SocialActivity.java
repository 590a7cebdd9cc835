/*
 * Runs a full-screen share-and-rate screen. Two images open a system share chooser with fixed
 * text, and five star images record a rating. Tapping a star sets the field star, redraws all five
 * stars through starclick, and then calls rateit, which branches on that value. A rating of 4 or 5
 * opens a thanks dialog whose OK button leads to this app's store page. A rating of 1 to 3 opens a
 * feedback dialog that offers to compose an email. The activity itself is the click listener for
 * all seven images and dispatches on view id in onClick.
 */
package com.welrinia.dino;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class SocialActivity extends Activity implements View.OnClickListener{

	/**
	 * Holds the activity as a Context for building the rate dialog from inside anonymous
	 * listeners.
	 */
	final Context context = this;
	private ImageView shareGPlus;
	private ImageView shareTwitter;

private ImageView star1;
private ImageView star2;
private ImageView star3;
private ImageView star4;
private ImageView star5;

/**
 * Set to a value from 1 to 5 by onClick before starclick and rateit read it. It starts at 5, but
 * neither method runs until a star is tapped.
 */
int star=5;
/**
 * Kept as a field so the button listeners can dismiss it. Each call to rateDialog replaces it with
 * a new dialog.
 */
Dialog dialog2;


private void shareWithIntent() {
    
    // ACTION_SEND with a text/plain type reaches any app that accepts shared text. The chooser
    // makes the user pick one every time.
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Play this cool game...");
    shareIntent.putExtra(Intent.EXTRA_TEXT, "Play this cool game... https://play.google.com/store/apps/details?id=com.welrinia.dino");
    startActivity(Intent.createChooser(shareIntent, "Share..."));
 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must come before setContentView, or Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	              WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_connect);
	
		// Both share images call the same shareWithIntent, so they behave identically.
		shareGPlus = (ImageView) findViewById (R.id.imageView2);
		shareGPlus.setOnClickListener(this);

		shareTwitter = (ImageView) findViewById (R.id.imageView3);
		shareTwitter.setOnClickListener(this);

		
		star1 = (ImageView) findViewById (R.id.star1);
		star2 = (ImageView) findViewById (R.id.star2);
		star3 = (ImageView) findViewById (R.id.star3);
		star4 = (ImageView) findViewById (R.id.star4);
		star5 = (ImageView) findViewById (R.id.star5);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		
	}
	


	@Override
	public void  onClick(View v)  {
		// Views whose ids are not listed fall through the switch and do nothing.
		switch (v.getId()) {

	

		
		case R.id.imageView2:
			shareWithIntent();
			break;
		
		case R.id.imageView3:
			shareWithIntent();
			break;
			
		case R.id.star1:
			// star must be assigned first, because starclick and rateit both read it.
			star=1;
			starclick();
			rateit();
			break;
			
		case R.id.star2:
			star=2;
			starclick();
			rateit();
			break;
			
		case R.id.star3:
			star=3;
			starclick();
			rateit();
			break;

		case R.id.star4:
			star=4;
			starclick();
			rateit();
			break;
			
		case R.id.star5:
			star=5;
			starclick();
			rateit();
			break;
			
		}	
	}

	
	private void launchMarket() {
		// getPackageName returns this app's own package, so the URI points at this app's store
		// listing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
		}
		}	

public void rateit(){
	
	// The background thread only posts a runnable; both the 300 ms sleep and rateDialog run on the
	// UI thread. rateDialog builds and shows views, so it needs that thread. If the sleep is
	// interrupted, the empty catch skips the dialog.
	if (star>=4) {
		 new Thread(new Runnable() {
			      public void run() {
			        runOnUiThread(new Runnable() {
			          public void run() {
			            try {
			              Thread.sleep(300);
			              rateDialog();
			            }
			            catch (InterruptedException e) {
			            }
			          }
			        });
			      }
			    }).start();
         
         
	}
      
     
     
	// This test and the one above split the values 1 to 5 so that exactly one branch runs.
	if (star<4) { 
				feedback();  }
	
	
}

public void feedback(){
	  AlertDialog.Builder builder5 = new AlertDialog.Builder(
			    this);
			  builder5.setTitle(R.string.feedback);
			  builder5.setMessage(R.string.dialogfeedback);
			  // The dialog cannot be dismissed with back, so the user must press yes or no.
			  builder5.setCancelable(false);
			  builder5.setPositiveButton(R.string.yes,
			    new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,
			     int whichButton) {
				   
				   

				   // EXTRA_EMAIL takes a String array of recipients. The chooser lists the apps
				   // that accept this send intent.
				   Intent Email = new Intent(Intent.ACTION_SEND);
				    Email.setType("text/email");
				    Email.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" }); 
				    Email.putExtra(Intent.EXTRA_SUBJECT, "DinoFeedback");
				    Email.putExtra(Intent.EXTRA_TEXT, "Dino Feedback:" );
				    startActivity(Intent.createChooser(Email, "Send Feedback:"));
			    
			   }
			  });
			  // The listener is empty because AlertDialog buttons already close the dialog when
			  // tapped.
			  builder5.setNegativeButton(R.string.no,
			    new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,
			     int whichButton) {
			   }
			  });

			  AlertDialog alert15 = builder5.create();
			  alert15.show();	
	
}


private void rateDialog(){
	 // A new dialog is built on every tap, using the activity as its context.
	 dialog2 = new Dialog(context);
	 dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.thanks_dialog_rate);
		dialog2.setTitle(R.string.muchlike);
		dialog2.setCancelable(false);
		Button dialogButton = (Button) dialog2.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			// The dialog is dismissed before the store is launched, so it is gone when the user
			// returns.
			dialog2.dismiss();launchMarket();
		 }
		});
		
		Button later =  (Button) dialog2.findViewById(R.id.button1);
		later.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			dialog2.dismiss();
		 }
		});
		dialog2.show();	
	
}
	
public void starclick(){
		

	// Stars up to the rating get a yellow drawable and the rest get grey. For example, star=3
	// lights star1 to star3 and greys star4 and star5. Positions 1, 3 and 5 use their own drawable
	// variants. A value outside 1 to 5 matches no case and leaves every image unchanged.
	switch (star) {
	case 1:
		star1.setImageResource(R.drawable.star_yellowtrs);
		star2.setImageResource(R.drawable.star_grey);
		star3.setImageResource(R.drawable.star_greycscs);
		star4.setImageResource(R.drawable.star_grey);
		star5.setImageResource(R.drawable.star_greyhp);
		break;
	case 2:
		star1.setImageResource(R.drawable.star_yellowtrs);
		star2.setImageResource(R.drawable.star_yellow);
		star3.setImageResource(R.drawable.star_greycscs);
		star4.setImageResource(R.drawable.star_grey);
		star5.setImageResource(R.drawable.star_greyhp);
		break;
	case 3:
		star1.setImageResource(R.drawable.star_yellowtrs);
		star2.setImageResource(R.drawable.star_yellow);
		star3.setImageResource(R.drawable.star_yellowcscs);
		star4.setImageResource(R.drawable.star_grey);
		star5.setImageResource(R.drawable.star_greyhp);
		break;
	case 4:
		star1.setImageResource(R.drawable.star_yellowtrs);
		star2.setImageResource(R.drawable.star_yellow);
		star3.setImageResource(R.drawable.star_yellowcscs);
		star4.setImageResource(R.drawable.star_yellow);
		star5.setImageResource(R.drawable.star_greyhp);
		break;
	case 5:
		star1.setImageResource(R.drawable.star_yellowtrs);
		star2.setImageResource(R.drawable.star_yellow);
		star3.setImageResource(R.drawable.star_yellowcscs);
		star4.setImageResource(R.drawable.star_yellow);
		star5.setImageResource(R.drawable.star_yellowha);
		break;
	}

	
	
	
}	

	
}
