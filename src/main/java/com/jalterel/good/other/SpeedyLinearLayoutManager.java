/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set by scrollSpeed. Each
 * smoothScrollToPosition call builds a LinearSmoothScroller that asks this manager for the scroll
 * direction and derives its time per pixel from the screen density.
 */
package com.jalterel.good.other;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of travel, since it is divided by pixels per inch; for example, 25 at
     * 480 dpi gives about 0.052 ms per pixel, and a smaller value scrolls faster.
     */
    private float scrollSpeed = 25f;
    public static float defaultSpeed = 50f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating to the layout manager gives the scroller the direction toward
                        // the target.
                        return SpeedyLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    //Controls the scroll speed: time in milliseconds
                    //to scroll one pixel
                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        return scrollSpeed/displayMetrics.densityDpi;
                    }
                };
        // The target must be set before startSmoothScroll.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
