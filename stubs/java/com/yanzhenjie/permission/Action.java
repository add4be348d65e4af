// Stand-in for AndPermission's Action: told the permissions granted, or those denied.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
