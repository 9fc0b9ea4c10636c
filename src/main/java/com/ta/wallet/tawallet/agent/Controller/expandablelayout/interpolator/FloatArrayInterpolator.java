/*
 * Maps animation progress onto a curve of evenly spaced sample values, interpolating linearly
 * between the two neighbouring samples; input at or past 0 or 1 clamps to 0 or 1.
 */
package com.ta.wallet.tawallet.agent.Controller.expandablelayout.interpolator;

import android.view.animation.Interpolator;

abstract class FloatArrayInterpolator implements Interpolator {
    private final float[] values;

    private final float step;


    public FloatArrayInterpolator(float[] values) {
        this.values = values;

        this.step = (float) 1 / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {


        float result;

        if(input >= 1f){
            result = 1f;
        } else if(input <= 0f){
            result = 0f;
        } else {
            // Index of the lower sample, capped so position + 1 stays in range; with five values,
            // input 0.6 gives position 2, quantizedValue 0.5 and weight 0.4.
            int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

            float quantizedValue = position * step;

            float diff = input - quantizedValue;
            float weight = diff / step;

            result = values[position] + weight * (values[position + 1] - values[position]);

        }
        return result;
    }


}
