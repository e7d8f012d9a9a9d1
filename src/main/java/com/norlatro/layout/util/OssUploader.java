/*
 * Uploads bytes to an OSS-style object store with a signed HTTP PUT. init decides from the four
 * settings whether uploads are allowed. uploadBitmap and uploadFile turn their input into bytes,
 * an extension and a MIME type. upload builds the object key from today's date and the content's
 * MD5, signs the request with HMAC-SHA1 over the secret key, and returns the url field of the JSON
 * reply. Every failure path returns null.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上传到 OSS: PUT endPoint/bucket/yyyyMMdd/md5.扩展名, 带 Content-MD5, Date 和签名.
 * 阻塞, 在后台线程调用; 返回服务器答的地址, 失败为 null.
 */
public class OssUploader {

    private final String accessKey;
    private final String secretKey;
    private final String endPoint;
    private final String bucket;
    /**
     * Stays false until init runs, so uploading without calling init always gives null, even with
     * all four values set.
     */
    private boolean ready;

    public OssUploader(Context context, String accessKey, String secretKey, String endPoint, String bucket) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.endPoint = endPoint;
        this.bucket = bucket;
    }

    /** 四项都有才能上传, 否则上传都为 null */
    public void init() {
        ready = !TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(endPoint) && !TextUtils.isEmpty(bucket);
    }

    public String uploadBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always JPEG at quality 90, whatever the bitmap came from, and the key's extension is
        // fixed to jpg.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return upload(out.toByteArray(), "jpg", "image/jpeg");
    }

    public String uploadFile(Context context, String path) {
        String name = new File(path).getName();
        // Takes the text after the last dot, lower-cased, so IMG.PNG gives png. With no dot the
        // extension is empty and the key ends in a bare dot.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        try (InputStream in = new FileInputStream(path)) {
            return upload(read(in), ext, type == null ? "application/octet-stream" : type);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String upload(byte[] data, String ext, String type) {
        if (!ready) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            // The key is a yyyyMMdd folder plus the hex MD5 and the extension, so identical
            // content uploaded on the same local day lands on the same key.
            String objectKey = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/" + hex + "." + ext;
            // Content-MD5 is the Base64 of the raw 16-byte digest, not of the hex string.
            String md5 = Base64.encodeToString(digest, Base64.NO_WRAP);
            SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // The Date header is rendered in English and GMT, and the same string goes into the
            // signature.
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = gmt.format(new Date());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // Lines are the method, Content-MD5, Content-Type, Date, then /bucket/key. Any change
            // to the headers below must be mirrored here, or the signature will not match.
            String sign = "PUT\n" + md5 + "\n" + type + "\n" + date + "\n/" + bucket + "/" + objectKey;
            String signature = Base64.encodeToString(mac.doFinal(sign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            conn = (HttpURLConnection) new URL(endPoint + "/" + bucket + "/" + objectKey).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-MD5", md5);
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", "OSS " + accessKey + ":" + signature);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            // Only 200 counts; any other status, including 201 or 204, returns null without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // Expects a JSON object. A missing url gives null, and a non-JSON body throws and
                // is caught below.
                return new JSONObject(new String(read(in), StandardCharsets.UTF_8)).optString("url", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
