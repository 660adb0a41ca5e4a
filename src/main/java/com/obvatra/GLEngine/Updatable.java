package com.obvatra.GLEngine;

///////////////////////////////////////////////////////////////////////////////
//
// Интерфейс Updatable - вызывает каждый кадр
//
//
public interface Updatable {

        /**
         * Called by RenderThread roughly every 16 ms, off the GL thread.
         */
        void update();
}
