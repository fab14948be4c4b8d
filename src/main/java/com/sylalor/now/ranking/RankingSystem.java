/*
 * Holds static entry points that decide which rating screen to launch from flags saved in
 * MuslimNowParameters and from current connectivity. It also builds intents that open a Facebook
 * page. No screen is started when neither Wi-Fi nor mobile data is connected. Google+ is offered
 * first. The Play rating screen is offered only after "google_plus_page" is set.
 */
package com.sylalor.now.ranking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.sylalor.now.business.MuslimNowParameters;

public class RankingSystem {

	/**
	 * Opens the Facebook screen unless both the page is liked and the app is shared, for example
	 * liked true and shared false still opens it.
	 */
	public static void ShowFacebookRankNoLogin(Context context) {
		MuslimNowParameters parameters = new MuslimNowParameters(context);
		
		Boolean liked = parameters.getBoolean("page_liked", false);
		Boolean shared = parameters.getBoolean("shared_freinds", false);
		if( !liked || !shared){
			if(isOnline(context)){
				context.startActivity(new Intent(context, RankingActivityFacebookJustLike_.class));
			}
		}
		
	}
	
	
	/**
	 * Only one screen is launched per call: the Google+ one while its flag is false, otherwise the
	 * Play one while "PlayAppRanked" is false.
	 */
	public static void ShowGooglePlusAndGooglePlayRank(final Context context) {
		final MuslimNowParameters parameters = new MuslimNowParameters(context);
		
		Boolean liked = parameters.getBoolean("google_plus_page", false);
		if( !liked ){
			if(isOnline(context)){
				context.startActivity(new Intent(context, RankingActivityGooglePlus_.class));
			}
		}else{
			Boolean playapp = parameters.getBoolean("PlayAppRanked", false);
			
			if(!playapp){
				if(isOnline(context)){
					context.startActivity(new Intent(context, RankingActivityGooglePlay_.class));
				}
			}
		}
		
	}
	

	/**
	 * Scans every network the system reports and returns true if any WIFI or MOBILE network is
	 * connected; other network types never count.
	 */
	private static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		boolean connect = false;
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					connect = true;

			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					connect = true;
		}
		return connect;
	}

	/**
	 * Starts the page intent and then returns connectivity, not whether the page actually opened.
	 */
	public static boolean OpenFaceBookPage(Context context, String facebookPageURL , String facebookPageID) {

		context.startActivity( getOpenFacebookIntent(context, facebookPageURL,
				facebookPageID));
		
		return isOnline(context);
	}

	public static Intent getOpenFacebookIntent(Context context, String facebookPageURL,
			String facebookPageID) {
		
		Intent intent;
	    try {
	        int versionCode = context.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

	        if (versionCode >= 3002850 && !facebookPageURL.isEmpty()) { // newer Facebook apps open the page via its URL, not its ID
	          
	          Uri uri = Uri.parse("fb://facewebmodal/f?href=" +  facebookPageURL  );
	           intent = new Intent(Intent.ACTION_VIEW , uri );
	           
	            } else if (versionCode < 3002850 )  {
	            	// open facebook via the page ID
	            	Uri uri = Uri.parse("fb://page/" + facebookPageID);
	            	intent = new Intent(Intent.ACTION_VIEW , uri );

	            } else {
	            	 Uri uri = Uri.parse(facebookPageURL );
	                 intent = new Intent(Intent.ACTION_VIEW , uri );
	            }
	    } catch (PackageManager.NameNotFoundException e) {
	    	// open facebook via facebookPageURL in web
	        Uri uri = Uri.parse(facebookPageURL );
	       intent = new Intent(Intent.ACTION_VIEW , uri );
	    }
	    return intent;
	}
	
	
}
