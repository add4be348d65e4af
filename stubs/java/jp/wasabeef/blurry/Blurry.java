// Stand-in for Blurry (jp.wasabeef.blurry): captures a view as a bitmap, blurs it and shows it in an image view.
// radius(int) is the blur radius, async() asks for the work off the drawing pass (the stand-in blurs at once).
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.blurry.internal.Blur;

public class Blurry {
    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {
        private int radius = 25;
        private int sampling = 1;

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer async() {
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(view, radius, sampling);
        }
    }

    public static class ImageComposer {
        private final View capture;
        private final int radius;
        private final int sampling;

        ImageComposer(View capture, int radius, int sampling) {
            this.capture = capture;
            this.radius = radius;
            this.sampling = sampling;
        }

        public void into(ImageView target) {
            if (capture.getWidth() == 0 || capture.getHeight() == 0) {
                return;
            }
            Bitmap shot = Bitmap.createBitmap(capture.getWidth(), capture.getHeight(), Bitmap.Config.ARGB_8888);
            capture.draw(new Canvas(shot));
            target.setImageBitmap(Blur.of(shot, radius, sampling));
        }
    }
}
