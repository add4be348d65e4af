/*
 * Loads a typeface from the given asset path and applies it to that TextView.
 */
package library.listutil;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
    public static void setFont(TextView textTypefaceBold, String path) {
        Typeface tf = Typeface.createFromAsset(textTypefaceBold.getContext().getAssets(), path);
        textTypefaceBold.setTypeface(tf);
    }
}
