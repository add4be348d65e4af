package com.peltebex.haloutil.base;

import com.peltebex.haloutil.app.ContextHolder;

/**
 * ContextHolder under the name ContextHelper.
 */
public class ContextHelper extends ContextHolder {
}
