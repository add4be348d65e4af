package library.util.file;

import com.peltebex.haloutil.file.FileUtils;

/**
 * FileUtils under the name FileUtil.
 */
public class FileUtil extends FileUtils {
}
