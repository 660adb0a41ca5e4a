// Stand-in for the ads SDK, which no registry serves: only the members this app calls.
package com.millennialmedia.android;

public interface RequestListener
{
	void MMAdOverlayClosed(MMAd ad);

	void MMAdOverlayLaunched(MMAd ad);

	void MMAdRequestIsCaching(MMAd ad);

	void onSingleTap(MMAd ad);

	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException exception);

	/**
	 * Does nothing on each call, so a listener overrides only what it needs.
	 */
	public static class RequestListenerImpl implements RequestListener
	{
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
		}

		@Override
		public void requestFailed(MMAd ad, MMException exception)
		{
		}
	}
}
