/*
 * Receives a single float, such as the wallpaper's horizontal offset passed on by the renderer.
 */
package com.obvatra.GLEngine;

public interface ValueListener {
    public void onValueChanged(float value);
}
