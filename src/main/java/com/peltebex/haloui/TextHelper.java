package com.peltebex.haloui;

/**
 * UiUtil under the name TextHelper.
 */
public class TextHelper extends UiUtil {
}
