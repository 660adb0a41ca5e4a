/*
 * An object that reacts when ShakeGroup reports a device shake.
 */
package com.obvatra.GLEngine;

public interface Shakeable {
    public void shake();
}
