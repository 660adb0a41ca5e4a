/*
 * Displays ActivityLive's interstitial as soon as a fetch completes, reading the activity's field
 * at callback time. Failed requests are ignored, and other callbacks keep the base class's
 * behaviour.
 */
package com.obvatra.Acva;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

class ActivityLiveInterstitialListener extends RequestListener.RequestListenerImpl
{
	final ActivityLive activity;

	ActivityLiveInterstitialListener(ActivityLive mActivity)
	{
		activity = mActivity;
	}
	
	@Override
	public void requestCompleted(MMAd ad)
	{
		MMInterstitial interstitial = activity.interstitial;
	    if( null != interstitial ) {
	        interstitial.display();
	    }
	}

	@Override
	public void requestFailed(MMAd ad, MMException exception)
	{

	}
}
