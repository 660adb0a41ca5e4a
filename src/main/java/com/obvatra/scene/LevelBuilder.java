/*
 * Builds the scene once from AppSettings and the screen size. Each enabled effect and each fish is
 * created, put into a DrawingQueue for drawing and into an UpdateList for per-frame updates. Fish
 * are also wired to a ParamDispatcher and a ShakeGroup, and the optional slide Tween listens to a
 * ValueDispatcher. The getters hand these five containers to the caller, and the queue is sorted
 * once, after every drawing has been added.
 */
package com.obvatra.scene;

import com.obvatra.Acva.AppSettings;
import com.obvatra.GLEngine.DrawingQueue;
import com.obvatra.GLEngine.UpdateList;
import com.obvatra.GLEngine.ShakeGroup;
import com.obvatra.GLEngine.ValueDispatcher;
import com.obvatra.GLEngine.ParamDispatcher;
import com.obvatra.effects.Spark;
import com.obvatra.effects.Glow;
import com.obvatra.effects.Tween;
import com.obvatra.effects.Spinner;
import com.obvatra.effects.DistortionEffect;
import com.obvatra.effects.AnimatedSprite;
import com.obvatra.effects.GlowSprite;
import com.obvatra.effects.TextureQuad;
import com.obvatra.effects.SparkEmitter;

public class LevelBuilder {

    private DrawingQueue drawings;
    private UpdateList updates;
    private ParamDispatcher paramDispatcher;
    private ValueDispatcher valueDispatcher;
    private ShakeGroup shakes;

