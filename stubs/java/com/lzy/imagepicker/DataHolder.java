// Stand-in for the image picker's com.lzy.imagepicker.DataHolder: hands large lists between
// screens by key instead of through an Intent. getInstance() gives the one holder, save(key, list)
// keeps a list and retrieve(key) gives it back.
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, List> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String key, List list) {
        data.put(key, list);
    }

    public Object retrieve(String key) {
        return data.get(key);
    }
}
