// Stand-in for Android-PickerView's (wheelview) IPickerViewData: the text an option shows in a picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
