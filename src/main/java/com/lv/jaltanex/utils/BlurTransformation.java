/*
 * Blurs a bitmap for Glide. It draws the image at a quarter of its width and height into a pooled
 * bitmap, then box-blurs the pixels in two passes, first along rows into a temporary array and
 * then along columns back into the array. The small blurred bitmap is the result.
 */
package com.lv.jaltanex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide高斯模糊（缩小后做盒式模糊）
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.lv.jaltanex.utils.BlurTransformation";
    /**
     * Downscale per side: a 100x60 source becomes 25x15, so the blur handles a sixteenth of the
     * pixels.
     */
    private static final int SAMPLING = 4;
    private static final int RADIUS = 8;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Below 4 pixels the division gives 0, and Math.max keeps at least one pixel.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The shrunken canvas maps the whole source onto the small bitmap, and the filter flag
        // smooths the reduction.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        int[] temp = new int[pixels.length];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, temp, width, height, 1, width);
        // The second pass reads temp and writes pixels. Each column is a line whose pixels lie
        // width apart.
        blur(temp, pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each of the lines (len pixels, step apart) over a window of 2 * RADIUS + 1.
     */
    private static void blur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the line ends, so n is 9 at i = 0 and 17 in the middle.
                // Dividing by n keeps edge pixels from darkening.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int c = in[base + k * step];
                    // The unsigned shift is needed because alpha sits in the sign bit.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // An instance has no settings, so any two are equal and share one cache key.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
