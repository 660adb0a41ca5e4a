/*
 * A live wallpaper service that gives the system a new WallpaperEngine on each request, passing
 * itself as context and preference source.
 */
package com.obvatra.GLEngine;

import android.service.wallpaper.WallpaperService;

///////////////////////////////////////////////////////////////////////////////
//
// Сервис живых обоев, создающий движок OpenGL
//
//
public class GLWallpaperService  extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
