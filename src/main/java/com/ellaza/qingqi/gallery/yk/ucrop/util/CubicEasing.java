/*
 * Cubic easing curves: at time 0 each one returns start and at time equal to duration it returns
 * start + end, so end acts as the total change rather than the final value.
 */
package com.ellaza.qingqi.gallery.yk.ucrop.util;

public final class CubicEasing {

    public static float easeOut(float time, float start, float end, float duration) {
        // time becomes time/duration − 1 before cubing; for example, time/duration = 0.5 gives
        // −0.125 + 1 = 0.875, so the result is start + 0.875·end.
        return end * ((time = time / duration - 1.0f) * time * time + 1.0f) + start;
    }

    public static float easeIn(float time, float start, float end, float duration) {
        return end * (time /= duration) * time * time + start;
    }

    public static float easeInOut(float time, float start, float end, float duration) {
        // time is rescaled to half-durations, so below 1 the first half accelerates, and time − 2
        // then mirrors that curve to slow down toward start + end.
        if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }

}
