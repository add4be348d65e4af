// Stand-in for Android-PickerView's OptionsPickerView: one wheel over the options' texts; returnData hands the
// chosen index to the listener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder.Options options;
    private final NumberPicker wheel;

    public OptionsPickerView(OptionsPickerBuilder.Options options) {
        super(options.context, options.layoutRes, options.customListener, options.isDialog);
        this.options = options;
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        addWheels(wheel);
    }

    public void setPicker(List<T> optionsItems) {
        int size = optionsItems == null ? 0 : optionsItems.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            T item = optionsItems.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(Math.max(0, Math.min(wheel.getMaxValue(), option1)));
    }

    @Override
    public void returnData() {
        if (options.listener != null) {
            // Options two and three are always 0 here, since this stub has a single wheel, whereas
            // the library can link up to three levels of wheels.
            options.listener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
        }
    }
}
