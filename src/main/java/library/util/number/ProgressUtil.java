package library.util.number;

/**
 * NumberUtil under the name ProgressUtil.
 */
public class ProgressUtil extends NumberUtil {
}
