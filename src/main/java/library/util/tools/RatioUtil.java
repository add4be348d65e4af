package library.util.tools;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name RatioUtil.
 */
public class RatioUtil extends ScreenUtil {
}
