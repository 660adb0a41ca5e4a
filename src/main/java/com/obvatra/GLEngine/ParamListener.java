/*
 * Receives a touch point together with the view's width and height.
 */
package com.obvatra.GLEngine;

public interface ParamListener {
    public void onParams(float event_x, float event_y, float view_width, float view_height);
}
