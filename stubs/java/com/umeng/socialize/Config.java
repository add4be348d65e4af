// Stand-in for UMeng share's com.umeng.socialize.Config: the share settings the app sets.
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore;
}
