// Stand-in for SuspensionIndexBar's index bean (shrunk name b_2, kept as the callers write it): an item whose
// pinyin a() gives its index letter b() (its first letter A-Z, or "#").
package com.mcxtzhang.indexlib.IndexBar.a;

public abstract class b_2 {
    public abstract String a();

    public String b() {
        String text = a() == null ? "" : a().trim();
        char c = text.isEmpty() ? '#' : Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
