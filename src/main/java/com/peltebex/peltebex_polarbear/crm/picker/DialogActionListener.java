/*
 * Two-button dialog callbacks. In the shown dialogs, the left button calls onConfirm and the right
 * button calls onCancel.
 */
package com.peltebex.peltebex_polarbear.crm.picker;

public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
