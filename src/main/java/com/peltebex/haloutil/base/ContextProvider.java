package com.peltebex.haloutil.base;

import com.peltebex.haloutil.app.ContextHolder;

/**
 * ContextHolder under the name ContextProvider.
 */
public class ContextProvider extends ContextHolder {
}
