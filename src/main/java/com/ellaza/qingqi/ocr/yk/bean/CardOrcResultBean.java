/*
 * Result of a whole-card OCR call: a numeric code, a message, and data that holds a list of
 * item/itemstring pairs. toString nests the output of the inner classes, so a missing data or
 * items value is printed as null.
 */
package com.ellaza.qingqi.ocr.yk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全卡识别权证类
 */

public class CardOrcResultBean implements Serializable {

    public int code;
    public String message;
    public OrcData data;

    @Override
    public String toString() {
        return "CardOrcResultBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * OrcData and ItemBean are inner classes, not static ones. Each instance needs an enclosing
     * CardOrcResultBean to be created and keeps a reference to it, and that outer object is
     * serialized along with it.
     */
    public class OrcData implements Serializable{
        public List<ItemBean> items;

        @Override
        public String toString() {
            return "OrcData{" +
                    "items=" + items +
                    '}';
        }
    }

    public class ItemBean implements Serializable{
        public String item;
        public String itemstring;

        @Override
        public String toString() {
            return "ItemBean{" +
                    "item='" + item + '\'' +
                    ", itemstring='" + itemstring + '\'' +
                    '}';
        }
    }
}
