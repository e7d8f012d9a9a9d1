/*
 * Stand-in for the maker's HTTP library (com.pudding.net28.http): a name/value pair, equal to
 * another with the same name and value.
 */
package com.pudding.net28.http;

import java.util.Objects;

public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameValuePair && Objects.equals(name, ((NameValuePair) o).getName())
                && Objects.equals(value, ((NameValuePair) o).getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
