package library.util.number;

/**
 * NumberUtil under the name NumberFormatUtil.
 */
public class NumberFormatUtil extends NumberUtil {
}
