/*
 * Hit-tests points against one skeleton's bounding-box polygons. update must run after the
 * skeleton is posed and before getBoxName, because the tests use the polygons captured at the last
 * update.
 */
package com.taltavik.engine;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * The bounding-box attachments of a skeleton, in its current pose.
 */
public class SkeletonBoundingBoxes {

    private final Skeleton skeleton;
    private final SkeletonBounds bounds = new SkeletonBounds();

    public SkeletonBoundingBoxes(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public void update() {
        bounds.update(skeleton, true);
    }

    /**
     * The name of the bounding box that holds the point, or null.
     */
    public String getBoxName(float x, float y) {
        BoundingBoxAttachment box = bounds.containsPoint(x, y);
        // Where boxes overlap, the first one found to hold the point is named.
        return box == null ? null : box.getName();
    }
}
