/*
 * Forwards one value to a single listener. When no listener is set, the call fails inside the try
 * and is ignored.
 */
package com.obvatra.GLEngine;

public class ValueDispatcher {

    ValueListener listener;

    public void dispatch(float value) {
        try {
            this.listener.onValueChanged(value);
        } catch (Exception ex) {
        }
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }
}
