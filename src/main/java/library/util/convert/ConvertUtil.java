package library.util.convert;

import library.util.number.NumberUtil;

/**
 * NumberUtil under the name ConvertUtil.
 */
public class ConvertUtil extends NumberUtil {
}
