/*
 * Shows the app's drawable named unity_static_splash centred over black, scaled by one of three
 * modes. The constructor looks up the resource id, and an id of 0 makes layout do nothing.
 * onLayout decodes the source bitmap once and works out a target size from the view and image
 * aspect ratios. It creates a new scaled bitmap only when that size changes, then sets a
 * black-plus-image LayerDrawable as the background. onDetachedFromWindow recycles both bitmaps and
 * clears the fields, so a later layout decodes again.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public final class UnitySplashView extends View
{
    // Splash image scaling modes
    static final class ScaleType
    {

        /**
         * These values are matched in onLayout's switch, and any other value leaves the image at
         * its decoded size.
         */
        public static final int CROP = 2;
        public static final int FILL = 3;
        public static final int FIT = 1;
        private static final int[] ALL = {FIT, CROP, FILL};

        public static int[] values()
        {
            // Returns a copy so callers cannot change the shared array.
            return ALL.clone();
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
        // getIdentifier returns 0 when no such drawable exists, and 0 then disables all work in
        // onLayout.
        splashResId = getResources().getIdentifier("unity_static_splash", "drawable", getContext().getPackageName());
        if (splashResId != 0)
        {
            // Marks the view for layout so that onLayout runs and builds the background.
            forceLayout();
        }
    }

    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Recycling frees pixel memory, and nulling the fields makes the next onLayout decode
        // again instead of touching a recycled bitmap.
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

    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (splashResId == 0)
            return;
        if (sourceBitmap == null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding without density scaling keeps width and height in the image's own pixels.
            options.inScaled = false;
            sourceBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), splashResId, options);
        }
        // width and height start as the image size and end as the target size.
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before measurement the view size is 0; returning here also avoids dividing by
        // viewHeight, while the decoded source is kept for the next pass.
        if (viewWidth == 0 || viewHeight == 0)
            return;
        float aspectRatio = (float)width / height;
        // True when the view is relatively narrower than the image.
        boolean viewNarrower = (float)viewWidth / viewHeight <= aspectRatio;
        switch (scaleMode)
        {
        case ScaleType.FIT:
            // Only shrink, keeping the aspect ratio
            if (viewWidth < width)
            {
                height = (int)(viewWidth / aspectRatio);
                width = viewWidth;
            }
            // This second check sees the already shrunk height: a 500x1000 image (ratio 0.5) in a
            // 400x400 view first becomes 400x800, then 200x400.
            if (viewHeight < height)
            {
                width = (int)(viewHeight * aspectRatio);
                height = viewHeight;
            }
            break;

        case ScaleType.CROP:
        case ScaleType.FILL:
            // Match either the view width or height, depending on the mode and the relative aspect ratio
            if ((scaleMode == ScaleType.FILL) ^ viewNarrower)
            {
                height = (int)(viewWidth / aspectRatio);
                width = viewWidth;
            } else
            {
                width = (int)(viewHeight * aspectRatio);
                height = viewHeight;
            }
            break;

        default:
            break;
        }
        if (scaledBitmap != null)
        {
            // Same target size means the current background already shows this bitmap, so nothing
            // is rebuilt.
            if (scaledBitmap.getWidth() == width && scaledBitmap.getHeight() == height)
                return;
            // If the scaled bitmap is the same object as the source, recycling it would destroy
            // the source that is still kept in sourceBitmap.
            if (scaledBitmap != sourceBitmap)
            {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
        }
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
        // Tagging the bitmap with the screen density lets BitmapDrawable draw it at its pixel size
        // without further density scaling.
        scaledBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
        // The image is centred on the view, and any area it does not cover shows the black layer
        // beneath it.
        bitmapDrawable.setGravity(Gravity.CENTER);
        setBackground(new LayerDrawable(new Drawable[] {
            colorDrawable, bitmapDrawable
        }));
    }
}
