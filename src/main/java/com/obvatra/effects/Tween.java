/*
 * Eases the camera's x offset toward values received through onValueChanged and pushes the camera
 * position in draw.
 */
package com.obvatra.effects;

import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.GLEngine.ValueListener;
import com.obvatra.util.DepthCalculator;

public class Tween implements Drawing, Updatable,ValueListener {

    private final float delta;
    private final int mode;

    private float value = 0.5f, target = 0.5f;
    private boolean changed = false;
    private float offsetX = 0f, offsetY = 0f;
    private float depth = 2.14f;
    private final float smoothing;

    /**
     * min below max gives mode 1 and delta = 1 - min/max, so 3 and 4 give 0.25. min above max
     * gives mode 2 and scales depth by max/min, so 4 and 2 give 2.14 × 0.5 = 1.07.
     */
    public Tween(float min, float max) {
        if (min == max) {
            delta = 0;
            mode = 0;
        } else if (min < max) {
            delta = 1.0f - min / max;
            mode = 1;
        } else {
            delta = 0;
            mode = 2;
            depth*=max/min;
        }

        smoothing=0.01f+DepthCalculator.proportion(100f,com.obvatra.Acva.AppSettings.speedSlide,0.05f);
    }

    @Override
    public void update() {
        // Modes 0 and 2 never move the offset, leaving the camera at x 0 and the fixed depth.
        if (mode != 1) {
            changed = true;
            return;
        }

        final float diff = value - target;
        value -=DepthCalculator.proportion(delta, diff, smoothing);
        offsetX = DepthCalculator.proportion(1, value, 2 * delta) - delta;
        changed = true;
    }

    @Override
    public void animate(float depth) {

    }

    @Override
    public void draw(DrawState input) {
        // changed is never cleared, so after the first update the camera position is set on every
        // draw.
        if (changed) {
            input.camera.setPosition(offsetX, offsetY, depth);
        }
    }

    @Override
    public void onValueChanged(float value) {
        target = value;
    }
}
