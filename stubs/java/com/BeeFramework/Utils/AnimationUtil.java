// Stand-in for BeeFramework's AnimationUtil: slides a bottom menu in and out.
package com.BeeFramework.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    public static void showAnimation(View view) {
        slide(view, 1, 0);
    }

    public static void backAnimation(View view) {
        slide(view, 0, 1);
    }

    private static void slide(View view, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(200);
        view.startAnimation(animation);
    }
}
