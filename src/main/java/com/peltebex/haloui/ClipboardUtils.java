package com.peltebex.haloui;

/**
 * UiUtil under the name ClipboardUtils.
 */
public class ClipboardUtils extends UiUtil {
}
