package com.ellaza.qingqi.ocr.yk.common;

import java.io.Serializable;

/**
 * 识别的证件 / 票据类型。
 */
public enum ORCType implements Serializable {
    /** 行驶证 */
    VEHICLE_LICENSE,
    /** 驾驶证 */
    DRIVING_LICENSE,
    /** 车架号 */
    VIN,
    /** 车牌号 */
    CAR_NUMBER,
    /** 身份证 */
    ID_CARD,
    /** 增值税发票 */
    INVOICE,
    /** 机动车销售发票 */
    INVOICE_BUYCAR,
    /** 机动车销售发票，识别不出时改按行驶证识别 */
    INVOICE_BUYCAR_BEFORE_VL
}
