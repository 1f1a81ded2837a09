package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public final class UnitySplashView extends View
{
    // Splash image scaling modes
    static final class ScaleType
    {

        public static final int CROP = 2;
        public static final int FILL = 3;
        public static final int FIT = 1;
        private static final int[] ALL = {FIT, CROP, FILL};

        public static int[] values()
        {
            return (int[]) ALL.clone();
        }

        protected ScaleType()
        {
        }
    }


    Bitmap sourceBitmap;
    Bitmap scaledBitmap;
    final int scaleMode;
    final int splashResId;

    public UnitySplashView(Context context, int scaleMode)
    {
        super(context);
        this.scaleMode = scaleMode;
        splashResId = getResources().getIdentifier("unity_static_splash", "drawable", getContext().getPackageName());
        // Zero means no drawable named unity_static_splash exists, and the view then stays blank.
        if (splashResId != 0)
        {
            forceLayout();
            return;
        } else
        {
            return;
        }
    }

    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (sourceBitmap != null)
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scaledBitmap != null)
        {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    public void onLayout(boolean flag, int i, int j, int k, int l)
    {
        if (splashResId == 0)
            return;
        if (sourceBitmap == null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            sourceBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), splashResId, options);
        }
        boolean flag1;
        // The layout parameters are reused as locals. i and j hold the image size, k and l the
        // view size, and i and j end up as the target size.
        i = sourceBitmap.getWidth();
        j = sourceBitmap.getHeight();
        k = getWidth();
        l = getHeight();
        if (k == 0 || l == 0)
            return;
        // f is the image aspect ratio. flag1 is true when the view is relatively narrower than the
        // image.
        float f = (float)i / (float)j;
        if ((float)k / (float)l <= f)
            flag1 = true;
        else
            flag1 = false;
        switch (scaleMode)
        {
        // An 800x600 view turns a 1000x500 image into 800x400. An image already smaller than the
        // view keeps its size.
        case ScaleType.FIT:
            // Only shrink, keeping the aspect ratio
            if (k < i)
            {
                j = (int)((float)k / f);
                i = k;
            }
            if (l < j)
            {
                i = (int)((float)l * f);
                j = l;
            }
            break;

        case ScaleType.CROP:
        case ScaleType.FILL:
            // Match either the view width or height, depending on the mode and the relative aspect ratio
            if ((scaleMode == ScaleType.FILL) ^ flag1)
            {
                j = (int)((float)k / f);
                i = k;
            } else
            {
                i = (int)((float)l * f);
                j = l;
            }
            break;

        // Any other mode leaves the image at its source size.
        default:
            break;
        }
        if (scaledBitmap != null)
        {
            if (scaledBitmap.getWidth() == i && scaledBitmap.getHeight() == j)
                return;
            // createScaledBitmap may return the source itself, which later layouts still need.
            // Only a distinct bitmap is recycled.
            if (scaledBitmap != sourceBitmap)
            {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
        }
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, i, j, true);
        scaledBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        ColorDrawable colordrawable = new ColorDrawable(0xff000000);
        BitmapDrawable bitmapdrawable = new BitmapDrawable(getResources(), scaledBitmap);
        bitmapdrawable.setGravity(17);
        setBackground(new LayerDrawable(new Drawable[] {
            colordrawable, bitmapdrawable
        }));
    }
}
