package com.peltebex.haloutil.app;

/**
 * ContextHolder under the name AppContextHolder.
 */
public class AppContextHolder extends ContextHolder {
}
