package com.peltebex.peltebex_polarbear.boe.view;

/**
 * 用于检查页面上的位置
 */
public interface PagePositionChecker {
    /**
     * 检查是否为最后一排
     */
    boolean isInLastRowOfPage(int adapterPosition);

    /**
     * 检查是否为最后一列
     */
    boolean isInLastColumn(int adapterPosition);

    /**
     * 检查是否为单页的最后一个
     */
    boolean isLastInPage(int adapterPosition);
}
