/*
 * Serializable status of an OCR call: a numeric code and a message.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;

public class OrcResultBean implements Serializable {

    public int code;
    public String message;
}
