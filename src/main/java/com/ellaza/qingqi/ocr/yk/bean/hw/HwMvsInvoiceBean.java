package com.ellaza.qingqi.ocr.yk.bean.hw;

import java.io.Serializable;

/**
 * 华为云机动车销售发票识别结果（应答的 result 对象）。
 */
public class HwMvsInvoiceBean implements Serializable {
    /** 发票代码 */
    public String code;
    /** 发票号码 */
    public String number;
    /** 机打代码 */
    public String machine_printed_code;
    /** 机打号码 */
    public String machine_printed_number;
    /** 机器编号 */
    public String machine_number;
    /** 开票日期 */
    public String issue_date;
    /** 购买方名称 */
    public String buyer_name;
    /** 购买方组织机构代码 */
    public String buyer_organization_number;
    /** 购买方身份证号码/组织机构代码 */
    public String buyer_id;
    /** 销货单位名称 */
    public String seller_name;
    /** 销货单位电话 */
    public String seller_phone;
    /** 销货单位纳税人识别号 */
    public String seller_id;
    /** 销货单位账号 */
    public String seller_account;
    /** 销货单位地址 */
    public String seller_address;
    /** 销货单位开户银行 */
    public String seller_bank;
    /** 车辆类型 */
    public String vehicle_type;
    /** 厂牌型号 */
    public String brand_model;
    /** 产地 */
    public String manufacturing_location;
    /** 合格证号 */
    public String quality_certificate;
    /** 进口证明书号 */
    public String import_certificate;
    /** 商检单号 */
    public String inspection_number;
    /** 发动机号码 */
    public String engine_number;
    /** 车辆识别代号/车架号码 */
    public String vehicle_identification_number;
    /** 吨位 */
    public String tonnage;
    /** 限乘人数 */
    public String seating_capacity;
    /** 主管税务机关 */
    public String tax_authority;
    /** 主管税务机关代码 */
    public String tax_authority_code;
    /** 完税凭证号码 */
    public String tax_payment_receipt;
    /** 增值税税率或征收率 */
    public String tax_rate;
    /** 不含税价 */
    public String tax_exclusive_price;
    /** 价税合计（大写） */
    public String total_chinese;
    /** 税控码 */
    public String fiscal_code;
}
