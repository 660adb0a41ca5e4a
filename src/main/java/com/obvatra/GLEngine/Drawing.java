/*
 * The contract for scene objects: animate gets a depth-derived value when the queue is sorted, and
 * draw renders with the shared state.
 */
package com.obvatra.GLEngine;

public interface Drawing {

	public void animate(float depth);

	public void draw(DrawState drawState);
}
