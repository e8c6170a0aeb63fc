/*
 * Callback for animation ends and animation events, both identified by integer ids.
 */
package com.taltavik.platform;

public interface AnimationEventListener {

    void animationStateComplete(int animationId);

    void animationEvent(int eventId, float value, String data);
}
