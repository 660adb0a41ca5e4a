package com.obvatra.Acva;

import android.os.Handler;
import android.os.Message;

import com.millennialmedia.android.MMAdView;

import java.lang.ref.WeakReference;

public class AdRefreshHandler extends Handler {

    private static final int GET_AD_MESSAGE = 4;
    /**
     * Weak so that a pending message does not keep the banner view alive after its activity is
     * gone.
     */
    private WeakReference viewRef;

    // When this handler is constructed you must pass in the MMAdView so we can start the
    // ad retrieval calls.
    public AdRefreshHandler(MMAdView adView) {
        viewRef = new WeakReference(adView);
    }

    public void stopRefresh() {
        removeMessages(GET_AD_MESSAGE);
    }

    /**
     * Requests an ad at once. Calling it again without stopRefresh queues a second refresh chain.
     */
    public void startRefresh() {
        sendEmptyMessage(GET_AD_MESSAGE);  // post the first ad message to pull a banner
    }

    public void handleMessage(Message msg) {
        switch (msg.what){
            case GET_AD_MESSAGE :
                // Get the referenced MMAdView view
                if(viewRef != null){
                    MMAdView mmAdView = (MMAdView)viewRef.get();
                    // Once the view has been collected, nothing is rescheduled and the chain ends.
                    if(mmAdView != null){
                        // Retrieve the banner ad
                        mmAdView.getAd();
                        // Set the next message to get a new ad.
                        // To change the time between ad refreshes change the time delay here
                        sendEmptyMessageDelayed(GET_AD_MESSAGE, 15000);
                    }
                }
        }
    }
}
