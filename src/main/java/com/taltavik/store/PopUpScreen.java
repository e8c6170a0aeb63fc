/*
 * Base for skeleton-animated pop-ups. render draws the skeleton and then the subclass's own
 * drawing. update advances the animation by the frame time, reacts when it completes, refreshes
 * the bounding boxes and then calls tick, and touch input is passed straight to the subclass. The
 * animation drives the pop-up's life: state 0 plays entry once, which hands over to a looping
 * idle, and state 2 plays exit once, after which the global pop-up is set to null. Subclasses must
 * assign animator and boundingBoxes before the first render or update, because the constructor
 * leaves them null.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Entity;
import com.taltavik.engine.SkeletonBoundingBoxes;
import com.taltavik.game.GameManager;
import com.taltavik.game.PurchaseListener;
import com.taltavik.platform.AnimationEventListener;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Utility;

public abstract class PopUpScreen extends Entity implements AnimationEventListener {

    /**
     * Indexed by state, with 0 for entry, 1 for idle and 2 for exit; setState and
     * animationStateComplete both rely on this order.
     */
    int[] stateIds = {Utility.stringToId("entry"), Utility.stringToId("idle"), Utility.stringToId("exit")};

    protected int itemId;
    protected PurchaseListener callback;

    protected int state;
    protected SpineAnimation animator;
    protected SkeletonBoundingBoxes boundingBoxes;

    protected PopUpScreen(int itemId, PurchaseListener callback) {
        this.itemId = itemId;
        this.callback = callback;
    }

    public void render(PolygonSpriteBatch g) {
        SpineAnimation.drawSkeleton(g, animator.skeleton);
        draw(g);
    }

    public void update() {
        animator.update(Gdx.graphics.getDeltaTime());

        if (animator.isComplete())
        {animationStateComplete(animator.currentAnimation);}
        boundingBoxes.update();

        tick();

    }

    public void touchDown(int x, int y, int pointer) {
        onTouchDown(x, y, pointer);
    }

    public void touchDragged(int x, int y, int pointer) {
        onTouchDragged(x, y, pointer);
    }

    public void touchUp(int x, int y, int pointer) {
        onTouchUp(x, y, pointer);
    }


    protected abstract void draw(PolygonSpriteBatch g);

    protected abstract void tick();

    protected abstract void onTouchDown(int x, int y, int pointer);

    protected abstract void onTouchDragged(int x, int y, int pointer);

    protected abstract void onTouchUp(int x, int y, int pointer);


    public abstract void onEventFired(int eventId);

    public abstract void onEventWithData(int eventId, float floatVal, String stringVal);

    public abstract void onCommand(int commandId);

    /**
     * A state outside 0 to 2 is stored but starts no animation, so the current one keeps playing.
     */
    public void setState(int newState) {
        state = newState;
        switch (state) {
            case 0:
                setAnimation(stateIds[state], false);
                break;
            case 1:
                setAnimation(stateIds[state], true);
                break;
            case 2:
                setAnimation(stateIds[state], false);
                break;
        }
    }

    private void setAnimation(int animationId, boolean loop) {
        animator.setAnimation(animationId, loop);
    }

    /**
     * When idle completes, nothing happens. Any animation other than the three state ones, such as
     * a press animation, is reported to onEventFired with its own id, so that animation id also
     * serves as the event id.
     */
    @Override
    public void animationStateComplete(int animationId)
    {
        if (animationId == stateIds[0])
        {setAnimation(stateIds[1], true);}
        else if (animationId != stateIds[1])
        {
            if (animationId == stateIds[2])
            {GameManager.setPopUp(null);}
            else {onEventFired(animationId);}
        }

    }

    @Override
    public void animationEvent(int eventId, float value, String data)
    {onEventWithData(eventId, value, data);}


}
