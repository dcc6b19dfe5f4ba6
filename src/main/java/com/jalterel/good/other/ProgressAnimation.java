/*
 * Animates a ProgressBar by setting its progress on each frame to a linear blend of fromValue and
 * toValue, driven by the interpolated time; the setters change those endpoints.
 */
package com.jalterel.good.other;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation{

    private float toValue = 0;
    private float fromValue = 0;

    private ProgressBar progressBar;

    public ProgressAnimation(ProgressBar progressBar, float fromValue, float toValue) {
        this.progressBar = progressBar;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // For 20 to 80 at time 0.5 this gives 50; the int cast truncates toward zero.
        float value = fromValue+(toValue-fromValue)*interpolatedTime;

        progressBar.setProgress((int)value);

    }

    public void setToValue(float toValue){
        this.toValue = toValue;
    }

    public void setFromValue(float fromValue){
        this.fromValue = fromValue;
    }
}
