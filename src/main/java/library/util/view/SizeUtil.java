package library.util.view;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * ScreenUtil under the name SizeUtil.
 */
public class SizeUtil extends ScreenUtil {
}
