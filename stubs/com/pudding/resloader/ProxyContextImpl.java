/*
 * Stand-in for the maker's resource-loader context wrapper (com.pudding.resloader.ProxyContextImpl).
 */
package com.pudding.resloader;

import android.content.Context;
import android.content.ContextWrapper;

public class ProxyContextImpl extends ContextWrapper {
    public ProxyContextImpl(Context base) {
        super(base);
    }
}
