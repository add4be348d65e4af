package library.util.convert;

import library.util.number.NumberUtil;

/**
 * NumberUtil under the name NumberParser.
 */
public class NumberParser extends NumberUtil {
}
