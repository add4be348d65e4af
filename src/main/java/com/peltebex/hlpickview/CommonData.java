package com.peltebex.hlpickview;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One option of a picker: its position id, the text shown and the value sent.
 */
public class CommonData implements IPickerViewData {
    private long id;
    private String name;
    private String value;

    public CommonData(long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
