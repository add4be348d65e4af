package library.util.scale;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name ScaleUtil.
 */
public class ScaleUtil extends ScreenUtil {
}
