package com.peltebex.haloutil.listener;

/**
 * The same listener under its shorter name.
 */
public abstract class SingleClickListener extends OnSingleClickListener {
}
