/*
 * Interstitial listener for WallpaperSeting. When a fetch completes, it displays the ad only in
 * ADMOB_AD_REQUEST_MODE and leaves the other mode's ad for onBackPressed. Failed requests are
 * ignored.
 */
package com.obvatra.Acva;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

class WallpaperSetingInterstitialListener extends RequestListener.RequestListenerImpl
{
	final WallpaperSeting activity;

	WallpaperSetingInterstitialListener(WallpaperSeting mWallpaperSeting)
	{
		activity = mWallpaperSeting;
	}

	@Override
	public void requestCompleted(MMAd ad)
	{
		if (activity.mode == AppConstants.ADMOB_AD_REQUEST_MODE)
		{
			if (null != activity.interstitial)
			{
				activity.interstitial.display();
			}
		}
	}

	@Override
	public void requestFailed(MMAd ad, MMException exception)
	{

	}
}
