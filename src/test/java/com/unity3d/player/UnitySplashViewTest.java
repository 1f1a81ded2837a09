/*
 * Lays out a UnitySplashView at fixed sizes on an AppEntry activity and reads the size of its
 * scaled bitmap, checking each scale mode against the 200x100 splash and that the background's
 * first layer is opaque black.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.miletro.hovmobile.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitySplashViewTest {

    private static String scaledSize(int scaleMode, int width, int height) {
        AppEntry activity = Robolectric.setupActivity(AppEntry.class);
        UnitySplashView view = new UnitySplashView(activity, scaleMode);
        activity.setContentView(view);
        // Measuring with EXACTLY specs and then laying out gives the view exactly width by height
        // before scaledBitmap is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        LayerDrawable background = (LayerDrawable) view.getBackground();
        assertEquals(0xff000000, ((ColorDrawable) background.getDrawable(0)).getColor());
        return view.scaledBitmap.getWidth() + "x" + view.scaledBitmap.getHeight();
    }

    @Test
    public void theSplashIsScaledAsTheModeSays() {
        // The splash is 200x100.
        assertEquals("100x50", scaledSize(UnitySplashView.ScaleType.FIT, 100, 100));
        // FIT uses the smaller ratio but never grows: at 400x400 it would be 2, yet the bitmap
        // stays 200x100. CROP at 100x100 takes 0.5, giving 100x50, and at 400x100 takes 1. FILL
        // uses the larger ratio: at 100x100 it is 1, and at 300x50 it is 1.5, giving 300x150.
        assertEquals("200x100", scaledSize(UnitySplashView.ScaleType.FIT, 400, 400));
        assertEquals("100x50", scaledSize(UnitySplashView.ScaleType.CROP, 100, 100));
        assertEquals("200x100", scaledSize(UnitySplashView.ScaleType.FILL, 100, 100));
        assertEquals("200x100", scaledSize(UnitySplashView.ScaleType.CROP, 400, 100));
        assertEquals("300x150", scaledSize(UnitySplashView.ScaleType.FILL, 300, 50));
    }
}
