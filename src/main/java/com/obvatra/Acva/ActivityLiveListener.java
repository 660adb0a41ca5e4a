/*
 * Banner listener for ActivityLive. Of the RequestListener callbacks, only a completed request
 * does anything: it makes the activity's banner visible. Overlay, caching, tap and failure
 * callbacks do nothing, so a failed request leaves the banner's visibility as it was.
 */
package com.obvatra.Acva;

import android.view.View;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

class ActivityLiveListener implements RequestListener
{

	final ActivityLive activity;

	ActivityLiveListener(ActivityLive mVActivity)
	{
		activity = mVActivity;
	}

	@Override
	public void MMAdOverlayClosed(MMAd ad)
	{

	}

	@Override
	public void MMAdOverlayLaunched(MMAd ad)
	{

	}

	@Override
	public void MMAdRequestIsCaching(MMAd ad)
	{

	}

	@Override
	public void onSingleTap(MMAd ad)
	{

	}

	@Override
	public void requestCompleted(MMAd ad)
	{

		MMAdView view = activity.banner;
		if (null != view)
		{
			view.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void requestFailed(MMAd ad, MMException exception)
	{

	}
}
