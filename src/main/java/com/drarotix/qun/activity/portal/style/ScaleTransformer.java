/*
 * Page transformer that shrinks and fades pages as they leave the centre: scale falls linearly
 * from 1 to 0.8 over one page width, alpha falls from 1 to 0.5 within the first fifth of a page,
 * and pages farther than one page are pinned at 0.8 and 0.5.
 */
package com.drarotix.qun.activity.portal.style;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

class ScaleTransformer implements ViewPager.PageTransformer {



    private static  final  float MIN_VALUE = 0.8F;
    private static  final  float NOM_VALUE = 0.2F;
    @Override
    public void transformPage(@NotNull View view, float position) {
        if (position < -1f || position > 1f) {
            view.setAlpha(0.5F); //设置最小透明度
            view.setScaleX(MIN_VALUE); //设置最小值
            view.setScaleY(MIN_VALUE);
        } else if (position <= 1f) {
            float scaleFactor = Math.max(MIN_VALUE, 1f - Math.abs(position));//计算比例大小
            if (position < 0) {
                float scaleX = 1 + NOM_VALUE * position;
                view.setScaleX(scaleX);
                view.setScaleY(scaleX);

            } else {
                float scaleX = 1 - NOM_VALUE * position;
                view.setScaleX(scaleX);
                view.setScaleY(scaleX);

            }
            // At position 0.1 scaleFactor is 0.9, so alpha is 0.5 + (0.1 / 0.2) * 0.5 = 0.75; from
            // 0.2 outward scaleFactor is floored at 0.8 and alpha stays 0.5.
            view.setAlpha(0.5F + (scaleFactor - MIN_VALUE) / (1 - MIN_VALUE) * 0.5F); //根据比例大小计算透明度大小
        }
    }




}
