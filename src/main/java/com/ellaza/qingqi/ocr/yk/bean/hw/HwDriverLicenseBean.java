package com.ellaza.qingqi.ocr.yk.bean.hw;

import java.io.Serializable;

/**
 * 华为云驾驶证识别结果（应答的 result 对象）；调用方只把它作为整体传递。
 */
public class HwDriverLicenseBean implements Serializable {
}
