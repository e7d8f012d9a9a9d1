/*
 * Background task that loads SdkConfig if needed and resolves the ServerUrl host, then discards
 * the addresses.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dranolix.gamesdk.config.SdkConfig;
import com.dranolix.gamesdk.constants.OUniConstants;

import java.net.InetAddress;

/**
 * 预解析服务器域名, 后续请求免去DNS等待.
 */
public class PrefetchTask extends AsyncTask<Void, Void, Void> {
    private final Context mContext;

    public PrefetchTask(Context context) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // init does nothing once the config is loaded, so this call matters only when the task
            // runs before the application loaded it.
            SdkConfig.getInstance().init(mContext);
            String host = Uri.parse(SdkConfig.getInstance().getString(OUniConstants.KEY_SERVER_URL)).getHost();
            // Uri.getHost gives null for an empty or relative URL, and then nothing is resolved.
            if (host != null) {
                InetAddress.getAllByName(host);
            }
        } catch (Exception ignored) {
        }
        // Every failure is swallowed and the result is always null; the task runs only for the
        // lookup.
        return null;
    }
}
