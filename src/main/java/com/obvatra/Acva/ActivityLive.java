/*
 * Runs the app's main screen, whose buttons open store pages, sharing, settings and the
 * live-wallpaper picker, while a Millennial Media banner and interstitial are requested in
 * onCreate. The banner listener reveals the banner when an ad loads, and the interstitial listener
 * displays the page ad as soon as it is fetched. An AdRefreshHandler built around the banner keeps
 * requesting ads while the screen is resumed, and onPause stops it. A connectivity check made once
 * at creation decides whether two layout sections are shown.
 */
package com.obvatra.Acva;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatra.GLEngine.GLWallpaperService;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;

public class ActivityLive extends Activity
{

	/**
	 * Read by ActivityLiveInterstitialListener when a fetch completes, so it is assigned before
	 * fetch() is called.
	 */
	MMInterstitial interstitial = null;
	/**
	 * Read by ActivityLiveListener, which makes it visible after a successful request.
	 */
	MMAdView banner = null;
	private boolean connected = false;
	/**
	 * Stays null if banner setup throws, which is why onPause and onResume check it before use.
	 */
	AdRefreshHandler adRefreshHandler = null;
	/**
	 * Store page of this app, built from APP_NAMESPACE and opened by Recommended.
	 */
	private final String appUrl = "https://play.google.com/store/apps/details?id="+AppConstants.APP_NAMESPACE;


	/**
	 * Click handler. With no app able to open the link, startActivity throws
	 * ActivityNotFoundException, which is ignored, so the tap does nothing.
	 */
	public void Recommended(View view)
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
	public void Setting(View view)
	{
		try
		{
			Intent intent = new Intent(this, WallpaperSeting.class);
			// The settings screen then shows its interstitial on back press instead of on load.
			intent.putExtra(AppConstants.KEY_AD_REQUEST_MODE, AppConstants.MILLENNIAL_AD_REQUEST_MODE_INTERSTITIAL);
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
	/**
	 * Uses a custom layout with white text, shown long and vertically centred. Any failure while
	 * inflating or showing is ignored.
	 */
	public void showToast(String string)
	{
		try
        {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.LinToast));
			
			TextView text = (TextView) layout.findViewById(R.id.textToast);
			text.setTextColor(Color.WHITE);
			text.setText(string);
		
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
        }
        catch (Exception e)
        {
        }
	}
	public void appDoubleDragon(View view)
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.DEVELOPER_PAGE_URL)));
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activitylive);
		try
		{
			// An exception here, such as a missing view, skips the rest of this block and leaves
			// adRefreshHandler null, so no periodic refresh runs.
			banner = (MMAdView)findViewById(R.id.lanid_millen);
			banner.setApid(getResources().getString(R.string.millennial_apid_baner));
			banner.setListener(new ActivityLiveListener(this));
			banner.getAd();
			adRefreshHandler = new AdRefreshHandler(banner);
		}
		catch (Exception e)
		{}
		try
		{
			// Fetching in onCreate lets the interstitial listener display the ad as soon as it
			// arrives.
			interstitial = new MMInterstitial(this);
			interstitial.setApid(getResources().getString(R.string.millennial_apid_page));
			MMRequest request = new MMRequest();
			interstitial.setMMRequest(request);
			interstitial.setListener(new ActivityLiveInterstitialListener(this));
			interstitial.fetch();
		}
		catch (Exception e)
		{}
		ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
		// The check runs only here, so a later connection does not reveal the sections until the
		// activity is created again.
		connected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
		if (connected)
		{
			try
			{
				((LinearLayout)findViewById(R.id.linear_0)).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.relativeLayout_6)).setVisibility(View.VISIBLE);	
			}
			catch (Exception e)
			{}
		}

    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		// Removes pending refresh messages so no banner requests run while the screen is not in
		// front.
		super.onPause();
		if(adRefreshHandler != null){
			adRefreshHandler.stopRefresh();
		}
	}
	@Override
	protected void onResume()
	{
		// Sends an immediate refresh message, after which the handler keeps requesting a banner on
		// a delay until onPause.
		super.onResume();
		if(adRefreshHandler != null){
			adRefreshHandler.startRefresh();
		}
	}
	public void rateApp(View view)
	{
		try
		{
			// The same string resource is opened here as a URI and shared as plain text by
			// shareApp.
			String marketUrl = getResources().getString(R.string.links_app_title_label);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));

		}
		catch (ActivityNotFoundException e)
		{
		}
	}
	public void setWallpaper(View view)
	{
		try
		{
			// From API 16, ACTION_CHANGE_LIVE_WALLPAPER can preselect this app's
			// GLWallpaperService. Older versions can only open the general chooser, so the
			// choose_app message is also shown as a toast.
			if (android.os.Build.VERSION.SDK_INT >= 16)
			{
				Intent intent = new Intent();
				ComponentName componentName = new ComponentName(this, GLWallpaperService.class);
				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
				startActivity(intent);
				// Reached only if startActivity did not throw, so the screen stays open when no
				// picker exists.
				finish();
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);
				String string = getResources().getString(R.string.choose_app);
				showToast(string);
				finish();
			}
		}
		catch (ActivityNotFoundException e)
		{
		}
	}

	public void shareApp(View view)
	{
		// The chooser lists every app that accepts plain text, and if none exists the exception is
		// ignored.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.links_app_title_label));
		try
		{
			startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app_title_label)));
		}
		catch (ActivityNotFoundException e)
		{
		}
	}
}
