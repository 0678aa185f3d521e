/*
 * Runs the screen where a person's ID card data for one vehicle is entered or reviewed: two ID
 * card photos, name, gender, card address, number and validity, phone, home address, seller
 * fields, and signed contract and responsibility-notice images. On start the view model loads
 * saved data, and fillNetData turns it into field text and bitmaps, while the mode (EDIT or VIEW)
 * decides whether controls are editable, masked or hidden. Every input change calls checkBtnState,
 * which both toggles Save and Next and caches the field text that doSaveData later reads. Photos
 * come back through onActivityResult, where OCR results fill the form and wrong-side photos are
 * rejected, and signatures come back from the PDF viewer. Saving compresses images on an IO
 * thread, and mSaveDataSource tells the save observer whether to stay, open live certification or
 * return to the VIN screen.
 */
package com.yk.bj.realname.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellaza.qingqi.gallery.yk.utils.ImageSelector;
import com.ellaza.qingqi.gallery.yk.utils.ScreenUtils;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwIDCardBean;
import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.common.StringUtils;
import com.rendara.pdfviewer.library.activity.PdfViewerActivity;
import com.rendara.pdfviewer.library.paint.DisplayUtil;
import com.rendara.pdfviewer.library.util.ObjectStore;
import com.yk.bj.realname.R;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.PersonalRealNameInfoBean;
import com.yk.bj.realname.event.YkEventBus;
import com.yk.bj.realname.manager.ActivityManager;
import com.yk.bj.realname.manager.AppThreadManager;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.AddBottomDialogUtils;
import com.yk.bj.realname.utils.DialogUtils;
import com.yk.bj.realname.utils.ImageLoader;
import com.yk.bj.realname.utils.ImageUtils;
import com.yk.bj.realname.utils.MineDownloadUtil;
import com.yk.bj.realname.utils.PermissionUtils;
import com.yk.bj.realname.utils.SPStaticUtils;
import com.yk.bj.realname.utils.SensitiveInfoUtil;
import com.yk.bj.realname.utils.Utils;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.view.SaveDialog;
import com.yk.bj.realname.view.TopTipView;
import com.yk.bj.realname.vm.RealNameViewModel;
import com.yk.bj.realname.webview.WebViewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Status code passed in with the "state" extra; it is sent back with each save, passed to live
     * certification, and used as the query status when pageSource is 2.
     */
    private int authStatus = 0;
    /**
     * Both permission request codes are matched in onRequestPermissionsResult; granting there only
     * records the flag, so the user must tap the camera or album action again.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 1001;
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 1002;
    /**
     * Request codes for the two PDF signing screens; onActivityResult uses them to decide whether
     * returned signature images replace the contract list or the notice list.
     */
    private static final int REQUEST_CODE_CONTRACT_SIGN = 106;
    private static final int REQUEST_CODE_ANNOUNCEMENT_SIGN = 107;

    /**
     * Flag handed to the album picker for the front side; onActivityResult compares the returned
     * "interim_flag" with it to tell an album pick from a camera OCR result.
     */
    private static final String PHOTO_ALBUM_POSITIVE = "photo_album_positive";

    private TopTipView mTopTipView;
    private TextView mTvCarVin;
    private TextView mIdCardPhotoLabelView;

    private FrameLayout mIdCardUpView;
    private ImageView mIdCardUpImageView;
    private ImageView mIdCardUpAddActionView;
    private View mIdCardUpMaskView;
    private ImageView mIdCardUpDelActionView;
    private TextView mIdCardUpHintTextView;

    private FrameLayout mIdCardDownView;
    private ImageView mIdCardDownImageView;
    private ImageView mIdCardDownAddActionView;
    private View mIdCardDownMaskView;
    private ImageView mIdCardDownDelActionView;
    private TextView mIdCardDownHintTextView;

    private EditText mEditNameView;
    private RadioButton mMaleRadioBtn;
    private RadioButton mFeMaleRadioBtn;
    private View mSexLineView;
    private EditText mEditIdCardAddr;
    private EditText mEditIdCardNumber;
    private EditText mEditIdCardValidDate;
    private EditText mEditPhoneNumber;
    private EditText mEditHomeAddr;
    private TextView mTvCopyAddress;
    private EditText mEditSeller;
    private EditText mEtSellerChannelName;
    private EditText mEtSellerChannelStaffName;
    private EditText mEtSellerAddress;
    private TextView mTvContractSign;
    private TextView mTvAnnouncementSign;
    private CheckBox mPrivacyCheckbox;
    private TextView mPrivacyText;
    private TextView mSaveBtn;
    private TextView mNextBtn;

    private ImageView mIvPersonalAuthStatus;
    private TextView mTvLastOperator; // 最后操作人
    private TextView mTvStatusUpdateTime; // 状态更新时间
    private TextView mTvFailReason; // 失败原因


    private AddBottomDialogUtils mAddBottomDialogUtils;
    private Bitmap mIdCardPositiveBitmap;
    private Bitmap mIdCardNegativeBitmap;
    private String mIdCardPositivePath;
    private String mIdCardNegativePath;

    /**
     * Starts as EDIT, so every init step run from initView before the mode is decided (image
     * filling, listener setup in initInfoView) takes the EDIT branch.
     */
    private ViewType mViewType = ViewType.EDIT;
    private boolean mNameReady;
    private boolean mSexReady;
    private String mNameText;
    private boolean mPrivacyReady;
    private RealNameViewModel mRealNameViewModel;

    private int mCheckedSex;
    /**
     * Record id of the saved data; it comes from the intent, is replaced by the loaded data and
     * again by each successful save, so later saves target the same record.
     */
    private long mId;
    boolean mSellerReady;

    private String chassisNum;
    private String carVin;
    private String enterId;
    private int clickType;
    private int pageSource;
    private LinearLayout mLlCh;
    private TextView mAuthCarVin;
    private View mViewTop;

    private RelativeLayout mRlReason;
    private String mIdCardAddrText;
    /**
     * This and the other cached text and ready flags are only written by checkBtnState in EDIT
     * mode; doSaveData reads the cached text, not the EditTexts.
     */
    String mIdCardNumberText;
    private String mSellerAddressText;
    private String mSellerChannelStaffNameText;
    private String mSellerChannelNameText;

    boolean mIdCardAddrReady;
    boolean mIdCardNumberReady;
    boolean mIdCardValidDateReady;
    boolean mPhoneNumberReady;
    boolean mHomeAddrReady;
    /**
     * Kept so the dialog's own click listeners can dismiss it.
     */
    private SaveDialog mSaveDialog;

    // 保存的pdf文件路径
    private String mContractDownloadFilePath;
    /**
     * Paths of the downloaded PDFs; they are reused while the file still exists and is not empty,
     * otherwise the file is downloaded again.
     */
    private String mAnnounceDownloadFilePath;
    // 保存后返回的pdf签名图片集合
    private final ArrayList<Bitmap> mContractImgList = new ArrayList<>(3);
    /**
     * Signature page images from the PDF viewer; the 3 is only an initial capacity. A non-empty
     * list counts as signed for the button state and the sign labels.
     */
    private final ArrayList<Bitmap> mAnnounceImgList = new ArrayList<>(3);

    /**
     * Only written by the permission checks and the permission result; no other method shown reads
     * them.
     */
    private boolean mCameraGranted;
    private boolean mStorageGranted;
    /**
     * One of "save", "next" or "exit", set just before a save starts; the save result observer
     * uses it to choose what happens after success.
     */
    private String mSaveDataSource;

    @Override
    protected int setRes() {
        return R.layout.activity_persional_auth;
    }

    /**
     * getColor(int) on Context needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initTitle() {
        super.initTitle();
        // The left title button mirrors onKeyDown: when Save is enabled (at least one piece of
        // data entered) it asks whether to save before leaving, otherwise it just closes.
        mTitleBar.setLeftClickListener(v -> {
            if (mSaveBtn.isEnabled()) {
                mSaveDataSource = "exit";
                initSaveDataPopup();
            } else {
                finish();
            }

        });
        mTitleBar.setLeftImageResource(R.drawable.icon_login_out);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitle(getResources().getString(R.string.auth_personal));
        mTitleBar.setBackgroundColor(getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16f);
    }

    /**
     * Reads the launch extras first, because the init steps, the mode choice and the later view
     * model request all depend on them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        // Missing int extras default to 0 and missing string extras are null; a null enterId or
        // carVin is passed on as is to requests and downloads.
        this.authStatus = intent.getIntExtra("state", 0);
        this.pageSource = intent.getIntExtra("pageSource", 0);
        this.chassisNum = intent.getStringExtra("chassisNum");
        this.carVin = intent.getStringExtra("carVin");
        this.enterId = intent.getStringExtra("enterId");
        this.clickType = intent.getIntExtra("clickType", 0);
        this.mId = intent.getLongExtra("id", 0);

        mAuthCarVin = findViewById(R.id.auth_car_vin);
        mViewTop = findViewById(R.id.view_top);
        mLlCh = findViewById(R.id.ll_ch);
        mTvCarVin = findViewById(R.id.tv_personal_auth_car_vin);
        mIdCardPhotoLabelView = findViewById(R.id.tv_personal_auth_id_photo_label);

        mIdCardUpView = findViewById(R.id.idcard_up_view);
        mIdCardUpImageView = findViewById(R.id.idcard_img_up);
        mIdCardUpAddActionView = findViewById(R.id.action_btn_up_add);
        mIdCardUpMaskView = findViewById(R.id.idcard_img_up_mask);
        mIdCardUpDelActionView = findViewById(R.id.action_btn_up_del);
        mIdCardUpHintTextView = findViewById(R.id.auth_idcard_up_hint);

        mIdCardDownView = findViewById(R.id.idcard_down_view);
        mIdCardDownImageView = findViewById(R.id.idcard_img_down);
        mIdCardDownAddActionView = findViewById(R.id.action_btn_down_add);
        mIdCardDownMaskView = findViewById(R.id.idcard_img_down_mask);
        mIdCardDownDelActionView = findViewById(R.id.action_btn_down_del);
        mIdCardDownHintTextView = findViewById(R.id.auth_idcard_down_hint);

        mEditNameView = findViewById(R.id.et_name);
        mMaleRadioBtn = findViewById(R.id.rb_Male);
        mFeMaleRadioBtn = findViewById(R.id.rb_FeMale);
        mSexLineView = findViewById(R.id.sex_line);
        mEditIdCardAddr = findViewById(R.id.et_idcard_address);
        mEditIdCardNumber = findViewById(R.id.et_id_number);
        mEditIdCardValidDate = findViewById(R.id.et_idcard_valid_date);
        mEditPhoneNumber = findViewById(R.id.et_phone_number);
        mEditHomeAddr = findViewById(R.id.et_home_address);
        mTvCopyAddress = findViewById(R.id.tv_copy_address);
        mEditSeller = findViewById(R.id.et_seller);
        mEtSellerChannelName = findViewById(R.id.et_seller_channel_name);
        mEtSellerChannelStaffName = findViewById(R.id.et_seller_channel_staff_name);
        mEtSellerAddress = findViewById(R.id.et_seller_address);
        mTvContractSign = findViewById(R.id.contract_sign);
        mTvAnnouncementSign = findViewById(R.id.announcement_sign);
        mPrivacyCheckbox = findViewById(R.id.auth_privacy_check);
        mPrivacyText = findViewById(R.id.auth_privacy_text);
        mSaveBtn = findViewById(R.id.auth_save_btn);
        mNextBtn = findViewById(R.id.auth_next_btn);

        mIvPersonalAuthStatus = findViewById(R.id.iv_personal_auth_status);
        mTvLastOperator = findViewById(R.id.tv_last_operator);
        mTvStatusUpdateTime = findViewById(R.id.tv_status_update_time);
        mTopTipView = findViewById(R.id.top_tip);
        mRlReason = findViewById(R.id.rl_reason);
        mTvFailReason = findViewById(R.id.tv_fail_reason);


        // These run while mViewType is still the default EDIT, so the text watchers and add
        // buttons are set up even when the screen ends up in VIEW; fillNetData later redraws
        // images and button visibility for the final mode.
        initIdCardView();
        initPrivacyText();
        fillIdCardImage();
        fillContractView();
        fillAnnounceView();
        initInfoView();
        initOrcDialogUtils();

        initListener();
        // clickType 2 picks the mode from the launch status via getViewShowStatus; any other value
        // starts in VIEW, though the loaded data can still change the mode in initVM.
        if (this.clickType == 2) {
            getViewShowStatus(authStatus);
        } else {
            mViewType = ViewType.VIEW;
        }
        // Both calls read the mode just set, so they must follow the clickType branch.
        topViewIsShow();
        topCarInfoIsShow();
    }

    /**
     * Only these four views use the activity as click listener; onClick tells them apart by view
     * id.
     */
    private void initListener() {
        mSaveBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mTvContractSign.setOnClickListener(this);
        mTvAnnouncementSign.setOnClickListener(this);
    }

    /**
     * Save and Next both run the same doSaveData and differ only in the source tag the save
     * observer reads afterwards.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.auth_save_btn) {
            mSaveDataSource = "save";
            doSaveData();
        } else if (viewId == R.id.auth_next_btn) {
            mSaveDataSource = "next";
            doSaveData();
        } else if (viewId == R.id.contract_sign) {
            doContractAction();
        } else if (viewId == R.id.announcement_sign) {
            doAnnouncementAction();
        }
    }

    /**
     * Shows the "signed" label when at least one contract image is held, then refreshes the
     * buttons because the contract is part of the Next requirement.
     */
    private void fillContractView() {
        mTvContractSign.setText(mContractImgList.size() > 0 ? R.string.sign_ok : R.string.sign_contract_1);
        checkBtnState(); // 按钮状态
    }

    private void fillAnnounceView() {
        mTvAnnouncementSign.setText(mAnnounceImgList.size() > 0 ? R.string.sign_ok : R.string.sign_announcement_1);
        checkBtnState(); // 按钮状态
    }

    /**
     * Builds the request from values cached by checkBtnState, so it relies on checkBtnState having
     * run after the last input change; the dealer id, token and source come from SPStaticUtils
     * storage.
     */
    private void doSaveData() {
        PersonalRealNameInfoBean personalRealNameBean = new PersonalRealNameInfoBean();
        personalRealNameBean.setCertAddress(mIdCardAddrText);
        personalRealNameBean.setCertExpirationDate(mIdCardValidDateText);
        personalRealNameBean.setCertNumber(mIdCardNumberText);
        personalRealNameBean.setContactAddress(mHomeAddrText);
        personalRealNameBean.setDealerId(SPStaticUtils.getString("dealerId")); // 从本地读
        personalRealNameBean.setFullName(mNameText);
        personalRealNameBean.setGender(mCheckedSex);
        personalRealNameBean.setEnterId(this.enterId);
        personalRealNameBean.setPhone(mPhoneNumberText);
        personalRealNameBean.setVehicleStaffName(mSellerText);
        personalRealNameBean.setVin(this.carVin);
        personalRealNameBean.setId(this.mId);
        personalRealNameBean.setSalesChannelName(mSellerChannelNameText);
        personalRealNameBean.setSalesStaffName(mSellerChannelStaffNameText);
        personalRealNameBean.setSalesChannelAddress(mSellerAddressText);
        personalRealNameBean.setToken(SPStaticUtils.getString("token"));
        personalRealNameBean.setSource(SPStaticUtils.getInt("source"));
        personalRealNameBean.setAuthStatus(String.valueOf(this.authStatus));
        personalRealNameBean.setCertType("IDCARD");
        // The chassis number is only sent when the page was opened with pageSource 2.
        if (this.pageSource == 2) {
            personalRealNameBean.setChassisNum(this.chassisNum);
        }

        // Image compression to Base64 runs on an IO thread; the finished bean is handed to the
        // view model in onSuccess.
        AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<PersonalRealNameInfoBean>() {
            @Override
            public PersonalRealNameInfoBean doInBackground() throws Throwable {
                // Any failure while encoding is printed and swallowed, so the bean is still
                // returned with whichever image fields were set before the failure.
                try {
                    personalRealNameBean.setCertPicFront(Utils.compressBase64Bitmap(mIdCardPositiveBitmap));
                    personalRealNameBean.setCertPicBack(Utils.compressBase64Bitmap(mIdCardNegativeBitmap));
                    List<String> contractList = new ArrayList<>();
                    for (Bitmap bitmap : mContractImgList) {
                        contractList.add(Utils.compressBase64Bitmap(bitmap));
                    }
                    personalRealNameBean.setContractPic(contractList);
                    List<String> announceList = new ArrayList<>();
                    for (Bitmap bitmap : mAnnounceImgList) {
                        announceList.add(Utils.compressBase64Bitmap(bitmap));
                    }
                    personalRealNameBean.setDutyPic(announceList);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return personalRealNameBean;
            }

            @Override
            public void onSuccess(PersonalRealNameInfoBean result) {
                showLoadingDialog();
                mRealNameViewModel.requestSavePersonalRealName(personalRealNameBean);
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Styles the part of the label that holds the description string with a grey colour and 12sp
     * size, then sizes both card frames so that two fit side by side.
     */
    private void initIdCardView() {

        String desc = getString(R.string.mine_auth_idcard_title_desc);
        String mainText = getString(R.string.mine_auth_idcard_title, desc);
        // If the formatted label does not contain the description, start is -1 and the text is
        // shown without spans.
        int start = mainText.indexOf(desc);

        SpannableString ss = new SpannableString(mainText);
        if (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(0x8f393c43), start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.common_12sp), false), start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        mIdCardPhotoLabelView.setText(ss);

        mIdCardUpHintTextView.setOnClickListener(v -> initSamplePopup("1"));

        mIdCardDownHintTextView.setOnClickListener(v -> initSamplePopup("2"));

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mIdCardUpView.getLayoutParams();
        // Width is half of the screen minus four 16dp margins and one 15dp gap. Example: screen
        // 1080px, 16dp = 48px, 15dp = 45px gives (1080 - 192 - 45) / 2 = 421 with integer
        // division.
        int width = (ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.dp_16) * 4 - getResources().getDimensionPixelSize(R.dimen.dp_15)) / 2;
        // Height keeps a 1.73 width-to-height ratio; for a width of 421 it is 421 / 1.73 = 243.35,
        // cut to 243 by the int cast.
        int height = (int) (width / 1.73f);
        params1.width = width;
        params1.height = height;


        // The same width and height are written into the second frame's parameters so both cards
        // match.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mIdCardDownView.getLayoutParams();
        params2.width = width;
        params2.height = height;
    }

    /**
     * "1" requests the front-side sample and "2" the back-side sample, matching the two hint
     * texts.
     */
    private void initSamplePopup(String justOrBack) {
        DialogUtils.showUploadSampleDialog(this, justOrBack);
    }


    /**
     * Without storage permission it only asks for it and shows a toast; the download is not
     * retried after the grant, so the user taps the sign label again.
     */
    private void downloadContractFile() {
        boolean storageGranted = requestStoragePerm();
        if (storageGranted) {
            showLoadingDialog();
            // The PDF is saved into the public Downloads directory under the fixed name passed as
            // the last argument.
            String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            MineDownloadUtil.getInstance().downloadContractFile(this.carVin, this.enterId, "0", saveDir, new MineDownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    dismissLoadingDialog();
                    File file = new File(path);
                    // A reported success still counts as a failure when the file is missing or
                    // empty; only a non-empty file is remembered and opened.
                    if (file.exists() && file.length() > 0) {
                        // 下载成功
                        mContractDownloadFilePath = path;
                        // Signature images are requested at 60dp square; the viewer gets the
                        // current images, opens read-only in VIEW mode and returns its result
                        // under the contract request code.
                        int size = DisplayUtil.dip2px(PersonalAuthActivity.this, 60);
                        Pair<Integer, Integer> SizePair = Pair.create(size, size);
                        PdfViewerActivity.openPdfViewerActivity(PersonalAuthActivity.this, mContractDownloadFilePath,
                                "入网合同", 0, mContractImgList, SizePair, mViewType == ViewType.VIEW, REQUEST_CODE_CONTRACT_SIGN);
                    } else {
                        YkToast.showCenterShort("下载入网合同失败，请检查网络");
                    }
                }

                @Override
                public void onDownloadFailed() {
                    dismissLoadingDialog();
                    YkToast.showCenterShort("下载入网合同失败，请检查网络");
                }
            }, "入网合同.pdf");
        } else {
            YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
        }
    }

    /**
     * Opens the cached contract when it still exists and is not empty; a missing path, a deleted
     * file or an empty file all lead to a new download.
     */
    private void doContractAction() {
        if (!TextUtils.isEmpty(mContractDownloadFilePath)) {
            File file = new File(mContractDownloadFilePath);
            if (file.exists() && file.length() > 0) {
                int size = DisplayUtil.dip2px(this, 60);
                Pair<Integer, Integer> SizePair = Pair.create(size, size);
                PdfViewerActivity.openPdfViewerActivity(this, mContractDownloadFilePath,
                        "入网合同", 0, mContractImgList, SizePair, mViewType == ViewType.VIEW, REQUEST_CODE_CONTRACT_SIGN);
            } else {
                downloadContractFile();
            }
        } else {
            downloadContractFile();
        }
    }

    /**
     * Same flow as doContractAction for the responsibility notice, which uses document index 1 and
     * its own request code.
     */
    private void doAnnouncementAction() {
        if (!TextUtils.isEmpty(mAnnounceDownloadFilePath)) {
            File file = new File(mAnnounceDownloadFilePath);
            if (file.exists() && file.length() > 0) {
                int size = DisplayUtil.dip2px(this, 60);
                Pair<Integer, Integer> SizePair = Pair.create(size, size);
                PdfViewerActivity.openPdfViewerActivity(this, mAnnounceDownloadFilePath,
                        "责任告知书", 1, mAnnounceImgList, SizePair, mViewType == ViewType.VIEW, REQUEST_CODE_ANNOUNCEMENT_SIGN);
            } else {
                downloadAnnounceFile();
            }
        } else {
            downloadAnnounceFile();
        }
    }

    /**
     * Unlike the contract, which is fetched by car VIN and enterId, the notice is downloaded from
     * a fixed address.
     */
    private void downloadAnnounceFile() {
        boolean storageGranted = requestStoragePerm();
        if (storageGranted) {
            showLoadingDialog();
            String downloadUrl = "https://files.example/app/fs/group2/M00/15/93/CjzshWMtfyuADQHtAACyZjEX_FQ981.pdf";
            String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            MineDownloadUtil.getInstance().downloadAnnounceFile(downloadUrl, saveDir, new MineDownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    dismissLoadingDialog();
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        // 下载成功
                        mAnnounceDownloadFilePath = path;
                        int size = DisplayUtil.dip2px(PersonalAuthActivity.this, 60);
                        Pair<Integer, Integer> SizePair = Pair.create(size, size);
                        PdfViewerActivity.openPdfViewerActivity(PersonalAuthActivity.this, mAnnounceDownloadFilePath,
                                "责任告知书", 1, mAnnounceImgList, SizePair, mViewType == ViewType.VIEW, REQUEST_CODE_ANNOUNCEMENT_SIGN);
                    } else {
                        YkToast.showCenterShort("下载责任告知书失败，请检查网络");
                    }
                }

                @Override
                public void onDownloadFailed() {
                    dismissLoadingDialog();
                    YkToast.showCenterShort("下载责任告知书失败，请检查网络");
                }
            }, "实名登记责任告知书.pdf");
        } else {
            YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
        }
    }

    /**
     * Turns the description part of the privacy text into a blue link that opens the bundled
     * privacy page in WebViewActivity.
     */
    private void initPrivacyText() {
        String desc = getString(R.string.mine_auth_privacy_desc);
        String mainText = getString(R.string.mine_auth_privacy, desc);
        // When the description is not found the text is shown without the link.
        int start = mainText.indexOf(desc);
        SpannableString ss = new SpannableString(mainText);
        if (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(0xff003de3), start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String privacyUrl = "file:///android_asset/privacyAgreement.html";
                    Intent intent = new Intent(PersonalAuthActivity.this, WebViewActivity.class);
                    intent.putExtra("webUrl", privacyUrl);
                    intent.putExtra("title", "隐私声明");
                    startActivity(intent);
                }

                // Drops the underline that ClickableSpan draws by default, leaving only the
                // colour.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A transparent highlight avoids a coloured box on tap, and LinkMovementMethod is needed
        // for the ClickableSpan to receive clicks at all.
        mPrivacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(ss);
    }


    /**
     * Redraws both card sides for the current bitmaps and mode; each side also refreshes the
     * buttons.
     */
    private void fillIdCardImage() {
        fillPositiveImage();
        fillNegativeImage();
    }

    /**
     * Four cases: no bitmap in EDIT shows the placeholder and an add button; no bitmap in VIEW
     * shows the placeholder with no controls; a bitmap in EDIT shows the photo with mask and
     * delete; a bitmap in VIEW shows a grey icon instead of the photo.
     */
    private void fillNegativeImage() {
        if (mIdCardNegativeBitmap == null) {
            ImageLoader.load(this, R.drawable.auth_idcard_down, 0, 0, mIdCardDownImageView);
            if (mViewType == ViewType.EDIT) {
                mIdCardDownDelActionView.setVisibility(View.GONE);
                mIdCardDownMaskView.setVisibility(View.GONE);
                mIdCardDownAddActionView.setVisibility(View.VISIBLE);
                // The add button opens the photo source dialog tagged with the back side's request
                // code and album flag.
                mIdCardDownAddActionView.setOnClickListener(v -> bottomDialogClickListener(REQUEST_NEGATIVE_CODE, PHOTO_ALBUM_NEGATIVE));
            } else if (mViewType == ViewType.VIEW) {
                mIdCardDownDelActionView.setVisibility(View.GONE);
                mIdCardDownMaskView.setVisibility(View.GONE);
                mIdCardDownAddActionView.setVisibility(View.GONE);
            }
        } else {
            if (mViewType == ViewType.EDIT) {
                ImageLoader.loadRoundCornerImage(this, mIdCardNegativeBitmap, 5, 0, mIdCardDownImageView);
                mIdCardDownAddActionView.setVisibility(View.GONE);
                mIdCardDownMaskView.setVisibility(View.VISIBLE);
                mIdCardDownDelActionView.setVisibility(View.VISIBLE);
                // Delete clears both the path and the bitmap, restores the placeholder and binds
                // the add action again so the side can be captured anew.
                mIdCardDownDelActionView.setOnClickListener(v -> {
                    mIdCardNegativePath = null;
                    mIdCardNegativeBitmap = null;
                    mIdCardDownMaskView.setVisibility(View.GONE);
                    mIdCardDownDelActionView.setVisibility(View.GONE);
                    mIdCardDownAddActionView.setVisibility(View.VISIBLE);
                    ImageLoader.load(this, R.drawable.auth_idcard_down, 0, 0, mIdCardDownImageView);
                    mIdCardDownAddActionView.setOnClickListener(v1 -> bottomDialogClickListener(REQUEST_NEGATIVE_CODE, PHOTO_ALBUM_NEGATIVE));

                });
            } else if (mViewType == ViewType.VIEW) {
                // In VIEW mode the stored photo is not shown; a grey back-side icon takes its
                // place.
                ImageLoader.loadRoundCornerImage(this, R.drawable.icon_id_card_back_grey, 5, 0, mIdCardDownImageView);
                mIdCardDownAddActionView.setVisibility(View.GONE);
                mIdCardDownMaskView.setVisibility(View.GONE);
                mIdCardDownDelActionView.setVisibility(View.GONE);
            }
        }
        checkBtnState(); // 按钮状态
    }

    /**
     * Same four-way layout as fillNegativeImage for the front side, using the front placeholder,
     * front request code and front album flag.
     */
    private void fillPositiveImage() {
        if (mIdCardPositiveBitmap == null) {
            ImageLoader.load(this, R.drawable.auth_idcard_up, 0, 0, mIdCardUpImageView);
            if (mViewType == ViewType.EDIT) {
                mIdCardUpDelActionView.setVisibility(View.GONE);
                mIdCardUpMaskView.setVisibility(View.GONE);
                mIdCardUpAddActionView.setVisibility(View.VISIBLE);
                mIdCardUpAddActionView.setOnClickListener(v -> bottomDialogClickListener(REQUEST_POSITIVE_CODE, PHOTO_ALBUM_POSITIVE));
            } else if (mViewType == ViewType.VIEW) {
                mIdCardUpDelActionView.setVisibility(View.GONE);
                mIdCardUpMaskView.setVisibility(View.GONE);
                mIdCardUpAddActionView.setVisibility(View.GONE);
            }
        } else {
            if (mViewType == ViewType.EDIT) {
                ImageLoader.loadRoundCornerImage(this, mIdCardPositiveBitmap, 5, 0, mIdCardUpImageView);
                mIdCardUpAddActionView.setVisibility(View.GONE);
                mIdCardUpDelActionView.setVisibility(View.VISIBLE);
                mIdCardUpMaskView.setVisibility(View.VISIBLE);
                // Clears the front path and bitmap and restores the placeholder and add action.
                mIdCardUpDelActionView.setOnClickListener(v -> {
                    mIdCardPositivePath = null;
                    mIdCardPositiveBitmap = null;
                    mIdCardUpDelActionView.setVisibility(View.GONE);
                    mIdCardUpMaskView.setVisibility(View.GONE);
                    mIdCardUpAddActionView.setVisibility(View.VISIBLE);
                    ImageLoader.load(this, R.drawable.auth_idcard_up, 0, 0, mIdCardUpImageView);
                    mIdCardUpAddActionView.setOnClickListener(v1 -> bottomDialogClickListener(REQUEST_POSITIVE_CODE, PHOTO_ALBUM_POSITIVE));
                });
            } else if (mViewType == ViewType.VIEW) {
                // VIEW mode shows a grey front icon rather than the stored photo.
                ImageLoader.loadRoundCornerImage(this, R.drawable.icon_id_card_front_grey, 5, 0, mIdCardUpImageView);
                mIdCardUpAddActionView.setVisibility(View.GONE);
                mIdCardUpDelActionView.setVisibility(View.GONE);
                mIdCardUpMaskView.setVisibility(View.GONE);
            }
        }
        checkBtnState(); // 按钮状态
    }

    /**
     * Cached by checkBtnState and read by doSaveData, like the other text fields.
     */
    String mIdCardValidDateText;
    String mPhoneNumberText;
    String mHomeAddrText;
    String mSellerText;

    /**
     * Does nothing in VIEW mode; in EDIT it re-reads every input into the cached fields, sets each
     * ready flag (non-empty text) and enables the two buttons.
     */
    private void checkBtnState() {
        if (mViewType == ViewType.EDIT) {
            mNameText = mEditNameView.getText().toString();
            mNameReady = mNameText.length() > 0;
            // Sex is ready when either radio button is checked; 1 is stored for male and 2 for
            // female, and the last value stays when neither is checked.
            mSexReady = mMaleRadioBtn.isChecked() || mFeMaleRadioBtn.isChecked();
            if (mSexReady) {
                mCheckedSex = mMaleRadioBtn.isChecked() ? 1 : 2;
            }
            mIdCardAddrText = mEditIdCardAddr.getText().toString();
            mIdCardAddrReady = mIdCardAddrText.length() > 0;
            // The copy-address action is only enabled while the card address has text.
            mTvCopyAddress.setEnabled(mIdCardAddrReady);

            mIdCardNumberText = mEditIdCardNumber.getText().toString();
            mIdCardNumberReady = mIdCardNumberText.length() > 0;

            mIdCardValidDateText = mEditIdCardValidDate.getText().toString();
            mIdCardValidDateReady = mIdCardValidDateText.length() > 0;

            mPhoneNumberText = mEditPhoneNumber.getText().toString();
            mPhoneNumberReady = mPhoneNumberText.length() > 0;

            mHomeAddrText = mEditHomeAddr.getText().toString();
            mHomeAddrReady = mHomeAddrText.length() > 0;

            mSellerText = mEditSeller.getText().toString();
            mSellerReady = mSellerText.length() > 0;

            // The three sales channel fields are cached for saving but have no ready flag, so they
            // never affect either button.
            mSellerChannelNameText = mEtSellerChannelName.getText().toString();
            mSellerChannelStaffNameText = mEtSellerChannelStaffName.getText().toString();
            mSellerAddressText = mEtSellerAddress.getText().toString();

            // Both card sides are needed for Next.
            boolean idCardImageReady = mIdCardPositiveBitmap != null && mIdCardNegativeBitmap != null;

            boolean contractReady = mContractImgList.size() > 0;
            boolean announceReady = mAnnounceImgList.size() > 0;
            mPrivacyReady = mPrivacyCheckbox.isChecked();
            // Save needs any single item: for example only a front photo, or only a checked sex,
            // is enough to enable it.
            boolean isSaveBtnEnabled = mIdCardPositiveBitmap != null || mIdCardNegativeBitmap != null || mNameReady || mSexReady || mIdCardAddrReady || mIdCardNumberReady ||
                    mIdCardValidDateReady || mPhoneNumberReady || mHomeAddrReady || mSellerReady || contractReady || announceReady;
            // Next needs both photos, every text field except the sales channel fields, a sex, at
            // least one contract image, at least one notice image and the privacy box checked.
            boolean isNextBtnEnabled = idCardImageReady && mNameReady && mSexReady && mIdCardAddrReady && mIdCardNumberReady &&
                    mIdCardValidDateReady && mPhoneNumberReady && mHomeAddrReady && mSellerReady && contractReady && announceReady && mPrivacyReady;

            mSaveBtn.setEnabled(isSaveBtnEnabled);
            mNextBtn.setEnabled(isNextBtnEnabled);
        }


    }


    /**
     * Shows the camera or album dialog for one card side; the request code and album flag identify
     * that side when the result comes back.
     */
    private void bottomDialogClickListener(int positiveOrNegativeCode, String photoAlbumPositiveOrNegative) {
        // Creates the dialog helper on demand if it or its dialog is not there yet.
        if (mAddBottomDialogUtils == null || mAddBottomDialogUtils.mBottomFullWidthDialog == null) {
            initOrcDialogUtils();
        }

        mAddBottomDialogUtils.mBottomFullWidthDialog.show();

        // The three listeners are bound again on each call so they capture the current side's
        // request code and flag, replacing those set for the other side.
        mAddBottomDialogUtils.getOpenPhoto().setOnClickListener(v -> {
            boolean hasPerm = requestCameraPerm();
            if (hasPerm) {
                mAddBottomDialogUtils.openPhoto(PersonalAuthActivity.this, positiveOrNegativeCode);
                mAddBottomDialogUtils.mBottomFullWidthDialog.dismiss();
            } else {
                YkToast.showCenterShort("请务必开启相机权限，否则可能影响您的正常使用！");
            }

        });

        // Without storage permission the dialog stays open and a permission request plus toast
        // appear; the album is only opened once the check passes.
        mAddBottomDialogUtils.getOpenPhotoAlbum().setOnClickListener(v -> {
            boolean storageGranted = requestStoragePerm();
            if (storageGranted) {
                // The image selector is preloaded before the album is opened.
                ImageSelector.preload(this);
                mAddBottomDialogUtils.openPhotoAlbum(PersonalAuthActivity.this, positiveOrNegativeCode, photoAlbumPositiveOrNegative);
                mAddBottomDialogUtils.mBottomFullWidthDialog.dismiss();
            } else {
                YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
            }
        });

        mAddBottomDialogUtils.getChanel().setOnClickListener(v -> mAddBottomDialogUtils.mBottomFullWidthDialog.dismiss());

    }

    /**
     * Creates the bottom dialog helper only once; later calls keep the existing one.
     */
    private void initOrcDialogUtils() {
        if (mAddBottomDialogUtils == null) {
            mAddBottomDialogUtils = new AddBottomDialogUtils(this, R.layout.common_add_bottom_dialog, -10F);
        }
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts the asynchronous
     * request and returns false at once, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean requestCameraPerm() {
        mCameraGranted = PermissionUtils.isGranted("CAMERA");
        if (!mCameraGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as requestCameraPerm for write access to external storage.
     */
    private boolean requestStoragePerm() {
        mStorageGranted = PermissionUtils.isGranted("STORAGE");
        if (!mStorageGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE_REQUEST_CODE);
            return false;
        }
        return true;
    }


    /**
     * Hooks every input to checkBtnState so the buttons and cached values stay current; the sex
     * radios and privacy box use check listeners instead.
     */
    private void initInfoView() {
        if (mViewType == ViewType.EDIT) {
            // One shared watcher serves all text fields; only afterTextChanged acts, and it also
            // fires when code calls setText, such as when data loads or OCR fills a field.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkBtnState(); // 按钮状态
                }
            };
            mEditNameView.addTextChangedListener(textWatcher);

            mMaleRadioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> checkBtnState());
            mFeMaleRadioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> checkBtnState());
            mEditIdCardAddr.addTextChangedListener(textWatcher);
            mEditIdCardNumber.addTextChangedListener(textWatcher);
            mEditIdCardValidDate.addTextChangedListener(textWatcher);
            mEditPhoneNumber.addTextChangedListener(textWatcher);
            mEditHomeAddr.addTextChangedListener(textWatcher);
            // Copies the card address into the home address; the setText also fires the watcher,
            // so the extra checkBtnState call repeats that refresh.
            mTvCopyAddress.setOnClickListener(v -> {
                String idCardAddr = mEditIdCardAddr.getText().toString();
                if (!TextUtils.isEmpty(idCardAddr)) {
                    mEditHomeAddr.setText(idCardAddr);
                    checkBtnState(); // 按钮状态
                }
            });

            mEditSeller.addTextChangedListener(textWatcher);
            // Rejects the whole inserted text when any character in it fails Utils.isChinese:
            // returning an empty string drops the insert, returning null keeps it as typed.
            // Pasting one Chinese character with one Latin letter inserts nothing.
            InputFilter CNFilter = (source, start, end, dest, dstart, dend) -> {
                for (int i = start; i < end; i++) {
                    if (!Utils.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            };
            mEditSeller.setFilters(new InputFilter[]{CNFilter});

            // The privacy box is part of the Next requirement.
            mPrivacyCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> checkBtnState());

            mEtSellerChannelName.addTextChangedListener(textWatcher);
            mEtSellerChannelStaffName.addTextChangedListener(textWatcher);
            mEtSellerAddress.addTextChangedListener(textWatcher);
        }


    }

    /**
     * Registers the view model, starts loading saved data, and observes both the load and the save
     * results.
     */
    @Override
    protected void initVM() {
        super.initVM();

        mRealNameViewModel = getVM(RealNameViewModel.class);

        // The saved status is passed as the query status only for pageSource 2; other sources ask
        // with "0".
        mRealNameViewModel.requestPersonalRealName(this.enterId,
                this.pageSource == 2 ? String.valueOf(authStatus) : "0",
                this.chassisNum,
                this.pageSource);
        // Loading shows the dialog, success fills the page, and any other status shows the code
        // and message; a null data payload is ignored.
        mRealNameViewModel.getPersonalRealNameDataResult().observe(this, resource -> {
            if (Status.LOADING == resource.status) {
                showLoadingDialog();
            } else if (Status.SUCCESS == resource.status) {
                dismissLoadingDialog();
                PersonalRealNameInfoBean personalAuthData = resource.data;
                if (personalAuthData == null) {
                    return;
                }
                this.mId = personalAuthData.getId();
                // Integer.parseInt throws when the returned status is not a number.
                int auth = Integer.parseInt(personalAuthData.getIdenitityStatus());
                // The mode is re-decided from the loaded status before filling, so fillInfoView
                // and the image fill use the final mode; with clickType 0 this can switch the page
                // from VIEW back to EDIT.
                getViewShowStatus(auth);
                fillNetData(personalAuthData);
            } else {
                dismissLoadingDialog();
                YkToast.showCenterShort(resource.code + ":" + resource.message);
            }
        });
        // Handles the result of doSaveData; the returned Long becomes the record id for later
        // saves.
        mRealNameViewModel.getSavePersonalRealNameResult().observe(this, new Observer<Resource<Long>>() {
            @Override
            public void onChanged(@Nullable @org.jetbrains.annotations.Nullable Resource<Long> resource) {
                if (Status.LOADING == resource.status) {
                    showLoadingDialog();
                } else if (Status.SUCCESS == resource.status) {
                    dismissLoadingDialog();
                    mId = resource.data;

                    // "next" opens live certification with the record id, person type 0, status,
                    // enterId and chassis number, "save" only confirms, and "exit" confirms and
                    // returns to the VIN screen.
                    if (TextUtils.equals("next", mSaveDataSource)) {
                        Intent intent = new Intent(PersonalAuthActivity.this, LiveCertificationActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("people", 0);
                        intent.putExtra("authStatus", authStatus);
                        intent.putExtra("enterId", enterId);
                        intent.putExtra("chassisNum", chassisNum);
                        startActivity(intent);
                    } else if (TextUtils.equals("save", mSaveDataSource)) {
                        YkToast.showCenterShort("暂存成功");
                    } else if (TextUtils.equals("exit", mSaveDataSource)) {
                        YkToast.showCenterShort("暂存成功");
                        goAuthVin();
                    }

                    // Every successful save is announced on the app event bus under
                    // "car_net_save".
                    YkEventBus.getInstance().postEvent("car_net_save", true);
                } else {
                    dismissLoadingDialog();
                    YkToast.showCenterShort(resource.message);
                }
            }
        });
    }

    /**
     * clickType 1 always means VIEW; otherwise statuses 0, 1, 2 and 4 allow editing, while 3, 5
     * and any other value are read only. Example: status 4 gives EDIT, status 7 falls to default
     * and gives VIEW.
     */
    private void getViewShowStatus(int auth) {
        if (this.clickType == 1) {
            mViewType = ViewType.VIEW;
        } else {
            switch (auth) {
                case 0:
                case 1:
                case 2:
                case 4:
                    mViewType = ViewType.EDIT;
                    break;
                case 3:
                case 5:
                    mViewType = ViewType.VIEW;
                    break;
                default:
                    mViewType = ViewType.VIEW;
                    break;
            }
        }
    }

    /**
     * The top tip, short VIN and top bar are only shown while editing.
     */
    private void topViewIsShow() {
        if (this.mViewType == ViewType.VIEW) {
            mTopTipView.setVisibility(View.GONE);
            mAuthCarVin.setVisibility(View.GONE);
            mViewTop.setVisibility(View.GONE);
            mLlCh.setVisibility(View.GONE);
        } else {
            mTopTipView.setVisibility(View.VISIBLE);
            mAuthCarVin.setVisibility(View.VISIBLE);
            mViewTop.setVisibility(View.VISIBLE);
            mLlCh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opposite of topViewIsShow: the reason area is visible only in VIEW mode.
     */
    private void topCarInfoIsShow() {
        if (this.mViewType == ViewType.VIEW) {
            mRlReason.setVisibility(View.VISIBLE);
        } else {
            mRlReason.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the text fields right away, then decodes images in the background and redraws the
     * image, sign and button state when decoding ends.
     */
    private void fillNetData(PersonalRealNameInfoBean realNameBean) {
        fillInfoView(realNameBean);
        final List<Bitmap> contractBitmaps = new ArrayList<>();
        final List<Bitmap> announceBitmaps = new ArrayList<>();

        // Bitmaps are decoded off the main thread; the signature lists are collected into local
        // lists and only moved into the member lists in onSuccess.
        AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() throws Throwable {
                try {
                    // Base64 data from the server is tried first.
                    mIdCardPositiveBitmap = Utils.base64ToBitmap(realNameBean.getCertPicFront());
                    mIdCardNegativeBitmap = Utils.base64ToBitmap(realNameBean.getCertPicBack());
                    // When no Base64 image decodes but a URL is present, Glide loads it;
                    // submit().get() blocks until loading ends, which is why it runs inside the IO
                    // task, and a failure leaves the bitmap null.
                    if (mIdCardPositiveBitmap == null && !TextUtils.isEmpty(realNameBean.getCertPicFrontUrl())) {
                        try {
                            mIdCardPositiveBitmap = Glide.with(PersonalAuthActivity.this).asBitmap()
                                    .load(realNameBean.getCertPicFrontUrl()).submit().get();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (mIdCardNegativeBitmap == null && !TextUtils.isEmpty(realNameBean.getCertPicBackUrl())) {
                        try {
                            mIdCardNegativeBitmap = Glide.with(PersonalAuthActivity.this).asBitmap()
                                    .load(realNameBean.getCertPicBackUrl()).submit().get();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // A loaded front photo with name, number or address missing is sent to OCR so
                    // the blanks can be filled; an empty path makes doPositiveOCR use the bitmap.
                    if (mIdCardPositiveBitmap != null
                            && (TextUtils.isEmpty(realNameBean.getFullName())
                            || TextUtils.isEmpty(realNameBean.getCertNumber())
                            || TextUtils.isEmpty(realNameBean.getCertAddress()))) {
                        doPositiveOCR("", mIdCardPositiveBitmap);
                    }
                    // Likewise the back photo is sent to OCR when the expiry date is missing.
                    if (mIdCardNegativeBitmap != null && TextUtils.isEmpty(realNameBean.getCertExpirationDate())) {
                        doNegativeOCR("", mIdCardNegativeBitmap);
                    }
                    // Base64 pages that fail to decode are skipped, so the list may be shorter
                    // than the server list.
                    List<String> contractPics = realNameBean.getContractPic();
                    if (contractPics != null && !contractPics.isEmpty()) {
                        for (String base64Pic : contractPics) {
                            Bitmap bitmap = Utils.base64ToBitmap(base64Pic);
                            if (bitmap != null) {
                                contractBitmaps.add(bitmap);
                            }
                        }
                    }
                    List<String> announcePics = realNameBean.getDutyPic();
                    if (announcePics != null && !announcePics.isEmpty()) {
                        for (String base64Pic : announcePics) {
                            Bitmap bitmap = Utils.base64ToBitmap(base64Pic);
                            if (bitmap != null) {
                                announceBitmaps.add(bitmap);
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return 0;
            }

            @Override
            public void onSuccess(Integer result) {
                // Member lists are replaced only when the server sent pages; an empty or missing
                // server list keeps any images already held.
                List<String> contractPics = realNameBean.getContractPic();
                if (contractPics != null && !contractPics.isEmpty()) {
                    mContractImgList.clear();
                    mContractImgList.addAll(contractBitmaps);
                }
                List<String> announcePics = realNameBean.getDutyPic();
                if (announcePics != null && !announcePics.isEmpty()) {
                    mAnnounceImgList.clear();
                    mAnnounceImgList.addAll(announceBitmaps);
                }
                // The image, sign labels and buttons are redrawn here because the bitmaps and
                // lists changed in the background.
                fillIdCardImage();
                fillContractView();
                fillAnnounceView();
                setViewType();
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the mode-dependent controls are still set, but images stay as they
                // were.
                setViewType();
            }
        });
    }

    /**
     * Writes the loaded record into the views; EDIT shows raw values in focusable fields, VIEW
     * shows masked name, ID number and phone in non-focusable fields plus status, time and
     * operator.
     */
    private void fillInfoView(PersonalRealNameInfoBean personalRealNameBean) {

        topViewIsShow();
        topCarInfoIsShow();
        mId = personalRealNameBean.getId();
        // carVin is replaced by the loaded VIN, which later contract downloads and saves use.
        carVin = personalRealNameBean.getVin();
        String carNumber = personalRealNameBean.getCarNumber();

        String carVinText = "";
        // Only the last 8 characters of the VIN are shown. Example: "ABCDEFGHJK1234567" (17
        // characters) becomes substring(9), "K1234567".
        if (TextUtils.isEmpty(carVin)) {
            carVinText = "";
        } else if (carVin.length() > 8) {
            carVinText = carVin.substring(carVin.length() - 8);
        } else {
            carVinText = carVin;
        }
        String carNumberText = "";

        if (TextUtils.isEmpty(carNumber)) {
            carNumberText = "";
        } else {
            carNumberText = carNumber;
        }
        // With a plate number the label is the number followed by the short VIN in full-width
        // brackets, such as "X123（K1234567）"; without one it is just the short VIN.
        StringBuilder carTextBuilder = new StringBuilder();
        carTextBuilder.append(carNumberText);
        if (!TextUtils.isEmpty(carTextBuilder.toString())) {
            if (!TextUtils.isEmpty(carVinText)) {
                carTextBuilder.append("（");
                carTextBuilder.append(carVinText);
                carTextBuilder.append("）");
            }
        } else {
            carTextBuilder.append(carVinText);
        }
        mTvCarVin.setText(carTextBuilder.toString());
        mAuthCarVin.setText(carVinText);
        // Each setText fires the shared watcher, so checkBtnState runs after every field is filled
        // in EDIT mode.
        if (this.mViewType == ViewType.EDIT) {
            setEditText(mEditNameView, personalRealNameBean.getFullName(), true);
            // Gender 1 checks male and 2 checks female; any other value leaves both unchanged by
            // these calls except for unchecking.
            mMaleRadioBtn.setChecked(personalRealNameBean.getGender() == 1);
            mFeMaleRadioBtn.setChecked(personalRealNameBean.getGender() == 2);
            mCheckedSex = personalRealNameBean.getGender();
            setEditText(mEditIdCardAddr, personalRealNameBean.getCertAddress(), true);
            setEditText(mEditIdCardNumber, personalRealNameBean.getCertNumber(), true);
            setEditText(mEditIdCardValidDate, personalRealNameBean.getCertExpirationDate(), true);

            // The phone is only overwritten when the record has one, so a number already in the
            // field stays.
            if (!TextUtils.isEmpty(personalRealNameBean.getPhone())) {
                setEditText(mEditPhoneNumber, personalRealNameBean.getPhone(), true);
            }
            setEditText(mEditHomeAddr, personalRealNameBean.getContactAddress(), true);
            setEditText(mEditSeller, personalRealNameBean.getVehicleStaffName(), true);

            setEditText(mEtSellerChannelName, personalRealNameBean.getSalesChannelName(), true);
            setEditText(mEtSellerChannelStaffName, personalRealNameBean.getSalesStaffName(), true);
            setEditText(mEtSellerAddress, personalRealNameBean.getSalesChannelAddress(), true);
        } else if (this.mViewType == ViewType.VIEW) {
            // In VIEW mode checkBtnState does nothing, so the masked text never reaches the cached
            // values.
            setEditText(mEditNameView, SensitiveInfoUtil.hideSurname(personalRealNameBean.getFullName()), false);
            mCheckedSex = personalRealNameBean.getGender();
            // Any gender other than 1 is shown as female, and the option not chosen is disabled so
            // it cannot be picked.
            if (personalRealNameBean.getGender() == 1) {
                mMaleRadioBtn.setChecked(true);
                mFeMaleRadioBtn.setEnabled(false);
            } else {
                mFeMaleRadioBtn.setChecked(true);
                mMaleRadioBtn.setEnabled(false);
            }
            setEditText(mEditIdCardAddr, personalRealNameBean.getCertAddress(), false);
            setEditText(mEditIdCardNumber, SensitiveInfoUtil.hideId(personalRealNameBean.getCertNumber()), false);
            setEditText(mEditIdCardValidDate, personalRealNameBean.getCertExpirationDate(), false);
            setEditText(mEditPhoneNumber, SensitiveInfoUtil.hidePhone(personalRealNameBean.getPhone()), false);
            setEditText(mEditHomeAddr, personalRealNameBean.getContactAddress(), false);
            setEditText(mEditSeller, personalRealNameBean.getVehicleStaffName(), false);

            setEditText(mEtSellerChannelName, personalRealNameBean.getSalesChannelName(), false);
            setEditText(mEtSellerChannelStaffName, personalRealNameBean.getSalesStaffName(), false);
            setEditText(mEtSellerAddress, personalRealNameBean.getSalesChannelAddress(), false);
            setEditText(mEditIdCardValidDate, personalRealNameBean.getCertExpirationDate(), false);
            mTvStatusUpdateTime.setText(TextUtils.isEmpty(personalRealNameBean.getUpdStatusTime()) ? "--" : personalRealNameBean.getUpdStatusTime());
            mTvLastOperator.setText(TextUtils.isEmpty(personalRealNameBean.getOperationName()) ? "--" : personalRealNameBean.getOperationName());
            // The status icon is made visible for any status, but an image is only set for 1, 3, 4
            // and 5.
            mIvPersonalAuthStatus.setVisibility(View.VISIBLE);
            int isAuth = Integer.parseInt(personalRealNameBean.getIdenitityStatus());
            switch (isAuth) {
                // Status 1 shows the failure icon and the returned reason; the other listed
                // statuses hide the reason.
                case 1:
                    mIvPersonalAuthStatus.setImageResource(R.drawable.icon_look_fail);
                    mTvFailReason.setVisibility(View.VISIBLE);
                    mTvFailReason.setText("失败原因：" + personalRealNameBean.getAuthMsg());
                    break;
                case 3:
                    mIvPersonalAuthStatus.setImageResource(R.drawable.icon_look_ok);
                    mTvFailReason.setVisibility(View.GONE);
                    break;
                case 4:
                    mIvPersonalAuthStatus.setImageResource(R.drawable.icon_look_cert);
                    mTvFailReason.setVisibility(View.GONE);
                    break;
                case 5:
                    mIvPersonalAuthStatus.setImageResource(R.drawable.icon_look_check);
                    mTvFailReason.setVisibility(View.GONE);
                    break;
            }
        }
        // Has an effect only in EDIT mode, where it recomputes buttons from the filled fields.
        checkBtnState(); // 按钮状态
    }

    /**
     * Sets the text and turns focus on or off so read-only fields cannot be edited; a null view is
     * ignored.
     */
    private void setEditText(EditText view, String content, boolean isEnable) {
        if (view == null) {
            return;
        }
        if (isEnable) {
            view.setFocusable(true);
        } else {
            view.setFocusable(false);
        }
        // Setting text fires any attached TextWatcher, including in read-only mode.
        view.setText(content);
    }

    /**
     * Shows the copy action, privacy box and both buttons for EDIT, and hides or disables them for
     * VIEW; called once loaded images are handled.
     */
    private void setViewType() {

        if (mViewType == ViewType.EDIT) {
            mTvCopyAddress.setVisibility(View.VISIBLE);
            mPrivacyCheckbox.setEnabled(true);
            mNextBtn.setVisibility(View.VISIBLE);
            mSaveBtn.setVisibility(View.VISIBLE);
        } else if (mViewType == ViewType.VIEW) {
            mTvCopyAddress.setVisibility(View.GONE);
            mPrivacyCheckbox.setEnabled(false);

            mNextBtn.setVisibility(View.GONE);
            mSaveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The two page modes: EDIT lets the user change data and save; VIEW shows saved data read
     * only.
     */
    private enum ViewType {
        EDIT,
        VIEW
    }

    /**
     * Only the first result entry is checked because each request asks for a single permission; a
     * grant records the flag and prepares helpers but does not resume the action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initOrcDialogUtils();
                mCameraGranted = true;
            } else {
                YkToast.showCenterShort("请务必开启相机权限，否则可能影响您的正常使用！");
            }
        } else if (requestCode == PERMISSION_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initOrcDialogUtils();
                mStorageGranted = true;
                // After a storage grant the image selector is preloaded, as the album action does.
                ImageSelector.preload(this);
            } else {
                YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
            }
        }
    }

    /**
     * onActivityResult matches the returned flag against it.
     */
    private static final String PHOTO_ALBUM_NEGATIVE = "photo_album_negative";
    /**
     * 正面对应的请求码
     **/
    private static final int REQUEST_POSITIVE_CODE = 100;

    /**
     * 反面对应的请求码
     **/
    private static final int REQUEST_NEGATIVE_CODE = 101;

    /**
     * Handles three kinds of results: an album pick or a camera OCR result for either card side,
     * and signature images from the PDF viewer. super is called at the end in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // A null intent for a card request is ignored without a message.
        if (requestCode == REQUEST_POSITIVE_CODE || requestCode == REQUEST_NEGATIVE_CODE) {
            if (data != null) {
                String interimFlag = data.getStringExtra("interim_flag");
                Serializable type = data.getSerializableExtra("type");
                // The type extra is cast to ORCType; a missing extra gives null and only fails the
                // ID_CARD checks.
                ORCType eType = (ORCType) type;
                if (requestCode == REQUEST_POSITIVE_CODE) {
                    // Album results carry the front flag; the first selected path is sent through
                    // positiveImageChange with no bean, which runs OCR on that file. An empty list
                    // leaves the current photo unchanged.
                    if (interimFlag != null && interimFlag.equals(PHOTO_ALBUM_POSITIVE)) {
                        if (data.getStringArrayListExtra("select_result") != null) {
                            ArrayList<String> images = data.getStringArrayListExtra("select_result");
                            if (images.size() != 0 && !StringUtils.isEmptyString(images.get(0))) {
                                mIdCardPositivePath = images.get(0);
                                positiveImageChange(mIdCardPositivePath, interimFlag, null);
                            }
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                    } else if (eType == ORCType.ID_CARD) {
                        // A camera result for the front counts only with a file path and a bean
                        // whose name and number are both set; any missing part gives the OCR
                        // failure toast.
                        if (!StringUtils.isEmptyString(data.getStringExtra("filePath"))) {
                            HwIDCardBean idCardBean;
                            if ((idCardBean = (HwIDCardBean) data.getSerializableExtra("bean")) != null) {
                                mIdCardPositivePath = data.getStringExtra("filePath"); // 本地保存的正页照片的路径
                                if (!StringUtils.isEmptyString(idCardBean.name)
                                        && !StringUtils.isEmptyString(idCardBean.number)) {
                                    positiveImageChange(mIdCardPositivePath, interimFlag, idCardBean);
                                } else {
                                    YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                                }
                            } else {
                                YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                            }
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                    }
                }
                // The back side follows the same pattern, but a camera result only needs a file
                // path and a bean, since the back side has no name or number.
                if (requestCode == REQUEST_NEGATIVE_CODE) {
                    if (interimFlag != null && interimFlag.equals(PHOTO_ALBUM_NEGATIVE)) {
                        if (data.getStringArrayListExtra("select_result") != null) {
                            ArrayList<String> images = data.getStringArrayListExtra("select_result");
                            if (images.size() != 0 && !StringUtils.isEmptyString(images.get(0))) {
                                mIdCardNegativePath = images.get(0);
                                negativeImageChange(mIdCardNegativePath, interimFlag, null);
                            } else {
                                YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                            }
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                    } else if (eType == ORCType.ID_CARD) {
                        // Closes a loading dialog before the back-side camera result is checked.
                        dismissLoadingDialog();
                        if (!StringUtils.isEmptyString(data.getStringExtra("filePath"))) {
                            HwIDCardBean idCardBean;
                            if ((idCardBean = (HwIDCardBean) data.getSerializableExtra("bean")) != null) {
                                mIdCardNegativePath = data.getStringExtra("filePath");
                                negativeImageChange(mIdCardNegativePath, interimFlag, idCardBean);
                            } else {
                                YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                            }
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                    } else {
                        YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                    }
                }
            }
        } else if ((requestCode == REQUEST_CODE_CONTRACT_SIGN || requestCode == REQUEST_CODE_ANNOUNCEMENT_SIGN)
                && resultCode == RESULT_OK && data != null) {
            // The viewer returns a key; the signature images stored under it are taken from
            // ObjectStore.
            String key = data.getStringExtra("sign_img");
            ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) ObjectStore.remove(key);
            // An empty or missing list keeps the images already held; a non-empty list replaces
            // the whole list for that document.
            if (bitmaps != null && bitmaps.size() > 0) {
                if (requestCode == REQUEST_CODE_CONTRACT_SIGN) {
                    mContractImgList.clear();
                    mContractImgList.addAll(bitmaps);
                    mTvContractSign.setText(R.string.sign_ok);
                } else {
                    mAnnounceImgList.clear();
                    mAnnounceImgList.addAll(bitmaps);
                    mTvAnnouncementSign.setText(R.string.sign_ok);
                }
                checkBtnState(); // 按钮状态
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With a bean, any validity or issue data means a back-side card was captured, so the front is
     * cleared and the user is told to pick the portrait side; otherwise the form and photo are
     * filled. Without a bean, an album path is sent to OCR.
     */
    private void positiveImageChange(String imagePath, String interimFlag, HwIDCardBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.valid_from) || !TextUtils.isEmpty(bean.valid_to) || !TextUtils.isEmpty(bean.issue)) {
                mIdCardPositivePath = null;
                mIdCardPositiveBitmap = null;
                YkToast.showCenterShort("请选择身份证人像面照片！");
                return;
            }
            fillOrcData(bean);
            fillOrcImage(imagePath, 0);
        } else if (!StringUtils.isEmptyString(interimFlag) && !StringUtils.isEmptyString(imagePath)) {
            doPositiveOCR(imagePath, null);
        }
    }

    /**
     * Copies each non-empty OCR value into its field; the setText calls fire the watcher, so the
     * buttons refresh.
     */
    private void fillOrcData(HwIDCardBean hwIDCardBean) {
        if (hwIDCardBean != null) {
            if (!TextUtils.isEmpty(hwIDCardBean.name)) {
                mEditNameView.setText(hwIDCardBean.name);
            }
            if (!TextUtils.isEmpty(hwIDCardBean.number)) {
                mEditIdCardNumber.setText(hwIDCardBean.number);
            }
            if (!TextUtils.isEmpty(hwIDCardBean.address)) {
                mEditIdCardAddr.setText(hwIDCardBean.address);
            }
            // The validity is written only when both ends are present, with hyphens inside each
            // end changed to dots so one hyphen separates the two: "AAAA-BB-CC" and "DDDD-EE-FF"
            // become "AAAA.BB.CC-DDDD.EE.FF".
            if (!TextUtils.isEmpty(hwIDCardBean.valid_from) && !TextUtils.isEmpty(hwIDCardBean.valid_to)) {
                hwIDCardBean.valid_from = hwIDCardBean.valid_from.replaceAll("-", ".");
                hwIDCardBean.valid_to = hwIDCardBean.valid_to.replaceAll("-", ".");
                mEditIdCardValidDate.setText(hwIDCardBean.valid_from + "-" + hwIDCardBean.valid_to);
            }
            // Sex is set only for the two exact values; anything else leaves the radios as they
            // are.
            if ("男".equals(hwIDCardBean.sex)) {
                mMaleRadioBtn.setChecked(true);
                mCheckedSex = 1;
            } else if ("女".equals(hwIDCardBean.sex)) {
                mFeMaleRadioBtn.setChecked(true);
                mCheckedSex = 2;
            }
        }
    }

    /**
     * Turns the photo file into the bitmap for side 0 (front) or 1 (back); a vertical image is
     * rotated in the background first, and a file that cannot be read leaves the side unchanged.
     */
    private void fillOrcImage(String imagePath, int type) {
        if (!StringUtils.isEmptyString(imagePath)) {
            if (mAddBottomDialogUtils.getVerticalImage(imagePath)) {
                rotationImage(imagePath, type);
            } else {
                if (type == 0) {// OCR正面识别图片
                    // Decoded on the calling thread; the side is only redrawn when decoding
                    // returns a bitmap.
                    mIdCardPositiveBitmap = ImageUtils.getBitmap(imagePath);
                    if (mIdCardPositiveBitmap == null) {
                        return;
                    }
                    fillPositiveImage();
                } else if (type == 1) {// OCR反面识别图片
                    mIdCardNegativeBitmap = ImageUtils.getBitmap(imagePath);
                    if (mIdCardNegativeBitmap == null) {
                        return;
                    }
                    fillNegativeImage();
                }
            }
        }
    }

    /**
     * 竖向图片旋转后再显示
     *
     * @param imagePath
     * @param type      0OCR正面识别图片，1OCR反面识别图片
     */
    private void rotationImage(String imagePath, int type) {
        // The catch only covers errors thrown while scheduling the task; rotation itself runs in
        // the background.
        try {
            // The rotated bitmap replaces the side's bitmap and the side is redrawn; a null result
            // leaves it as it was.
            AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<Bitmap>() {
                @Override
                public Bitmap doInBackground() throws Throwable {
                    // The image is turned 90 degrees anticlockwise before it is shown.
                    return mAddBottomDialogUtils.anticlockwiseRotationImage(imagePath, 90);
                }

                @Override
                public void onSuccess(Bitmap result) {
                    if (result == null) {
                        return;
                    }
                    if (type == 0) {// OCR正面识别图片
                        mIdCardPositiveBitmap = result;
                        fillPositiveImage();
                    } else {// OCR反面识别图片
                        mIdCardNegativeBitmap = result;
                        fillNegativeImage();
                    }
                }
            });

        } catch (Exception e) {
            YkToast.showCenterShort("图片加载失败");
        }
    }

    /**
     * Runs front-side OCR on a file path when one is given, otherwise on the bitmap; both paths
     * report to the same listener.
     */
    private void doPositiveOCR(String imagePath, Bitmap bitmap) {
        AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener listener = new AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener() {
            @Override
            public void idCardDiscernSuccess(HwIDCardBean hwIDCardBean) {
                dismissLoadingDialog();
                if (hwIDCardBean != null) {
                    // Any validity or issue field in the result means the back side was read, so
                    // the front photo and path are cleared.
                    if (!TextUtils.isEmpty(hwIDCardBean.valid_from) || !TextUtils.isEmpty(hwIDCardBean.valid_to) || !TextUtils.isEmpty(hwIDCardBean.issue)) {
                        mIdCardPositivePath = null;
                        mIdCardPositiveBitmap = null;
                        YkToast.showCenterShort("请选择身份证人像面照片！");
                        return;
                    }
                    fillOrcData(hwIDCardBean);
                    // The photo is loaded only for a file; with the bitmap route the bitmap is
                    // already set.
                    if (!TextUtils.isEmpty(imagePath)) {
                        fillOrcImage(imagePath, 0);
                        Log.e("imagePath", "idCardDiscernSuccess: " + imagePath);
                    }
                } else {
                    YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                }
            }

            @Override
            public void discernFailure(String failure) {
                dismissLoadingDialog();
                YkToast.showCenterShort(failure);
            }
        };
        if (!TextUtils.isEmpty(imagePath)) {
            mAddBottomDialogUtils.hwFromPhotoAlbumDiscernIdCard(imagePath, listener);
        } else {
            mAddBottomDialogUtils.hwBitmapIdCard(bitmap, listener);
        }
    }

    /**
     * Mirror of positiveImageChange for the back: a bean with name, number, address or sex means
     * the portrait side was captured, so the back is cleared and the user is asked for the emblem
     * side.
     */
    private void negativeImageChange(String imagePath, String interimFlag, HwIDCardBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.name) || !TextUtils.isEmpty(bean.number) || !TextUtils.isEmpty(bean.address) || !TextUtils.isEmpty(bean.sex)) {
                mIdCardNegativePath = null;
                mIdCardNegativeBitmap = null;
                YkToast.showCenterShort("请选择身份证国徽面照片！");
                return;
            }
            // On a genuine back-side bean only the validity fields carry data, so fillOrcData
            // effectively fills just the expiry field.
            fillOrcData(bean);
            fillOrcImage(imagePath, 1);
        } else if (!StringUtils.isEmptyString(interimFlag) && !StringUtils.isEmptyString(imagePath)) {
            doNegativeOCR(imagePath, null);
        }
    }

    /**
     * Back-side counterpart of doPositiveOCR, using a file path when given and the bitmap
     * otherwise.
     */
    private void doNegativeOCR(String imagePath, Bitmap bitmap) {
        AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener listener = new AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener() {
            @Override
            public void idCardDiscernSuccess(HwIDCardBean hwIDCardBean) {
                dismissLoadingDialog();
                if (hwIDCardBean != null) {
                    // Portrait-side data in the result clears the back photo and path.
                    if (!TextUtils.isEmpty(hwIDCardBean.name) || !TextUtils.isEmpty(hwIDCardBean.number) || !TextUtils.isEmpty(hwIDCardBean.address) || !TextUtils.isEmpty(hwIDCardBean.sex)) {
                        mIdCardNegativePath = null;
                        mIdCardNegativeBitmap = null;
                        YkToast.showCenterShort("请选择身份证国徽面照片！");
                        return;
                    }
                    fillOrcData(hwIDCardBean);
                    if (!TextUtils.isEmpty(imagePath)) {
                        fillOrcImage(imagePath, 1);
                        Log.e("imagePath", "idCardDiscernSuccess: " + imagePath);
                    }
                } else {
                    YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                }
            }

            @Override
            public void discernFailure(String failure) {
                dismissLoadingDialog();
                YkToast.showCenterShort(failure);
            }
        };
        if (!TextUtils.isEmpty(imagePath)) {
            mAddBottomDialogUtils.hwFromPhotoAlbumDiscernIdCard(imagePath, listener);
        } else {
            mAddBottomDialogUtils.hwBitmapIdCard(bitmap, listener);
        }
    }

    /**
     * Back with Save enabled asks whether to save before leaving and consumes the key; otherwise
     * the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSaveBtn.isEnabled()) {
                mSaveDataSource = "exit";
                initSaveDataPopup();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Builds the leave prompt; mSaveDataSource is already "exit" when it opens, so a save started
     * here returns to the VIN screen after success.
     */
    private void initSaveDataPopup() {
        mSaveDialog = DialogUtils.showSaveDialog(this, getString(R.string.mine_auth_save_tips),
                getString(R.string.mine_auth_save_btn_no), getString(R.string.mine_auth_save_btn_yes),
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first listener leaves without saving, but only when the prompt was
                        // opened for exit.
                        if (TextUtils.equals("exit", mSaveDataSource)) {
                            mSaveDialog.dismiss();
                            goAuthVin();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second listener saves the current data; leaving happens in the save
                        // observer after success.
                        mSaveDialog.dismiss();
                        doSaveData();
                    }
                });
    }

    /**
     * Closes this screen and any existing AuthVinInActivity, then starts a new one with the
     * enterId and type "0", so one copy of that screen remains.
     */
    private void goAuthVin() {
        this.finish();
        ActivityManager.getManager().finishActivity(AuthVinInActivity.class);
        Intent intent = new Intent(this, AuthVinInActivity.class);
        intent.putExtra("enterId", this.enterId);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

}
