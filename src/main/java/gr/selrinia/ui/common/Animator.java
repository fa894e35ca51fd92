/*
 * Runs short property animations on a View's alpha and scale through ObjectAnimator, each starting
 * from the view's current value so that an interrupted fade carries on from where it stopped. The
 * fadeIn and fadeOut overloads fill in a 300 ms duration and zero start delay, and each set
 * funnels into one full method. fadeTo and scaleTo take an explicit duration and have no delay.
 * Each method adapts the platform animator callbacks to the two-method AnimatorListener defined
 * here.
 */
package gr.selrinia.ui.common;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The class name matches android.animation.Animator, which is why the platform type is written
 * fully qualified throughout.
 */
public class Animator {
    public static void fadeIn(View view, AnimatorListener listener) {
        fadeIn(view, 300, 0, listener);
    }

    public static void fadeIn(View view, int duration, AnimatorListener listener) {
        fadeIn(view, duration, 0, listener);
    }

    public static void fadeIn(View view, int duration, int startDelay, AnimatorListener listener) {
        // Animates from the current alpha to 1: a view at 0.4 rises to full opacity over the whole
        // duration, not over a shortened share of it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1.0f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);

        // The listener is attached before start(), so it also receives the start that a zero delay
        // raises inside start().
        if (listener != null) {
            // Start and repeat both map to animationStart, and end and cancel both map to
            // animationEnd.
            animator.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animator) {
                    listener.animationStart();
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animator) {
                    listener.animationStart();
                }
            });
        }
        animator.start();
    }

    public static void fadeOut(View view, AnimatorListener listener) {
        fadeOut(view, 300, 0, listener);
    }

    public static void fadeOut(View view, int duration, AnimatorListener listener) {
        fadeOut(view, duration, 0, listener);
    }

    public static void fadeOut(View view, int duration, int startDelay, AnimatorListener listener) {
        // Mirror of fadeIn with 0 as the target, so the view ends fully transparent but keeps its
        // visibility and still takes up layout space.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0.0f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);

        if (listener != null) {
            animator.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animator) {
                    listener.animationStart();
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animator) {
                    listener.animationStart();
                }
            });
        }
        animator.start();
    }

    /**
     * Like the fade methods but to any alpha, and with no start delay, so it begins as soon as
     * start() is called.
     */
    public static void fadeTo(View view, float toAlpha, int duration, AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), toAlpha);
        animator.setDuration(duration);

        if (listener != null) {
            animator.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animator) {
                    listener.animationStart();
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animator) {
                    listener.animationStart();
                }
            });
        }
        animator.start();
    }

    /**
     * Scales X and Y as two separate animators with the same duration, started one after the
     * other.
     */
    public static void scaleTo(View view, float toScaleX, float toScaleY, int duration, AnimatorListener listener) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), toScaleX);
        animatorX.setDuration(duration);

        if (listener != null) {
            // Only the X animator carries the listener, so its callbacks stand for the pair while
            // the Y animator runs alongside unwatched.
            animatorX.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animator) {
                    listener.animationStart();
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animator) {
                    listener.animationEnd();
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animator) {
                    listener.animationStart();
                }
            });
        }
        animatorX.start();

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), toScaleY);
        animatorY.setDuration(duration);
        animatorY.start();
    }

    /**
     * Simplified callback with no access to the platform animator, so a caller cannot cancel or
     * query the running animation through it.
     */
    public interface AnimatorListener {
        void animationStart();
        void animationEnd();
    }
}
