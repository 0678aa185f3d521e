package com.melvetix.net;

import java.io.Serializable;

/**
 * 一个请求参数（名称 + 值）。
 */
public class RequestParameter implements Serializable, Comparable<RequestParameter> {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public RequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(RequestParameter another) {
        return name.compareTo(another.name);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
