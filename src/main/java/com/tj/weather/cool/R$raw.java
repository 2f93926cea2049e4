/*
 * Holds one raw-resource identifier, a compile-time int constant inlined wherever it is read.
 */
package com.tj.weather.cool;

public final class R$raw {
    public static final int keep = 2131623936;
}
