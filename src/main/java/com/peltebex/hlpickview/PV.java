package com.peltebex.hlpickview;

/**
 * PickerViewDialogs under a short name.
 */
public class PV extends PickerViewDialogs {
}
