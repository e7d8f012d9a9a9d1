package com.fast.mixsdk.provider;

import android.support.v4.content.FileProvider;

/**
 * 文件提供者
 */
public class FastFileProvider extends FileProvider {
}
