/*
 * Shows a full-width bottom sheet holding take-photo, photo-album and cancel views, and drives
 * capture and server recognition of ID cards, vehicle purchase invoices, vehicle licenses and
 * driver licenses. openPhoto starts CardVideoActivity with a KEY_TYPE picked from the request
 * code, and openPhotoAlbum starts ImageSelector; both deliver their result to the caller's
 * activity. Each hw* method builds a new HwServerAPI and sends the image. On success it parses the
 * response's "result" object with Gson and passes the bean to a listener on the UI thread; on
 * failure it passes the server message on. Listeners come either from four fields set through the
 * setters, which are read when each result arrives, or from a per-call argument.
 */
package com.yk.bj.realname.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellaza.qingqi.gallery.yk.utils.ImageSelector;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwDriverLicenseBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwIDCardBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwMvsInvoiceBean;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwVehicleLicenseBean;
import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.common.hw.HwServerAPI;
import com.ellaza.qingqi.ocr.yk.ui.CardVideoActivity;
import com.yk.bj.realname.R;
import com.yk.bj.realname.manager.AppThreadManager;
import com.yk.bj.realname.view.BottomFullWidthDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBottomDialogUtils {
    /**
     * Request codes serve both as the requestCode of startActivityForResult and as the selector in
     * openPhoto's switch, so the caller's onActivityResult sees the same number. Because they are
     * private, callers must pass the literal values. 100 and 101 both ask for ID_CARD and differ
     * only in the lineType extra, 1 or 2.
     */
    private static final int REQUEST_NEGATIVE_CODE = 101;
    private static final int REQUEST_POSITIVE_CODE = 100;

    /**
     * 103 asks CardVideoActivity for INVOICE_BUYCAR_BEFORE_VL, the combined type; 104 to 106 each
     * ask for a single document type.
     */
    private static final int REQUEST_DRIVING_OR_INVOICE_PHOTO_CODE = 103;
    private static final int REQUEST_INVOICE_PHOTO_CODE = 104;
    private static final int REQUEST_DRIVING_PHOTO_CODE = 105;
    private static final int REQUEST_DRIVER_PHOTO_CODE = 106;
    /**
     * Needed by every hw* method, which returns without any callback when it is null; also the
     * context the dialog is built on.
     */
    private Context mContext;
    /**
     * Layout inflated into the dialog; it must contain the three tv_verified_* ids or the matching
     * getters return null.
     */
    private int mLayoutId;
    /**
     * Public so callers can show, dismiss or style the dialog directly; replaced whenever
     * initBottomDialog runs.
     */
    public BottomFullWidthDialog mBottomFullWidthDialog;
    private TextView openPhoto;
    private TextView openPhotoAlbum;
    private TextView chanel;
    /**
     * Shared listener fields: each callback reads its field when the result arrives on the UI
     * thread. Whichever listener is set at that moment is called, and a null field drops the
     * result.
     */
    HwFromPhotoAlbumDiscernIdCardCListener mHwFromPhotoAlbumDiscernIDCardCListener ;
    HwFromPhotoAlbumDiscernInvoiceListener mHwFromPhotoAlbumDiscernInvoiceListener;
    HwFromPhotoAlbumDiscernDivingLicenseCListener mHwFromPhotoAlbumDiscernDivingLicenseCListener;
    HwFromPhotoAlbumDiscernDriverLicenseCListener mHwFromPhotoAlbumDiscernDriverLicenseCListener;

    /**
     * Returns the view bound in initBottomDialog; this class sets no click handler on it, so
     * callers wire their own.
     */
    public TextView getOpenPhoto() {
        return openPhoto;
    }

    public TextView getOpenPhotoAlbum() {
        return openPhotoAlbum;
    }

    public TextView getChanel() {
        return chanel;
    }

    /**
     * The dialog is built here at once, so the views are available from the getters right after
     * construction; heightPercentage goes to BottomFullWidthDialog unchanged.
     */
    public AddBottomDialogUtils(Context context, int layoutId,float heightPercentage) {
        mContext = context;
        mLayoutId = layoutId;
        initBottomDialog(heightPercentage);
    }

    /**
     * setContentView must come before the findViewById calls, since lookups on a dialog without
     * content return null. Calling this again builds a new dialog and rebinds the three views; the
     * earlier dialog object is not dismissed here.
     */
    public void initBottomDialog(float heightPercentage) {
        mBottomFullWidthDialog = new BottomFullWidthDialog(mContext,heightPercentage);
        mBottomFullWidthDialog.setContentView(mLayoutId);
        mBottomFullWidthDialog.setFullWidth(true);
        openPhoto = mBottomFullWidthDialog.findViewById(R.id.tv_verified_open_photo);
        openPhotoAlbum = mBottomFullWidthDialog.findViewById(R.id.tv_verified_open_photo_album);
        chanel = mBottomFullWidthDialog.findViewById(R.id.tv_verified_bottom_chanel);


    }

    /**
     * Does nothing for a null activity. An unmatched code still starts CardVideoActivity, just
     * without a KEY_TYPE extra. For example, code 105 puts VEHICLE_LICENSE, and the result returns
     * to the activity's onActivityResult with requestCode 105.
     */
    public void openPhoto(Activity activity,int code) {
        if (activity!=null) {
            Intent intent = new Intent(activity, CardVideoActivity.class);
            switch (code) {
                case REQUEST_POSITIVE_CODE:
                    intent.putExtra("KEY_TYPE", ORCType.ID_CARD);
                    intent.putExtra("lineType", 1);
                    break;
                case REQUEST_NEGATIVE_CODE:
                    intent.putExtra("KEY_TYPE", ORCType.ID_CARD);
                    intent.putExtra("lineType", 2);
                    break;
                case REQUEST_INVOICE_PHOTO_CODE:
                    intent.putExtra("KEY_TYPE", ORCType.INVOICE_BUYCAR);
                    break;
                case REQUEST_DRIVING_PHOTO_CODE:
                    intent.putExtra("KEY_TYPE", ORCType.VEHICLE_LICENSE);
                    break;
                case REQUEST_DRIVER_PHOTO_CODE:
                    intent.putExtra("KEY_TYPE", ORCType.DRIVING_LICENSE);
                    break;
                case REQUEST_DRIVING_OR_INVOICE_PHOTO_CODE:
                    intent.putExtra("KEY_TYPE",ORCType.INVOICE_BUYCAR_BEFORE_VL);
                    break;
            }
            // SERVER_TYPE 1 is attached for every code, matched or not.
            intent.putExtra("SERVER_TYPE", 1);
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * Same picker setup as the two-argument overload, plus setInterimFlag carrying the caller's
     * string; the activity is passed straight to start.
     */
    public void openPhotoAlbum(Activity activity,int code,String photoAlbumPositiveOrNegative) {
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .setInterimFlag(photoAlbumPositiveOrNegative)
                .start(activity, code);
    }

    /**
     * Single-selection picker with a camera entry and preview enabled; the chosen image comes back
     * to the activity under code.
     */
    public void openPhotoAlbum(Activity activity, int code) {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true)  //设置是否单选
                    .canPreview(true) //是否可以预览图片
                    .start(activity, code);
    }

    /**
     * @param imagePath 图片物理路径
     * @param degrees   需要将图片逆时针旋转的角度
     */
    public Bitmap anticlockwiseRotationImage(String imagePath, int degrees) {
        // 加载图片
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        // decodeFile yields null for a missing or undecodable file, and the caller then gets null
        // instead of a rotated image.
        if (bm == null)
            return null;
        //缩放或者旋转等的一些操作记录类
        Matrix m = new Matrix();
        // A Matrix rotation with a positive angle turns clockwise in screen coordinates, so
        // negating degrees gives the anticlockwise turn; degrees 90 becomes preRotate(-90).
        m.preRotate(-degrees);    //按 degrees 旋转
        // The matrix is applied over the whole source, and filter true smooths the result;
        // rotating a 400x300 image by 90 yields a 300x400 bitmap.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }


    /**
     * Decodes the full image only to compare its sizes: 1080 wide by 1920 high gives true, a
     * square image gives false, and an undecodable path gives false.
     */
    public boolean getVerticalImage(String imagePath){
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if(bitmap==null)
            return false;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        return height>width;
    }

    /**
     * Reports to the shared ID-card listener field. A new HwServerAPI per call means each request
     * carries its own callback. An exception while starting the request is only printed, so no
     * listener hears about it.
     */
    public  void hwFromPhotoAlbumDiscernIdCard(String imagePath){
        if(mContext==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            hwServerAPI.idCardOcr(imagePath,0);
            hwServerAPI.setOnHwRequestListener(new HwServerAPI.OnHwRequestListener() {
                @Override
                public void onSuccess(String responseBody) {
                    // Parsing runs on the UI thread; resolverIdHwCard may return null, and that
                    // null is passed to the listener as the success result.
                    AppThreadManager.runOnUiThread(()->{
                        HwIDCardBean idCardBean = resolverIdHwCard(responseBody);
                        if(mHwFromPhotoAlbumDiscernIDCardCListener!=null) {
                            mHwFromPhotoAlbumDiscernIDCardCListener.idCardDiscernSuccess(idCardBean);
                        }
                    });
                }
                @Override
                public void onFailure(String failure) {
                    // The failure message from HwServerAPI is forwarded unchanged.
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mHwFromPhotoAlbumDiscernIDCardCListener!=null) {
                                mHwFromPhotoAlbumDiscernIDCardCListener.discernFailure(failure);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the one-argument overload, but results go only to the listener argument and the
     * shared field is not read. With a null listener the request still fires and nobody is told.
     */
    public void hwFromPhotoAlbumDiscernIdCard(String imagePath,HwFromPhotoAlbumDiscernIdCardCListener listener){
        if(mContext==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            hwServerAPI.idCardOcr(imagePath,0);
            hwServerAPI.setOnHwRequestListener(new HwServerAPI.OnHwRequestListener() {
                @Override
                public void onSuccess(String responseBody) {
                    AppThreadManager.runOnUiThread(()->{
                        HwIDCardBean idCardBean = resolverIdHwCard(responseBody);
                        if(listener!=null) {
                            listener.idCardDiscernSuccess(idCardBean);
                        }
                    });
                }
                @Override
                public void onFailure(String failure) {
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(listener!=null) {
                                listener.discernFailure(failure);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an in-memory bitmap rather than a file path; a null bitmap or context returns at once
     * with no callback.
     */
    public void hwBitmapIdCard(Bitmap bitmap,HwFromPhotoAlbumDiscernIdCardCListener listener){
        if(mContext==null||bitmap==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            hwServerAPI.idCardOcr(bitmap,0);
            hwServerAPI.setOnHwRequestListener(new HwServerAPI.OnHwRequestListener() {
                @Override
                public void onSuccess(String responseBody) {
                    AppThreadManager.runOnUiThread(()->{
                        HwIDCardBean idCardBean = resolverIdHwCard(responseBody);
                        if(listener!=null) {
                            listener.idCardDiscernSuccess(idCardBean);
                        }
                    });
                }
                @Override
                public void onFailure(String failure) {
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(listener!=null) {
                                listener.discernFailure(failure);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports to the shared invoice listener field. Unlike the ID-card methods, an exception while
     * starting the request also calls discernFailure, and that call happens on the calling thread
     * rather than through runOnUiThread.
     */
    public  void hwFromPhotoAlbumDiscernInvoice(String imagePath){
        if(mContext==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            hwServerAPI.mvsInvoiceOcr(imagePath);
            hwServerAPI.setOnHwRequestListener(new HwServerAPI.OnHwRequestListener() {
                @Override
                public void onSuccess(String responseBody) {

                    AppThreadManager.runOnUiThread(()->{
                        HwMvsInvoiceBean hwMvsInvoiceBean = resolverInvoice(responseBody);
                        if(mHwFromPhotoAlbumDiscernInvoiceListener!=null) {
                            mHwFromPhotoAlbumDiscernInvoiceListener.invoiceDiscernSuccess(hwMvsInvoiceBean);
                        }

                    });

                }

                @Override
                public void onFailure(String failure) {
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mHwFromPhotoAlbumDiscernInvoiceListener!=null) {
                                mHwFromPhotoAlbumDiscernInvoiceListener.discernFailure(failure);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            if(mHwFromPhotoAlbumDiscernInvoiceListener!=null) {
                mHwFromPhotoAlbumDiscernInvoiceListener.discernFailure("识别失败");
            }
        }
    }

    //华为的是两个接口
    public  void hwFromPhotoAlbumDiscernInvoiceOrDriving(String imagePath){
        // A null context returns with no callback on either listener.
        if(mContext==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            // mvsInvoiceOcrBeforeVl is paired with the special listener, whose onSuccess also
            // reports which ORCType produced the response, so one callback can carry either an
            // invoice or a vehicle-license result.
            hwServerAPI.mvsInvoiceOcrBeforeVl(imagePath);
            hwServerAPI.setOnSpecialHwRequestListener(new HwServerAPI.OnSpecialHwRequestListener() {
                @Override
                public void onSuccess(String responseBody, ORCType orcType) {

                    AppThreadManager.runOnUiThread(()->{

                        // Only INVOICE_BUYCAR and VEHICLE_LICENSE are handled; any other type
                        // reaches neither branch and no listener is called. In the test below &&
                        // binds tighter than ||, so it reads as "bean null, or every listed field
                        // empty"; a filled field that is outside the list does not count.
                        if(orcType == ORCType.INVOICE_BUYCAR){
                            HwMvsInvoiceBean hwMvsInvoiceBean = resolverInvoice(responseBody);
                            // 发票信息全部为空时按行驶证识别
                            if(hwMvsInvoiceBean==null||TextUtils.isEmpty(hwMvsInvoiceBean.buyer_id)&&TextUtils.isEmpty(hwMvsInvoiceBean.code)&&TextUtils.isEmpty(hwMvsInvoiceBean.number)
                            &&TextUtils.isEmpty(hwMvsInvoiceBean.machine_printed_code
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.machine_printed_number
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.issue_date
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.machine_number
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.buyer_name
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.buyer_organization_number
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.seller_name
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.seller_phone
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.seller_id
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.seller_account
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.seller_address
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.seller_bank
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.vehicle_type
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.brand_model
                            )&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    manufacturing_location)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    quality_certificate)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    import_certificate)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    inspection_number)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    engine_number)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    vehicle_identification_number)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    tonnage)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    seating_capacity)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    tax_authority)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    tax_authority_code)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    tax_payment_receipt)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    tax_rate)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                    tax_exclusive_price)&&TextUtils.isEmpty(hwMvsInvoiceBean.
                                            total_chinese
                                    )&&TextUtils.isEmpty(hwMvsInvoiceBean.fiscal_code)) {
                                // Starts a second, separate request on the same path. Its success
                                // and failure go only to the vehicle-license listener field, and
                                // the invoice listener hears nothing for this image.
                                hwFromPhotoAlbumDiscernDriving(imagePath);
                            }else{
                                // At least one listed field is filled, so the bean is reported as
                                // an invoice.
                                if(mHwFromPhotoAlbumDiscernInvoiceListener!=null) {
                                    mHwFromPhotoAlbumDiscernInvoiceListener.invoiceDiscernSuccess(hwMvsInvoiceBean);
                                }
                            }

                        }else if(orcType == ORCType.VEHICLE_LICENSE){
                            // Parsed as a vehicle license and handed to the vehicle-license
                            // listener field; a null parse result is passed on as is.
                            HwVehicleLicenseBean hwVehicleLicenseBean = resolverDriving(responseBody);
                            if(mHwFromPhotoAlbumDiscernDivingLicenseCListener!=null) {
                                mHwFromPhotoAlbumDiscernDivingLicenseCListener.drivingLicenseDiscernSuccess(hwVehicleLicenseBean);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String failure) {
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failing document type is not known here, so both the invoice and
                            // the vehicle-license listener fields are told; a caller with both set
                            // gets two failure callbacks.
                            if(mHwFromPhotoAlbumDiscernInvoiceListener!=null) {
                                mHwFromPhotoAlbumDiscernInvoiceListener.discernFailure(failure);
                            }
                            if(mHwFromPhotoAlbumDiscernDivingLicenseCListener!=null) {
                                mHwFromPhotoAlbumDiscernDivingLicenseCListener.discernFailure(failure);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called directly and as the fallback from hwFromPhotoAlbumDiscernInvoiceOrDriving; results go
     * to the vehicle-license listener field.
     */
    public  void hwFromPhotoAlbumDiscernDriving(String imagePath){
        if(mContext==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            hwServerAPI.vehicleLicenseOcr(imagePath);
            hwServerAPI.setOnHwRequestListener(new HwServerAPI.OnHwRequestListener() {
                @Override
                public void onSuccess(String responseBody) {
                    AppThreadManager.runOnUiThread(()->{
                        HwVehicleLicenseBean hwVehicleLicenseBean = resolverDriving(responseBody);
                        if(mHwFromPhotoAlbumDiscernDivingLicenseCListener!=null) {
                            mHwFromPhotoAlbumDiscernDivingLicenseCListener.drivingLicenseDiscernSuccess(hwVehicleLicenseBean);
                        }
                    });

                }

                @Override
                public void onFailure(String failure) {
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mHwFromPhotoAlbumDiscernDivingLicenseCListener!=null) {
                                mHwFromPhotoAlbumDiscernDivingLicenseCListener.discernFailure(failure);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Driver-license variant; it reports to its own listener field and, like the ID-card path,
     * only prints an exception thrown while starting the request.
     */
    public  void hwFromPhotoAlbumDiscernDriver(String imagePath){
        if(mContext==null)
            return;
        HwServerAPI hwServerAPI = new HwServerAPI(mContext);
        try {
            hwServerAPI.driverLicenseOcr(imagePath);
            hwServerAPI.setOnHwRequestListener(new HwServerAPI.OnHwRequestListener() {
                @Override
                public void onSuccess(String responseBody) {
                    AppThreadManager.runOnUiThread(()->{
                        HwDriverLicenseBean hwDriverLicenseBean = resolverDriver(responseBody);
                        if(mHwFromPhotoAlbumDiscernDriverLicenseCListener!=null) {
                            mHwFromPhotoAlbumDiscernDriverLicenseCListener.driverLicenseDiscernSuccess(hwDriverLicenseBean);
                        }
                    });

                }

                @Override
                public void onFailure(String failure) {
                    AppThreadManager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mHwFromPhotoAlbumDiscernDriverLicenseCListener!=null) {
                                mHwFromPhotoAlbumDiscernDriverLicenseCListener.discernFailure(failure);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the body is not JSON, lacks a "result" key, or holds a non-object there,
     * since getJSONObject then throws JSONException. Otherwise the object is serialized back to
     * text and read by Gson into the bean: {"result":{...}} gives a bean, {"x":1} gives null.
     */
    final HwIDCardBean resolverIdHwCard(String responseBody){
        HwIDCardBean idCardBean = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if(jsonObject.has("result")){
                String content = jsonObject.getJSONObject("result").toString();
                idCardBean = new Gson().fromJson(content,HwIDCardBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return idCardBean;
    }

    /**
     * Same extraction as resolverIdHwCard, into an invoice bean;
     * hwFromPhotoAlbumDiscernInvoiceOrDriving treats a null result here like an all-empty invoice.
     */
    final HwMvsInvoiceBean resolverInvoice(String responseBody){
        HwMvsInvoiceBean hwMvsInvoiceBean = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if(jsonObject.has("result")){
                String content = jsonObject.getJSONObject("result").toString();
                hwMvsInvoiceBean = new Gson().fromJson(content,HwMvsInvoiceBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hwMvsInvoiceBean;
    }

    /**
     * Same extraction into a vehicle-license bean; used by both the direct path and the combined
     * path.
     */
    final HwVehicleLicenseBean resolverDriving(String responseBody){
        HwVehicleLicenseBean hwVehicleLicenseBean = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if(jsonObject.has("result")){
                String content = jsonObject.getJSONObject("result").toString();
                hwVehicleLicenseBean = new Gson().fromJson(content,HwVehicleLicenseBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hwVehicleLicenseBean;
    }

    /**
     * Same extraction into a driver-license bean.
     */
    final HwDriverLicenseBean resolverDriver(String responseBody){
        HwDriverLicenseBean hwDriverLicenseBean = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if(jsonObject.has("result")){
                String content = jsonObject.getJSONObject("result").toString();
                hwDriverLicenseBean = new Gson().fromJson(content,HwDriverLicenseBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hwDriverLicenseBean;
    }

    /**
     * Read only by the one-argument hwFromPhotoAlbumDiscernIdCard; the overloads taking a listener
     * argument ignore it. Passing null stops delivery.
     */
    public void setHwFromPhotoAlbumDiscernIDCardCListener(HwFromPhotoAlbumDiscernIdCardCListener hwFromPhotoAlbumDiscernIDCardCListener) {
        this.mHwFromPhotoAlbumDiscernIDCardCListener = hwFromPhotoAlbumDiscernIDCardCListener;
    }


    /**
     * Read by hwFromPhotoAlbumDiscernInvoice and by the invoice branch and failure path of
     * hwFromPhotoAlbumDiscernInvoiceOrDriving.
     */
    public void setHwFromPhotoAlbumDiscernInvoiceListener(HwFromPhotoAlbumDiscernInvoiceListener hwFromPhotoAlbumDiscernInvoiceListener) {
        this.mHwFromPhotoAlbumDiscernInvoiceListener = hwFromPhotoAlbumDiscernInvoiceListener;
    }

    /**
     * Read by hwFromPhotoAlbumDiscernDriving, including when it runs as the fallback, and by the
     * combined method's vehicle-license branch and failure path.
     */
    public void setHwFromPhotoAlbumDiscernDivingLicenseCListener(HwFromPhotoAlbumDiscernDivingLicenseCListener hwFromPhotoAlbumDiscernDivingLicenseCListener) {
        this.mHwFromPhotoAlbumDiscernDivingLicenseCListener = hwFromPhotoAlbumDiscernDivingLicenseCListener;
    }


    /**
     * Read only by hwFromPhotoAlbumDiscernDriver.
     */
    public void setHwFromPhotoAlbumDiscernDriverLicenseCListener(HwFromPhotoAlbumDiscernDriverLicenseCListener listener) {
        this.mHwFromPhotoAlbumDiscernDriverLicenseCListener = listener;
    }

    /**
     * Callbacks run on the UI thread; the success bean may be null when the response had no
     * parsable result object.
     */
    public interface HwFromPhotoAlbumDiscernIdCardCListener {
        void idCardDiscernSuccess(HwIDCardBean idCardBean);

        void discernFailure(String failure);
    }

    /**
     * discernFailure receives the server message, or the fixed text from the invoice method's
     * exception path.
     */
    public interface HwFromPhotoAlbumDiscernInvoiceListener {
        void invoiceDiscernSuccess(HwMvsInvoiceBean invoiceBean);

        void discernFailure(String failure);
    }

    /**
     * Fed both by the direct vehicle-license request and by the combined invoice-or-license
     * request.
     */
    public interface HwFromPhotoAlbumDiscernDivingLicenseCListener {
        void drivingLicenseDiscernSuccess(HwVehicleLicenseBean vehicleLicenseBean);

        void discernFailure(String failure);
    }

    /**
     * Success and failure both arrive through runOnUiThread.
     */
    public interface HwFromPhotoAlbumDiscernDriverLicenseCListener {
        void driverLicenseDiscernSuccess(HwDriverLicenseBean driverLicenseBean);

        void discernFailure(String failure);
    }

}
