/*
 * Builds a one-column picker whose layout supplies its own confirm and cancel buttons and an
 * optional title, then fills it, preselects an index and shows it at the bottom, where a tap
 * outside closes it. The click handlers are wired while the builder inflates the layout, before
 * the picker object exists, so they reach it through a one-slot array that is filled right after
 * build.
 */
package com.peltebex.hlpickview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * Builds a one-column option picker as a bottom dialog on the given layout (its btnSubmit,
 * btnCancel and tvTitle), selects the given index and shows it.
 */
public class PickerFactory {

    public static <T> OptionsPickerView<T> buildPickerWithLayoutAndSelection(Context context, int layoutRes, final String title,
                                                                            List<T> options, int selection,
                                                                            OnOptionsSelectListener listener,
                                                                            DialogInterface.OnDismissListener dismissListener) {
        // A final one-element array lets the anonymous listeners reach the picker that build() has
        // not yet returned; it is set before the picker is shown, so before any tap.
        final OptionsPickerView<T>[] holder = new OptionsPickerView[1];
        OptionsPickerView<T> picker = new OptionsPickerBuilder(context, listener)
                .setLayoutRes(layoutRes, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The title view is optional, but btnSubmit and btnCancel are used without
                        // a null check, so the layout must contain them.
                        TextView titleView = (TextView) v.findViewById(R.id.tvTitle);
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Submit reports the selection to the select listener and then
                                // closes; cancel only closes.
                                holder[0].returnData();
                                holder[0].dismiss();
                            }
                        });
                        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder[0].dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .build();
        holder[0] = picker;
        picker.setPicker(options);
        picker.setSelectOptions(selection);
        // The dismiss listener is attached only when isDialog(true) produced a dialog and a
        // listener was given.
        if (picker.getDialog() != null && dismissListener != null) {
            picker.getDialog().setOnDismissListener(dismissListener);
        }
        PickerViewDialogs.showBottomDialogAutoDismiss(context, picker);
        return picker;
    }
}
