/*
 * Gson target for an answer holding a URL map under urls and a nested primary_key object with rsa,
 * aes and iv strings.
 */
package com.dranolix.gamesdk.model.bean;

import java.util.Map;

public class AllActionInfo {
    private Map<String, String> urls;
    private PrimaryKey primary_key;

    public Map<String, String> getUrls() {
        return urls;
    }

    public PrimaryKey getPrimary_key() {
        return primary_key;
    }

    /**
     * Field names match their JSON keys exactly, so Gson fills them without annotations.
     */
    public static class PrimaryKey {
        private String rsa;
        private String aes;
        private String iv;

        public String getRsa() {
            return rsa;
        }

        public String getAes() {
            return aes;
        }

        public String getIv() {
            return iv;
        }
    }
}
