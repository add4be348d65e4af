package library.util.image;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name ImageSizeUtil.
 */
public class ImageSizeUtil extends ScreenUtil {
}
