// Stand-in for AndPermission's Rationale: explains a permission refused before, then goes on or cancels.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
