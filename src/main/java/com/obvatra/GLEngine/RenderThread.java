/*
 * A background thread that calls updateAll on its list about every 16 ms, and runs shakeAll once
 * each time the shared shake flag is found set. It starts paused and waits on its own monitor.
 * pause, unpause and halt each set a flag and notify that monitor. halt ends the loop once the
 * current pass finishes.
 */
package com.obvatra.GLEngine;

import android.util.Log;

import com.obvatra.state.StateHelper;

///////////////////////////////////////////////////////////////////////////////
//
// Поток обновления сцены, примерно раз в 16 мс
//
//
public class RenderThread extends Thread {

    private boolean running = true;
    /**
     * Starts paused, so a newly started thread waits until it is notified.
     */
    private boolean paused = true;

    UpdateList updates;
    ShakeGroup shakes;

    private long lastFrameTime = 0L;

    public RenderThread(UpdateList updates,ShakeGroup shakes) {
        this.updates = updates;
        this.shakes = shakes;
    }

    public void pause () {
        this.paused = true;
        synchronized(this) {
            this.notify();
        }
    }

    public void unpause() {
        this.paused = false;
        synchronized(this) {
            this.notify();
        }
    }

    public void halt() {
        this.running = false;
        synchronized(this) {
            this.notify();
        }
    }

    @Override
    public void run() {
        // running starts true; setting it here again would undo a halt that came before the
        // thread started.
        while(this.running) {
            try {
                synchronized(this) {
                    // An if, not a loop: any notify, from pause or halt as well as unpause, lets
                    // one pass of updates run.
                    if (this.paused) {
                        try {
                        this.wait();
                        } catch (Exception e){}
                    }
                }
                long now = System.currentTimeMillis();
                long dif = now - this.lastFrameTime;
                // For example, a previous frame 10 ms ago sleeps 6 ms, while 20 ms ago runs at
                // once. The first pass sees a lastFrameTime of 0 and never sleeps.
                if (dif >= 16) {
                    this.lastFrameTime = System.currentTimeMillis();
                } else {
                    long sleep = 16 - dif;
                    if (sleep > 0) {
                        try {
                            this.sleep(sleep);
                        } catch (Exception ee){}
                    }
                    this.lastFrameTime = System.currentTimeMillis();
                }
                this.updates.updateAll();

                if (StateHelper.shakeDetected) {
                    // Cleared before shakeAll, so each detection causes exactly one shake.
                    StateHelper.shakeDetected = false;
                    this.shakes.shakeAll();
                }

            } catch (Exception ex) {
                // Update and shake errors are already caught in their lists, so this catches the
                // rest. The loop goes on while running is still true.
                Log.d("logo", " " + ex.getMessage());
                if (this.running) continue;
                break;
            }
        }
    }
}
