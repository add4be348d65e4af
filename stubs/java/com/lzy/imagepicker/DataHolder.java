// Stand-in for the image picker's com.lzy.imagepicker.DataHolder: hands large lists between
// screens by key instead of through an Intent. a() gives the one holder, a(key, list) keeps a list.
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, List> data = new HashMap<>();

    public static DataHolder a() {
        return INSTANCE;
    }

    public void a(String key, List list) {
        data.put(key, list);
    }

    public Object a(String key) {
        return data.get(key);
    }
}
