// Stand-in for SuspensionIndexBar's list item click listener (shrunk name c_2, kept as the callers write it):
// a is a tap, b a long press.
package com.mcxtzhang.indexlib.a;

import android.view.View;
import android.view.ViewGroup;

public interface c_2 {
    void a(ViewGroup parent, View view, Object o, int position);

    boolean b(ViewGroup parent, View view, Object o, int position);
}
