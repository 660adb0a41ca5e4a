// Stand-in for the ads SDK, which no registry serves: only the members this app calls.
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner that layouts hold. No network is used: getAd completes at once with a blank ad.
 */
public class MMAdView extends View implements MMAd
{
	private RequestListener listener;

	public MMAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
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

	public void getAd()
	{
		if (listener != null)
		{
			listener.requestCompleted(this);
		}
	}
}
