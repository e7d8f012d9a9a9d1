/*
 * Stand-in for the maker's HTTP library (com.pudding.net28.http): a request parameter's name and
 * value.
 */
package com.pudding.net28.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
