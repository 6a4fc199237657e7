/*
 * Fades views out and in: fadeOut runs a 500 ms view animation from opaque to transparent and
 * calls back when it ends, while fadeIn animates the view's real alpha property from 0 to 1 over
 * 1500 ms. Both methods live on one stateless Companion instance that two static fields expose.
 */
package com.dalsabex.dalsabex.dalsabex.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnimationUtil {
    public static final Companion companion = new Companion();
    public static final Companion Companion = companion;

    public static final class Companion {
        private Companion() {
        }

        //페이드 아웃
        public final void fadeOut(@NotNull View view, @NotNull Function0<Unit> callback) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(500L);
            // No fill-after is set, so once the fade ends the view is drawn opaque again unless
            // the callback changes it. The callback runs on that end event.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(@Nullable Animation animation) {
                }

                @Override
                public void onAnimationEnd(@Nullable Animation animation) {
                    callback.invoke();
                }

                @Override
                public void onAnimationRepeat(@Nullable Animation animation) {
                }
            });
            view.startAnimation(anim);
        }

        //페이드 인
        public final void fadeIn(@NotNull View view) {
            ObjectAnimator aniShow = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            aniShow.setDuration(1500L);
            aniShow.start();
        }
    }
}
