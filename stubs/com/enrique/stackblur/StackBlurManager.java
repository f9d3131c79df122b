/*
 * Stand-in for the StackBlur library's StackBlurManager (com.enrique.stackblur), which is not served
 * in this form. Only the member the app calls is here. It blurs for real, in plain Java: each pass
 * weights the neighbours within the radius by a triangle (the centre counts radius + 1, the edge 1),
 * first along the rows, then along the columns, clamping at the borders.
 */
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class StackBlurManager {
    private static final StackBlurManager INSTANCE = new StackBlurManager();

    /**
     * The StackBlur library builds a manager around one bitmap in its constructor, and its
     * processNatively takes only a radius and blurs in native code. This stub has a shared
     * instance, takes the bitmap on each call and blurs in Java.
     */
    public static StackBlurManager getInstance() {
        return INSTANCE;
    }

    /** Returns a blurred copy of the bitmap; the source is left as it is. */
    public Bitmap processNatively(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            blurPass(pixels, tmp, w, h, 1, w, radius);
            blurPass(tmp, pixels, h, w, w, 1, radius);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Blurs lines of length len; step is the index distance between neighbours in a line, lineStep
     * between the starts of two lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                long a = 0, r = 0, g = 0, b = 0, total = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int weight = radius + 1 - Math.abs(k);
                    int c = in[base + j * step];
                    a += ((c >>> 24) & 0xff) * weight;
                    r += ((c >> 16) & 0xff) * weight;
                    g += ((c >> 8) & 0xff) * weight;
                    b += (c & 0xff) * weight;
                    total += weight;
                }
                out[base + i * step] = (int) (a / total) << 24 | (int) (r / total) << 16
                        | (int) (g / total) << 8 | (int) (b / total);
            }
        }
    }
}
