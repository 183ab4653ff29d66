/*
 * Stand-in for the FloatingText library's path animator: a subclass animates the distance along
 * the path and reads the point at each distance from getFloatingPosition.
 */
package com.ufreedom.uikit;

import android.graphics.PathMeasure;

public abstract class BaseFloatingPathAnimator {
    PathMeasure pathMeasure;

    public abstract void applyFloatingPathAnimation(FloatingTextView view, float start, float end);

    public float[] getFloatingPosition(float distance) {
        float[] position = new float[2];
        pathMeasure.getPosTan(distance, position, null);
        return position;
    }
}
