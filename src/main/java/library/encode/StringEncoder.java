package library.encode;

import com.peltebex.haloutil.constant.FileNameEncoder;

/**
 * FileNameEncoder under the name StringEncoder: a text's MD5 in hex, for file names.
 */
public class StringEncoder extends FileNameEncoder {
}
