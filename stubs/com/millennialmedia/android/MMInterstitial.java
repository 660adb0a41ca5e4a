// Stand-in for the ads SDK, which no registry serves: only the members this app calls.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad. No network is used: fetch completes at once with a blank ad, and display
 * shows nothing but logs that it was asked to.
 */
public class MMInterstitial implements MMAd
{
	private RequestListener listener;

	public MMInterstitial(Context context)
	{
	}

	@Override
	public void setApid(String apid)
	{
	}

	@Override
	public void setListener(RequestListener listener)
	{
		this.listener = listener;
	}

	public void setMMRequest(MMRequest request)
	{
	}

	public void fetch()
	{
		if (listener != null)
		{
			listener.requestCompleted(this);
		}
	}

	public void display()
	{
		Log.i("MMInterstitial", "display");
	}
}
