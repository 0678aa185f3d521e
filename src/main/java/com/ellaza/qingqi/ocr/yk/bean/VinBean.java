/*
 * Serializable holder of a recognized vehicle identification number; toString prints it as
 * vin=value.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

public class VinBean implements Serializable {


    public String vin;

    @Override
    public String toString() {
        return "vin=" + vin;
    }
}
