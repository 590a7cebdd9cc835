/*
 * Builds a promotional dialog with no title bar that shows one app image; tapping the image opens
 * that app's store page. The constructor does all the setup: it checks connectivity and whether a
 * package is installed, fills arrApps with candidate numbers, picks RandomApp from them, inflates
 * dialog_ad and wires the image and close views. Callers construct the object once and then call
 * start(), which shows the dialog only when arrApps is non-empty. launchAppMarket maps RandomApp
 * to appLink and fires a VIEW intent, showing a toast if nothing can handle it.
 */
package com.welrinia.dino;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class InterstitialDialog {

	Context context;
	Dialog dialog;
	ImageView image;
	ImageView imageClose;
    /**
     * The constructor overwrites this with the real connectivity state before anything reads it.
     */
    boolean networkConnection=true;
    Random r = new Random();
    /**
     * Stays at 1 when arrApps is empty. In that case start() never shows the dialog, so the value
     * goes unused.
     */
    int RandomApp = 1;
    String appLink = "market://details?id=com.welrinia.talkinglion.android";
	ArrayList<Integer> arrApps;

	public InterstitialDialog(Context context) {
		this.context = context;
	        networkConnection=isNetworkAvailable();  
	        
	        arrApps = new ArrayList<Integer>();
	        
			 // All three checks test the same package and the same connectivity flag. The list
			 // therefore ends up either empty or holding exactly 1, 2 and 3.
			 if (!appInstalledOrNot("com.welrinia.talkinglion.android") && networkConnection) {
				 arrApps.add(1);
			 } 
		        
			 if (!appInstalledOrNot("com.welrinia.talkinglion.android")&& networkConnection) {
				 arrApps.add(2);
			 } 
			 
			 if (!appInstalledOrNot("com.welrinia.talkinglion.android")&& networkConnection) {
				 arrApps.add(3);
				}	        
			 
			 
			 if (!arrApps.isEmpty()) {
				 // nextInt(size) returns a value from 0 to size-1. With three entries, index 2
				 // selects RandomApp 3. The isEmpty guard matters because nextInt(0) throws
				 // IllegalArgumentException.
				 int index = r.nextInt(arrApps.size());
				 
				 RandomApp = arrApps.get(index);
				}
		        
 // create a Dialog component
		dialog = new Dialog(context);
 
// tell the Dialog to use dialog_ad.xml as its layout description
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ad);

		
		
		image = (ImageView) dialog.findViewById(R.id.image);
		// This is a placeholder image. The switch below replaces it whenever RandomApp is 1, 2 or
		// 3.
		image.setImageResource(R.drawable.ic_launcher);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The store intent is fired first and the dialog is closed afterwards, so the
				// dialog closes even when the toast fallback runs.
				launchAppMarket();dialog.dismiss();

			}

		});
	
		imageClose = (ImageView) dialog.findViewById(R.id.imageclose);
		imageClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

		dialog.dismiss();
				

			}

		});
		

		
		// Cases 1 to 3 all set the same drawable. Any other value keeps ic_launcher.
		switch (RandomApp) {
		case 1:
			image.setImageResource(R.drawable.lionad);
			break;
		case 2:
			image.setImageResource(R.drawable.lionad);
			break;
		case 3:
			image.setImageResource(R.drawable.lionad);
			break;

		default:
			break;
		}
		
		}

	public void start() {

		// An empty list means the device is offline or the package is already installed, so the
		// dialog is not shown.
		if (!arrApps.isEmpty()) {
			dialog.show();
		}
	}
	
	
	
	public void launchAppMarket(){

			
		
		 switch (RandomApp) {
			case 1:
				 appLink = "market://details?id=com.welrinia.talkinglion.android";
				break;
			case 2:
				 appLink = "market://details?id=com.welrinia.talkinglion.android";
				break;
			case 3:
				 appLink = "market://details?id=com.welrinia.talkinglion.android";
				break;

			default:
				break;
			}
		
		 Uri uri = Uri.parse(appLink);
		 
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

			  
			  try {  
				  // ActivityNotFoundException is caught when no installed app handles market:
				  // URIs. The user then gets a toast instead of a crash.
				  context.startActivity(myAppLinkToMarket); 
				  } catch (ActivityNotFoundException e) {  
				  Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
			  } 
			  
		 
	}
	
	
	
	
	
	 private boolean appInstalledOrNot(String uri) {
	        PackageManager pm = context.getPackageManager();
	        boolean app_installed = false;
	        try {
	               // The flag only controls which extra details come back. Whether the package is
	               // installed is decided solely by whether NameNotFoundException is thrown.
	               pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	               app_installed = true;
	        }
	        catch (PackageManager.NameNotFoundException e) {
	               app_installed = false;
	        }
	        return app_installed ;
	 }
	 
	 private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when there is no active network. isConnected also
		    // rejects a network that is still connecting.
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		} 
	
}
