// Stand-in for SuspensionIndexBar's index bean BaseIndexPinyinBean: an item whose pinyin getTarget() gives its
// index letter getBaseIndexTag() (its first letter A-Z, or "#").
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {
    public abstract String getTarget();

    public String getBaseIndexTag() {
        String text = getTarget() == null ? "" : getTarget().trim();
        char c = text.isEmpty() ? '#' : Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
