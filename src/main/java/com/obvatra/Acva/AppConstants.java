/*
 * Shared constants: the ad mode values and intent extra key that tell WallpaperSeting when to show
 * its interstitial, plus store page addresses.
 */
package com.obvatra.Acva;

public final class AppConstants 
{
    
    public AppConstants() {
    }

	public static final int ADMOB_AD_REQUEST_MODE = 8;
	public static final int MILLENNIAL_AD_REQUEST_MODE_INTERSTITIAL = 4;
	
	public static final String KEY_AD_REQUEST_MODE = "admode";

	public static final String DEVELOPER_PAGE_URL = "https://play.google.com/store/apps/developer?id=ExampleStudio";

	public static final String APP_NAMESPACE = "com.example.Aquarium3D";
	
	
	
}
