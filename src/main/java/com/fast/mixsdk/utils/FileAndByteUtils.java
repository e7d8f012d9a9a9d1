/*
 * Converts between files and byte arrays: getBytesByFile reads a whole file into memory through a
 * 1 KB buffer, and getFileByBytes writes an array to a named file after creating its folder. Both
 * methods print and swallow any failure instead of throwing it.
 */
package com.fast.mixsdk.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件与字节数组相互转换工具类
 */

public class FileAndByteUtils {
    /**
     * 根据地址获得数据的字节流
     *
     * @param filePath
     * @return
     */
    public static byte[] getBytesByFile(String filePath) {
        File file = new File(filePath);
        byte[] fileBytes = null;
        // The try-with-resources closes the input stream on every path. Any failure, such as a
        // missing file, leaves fileBytes null, so callers must check for null.
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 only at end of file, and each pass appends just the len bytes
            // actually read. A 2500-byte file might, for example, take reads of 1024, 1024 and
            // 452.
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            fileBytes = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    /**
     * 通过bytes写入文件
     *
     * @param bytes 文件bytes
     * @param path  文件保存的地址
     * @param name  文件名，例（a.txt）
     */
    public static void getFileByBytes(byte[] bytes, String path, String name) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            //判断文件夹是否存在
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Opening a FileOutputStream truncates an existing file of that name instead of
            // appending to it.
            File file = new File(path + File.separator + name);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first so that its pending bytes are flushed into fos
            // before fos itself is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
