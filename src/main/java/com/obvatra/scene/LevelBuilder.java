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

/**
 * Builds the scene from AppSettings. Each object is registered with the drawing queue and with the
 * lists that drive it.
 */
public class LevelBuilder {

    private DrawingQueue spriteManager;
    private UpdateList renderList;
    private ParamDispatcher updateList;
    private ValueDispatcher collisionList;
    private ShakeGroup eventList;

    public LevelBuilder(float wScreen, float hScreen) {

        // Landscape screens shrink the ratio by h/w. For example, w=1920 and h=1080 gives 0.3 *
        // 0.5625 = 0.16875.
        float ratio = 0.3f;
        if (wScreen > hScreen)
            ratio = ratio * (hScreen / wScreen);

        spriteManager = new DrawingQueue();
        spriteManager.setDepthParams(400, ratio);

        renderList = new UpdateList();
        updateList = new ParamDispatcher();
        collisionList = new ValueDispatcher();

        eventList = new ShakeGroup();

        // The Tween is drawn, updated, and also set as the collisionList listener.
        if (AppSettings.stateSlide) {
            Tween tween = new Tween(wScreen, hScreen);
            spriteManager.addDrawing(tween, 0, 0);
            renderList.addUpdatable(tween);
            collisionList.setListener(tween);
        }

        // Exactly one of the two quads is created. The 5 matches the unit TextureBundle gives the
        // background; the 6 used below matches the atlas unit.
        if (!AppSettings.stateDist){
            TextureQuad quad1 = new TextureQuad(5);
            spriteManager.addDrawing(quad1, 2, 2);
            renderList.addUpdatable(quad1);
        } else {
            DistortionEffect quad2 = new DistortionEffect(5);
            spriteManager.addDrawing(quad2, 2, 2);
            renderList.addUpdatable(quad2);
        }

        if (AppSettings.stateBubble1) {
            // The count loops use !=, so counts must be non-negative. A count of 0 adds nothing.
            for (int i = 0; i != AppSettings.countBubble1; i++) {
                Glow glow = new Glow(6);
                spriteManager.addDrawing(glow, 10, 400);
                renderList.addUpdatable(glow);
            }
        }

        if (AppSettings.stateBubble2) {
            // Sparks are drawn one by one but updated only through the emitter. Only the emitter
            // goes into renderList.
            SparkEmitter emitter = new SparkEmitter();
            for (int i = 0; i != AppSettings.countBubble2; i++) {
                Spark spark = new Spark(6);
                spriteManager.addDrawing(spark, 10, 400);
                emitter.addParticle(spark);
            }
            renderList.addUpdatable(emitter);
        }

        if (AppSettings.stateParticle) {
            // Shared static buffers are set up once, before any instance, and only when the
            // feature is on.
            Spinner.initBuffers();
            for (int i = 0; i != AppSettings.countParticle; i++) {
                Spinner spinner = new Spinner(6);
                spriteManager.addDrawing(spinner, 10, 400);
                renderList.addUpdatable(spinner);
            }
        }

        if (AppSettings.stateRays) {
            GlowSprite.loadBuffers();
            for (int i = 0; i != AppSettings.countRays; i++) {
                GlowSprite glowSprite = new GlowSprite(6);
                spriteManager.addDrawing(glowSprite, 10, 400);
                renderList.addUpdatable(glowSprite);
            }
        }

        if (AppSettings.stateFishes) {
            // Fish depend on the same stateFishes flag that makes TextureBundle load fish atlases.
            AnimatedSprite.initFrameBuffers();

            int sharkNumArray = AppSettings.countFish1;
            int sharkGreenNumArray = AppSettings.countFish2;
            int barracudaNumArray = AppSettings.countFish3;
            int smallNumArray = AppSettings.countFish4;
            int jellyNumArray = AppSettings.countFish5;

            // Fish kinds 0 to 4 follow countFish1 to countFish5. This is the same order
            // TextureBundle uses to load atlases and assign units 0 to 4. The > 0 guards also skip
            // negative counts.
            if (sharkNumArray > 0) {
                for (int i = 0; i != sharkNumArray; i++) {
                    AnimatedSprite sharkSprite = new AnimatedSprite(0, 0);
                    spriteManager.addDrawing(sharkSprite, 10, 400);
                    renderList.addUpdatable(sharkSprite);
                    // Unlike the effects, fish are also registered with updateList and eventList.
                    updateList.addListener(sharkSprite);
                    eventList.addShakeable(sharkSprite);
                }
            }

            if (sharkGreenNumArray > 0) {
                for (int i = 0; i != sharkGreenNumArray; i++) {
                    AnimatedSprite sharkGreenSprite = new AnimatedSprite(1, 1);
                    spriteManager.addDrawing(sharkGreenSprite, 10, 400);
                    renderList.addUpdatable(sharkGreenSprite);
                    updateList.addListener(sharkGreenSprite);
                    eventList.addShakeable(sharkGreenSprite);
                }
            }

            if (barracudaNumArray > 0) {
                for (int i = 0; i != barracudaNumArray; i++) {
                    AnimatedSprite barracudaSprite = new AnimatedSprite(2, 2);
                    spriteManager.addDrawing(barracudaSprite, 10, 400);
                    renderList.addUpdatable(barracudaSprite);
                    updateList.addListener(barracudaSprite);
                    eventList.addShakeable(barracudaSprite);
                }
            }

            if (smallNumArray > 0) {
                for (int i = 0; i != smallNumArray; i++) {
                    AnimatedSprite smallSprite = new AnimatedSprite(3, 3);
                    spriteManager.addDrawing(smallSprite, 10, 400);
                    renderList.addUpdatable(smallSprite);
                    updateList.addListener(smallSprite);
                    eventList.addShakeable(smallSprite);
                }
            }

            if (jellyNumArray > 0) {
                for (int i = 0; i != jellyNumArray; i++) {
                    AnimatedSprite jellySprite = new AnimatedSprite(4, 4);
                    spriteManager.addDrawing(jellySprite, 10, 400);
                    renderList.addUpdatable(jellySprite);
                    updateList.addListener(jellySprite);
                    eventList.addShakeable(jellySprite);
                }
            }

        }

        // Sorting runs once, after every drawing is added. Anything added later would be left
        // unsorted.
        spriteManager.sortDrawings();
    }

    public DrawingQueue getSpriteManager() {
        return spriteManager;
    }

    public UpdateList getRenderList() {
        return renderList;
    }

    public ParamDispatcher getUpdateList() {
        return updateList;
    }

    public ValueDispatcher getCollisionList() {
        return collisionList;
    }

    public ShakeGroup getEventList() {
        return eventList;
    }

}
