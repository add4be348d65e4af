package com.peltebex.haloui;

/**
 * UiUtil under the name ClipboardUtil.
 */
public class ClipboardUtil extends UiUtil {
}