    public LevelBuilder(float wScreen, float hScreen) {

        // The depth ratio is 0.3 in portrait or square. In landscape it is scaled by the aspect,
        // so 1920x1080 gives 0.3 * 1080 / 1920 = 0.16875.
        float ratio = 0.3f;
        if (wScreen > hScreen)
            ratio = ratio * (hScreen / wScreen);

        drawings = new DrawingQueue();
        // Depth parameters are set before any drawing is added.
        drawings.setDepthParams(400, ratio);

        updates = new UpdateList();
        paramDispatcher = new ParamDispatcher();
        valueDispatcher = new ValueDispatcher();

        shakes = new ShakeGroup();

        // The Tween is drawn, updated, and also set as the valueDispatcher listener.
        if (AppSettings.stateSlide) {
            Tween tween = new Tween(wScreen, hScreen);
            drawings.addDrawing(tween, 0, 0);
            updates.addUpdatable(tween);
            valueDispatcher.setListener(tween);
        }

        // Exactly one of the two full-screen layers is built, chosen by stateDist, and both are
        // added with the same arguments.
        if (!AppSettings.stateDist){
            TextureQuad quad1 = new TextureQuad(5);
            drawings.addDrawing(quad1, 2, 2);
            updates.addUpdatable(quad1);
        } else {
            DistortionEffect quad2 = new DistortionEffect(5);
            drawings.addDrawing(quad2, 2, 2);
            updates.addUpdatable(quad2);
        }

        if (AppSettings.stateBubble1) {
            for (int i = 0; i != AppSettings.countBubble1; i++) {
                // One Glow per configured bubble, each drawn and updated on its own.
                Glow glow = new Glow(6);
                drawings.addDrawing(glow, 10, 400);
                updates.addUpdatable(glow);
            }
        }

        if (AppSettings.stateBubble2) {
            // Sparks are drawn one by one but updated only through the emitter. Only the emitter
            // goes into updates.
            SparkEmitter emitter = new SparkEmitter();
            for (int i = 0; i != AppSettings.countBubble2; i++) {
                Spark spark = new Spark(6);
                drawings.addDrawing(spark, 10, 400);
                emitter.addParticle(spark);
            }
            // The emitter is registered once, after all its sparks are attached.
            updates.addUpdatable(emitter);
        }

        if (AppSettings.stateParticle) {
            // Static buffers are set up before any Spinner is constructed, and only when particles
            // are enabled.
            Spinner.initBuffers();
            for (int i = 0; i != AppSettings.countParticle; i++) {
                Spinner spinner = new Spinner(6);
                drawings.addDrawing(spinner, 10, 400);
                updates.addUpdatable(spinner);
            }
        }

        if (AppSettings.stateRays) {
            // As with Spinner, the buffers are loaded before the first GlowSprite is created.
            GlowSprite.loadBuffers();
            for (int i = 0; i != AppSettings.countRays; i++) {
                GlowSprite glowSprite = new GlowSprite(6);
                drawings.addDrawing(glowSprite, 10, 400);
                updates.addUpdatable(glowSprite);
            }
        }

        if (AppSettings.stateFishes) {
            // Static frame buffers are initialised before the five fish loops create any
            // AnimatedSprite.
            AnimatedSprite.initFrameBuffers();

            // These five counts are the ones TextureBundle checks when it decides which fish
            // atlases to load. A kind with a count of zero gets no sprites here and no atlases
            // there.
            int sharkCount = AppSettings.countFish1;
            int sharkGreenCount = AppSettings.countFish2;
            int barracudaCount = AppSettings.countFish3;
            int smallCount = AppSettings.countFish4;
            int jellyCount = AppSettings.countFish5;

            if (sharkCount > 0) {
                for (int i = 0; i != sharkCount; i++) {
                    // Both constructor arguments equal the fish kind index, which runs from 0 to 4
                    // across the five loops.
                    AnimatedSprite sharkSprite = new AnimatedSprite(0, 0);
                    drawings.addDrawing(sharkSprite, 10, 400);
                    updates.addUpdatable(sharkSprite);
                    // Unlike the effects, fish are also registered with paramDispatcher and shakes.
                    paramDispatcher.addListener(sharkSprite);
                    shakes.addShakeable(sharkSprite);
                }
            }

            if (sharkGreenCount > 0) {
                for (int i = 0; i != sharkGreenCount; i++) {
                    AnimatedSprite sharkGreenSprite = new AnimatedSprite(1, 1);
                    drawings.addDrawing(sharkGreenSprite, 10, 400);
                    updates.addUpdatable(sharkGreenSprite);
                    paramDispatcher.addListener(sharkGreenSprite);
                    shakes.addShakeable(sharkGreenSprite);
                }
            }

            if (barracudaCount > 0) {
                for (int i = 0; i != barracudaCount; i++) {
                    AnimatedSprite barracudaSprite = new AnimatedSprite(2, 2);
                    drawings.addDrawing(barracudaSprite, 10, 400);
                    updates.addUpdatable(barracudaSprite);
                    paramDispatcher.addListener(barracudaSprite);
                    shakes.addShakeable(barracudaSprite);
                }
            }

            if (smallCount > 0) {
                for (int i = 0; i != smallCount; i++) {
                    AnimatedSprite smallSprite = new AnimatedSprite(3, 3);
                    drawings.addDrawing(smallSprite, 10, 400);
                    updates.addUpdatable(smallSprite);
                    paramDispatcher.addListener(smallSprite);
                    shakes.addShakeable(smallSprite);
                }
            }

            if (jellyCount > 0) {
                for (int i = 0; i != jellyCount; i++) {
                    AnimatedSprite jellySprite = new AnimatedSprite(4, 4);
                    drawings.addDrawing(jellySprite, 10, 400);
                    updates.addUpdatable(jellySprite);
                    paramDispatcher.addListener(jellySprite);
                    shakes.addShakeable(jellySprite);
                }
            }

        }

        // Sorting comes last, so every drawing added above takes part in it.
        drawings.sortDrawings();
    }

    /**
     * Each getter returns the container built in the constructor, and the caller shares it with
     * this builder.
     */
    public DrawingQueue getDrawings() {
        return drawings;
    }

    public UpdateList getUpdates() {
        return updates;
    }

    public ParamDispatcher getParamDispatcher() {
        return paramDispatcher;
    }

    public ValueDispatcher getValueDispatcher() {
        return valueDispatcher;
    }

    public ShakeGroup getShakes() {
        return shakes;
    }

}
