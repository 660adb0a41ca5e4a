/*
 * Holds per-frame updatables and calls update on each in insertion order from the render thread.
 * An exception from one is logged, and the others still update.
 */
package com.obvatra.GLEngine;

import android.util.Log;

import java.util.ArrayList;

public class UpdateList {

    ArrayList updatables = new ArrayList();

    public void updateAll() {
        for (int i = 0;i!=this.updatables.size();i++) {
            try {
                ((Updatable) this.updatables.get(i)).update();
            } catch (Exception pe) {
                Log.d("logo","Error: Iterator.perform..");
            }
        }
    }

    public void addUpdatable(Updatable updatable) {
        this.updatables.add(updatable);
    }
}
