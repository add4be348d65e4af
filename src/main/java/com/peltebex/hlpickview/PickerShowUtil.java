package com.peltebex.hlpickview;

/**
 * PickerViewDialogs under another name.
 */
public class PickerShowUtil extends PickerViewDialogs {
}
