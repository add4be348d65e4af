// Stand-in for Blurry's internal Blur (used by the Blurry and glide-transformations stand-ins): scales the bitmap
// down by the sampling factor and box-blurs it, rows then columns, with the given radius.
package jp.wasabeef.blurry.internal;

import android.graphics.Bitmap;

public final class Blur {
    public static Bitmap of(Bitmap source, int radius, int sampling) {
        int w = Math.max(1, source.getWidth() / Math.max(1, sampling));
        int h = Math.max(1, source.getHeight() / Math.max(1, sampling));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, w, h, 1, w, radius);
        pass(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of `lines` lines of `len` pixels (step between pixels, stride between lines). */
    private static void pass(int[] px, int len, int lines, int step, int stride, int radius) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * stride;
            for (int i = 0; i < len; i++) {
                line[i] = px[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                px[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
