/*
 * Settings screen built from the razmetka preference XML and stored in the
 * "com_obvatra_WallpaperSeting" preferences file, with a banner and an interstitial alongside. The
 * intent's ad mode decides when the interstitial appears. In the default mode its listener shows
 * it as soon as it loads, while MILLENNIAL_AD_REQUEST_MODE_INTERSTITIAL holds it until back is
 * pressed. The banner refreshes while resumed, as in ActivityLive.
 */
package com.obvatra.Acva;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;

public class WallpaperSeting extends PreferenceActivity implements OnSharedPreferenceChangeListener
{

	MMInterstitial interstitial = null;
	MMAdView banner = null;
	AdRefreshHandler adRefreshHandler = null;
	/**
	 * Used when the activity is started without the mode extra.
	 */
	int mode = AppConstants.ADMOB_AD_REQUEST_MODE;

	@Override
	public void onBackPressed()
	{
		try
		{
			// A failure while displaying the ad is ignored, so back still closes the screen.
			if (mode == AppConstants.MILLENNIAL_AD_REQUEST_MODE_INTERSTITIAL)
			{
				if (interstitial != null)
				{
					interstitial.display();
				}
			}
		}
		catch (Exception e)
		{}
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//REQUIRED: Must request the feature before calling super.onCreate() 
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		// Must precede addPreferencesFromResource so the inflated preferences read and write this
		// named file instead of the default one.
		getPreferenceManager().setSharedPreferencesName("com_obvatra_WallpaperSeting");

		addPreferencesFromResource(R.xml.razmetka);
		
		setContentView(R.layout.activadmob);

		// Registered here and removed in onDestroy, so the preferences no longer reference the
		// activity once it is destroyed.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		
		
		
	   try
	   {
			// A missing extra yields ADMOB_AD_REQUEST_MODE, which shows the interstitial on load.
			mode = getIntent().getIntExtra(AppConstants.KEY_AD_REQUEST_MODE, AppConstants.ADMOB_AD_REQUEST_MODE);
	    }
	    catch(Exception e)
	    {
			mode = AppConstants.ADMOB_AD_REQUEST_MODE;
	    }
		
		try
		{
			banner = (MMAdView)findViewById(R.id.setid_millen);
			banner.setApid(getResources().getString(R.string.millennial_apid_baner));
			banner.setListener(new WallpaperSetingListener(this));
			banner.getAd();
			adRefreshHandler = new AdRefreshHandler(banner);
		}
		catch (Exception e)
		{}
		try
		{
			interstitial = new MMInterstitial(this);
			interstitial.setApid(getResources().getString(R.string.millennial_apid_page));
			MMRequest request = new MMRequest();
			interstitial.setMMRequest(request);
			interstitial.setListener(new WallpaperSetingInterstitialListener(this));
			interstitial.fetch();
		}
		catch (Exception e)
		{}
	}
	@Override
	protected void onDestroy()
	{
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		if(adRefreshHandler != null){
			adRefreshHandler.stopRefresh();
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		if(adRefreshHandler != null){
			adRefreshHandler.startRefresh();
		}
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
	{
	}

}
