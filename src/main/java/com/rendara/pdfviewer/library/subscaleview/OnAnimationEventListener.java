/*
 * Callbacks for how an animation ends: it completes, the user interrupts it, or a new animation
 * replaces it.
 */
package com.rendara.pdfviewer.library.subscaleview;

public interface OnAnimationEventListener {

    void onComplete();

    void onInterruptedByUser();

    void onInterruptedByNewAnim();

}
