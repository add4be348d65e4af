package library.util.app;

import com.peltebex.haloutil.app.AppUtils;

/**
 * AppUtils under the name AppVersionUtils.
 */
public class AppVersionUtils extends AppUtils {
}
