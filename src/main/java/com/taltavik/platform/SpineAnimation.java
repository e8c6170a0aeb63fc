/*
 * Each instance owns its skeleton and animation state, both built from shared skeleton data.
 * setAnimation picks an animation by id on track 0, and update advances and poses the skeleton
 * each frame before drawSkeleton draws it. The state listener sets a completion flag that
 * isComplete reads and clears. Spine events go to the listener with their names hashed.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A skeleton and the one animation it plays, named by Utility.stringToId of the animation's name.
 * The skeleton is flipped so that it stands upright on the y-down screen.
 */
public class SpineAnimation {

    /**
     * One renderer serves every instance.
     */
    private static final SkeletonRenderer renderer = new SkeletonRenderer();

    public final Skeleton skeleton;
    public int currentAnimation;

    private final AnimationState state;
    private boolean complete;

    public SpineAnimation(final AnimationEventListener listener, TextureAtlas atlas, SkeletonData skeletonData) {
        skeleton = new Skeleton(skeletonData);
        skeleton.setScaleY(-1);
        state = new AnimationState(new AnimationStateData(skeletonData));
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // For a looping animation this fires at the end of every loop, so the flag is set
                // again each cycle.
                complete = true;
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                listener.animationEvent(Utility.stringToId(event.getData().getName()), event.getFloat(), event.getString());
            }
        });
    }

    public void setAnimation(int id, boolean loop) {
        // The loop doesn't stop at a match, so the last of any names that hash alike wins; when
        // nothing matches, nothing changes, currentAnimation included.
        for (Animation animation : skeleton.getData().getAnimations()) {
            if (Utility.stringToId(animation.getName()) == id) {
                state.setAnimation(0, animation, loop);
                currentAnimation = id;
                // Cleared so that an end left over from the previous animation isn't reported for
                // this one.
                complete = false;
            }
        }
    }

    /**
     * True once each time the current animation has played through, so that one end is handled
     * once.
     */
    public boolean isComplete() {
        boolean wasComplete = complete;
        complete = false;
        return wasComplete;
    }

    /**
     * Moves the animation on by delta seconds and poses the skeleton.
     */
    public void update(float delta) {
        // Order matters: advance time, apply it to the bones, then compute the world transforms
        // that drawing and bounding boxes read.
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    public static void drawSkeleton(PolygonSpriteBatch batch, Skeleton skeleton) {
        renderer.draw(batch, skeleton);
    }
}
