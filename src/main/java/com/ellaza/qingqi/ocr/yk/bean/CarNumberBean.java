/*
 * Serializable holder of a recognized plate number; toString prints the label followed by the
 * value, or null.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

/**
 * 车牌类
 */

public class CarNumberBean implements Serializable {

    public String carNumber;

    @Override
    public String toString() {
        return "车牌号: " + carNumber;
    }
}
