/*
 * Empty marker interface; it declares no methods.
 */
package com.fast.mixsdk.interfaces;

public interface IYKNotch {
}
