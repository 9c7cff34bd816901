/*
 * Fixed-timestep driver: each update calls variableTick once, then fixedTick once per whole step
 * of accumulated time, which is capped at four steps, then interpolate with the leftover fraction.
 */
package com.torravex.journeyoftheuniverse;

public class Ticker {
    private float maxAccum;
    private float accum = 0f;
    OnTick callback_;
    public float step;

    public Ticker(OnTick callback,float step) {
        callback_ = callback;
        this.step = step;
        this.maxAccum = this.step * 4;
    }

    public void update(float delta) {
        callback_.variableTick(delta);

        accum += delta;
        accum = Math.min(accum, maxAccum);

        // Example: step 1/60 and delta 0.04 run two ticks, then interpolate with alpha 0.4.
        while (accum > step) {
            accum -= step;
            callback_.fixedTick();
        }

        callback_.interpolate(accum / step);
    }

    public interface OnTick {
        void variableTick(float delta);
        void fixedTick();
        void interpolate(float alpha);
    }
}
