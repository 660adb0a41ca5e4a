/*
 * Passes a touch point and the view size to each registered listener in insertion order. An
 * exception thrown by one listener is swallowed, so the others still get the call.
 */
package com.obvatra.GLEngine;

import java.util.ArrayList;

public class ParamDispatcher {

    ArrayList listeners = new ArrayList();

    public void dispatch(float event_x, float event_y, float view_width, float view_height) {
        for (int i = 0;i!=this.listeners.size();i++) {
            try {
                ((ParamListener) this.listeners.get(i)).onParams(event_x, event_y, view_width, view_height);
            } catch (Exception ex) {
            }
        }
    }

    public void addListener(ParamListener paramListener) {
        this.listeners.add(paramListener);
    }
}
