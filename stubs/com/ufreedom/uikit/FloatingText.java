/*
 * Stand-in for the FloatingText library: a text view laid over the activity's content, placed at
 * an anchor and moved along the path that its path effect gives by its animator.
 */
package com.ufreedom.uikit;

import android.app.Activity;
import android.graphics.PathMeasure;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingText {
    private final Activity activity;
    private final FloatingTextView floatingTextView;
    private final int offsetX, offsetY;
    private final BaseFloatingPathAnimator floatingAnimator;
    private final FloatingPathEffect floatingPathEffect;

    FloatingText(FloatingTextBuilder builder) {
        activity = builder.activity;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        floatingAnimator = builder.floatingAnimator;
        floatingPathEffect = builder.floatingPathEffect;
        floatingTextView = new FloatingTextView(activity);
        floatingTextView.setTextColor(builder.textColor);
        floatingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
        floatingTextView.setText(builder.textContent);
    }

    public void attach2Window() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(floatingTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void startFloating(View anchor) {
        int[] anchorLocation = new int[2];
        int[] contentLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        ((View) floatingTextView.getParent()).getLocationInWindow(contentLocation);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingTextView.getLayoutParams();
        params.leftMargin = anchorLocation[0] - contentLocation[0] + offsetX;
        params.topMargin = anchorLocation[1] - contentLocation[1] + offsetY;
        floatingTextView.setLayoutParams(params);

        FloatingPath floatingPath = floatingPathEffect.getFloatingPath(floatingTextView);
        floatingAnimator.pathMeasure = new PathMeasure(floatingPath.getPath(), floatingPath.forceClosed);
        floatingAnimator.applyFloatingPathAnimation(floatingTextView, 0, floatingAnimator.pathMeasure.getLength());
    }

    public static class FloatingTextBuilder {
        private final Activity activity;
        private int textColor;
        private int textSize;
        private String textContent;
        private int offsetX, offsetY;
        private BaseFloatingPathAnimator floatingAnimator;
        private FloatingPathEffect floatingPathEffect;

        public FloatingTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatingTextBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public FloatingTextBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public FloatingTextBuilder textContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public FloatingTextBuilder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public FloatingTextBuilder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public FloatingTextBuilder floatingAnimatorEffect(BaseFloatingPathAnimator floatingAnimator) {
            this.floatingAnimator = floatingAnimator;
            return this;
        }

        public FloatingTextBuilder floatingPathEffect(FloatingPathEffect floatingPathEffect) {
            this.floatingPathEffect = floatingPathEffect;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
