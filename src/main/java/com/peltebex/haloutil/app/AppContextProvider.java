package com.peltebex.haloutil.app;

/**
 * ContextHolder under the name AppContextProvider.
 */
public class AppContextProvider extends ContextHolder {
}
