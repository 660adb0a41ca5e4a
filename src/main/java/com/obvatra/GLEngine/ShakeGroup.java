/*
 * Holds shakeables and calls shake on each in insertion order. A failing one is logged, and the
 * rest still run.
 */
package com.obvatra.GLEngine;

import android.util.Log;

import java.util.ArrayList;

public class ShakeGroup {
    ArrayList shakeables = new ArrayList();
    public void shakeAll() {
        for (int i = 0;i!=this.shakeables.size();i++) {
            try {
                ((Shakeable) this.shakeables.get(i)).shake();
            } catch (Exception pe) {
                Log.d("logo","Error: Shaking.perform..");
            }
        }
    }

    public void addShakeable(Shakeable shakeable) { this.shakeables.add(shakeable); }
}
