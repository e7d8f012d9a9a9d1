/*
 * A compile-time constant, so callers inline its value when compiled.
 */
package com.norlatro.layout.constant;

public class FixVersionConstants {
    /** 当前资源修复包版本 */
    public static final int SDK_VERSION = 1;
}
