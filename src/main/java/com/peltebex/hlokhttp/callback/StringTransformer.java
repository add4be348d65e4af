package com.peltebex.hlokhttp.callback;

/**
 * Turns the MD5 of the joined sign values into the sign header.
 */
public interface StringTransformer {

    String transform(String data);
}
