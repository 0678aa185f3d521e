/*
 * Starts the card-capture screen and sends a captured card image to one of two recognition
 * clients, then turns the JSON reply into a Serializable bean. A caller can open CardVideoActivity
 * through the static openOrc methods, build an OrcManager for one ORCType and listener, and call
 * startRecognition. The reply goes to analysisContent for the YTServerAPI format or to
 * analysisContentByHw for the HwServerAPI format. The ORCType and server choice are fixed at
 * construction and pick both the request that startRecognition sends and the parser that reads the
 * reply.
 */
package com.ellaza.qingqi.ocr.yk.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.ellaza.qingqi.ocr.yk.bean.CarInvoiceBean;
import com.ellaza.qingqi.ocr.yk.bean.CarNumberBean;
import com.ellaza.qingqi.ocr.yk.bean.CardOrcResultBean;
import com.ellaza.qingqi.ocr.yk.bean.DrivingLicenseBean;
import com.ellaza.qingqi.ocr.yk.bean.IDCardBean;
import com.ellaza.qingqi.ocr.yk.bean.InvoiceBean;
import com.ellaza.qingqi.ocr.yk.bean.VehicleLicenseBean;
import com.ellaza.qingqi.ocr.yk.bean.VinBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwDriverLicenseBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwIDCardBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwMvsInvoiceBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwVatInvoiceBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwVehicleLicenseBean;
import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.common.YTServerAPI;
import com.ellaza.qingqi.ocr.yk.common.hw.HwServerAPI;
import com.ellaza.qingqi.ocr.yk.ui.CardVideoActivity;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrcManager {

    /**
     * Fixed at construction; it picks the endpoint in startRecognition and the bean class in both
     * parsers.
     */
    private ORCType orcType;
    private YTServerAPI mServer;
    private HwServerAPI hwServer;
    /**
     * 0 selects mServer and 1 selects hwServer in startRecognition; the YTServerAPI constructor
     * never assigns it, so it keeps Java's default of 0 there.
     */
    private int serverType;//identify server type


    /**
     * Side codes passed to idCardOcr; startRecognition sends only the front value, 0, to both
     * clients.
     */
    private static final int TYPE_ID_CARD_FRONT = 0;
    private static final int TYPE_ID_CARD_BACK = 1;

    /**
     * Kind codes for YTServerAPI.driverLicenseOcr: VEHICLE_LICENSE sends 0 and DRIVING_LICENSE
     * sends 1.
     */
    private static final int TYPE_DRIVERLICEENSE_VEHICLE = 0;
    private static final int TYPE_DRIVERLICEENSE_DRIVING = 1;
    private static final int TYPE_DRIVERLICEENSE_VEHICLE_VICE = 2;//行驶证副页

    /**
     * Builds a YTServerAPI client and registers the caller's listener on it; hwServer stays null
     * and serverType stays 0, so startRecognition always takes the YTServerAPI branch.
     */
    public OrcManager(ORCType mOrcType, YTServerAPI.OnRequestListener listener, Context context) {
        orcType = mOrcType;
        mServer = new YTServerAPI(context);
        mServer.setRequestListener(listener);
    }

    /**
     * Builds an HwServerAPI client with the ordinary listener; mServer stays null, so callers pass
     * serverType 1 to make startRecognition use hwServer.
     */
    public OrcManager(ORCType mOrcType, HwServerAPI.OnHwRequestListener listener, Context context, int serverType) {
        orcType = mOrcType;
        this.serverType = serverType;
        hwServer = new HwServerAPI(context);
        hwServer.setOnHwRequestListener(listener);
    }

    /**
     * Same as the constructor above except that the listener goes through
     * setOnSpecialHwRequestListener; again only hwServer is created.
     */
    public OrcManager(ORCType mOrcType, HwServerAPI.OnSpecialHwRequestListener listener, Context context, int serverType) {
        orcType = mOrcType;
        this.serverType = serverType;
        hwServer = new HwServerAPI(context);
        hwServer.setOnSpecialHwRequestListener(listener);
    }


    /**
     * Opens the capture screen with the ORCType under the extra key "KEY_TYPE"; its result comes
     * back to the activity's onActivityResult with the same requestCode.
     */
    public static void openOrc(Activity activity, ORCType orcType, int requestCode) {
        Intent intent = new Intent(activity, CardVideoActivity.class);
        intent.putExtra("KEY_TYPE", orcType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the overload above, plus a "SERVER_TYPE" extra so the capture screen also receives
     * the 0 or 1 server choice.
     */
    public static void openOrc(Activity activity, ORCType orcType, int requestCode, int serverType) {
        Intent intent = new Intent(activity, CardVideoActivity.class);
        intent.putExtra("KEY_TYPE", orcType);
        intent.putExtra("SERVER_TYPE", serverType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends one recognition request whose endpoint depends on serverType and orcType; a serverType
     * other than 0 or 1, or a type without a case in the chosen branch, sends nothing.
     */
    public void startRecognition(Bitmap photo, String iamgePath) throws IOException, JSONException,
            KeyManagementException, NoSuchAlgorithmException {
        // 0: YT server, 1: HW server
        if (serverType == 0) {
            // The YTServerAPI branch sends the Bitmap for every type except ID_CARD, which sends
            // the image path instead.
            switch (orcType) {
                case VEHICLE_LICENSE:
                    mServer.driverLicenseOcr(photo, TYPE_DRIVERLICEENSE_VEHICLE);
                    break;
                case DRIVING_LICENSE:
                    mServer.driverLicenseOcr(photo, TYPE_DRIVERLICEENSE_DRIVING);
                    break;
                case VIN:
                    mServer.vinOcr(photo);
                    break;
                case CAR_NUMBER:
                    mServer.plateOcr(photo);
                    break;
                case ID_CARD:
                    mServer.idCardOcr(iamgePath, TYPE_ID_CARD_FRONT);
                    break;
                case INVOICE:
                    mServer.invoiceOcr(photo);
                    break;
                case INVOICE_BUYCAR:
                    mServer.carInvoiceOcr(photo);
                    break;
                default:
                    break;
            }
        } else if (serverType == 1) {
            // The HwServerAPI branch sends only the image path; VIN, CAR_NUMBER and INVOICE have
            // no case here, so they send nothing.
            switch (orcType) {
                case VEHICLE_LICENSE:
                    hwServer.vehicleLicenseOcr(iamgePath);
                    break;
                case DRIVING_LICENSE:
                    hwServer.driverLicenseOcr(iamgePath);
                    break;
                case ID_CARD:
                    hwServer.idCardOcr(iamgePath, TYPE_ID_CARD_FRONT);
                    break;
                case INVOICE_BUYCAR:
                    hwServer.mvsInvoiceOcr(iamgePath);
                    break;
                // This case has no break, so control falls into default, which only breaks; the
                // net effect is the single mvsInvoiceOcrBeforeVl call.
                case INVOICE_BUYCAR_BEFORE_VL:
                    hwServer.mvsInvoiceOcrBeforeVl(iamgePath);
                default:
                    break;
            }
        }

    }


    /**
     * 获得拍摄类型对应的提示语
     */
    public static String getWarningText(ORCType type) {
        // Fills the type's subject into the template; for example, ID_CARD gives "请拍摄您的身份证".
        String str;
        String template = "请拍摄%s";
        switch (type) {
            case VEHICLE_LICENSE:
                str = String.format(template, "您的行驶证主页");
                break;
            case DRIVING_LICENSE:
                str = String.format(template, "您的驾驶证主页");
                break;
            case VIN:
                str = String.format(template, "您的车辆VIN码");
                break;
            case CAR_NUMBER:
                str = String.format(template, "您车辆的车牌号");
                break;
            case ID_CARD:
                str = String.format(template, "您的身份证");
                break;
            case INVOICE:
                str = String.format(template, "您的增值税发票");
                break;
            case INVOICE_BUYCAR:
                str = String.format(template, "您的购车发票");
                break;
            // Types without their own case, such as INVOICE_BUYCAR_BEFORE_VL, get the generic
            // subject "图片".
            default:
                str = String.format(template, "图片");
                break;
        }
        return str;
    }

    /**
     * Parses a YTServerAPI reply. Every type except ID_CARD is read as a CardOrcResultBean whose
     * data.items list holds label/value pairs, and each label is mapped onto a field of the type's
     * bean. The method returns null when there are no items, when the type has no case, or when an
     * exception is caught inside the try.
     */
    public Serializable analysisContent(String json) {
        Gson gson = new Gson();
        CardOrcResultBean bean = null;
        // ID card replies skip the item-list parse; they are read further down from their "data"
        // object.
        if (orcType != ORCType.ID_CARD) {
            // This parse sits outside the try, so malformed JSON throws out of the method instead
            // of returning null.
            bean = gson.fromJson(json, CardOrcResultBean.class);
        }
        // Inside this try, a reply whose data field is missing fails on bean.data with a
        // NullPointerException, which the catch turns into a null result.
        try {
            switch (orcType) {
                case VEHICLE_LICENSE:
                    VehicleLicenseBean carBean = new VehicleLicenseBean();
                    // A reply with no items gives null rather than an empty VehicleLicenseBean, so
                    // callers can tell that nothing was recognised.
                    if (bean == null || bean.data.items == null || bean.data.items.size() == 0) {
                        return null;
                    }
                    // Labels must match the strings exactly; an unknown label is ignored, and a
                    // repeated label overwrites the earlier value, so the last occurrence wins.
                    for (CardOrcResultBean.ItemBean item : bean.data.items) {
                        switch (item.item) {
                            case "车牌号码":
                                carBean.carNumber = item.itemstring;
                                break;
                            case "车辆类型":
                                carBean.carType = item.itemstring;
                                break;
                            case "所有人":
                                carBean.owner = item.itemstring;
                                break;
                            case "住址":
                                carBean.address = item.itemstring;
                                break;
                            case "品牌型号":
                                carBean.model = item.itemstring;
                                break;
                            case "使用性质":
                                carBean.useCharacter = item.itemstring;
                                break;
                            case "识别代码":
                                carBean.vin = item.itemstring;
                                break;
                            case "发动机号":
                                carBean.engineNumber = item.itemstring;
                                break;
                            case "注册日期":
                                carBean.registerDate = item.itemstring;
                                break;
                            case "发证日期":
                                carBean.issueDate = item.itemstring;
                                break;
                            default:
                                break;
                        }
                    }
                    return carBean;
                case DRIVING_LICENSE:
                    DrivingLicenseBean licenseBean = new DrivingLicenseBean();
                    if (bean == null || bean.data.items == null || bean.data.items.size() == 0) {
                        return null;
                    }
                    // Same label-to-field loop as above, filling the driving licence fields;
                    // unmatched labels leave their fields unset.
                    for (CardOrcResultBean.ItemBean item : bean.data.items) {
                        switch (item.item) {
                            case "证号":
                                licenseBean.licenseNumber = item.itemstring;
                                break;
                            case "姓名":
                                licenseBean.name = item.itemstring;
                                break;
                            case "性别":
                                licenseBean.sex = item.itemstring;
                                break;
                            case "国籍":
                                licenseBean.nationality = item.itemstring;
                                break;
                            case "住址":
                                licenseBean.address = item.itemstring;
                                break;
                            case "出生日期":
                                licenseBean.birthday = item.itemstring;
                                break;
                            case "领证日期":
                                licenseBean.issueDate = item.itemstring;
                                break;
                            case "准驾车型":
                                licenseBean.permittedType = item.itemstring;
                                break;
                            case "有效日期":
                                licenseBean.vaildPeriod = item.itemstring;
                                break;
                            default:
                                break;
                        }
                    }
                    return licenseBean;
                case VIN:
                    VinBean vinBean = new VinBean();
                    if (bean == null || bean.data.items == null || bean.data.items.size() == 0) {
                        return null;
                    }
                    // Only the first item is read; any later items are ignored.
                    vinBean.vin = bean.data.items.get(0).itemstring;
                    return vinBean;
                case CAR_NUMBER:
                    CarNumberBean numberCarBean = new CarNumberBean();
                    if (bean == null || bean.data.items == null || bean.data.items.size() == 0) {
                        return null;
                    }
                    // As for VIN, only the first item's text is taken as the plate number.
                    numberCarBean.carNumber = bean.data.items.get(0).itemstring;
                    return numberCarBean;
                case ID_CARD:
                    // optString yields an empty string when the reply has no "data" key; that
                    // string goes straight to Gson for IDCardBean.
                    JSONObject obj = new JSONObject(json);
                    String dataJson = obj.optString("data");
                    IDCardBean idCardBean = gson.fromJson(dataJson, IDCardBean.class);
                    return idCardBean;
                case INVOICE:
                    InvoiceBean invoiceBean = new InvoiceBean();
                    if (bean == null || bean.data.items == null || bean.data.items.size() == 0) {
                        return null;
                    }
                    // Each recognised invoice label fills one InvoiceBean field; the label
                    // matching is the same as in the loops above.
                    for (CardOrcResultBean.ItemBean item : bean.data.items) {
                        switch (item.item) {
                            case "发票名称":
                                invoiceBean.invoiceName = item.itemstring;
                                break;
                            case "销售方识别号":
                                invoiceBean.sellIdentifyNumber = item.itemstring;
                                break;
                            case "发票代码":
                                invoiceBean.invoiceCode = item.itemstring;
                                break;
                            case "发票号码":
                                invoiceBean.invoiceNumnber = item.itemstring;
                                break;
                            case "开票日期":
                                invoiceBean.invoiceDate = item.itemstring;
                                break;
                            case "税率":
                                invoiceBean.taxRate = item.itemstring;
                                break;
                            case "合计金额":
                                invoiceBean.moneyTotal = item.itemstring;
                                break;
                            case "合计税额":
                                invoiceBean.taxTotal = item.itemstring;
                                break;
                            case "价税合计(大写)":
                                invoiceBean.taxAndPriceTotal = item.itemstring;
                                break;
                            case "购买方识别号":
                                invoiceBean.buyIdentifyNumber = item.itemstring;
                                break;
                            case "密码区":
                                invoiceBean.passwordArea = item.itemstring;
                                break;
                            default:
                                break;
                        }
                    }
                    return invoiceBean;

                case INVOICE_BUYCAR:
                    CarInvoiceBean buyCarInvoiceBean = new CarInvoiceBean();
                    if (bean == null || bean.data.items == null || bean.data.items.size() == 0) {
                        return null;
                    }
                    // The purchase-invoice labels also include "价税合计" and "价税合计(小写)", which are
                    // separate labels, so each fills its own field.
                    for (CardOrcResultBean.ItemBean item : bean.data.items) {
                        switch (item.item) {
                            case "机打号码":
                                buyCarInvoiceBean.machineNum = item.itemstring;
                                break;
                            case "机打代码":
                                buyCarInvoiceBean.machineCode = item.itemstring;
                                break;
                            case "发票代码":
                                buyCarInvoiceBean.invoiceCode = item.itemstring;
                                break;
                            case "发票号码":
                                buyCarInvoiceBean.invoiceNumnber = item.itemstring;
                                break;
                            case "开票日期":
                                buyCarInvoiceBean.invoiceDate = item.itemstring;
                                break;
                            case "增值税税率或征收率":
                                buyCarInvoiceBean.taxRate = item.itemstring;
                                break;
                            case "身份证号码/组织机构代码":
                                buyCarInvoiceBean.idNum = item.itemstring;
                                break;
                            case "发动机号码":
                                buyCarInvoiceBean.engineNumber = item.itemstring;
                                break;
                            case "车辆识别代号/车架号码":
                                buyCarInvoiceBean.vin = item.itemstring;
                                break;
                            case "销货单位名称":
                                buyCarInvoiceBean.salesUnitName = item.itemstring;
                                break;
                            case "购买方名称":
                                buyCarInvoiceBean.purchaserName = item.itemstring;
                                break;
                            case "不含税价(小写)":
                                buyCarInvoiceBean.excludeTaxMoney = item.itemstring;
                                break;
                            case "价税合计":
                                buyCarInvoiceBean.taxAndPriceTotal = item.itemstring;
                                break;
                            case "价税合计(小写)":
                                buyCarInvoiceBean.taxAndPriceTotalLittle = item.itemstring;
                                break;
                            case "增值税税额":
                                buyCarInvoiceBean.vat = item.itemstring;
                                break;
                            default:
                                break;
                        }
                    }
                    return buyCarInvoiceBean;
                // Types without a case, such as INVOICE_BUYCAR_BEFORE_VL, leave the switch and
                // return null.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses an HwServerAPI reply by deserialising the whole JSON into the type's Hw bean, with no
     * label mapping. There is no try here, so Gson parse errors reach the caller. VIN, CAR_NUMBER
     * and INVOICE_BUYCAR_BEFORE_VL have no case and return null.
     */
    public Serializable analysisContentByHw(String json) {
        Gson gson = new Gson();
        Serializable ser = null;
        switch (orcType) {
            case VEHICLE_LICENSE:
                HwVehicleLicenseBean carBean = gson.fromJson(json, HwVehicleLicenseBean.class);
                ser = carBean;
                break;
            case DRIVING_LICENSE:
                HwDriverLicenseBean driverLicenseBean = gson.fromJson(json, HwDriverLicenseBean.class);
                ser = driverLicenseBean;
                break;
            case ID_CARD:
                HwIDCardBean idCardBean = gson.fromJson(json, HwIDCardBean.class);
                ser = idCardBean;
                break;
            // INVOICE has a parser here even though the HwServerAPI branch of startRecognition
            // sends no request for it.
            case INVOICE:
                HwVatInvoiceBean vatInvoiceBean = gson.fromJson(json, HwVatInvoiceBean.class);
                ser = vatInvoiceBean;
                break;
            case INVOICE_BUYCAR:
                HwMvsInvoiceBean mvsInvoiceBean = gson.fromJson(json, HwMvsInvoiceBean.class);
                ser = mvsInvoiceBean;
                break;
            default:
                break;
        }
        return ser;
    }


}
