/*
 * Holds one plural-resource identifier as a compile-time int constant that is copied into callers.
 */
package com.tj.weather.cool;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131558400;
}
