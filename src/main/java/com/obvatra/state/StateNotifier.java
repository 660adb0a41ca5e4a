package com.obvatra.state;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers whether the wallpaper is shown.
 */
public class StateNotifier {

    private static final String ACTION_STATE = "com.obvatra.Acva.WALLPAPER_STATE";
    private static final String EXTRA_STATE = "state";

    /**
     * state is 1 when the wallpaper is shown and 2 when it is hidden.
     */
    public void send(int state, Context context) {
        Intent intent = new Intent(ACTION_STATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATE, state);
        context.sendBroadcast(intent);
    }
}
