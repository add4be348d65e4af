package com.peltebex.haloui;

/**
 * UiUtil under the name TextViewUtil.
 */
public class TextViewUtil extends UiUtil {
}
