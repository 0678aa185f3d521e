package com.sytevel.model;

import java.io.Serializable;

/**
 * 发动机型号
 */
public class EngineType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String engine;

    public String getEngine() {
        return engine;
    }

    @Override
    public String toString() {
        return "EngineType{" +
                "engine=" + engine +
                '}';
    }
}
