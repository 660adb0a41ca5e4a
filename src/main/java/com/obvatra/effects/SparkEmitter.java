/*
 * Fires its Spark particles in bursts. While idle, advance counts up to a random delay. Then every
 * particle is respawned at one shared x and spread and updated until all are inactive, after which
 * idling starts again with fresh random values. draw renders nothing itself.
 */
package com.obvatra.effects;

import com.obvatra.GLEngine.DrawState;
import com.obvatra.GLEngine.Drawing;
import com.obvatra.GLEngine.Updatable;
import com.obvatra.util.DepthCalculator;

import java.util.ArrayList;
import java.util.Random;

public class SparkEmitter implements Drawing, Updatable {

    private ArrayList particles;

    private float depth = 0.0f;
    private float spawnX = 0.0f;
    private float spread = 0.0f;

    private int lifetime = 0;
    private int age = 0;

    private boolean running = false;
    private boolean initialized = false;
    private boolean paused = false;
    private boolean restartPending = false;

    public SparkEmitter() {
        particles = new ArrayList();
    }

    private void randomize() {
        final Random random = new Random();
        spread = 0.14f;
        // spread is derived from 0.14 and a random input from 70 to 99, picked anew for each
        // burst.
        spread = DepthCalculator.proportion(100f, 70 + random.nextInt(30), spread);
        spawnX = 1.0f - DepthCalculator.proportion(1000f, random.nextInt(1000), 2.0f);
        age = 0;

        // Two draws of 0 to 399 give a delay of 0 to 798 updates, weighted toward the middle.
        lifetime = random.nextInt(400);
        lifetime += random.nextInt(400);
        initialized = true;
        return;
    }

    @Override
    public void update() {

        if (!running) {
            this.advance();
            return;
        }


        // Respawn runs on the update after advance switches to running, so the update that
        // triggers a burst moves no particles.
        if (restartPending) {
            for (int i = 0; i != particles.size(); i++)
                ((Spark) particles.get(i)).respawn(spawnX, spread);
            restartPending = false;
        }

        boolean finished = true;

        for (int i = 0; i != particles.size(); i++) {
            Spark spark = (Spark) particles.get(i);
            spark.update();
            if (spark.active) finished = false;
        }

        // With no particles, finished stays true and the emitter drops straight back to idling.
        if (finished) running = false;
    }

    @Override
    public void animate(float depth) {
        this.depth=depth;
    }

    @Override
    public void draw(DrawState input) {

    }


    public void addParticle(Spark particle) {
        particles.add(particle);
    }


    public void advance() {
        if (!initialized) this.randomize();

        if (age < lifetime) {
            age++;
        } else {
            // Clearing initialized makes the next idle period pick a new spread, spawn point and
            // delay.
            running = true;
            initialized = false;
            restartPending = true;
        }
    }

}
