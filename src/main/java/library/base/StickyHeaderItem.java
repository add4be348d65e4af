package library.base;

/**
 * 标记需要吸顶显示的条目
 */

public interface StickyHeaderItem {

}
