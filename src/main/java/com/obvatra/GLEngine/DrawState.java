package com.obvatra.GLEngine;

import com.obvatra.render.TextureBundle;

///////////////////////////////////////////////////////////////////////////////
//
// Общий класс состояния. По его состоянию происходит отрисовка
// через него можно взаимодейстовать между разными Drawing
//
//
public class DrawState {

	public TextureBundle layer = null;
	public Camera camera = null;
	/**
	 * The scale fields are static, so they are shared by every DrawState and engine in the
	 * process.
	 */
	public static float scaleX = 0;

	public static float scaleY = 0;
}
