package com.peltebex.haloutil.app;

/**
 * ContextHolder under the name AppContext.
 */
public class AppContext extends ContextHolder {
}
