/*
 * Collects an enterprise's real-name registration: the saved record for the launch id and chassis
 * number is loaded through RealNameViewModel and poured into the fields, photo strips, ID card
 * slots and signature lists, and the user's edits are sent back as one bean. Photos come back
 * through onActivityResult, ID card images pass through OCR that fills the liable person's fields,
 * and signatures return from a PDF viewer via ObjectStore. checkBtnState must snapshot the fields
 * before doSave or an exit. saveOk encodes the images on an IO thread, and the save observer
 * routes by mSaveDataSource. clickType 1 with status 1, 3, 4 or 5 locks the form.
 */
package com.yk.bj.realname.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellaza.qingqi.gallery.yk.utils.ImageSelector;
import com.ellaza.qingqi.gallery.yk.utils.ScreenUtils;
import com.ellaza.qingqi.ocr.yk.bean.hw.HwIDCardBean;
import com.ellaza.qingqi.ocr.yk.common.ORCType;
import com.ellaza.qingqi.ocr.yk.common.StringUtils;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;
import com.rendara.pdfviewer.library.activity.PdfViewerActivity;
import com.rendara.pdfviewer.library.paint.DisplayUtil;
import com.rendara.pdfviewer.library.util.ObjectStore;
import com.yk.bj.realname.R;
import com.yk.bj.realname.adapter.CertificatesPhotoAdapter;
import com.yk.bj.realname.adapter.ChassisAdapter;
import com.yk.bj.realname.adapter.EnterpriseNatureAdapter1;
import com.yk.bj.realname.base.BaseActivity;
import com.yk.bj.realname.bean.CommonDialogClickListBean;
import com.yk.bj.realname.bean.EnterPriseRealNameBean;
import com.yk.bj.realname.bean.EnterpriseNatureBean;
import com.yk.bj.realname.event.YkEventBus;
import com.yk.bj.realname.manager.ActivityManager;
import com.yk.bj.realname.manager.AppThreadManager;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Status;
import com.yk.bj.realname.utils.AddBottomDialogUtils;
import com.yk.bj.realname.utils.CommonDialogUtil;
import com.yk.bj.realname.utils.DialogUtils;
import com.yk.bj.realname.utils.ImageLoader;
import com.yk.bj.realname.utils.ImageUtils;
import com.yk.bj.realname.utils.MineDownloadUtil;
import com.yk.bj.realname.utils.PermissionUtils;
import com.yk.bj.realname.utils.SensitiveInfoUtil;
import com.yk.bj.realname.utils.ToastUtils;
import com.yk.bj.realname.utils.Utils;
import com.yk.bj.realname.utils.YkToast;
import com.yk.bj.realname.view.BottomFullWidthDialog;
import com.yk.bj.realname.view.SaveDialog;
import com.yk.bj.realname.view.SpacesItemDecoration;
import com.yk.bj.realname.view.TopTipView;
import com.yk.bj.realname.vm.RealNameViewModel;
import com.yk.bj.realname.webview.WebViewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业实名认证
 */
public class EnterpriseAuthActivity extends BaseActivity implements View.OnClickListener
        , BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Views of the form, bound once in initView. Text inputs are read back by checkBtnState, while
     * the nature, type and certificate-type fields open bottom dialogs instead of taking typed
     * input; setNoEdit makes the typed ones non-focusable and disables the selectors when the
     * record is locked.
     */
    private EditText mEtEnterpriseName;
    private EditText mEtEnterpriseNature;
    private ImageView mIvEnterpriseNature;
    private EditText mEtEelectType;
    private ImageView mIvSelectType;
    private EditText mEtCertType;
    private ImageView mIvCertType;
    private TextView mPrivacyText;
    private RecyclerView mRvChassisNum;
    private RecyclerView mRvCertificatesPhoto;
    ImageView mIdCardDownAddActionView;
    ImageView mIdCardDownDelActionView;
    ImageView mIdCardUpAddActionView;
    ImageView mIdCardUpDelActionView;
    private EditText mEtLiableIdName;
    private EditText mEtLiableNum;
    private EditText mEtLiableAddress;
    private EditText mEtLiableDate;
    RadioButton mMaleRadioBtn;
    RadioButton mFeMaleRadioBtn;
    private EditText mEtCertNum;
    private RecyclerView mRvAuthPhoto;
    private TextView mTvCopyPhoneAddress;
    private EditText mEtLiablePhoneAddress;
    private EditText mEtLiablePhone;
    private TextView mTvCopyAddress;
    private EditText mEtEnterpriseAddress;
    private EditText mEtHomeAddress;
    private TextView mTvNextStep;
    private EditText mEtSellerName;
    private EditText mEtSellerChannelName;
    private EditText mEtSellerChannelStaffName;
    private EditText mEtSellerAddress;
    private TextView mTvSave;
    private CheckBox mAuthPrivacyCheck;
    private TextView mTvContractSign;
    private TextView mTvAnnounceSign;
    private TextView mTvDownloadAuth;
    private ConstraintLayout mClAuthOkFail;
    private TopTipView mTopTip;
    private TextView mTvChassisN;
    private ImageView mIv1;
    private TextView mTvChassis;
    private TextView mTvLastPeo;
    private TextView mTvLastTime;
    private TextView mTvFailReason;
    /**
     * Icon in the status panel; the company-record observer picks its drawable by mAuthStatus 1,
     * 3, 4 or 5.
     */
    private ImageView mIvLookReason;

    /**
     * Two image-source sheets, one per photo strip: the first feeds the certificate strip under
     * REQUEST_CODE_CERTIFICATES_CAMERA and REQUEST_CODE_CERTIFICATES_ALBUM, the second the
     * authorization letter strip under REQUEST_CODE_ANNOUNCE_CAMERA and
     * REQUEST_CODE_ANNOUNCE_ALBUM. Both are built in initView and shown from onItemChildClick when
     * an add tile is tapped.
     */
    private BottomFullWidthDialog mAddImageSelectDialog;
    private BottomFullWidthDialog mAddImageSelectDialog1;
    /**
     * Both strips use CertificatesPhotoAdapter; onItemChildClick tells them apart by comparing the
     * adapter instance with mCertificatesPhotoAdapter, not by the 0 or 1 passed to the
     * constructor.
     */
    private CertificatesPhotoAdapter mCertificatesPhotoAdapter;
    private CertificatesPhotoAdapter mCertificatesPhotoAdapter1;
    private ChassisAdapter mChassisAdapter;
    /**
     * Single-choice dialogs for company nature, industry type and certificate type. All three
     * share mEnterpriseNatureBean as the pending pick and mName as the last confirmed name.
     */
    private BottomFullWidthDialog mEnterpriseNatureDialog;
    private BottomFullWidthDialog mEnterpriseTypeDialog;
    private BottomFullWidthDialog mCertTypeDialog;
    private RealNameViewModel mRealNameViewModel;

    /**
     * Option lists taken from the view model in initData. Each dialog adapter is built on one of
     * these list objects, and the company-record observer scans them to turn a stored code into
     * its display name.
     */
    private List<EnterpriseNatureBean> mEnterpriseNature = new ArrayList<>();
    private List<EnterpriseNatureBean> mEnterpriseType = new ArrayList<>();
    private List<EnterpriseNatureBean> mCertTypeType = new ArrayList<>();
    /**
     * Name confirmed by the most recent Sure tap in any of the three selection dialogs. A Cancel
     * tap re-highlights the item with this name, so confirming in one dialog also decides which
     * item a Cancel restores in the others.
     */
    private String mName;
    private List<String> mChassisList = new ArrayList<>();
    /**
     * Certificate photos shown by the strip. A trailing null entry, mBitmap, stands for the add
     * tile: initData seeds it and each merge re-appends it. Validation and saveOk therefore treat
     * size() - 1 as the number of real photos; [A, B, null] holds two.
     */
    private final ArrayList<Bitmap> mCertificatesList = new ArrayList<>(3);
    /**
     * Pending choice in whichever selection dialog is open. onClick clears it before showing a
     * dialog, so a tap left over from another dialog is not confirmed by Sure.
     */
    private EnterpriseNatureBean mEnterpriseNatureBean;
    /**
     * Authorization letter photos, kept under the same trailing-null add-tile rule as
     * mCertificatesList.
     */
    private final ArrayList<Bitmap> mAuthList = new ArrayList<>(3);
    /**
     * Never reassigned, so it is null; it is the add-tile entry appended to both photo lists.
     */
    Bitmap mBitmap = null;
    /**
     * Signature pages returned from the PDF viewer for the contract and the announcement. Unlike
     * the photo lists they carry no add tile, so an empty list means unsigned and saveOk encodes
     * every entry.
     */
    private final ArrayList<Bitmap> mContractImgList = new ArrayList<>(3);
    private final ArrayList<Bitmap> mAnnounceImgList = new ArrayList<>(3);
    /**
     * Record last delivered by the company-record observer; setNoEdit reads operator, time and
     * message from it, so it must be set before that call.
     */
    private EnterPriseRealNameBean mData;
    ImageView mIdCardUpImageView;
    ImageView mIdCardDownImageView;
    View mIdCardUpMaskView;
    View mIdCardDownMaskView;
    FrameLayout mIdCardUpView;
    FrameLayout mIdCardDownView;
    TextView mIdCardUpHintTextView;
    TextView mIdCardDownHintTextView;
    /**
     * Gender code sent on save: 1 when the male button is checked, 2 for female, 0 for neither, as
     * recomputed in saveOk.
     */
    int mCheckedSex;
    /**
     * Codes, not names, of the three selections. They come from the loaded record or from a Sure
     * tap and go into the save bean; the text fields only show the matching names.
     */
    private String mEnterpriseNatureCode;
    private String mEnterpriseTypeCode;
    private String mCertTypeCode;

    /**
     * Record id, first from the intent (0 when absent) and then replaced by the id the save call
     * returns, so later saves and goLive carry that id.
     */
    private long mId;
    private String mEnterId;
    /**
     * Status from the intent, overwritten by the parsed status of the loaded record. Values 1, 3,
     * 4 and 5 together with clickType 1 lock the form and hide delete controls; finishA also exits
     * without the save prompt for those four values whatever clickType is.
     */
    private int mAuthStatus;
    private SaveDialog mFileDialog;
    private String chassisNum = "";
    /**
     * From the intent extra; only the value 1 lets the status checks lock the form and grey out
     * the ID card slots.
     */
    private int clickType;
    /**
     * Set true when the loaded record locks the form. It switches the liable person's ID number,
     * phone and name to masked text and is passed to the PDF viewer along with the signature
     * lists.
     */
    private boolean isAutograph = false;
    /**
     * Result of the last checkBtnState: true when any field or image holds input. The title bar
     * and back key use it to choose between a plain finish and finishA.
     */
    private boolean mIsHaveData;
    private AddBottomDialogUtils mAddBottomDialogUtils;
    /**
     * Paths and decoded bitmaps of the ID card front and back. The bitmaps, not the paths, gate
     * validation and are what saveOk encodes; a null bitmap shows the placeholder with an add
     * button.
     */
    private String mIdCardPositivePath;
    private String mIdCardNegativePath;
    private Bitmap mIdCardPositiveBitmap;
    private Bitmap mIdCardNegativeBitmap;
    private static final int REQUEST_CODE_CERTIFICATES_ALBUM = 102;
    private static final int REQUEST_CODE_ANNOUNCE_ALBUM = 103;
    private static final int REQUEST_CODE_CERTIFICATES_CAMERA = 104;
    private static final int REQUEST_CODE_ANNOUNCE_CAMERA = 105;
    private static final int REQUEST_CODE_CONTRACT_SIGN = 106;
    private static final int REQUEST_CODE_ANNOUNCEMENT_SIGN = 107;
    /**
     * Sent with every save. doSave resets it to "0"; the confirm action of carAuthStatusDialog
     * sets "1" and resubmits, and goLive forwards the value.
     */
    private String isConfirm = "0";
    private SaveDialog mSaveDialog;
    /**
     * Which action started the current save: "next", "save" or "exit". The save-result observer
     * reads it to choose between goLive, a toast and goAuthVin.
     */
    private String mSaveDataSource;
    // 相册选择的临时标识
    private static final String PHOTO_ALBUM_POSITIVE = "photo_album_positive";
    /**
     * Flags handed to the album picker and returned as the interim_flag extra; onActivityResult
     * uses them to tell an album pick, which still needs OCR, from a camera capture that arrives
     * with an OCR bean.
     */
    private static final String PHOTO_ALBUM_NEGATIVE = "photo_album_negative";

    /**
     * Last results of the permission checks, refreshed on each request and set true in
     * onRequestPermissionsResult when the user grants.
     */
    private boolean mCameraGranted;
    private boolean mStorageGranted;
    // 正面
    private static final int REQUEST_POSITIVE_CODE = 100;
    // 反面
    private static final int REQUEST_NEGATIVE_CODE = 101;
    /**
     * Request codes for the runtime permission prompts, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 1001;
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 1002;
    /**
     * Trimmed snapshots of the form fields written by checkBtnState. doSave validates these and
     * saveOk sends them, so whatever the EditTexts held at the last snapshot is what goes to the
     * server.
     */
    private String mEnterpriseName;
    private String mEnterpriseNature1;
    private String mSelectType;
    private String mCertType;
    private String mCertNum;
    private String mEnterpriseAddress;
    private String mHomeAddress;
    private String mLiableIdName;
    private String mLiableNum;
    private String mLiableDate;
    private String mLiableAddress;
    private String mLiablePhone;
    private String mLiablePhoneAddress;
    private String mSellerName;
    private String mSellerChannelName;
    private String mSellerChannelStaffName;
    private String mSellerAddress;
    /**
     * Privacy checkbox state at the last snapshot; only the next-step validation requires it.
     */
    private boolean mChecked;
    /**
     * Local copies of downloaded PDFs. When a path names an existing non-empty file, the viewer or
     * dialog opens it directly instead of downloading again.
     */
    private String mContractDownloadFilePath;
    private String mAnnounceDownloadFilePath;
    private String mAuthFilePath;
    /**
     * 解决输入中文的尴尬问题
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Attached only to the certificate number field. Scans the edited text and deletes
        // characters in U+4E00..U+9FFF, the CJK Unified Ideographs block, as it finds them.
        // Editing s inside afterTextChanged makes the framework call this watcher again with the
        // shortened text.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                for (int i = 0; i < s.length(); i++) {
                    // 遍历每一个字符
                    char c = s.charAt(i);
                    int a = 0x4E00;
                    int b = 0x9FFF;
                    if (c >= a && c <= b) {
                        // 删除这个字符
                        s.delete(i, i + 1);
                    }
                }
            }

        }
    };

    @Override
    protected int setRes() {
        return R.layout.activity_enterprise_auth;
    }

    /**
     * Styles the title bar and routes its left button. checkBtnState runs first so mIsHaveData
     * reflects the current fields; with data the exit goes through finishA, and mSaveDataSource is
     * set to "exit" so a save started from that prompt ends in goAuthVin.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setLeftImageResource(R.drawable.icon_login_out);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitle(getResources().getString(R.string.real_name_auth_enterprise));
        mTitleBar.setBackgroundColor(getColor(R.color.c_4171c3));
        mTitleBar.setTitleSize(16);
        mTitleBar.setLeftClickListener(v -> {
            checkBtnState();
            if (mIsHaveData) {
                mSaveDataSource = "exit";
                finishA();
            } else {
                finish();
            }
        });
    }

    /**
     * Binds every view, reads the launch extras and wires listeners and the image-source dialogs.
     * The three selection dialogs are built later in initData because they need the option lists.
     * Both ID card bitmaps are still null here, so the two fill calls show placeholders with their
     * add buttons wired.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView(Bundle savedInstanceState) {
        mEtEnterpriseName = findViewById(R.id.et_enterprise_name);
        mEtEnterpriseNature = findViewById(R.id.et_enterprise_nature);
        mIvEnterpriseNature = findViewById(R.id.iv_enterprise_nature);
        mEtEelectType = findViewById(R.id.et_select_type);
        mIvSelectType = findViewById(R.id.iv_select_type);
        mEtCertType = findViewById(R.id.et_select_certificates_type);
        mIvCertType = findViewById(R.id.iv_select_certificates_type);
        mPrivacyText = findViewById(R.id.auth_privacy_text);
        mRvChassisNum = findViewById(R.id.rv_chassis_nub);
        mRvCertificatesPhoto = findViewById(R.id.rv_certificates_photo);
        mIdCardDownImageView = findViewById(R.id.idcard_img_down);
        mIdCardUpImageView = findViewById(R.id.idcard_img_up);
        mIdCardUpAddActionView = findViewById(R.id.action_btn_up_add);
        mIdCardUpDelActionView = findViewById(R.id.action_btn_up_del);
        mEtLiableIdName = findViewById(R.id.et_liable_id_name);
        mEtLiableNum = findViewById(R.id.et_liable_num);
        mEtLiableAddress = findViewById(R.id.et_liable_address);
        mEtLiableDate = findViewById(R.id.et_liable_date);
        mMaleRadioBtn = findViewById(R.id.rb_Male);
        mFeMaleRadioBtn = findViewById(R.id.rb_FeMale);
        mIdCardDownAddActionView = findViewById(R.id.action_btn_down_add);
        mIdCardDownDelActionView = findViewById(R.id.action_btn_down_del);
        mIdCardUpMaskView = findViewById(R.id.idcard_img_up_mask);
        mIdCardDownMaskView = findViewById(R.id.idcard_img_down_mask);
        mIdCardUpView = findViewById(R.id.idcard_up_view);
        mIdCardDownView = findViewById(R.id.idcard_down_view);
        mIdCardUpHintTextView = findViewById(R.id.auth_idcard_up_hint);
        mIdCardDownHintTextView = findViewById(R.id.auth_idcard_down_hint);
        mEtCertNum = findViewById(R.id.et_certificates_num);
        mRvAuthPhoto = findViewById(R.id.rv_auth_photo);
        mTvCopyPhoneAddress = findViewById(R.id.tv_copy_phone_address);
        mEtLiablePhoneAddress = findViewById(R.id.et_liable_phone_address);
        mEtLiablePhone = findViewById(R.id.et_liable_phone);
        mTvCopyAddress = findViewById(R.id.tv_copy_address);
        mEtEnterpriseAddress = findViewById(R.id.et_enterprise_address);
        mEtHomeAddress = findViewById(R.id.et_home_address);
        mTvNextStep = findViewById(R.id.tv_next_step);
        mEtSellerName = findViewById(R.id.et_seller_name);
        mEtSellerChannelName = findViewById(R.id.et_seller_channel_name);
        mEtSellerChannelStaffName = findViewById(R.id.et_seller_channel_staff_name);
        mEtSellerAddress = findViewById(R.id.et_seller_address);
        mTvSave = findViewById(R.id.tv_save);
        mAuthPrivacyCheck = findViewById(R.id.auth_privacy_check);
        mTvContractSign = findViewById(R.id.tv_contract_sign);
        mTvAnnounceSign = findViewById(R.id.tv_announcement_sign);
        mTvDownloadAuth = findViewById(R.id.tv_download_auth);
        mClAuthOkFail = findViewById(R.id.cl_auth_ok_fail);
        mTopTip = findViewById(R.id.top_tip);
        mTvChassisN = findViewById(R.id.tv_chassis_n);
        mIv1 = findViewById(R.id.iv_1);
        mTvChassis = findViewById(R.id.tv_chassis);
        mTvLastPeo = findViewById(R.id.tv_last_peo);
        mTvLastTime = findViewById(R.id.tv_last_time);
        mTvFailReason = findViewById(R.id.tv_fail_reason);
        mIvLookReason = findViewById(R.id.iv_look_reason);

        // id, authStatus and clickType default to 0, while enterId and chassisNum stay null when
        // the extra is absent.
        Intent intent = getIntent();
        mId = intent.getLongExtra("id", 0);
        mEnterId = intent.getStringExtra("enterId");
        mAuthStatus = intent.getIntExtra("authStatus", 0);
        chassisNum = intent.getStringExtra("chassisNum");
        clickType = intent.getIntExtra("clickType", 0);

        initListener();
        addImageSelectDialog();
        addAuthPhotoDialog();
        initOrcDialogUtils();
        initIdCardView();
        initEditText();

        fillPositiveImage();
        fillNegativeImage();
    }

    /**
     * Locks the form for the read-only statuses. Typed fields become non-focusable so the keyboard
     * cannot reach them, while the selector fields and their icons are disabled so taps no longer
     * open dialogs. The action buttons and the chassis list are hidden and the status panel shown
     * instead. It reads mData, so it is only valid after the company record has loaded.
     */
    @SuppressLint("SetTextI18n")
    private void setNoEdit() {
        mEtEnterpriseName.setFocusable(false);
        mEtEnterpriseNature.setEnabled(false);
        mIvEnterpriseNature.setEnabled(false);
        mEtEelectType.setEnabled(false);
        mIvSelectType.setEnabled(false);
        mEtCertType.setEnabled(false);
        mIvCertType.setEnabled(false);
        mEtCertNum.setFocusable(false);
        mEtEnterpriseAddress.setFocusable(false);
        mEtHomeAddress.setFocusable(false);
        mEtLiableIdName.setFocusable(false);
        mMaleRadioBtn.setEnabled(false);
        mFeMaleRadioBtn.setEnabled(false);
        mEtLiableNum.setFocusable(false);
        mEtLiableDate.setFocusable(false);
        mEtLiableAddress.setFocusable(false);
        mEtLiablePhone.setFocusable(false);
        mEtLiablePhoneAddress.setFocusable(false);
        mEtSellerName.setFocusable(false);
        mEtSellerChannelName.setFocusable(false);
        mEtSellerChannelStaffName.setFocusable(false);
        mEtSellerAddress.setFocusable(false);
        mTvDownloadAuth.setEnabled(false);
        mAuthPrivacyCheck.setEnabled(false);
        mAuthPrivacyCheck.setChecked(true);
        mTvNextStep.setVisibility(View.GONE);
        mTvSave.setVisibility(View.GONE);
        mClAuthOkFail.setVisibility(View.VISIBLE);
        mTopTip.setVisibility(View.GONE);
        mTvChassisN.setText(chassisNum);
        mIv1.setVisibility(View.GONE);
        mTvChassis.setVisibility(View.GONE);
        mRvChassisNum.setVisibility(View.GONE);
        mTvCopyAddress.setEnabled(false);
        mTvCopyPhoneAddress.setEnabled(false);
        // A missing operator name or update time shows as "--".
        mTvLastPeo.setText("最后操作人：" + ((mData.getOperationName() != null ? mData.getOperationName() : "--")));
        mTvLastTime.setText("状态更新时间：" + ((mData.getUpdStatusTime() != null ? mData.getUpdStatusTime() : "--")));
        mTvFailReason.setText("失败原因：" + mData.getAuthMsg());

    }

    /**
     * Both address fields share one watcher that calls setTextEnable after each change, so each
     * copy button is enabled only while its source address is non-empty. Programmatic setText
     * fires it too, which is how the loaded record enables the copy buttons. The certificate
     * number field gets mTextWatcher instead.
     */
    private void initEditText() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextEnable();
            }
        };
        mEtLiableAddress.addTextChangedListener(textWatcher);
        mEtEnterpriseAddress.addTextChangedListener(textWatcher);
        mEtCertNum.addTextChangedListener(mTextWatcher);

    }

    /**
     * Clearing the ID card address, for example, disables the copy-to-contact-address button until
     * that field has text again.
     */
    private void setTextEnable() {
        String s = mEtLiableAddress.getText().toString();
        mTvCopyPhoneAddress.setEnabled(s.length() > 0);
        String s1 = mEtEnterpriseAddress.getText().toString();
        mTvCopyAddress.setEnabled(s1.length() > 0);

    }

    /**
     * mRealNameViewModel is assigned only in initVM, so this depends on initVM having run first.
     * Both photo lists get their add tile before their adapters are created, then the remote
     * record is requested; the fields are filled later by the company-record observer.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mEnterpriseNature = mRealNameViewModel.getEnterpriseNatureList();
        mEnterpriseType = mRealNameViewModel.getEnterpriseTypeList();
        mCertTypeType = mRealNameViewModel.getCertTypeList();

        // Seeds the add tile; the strips, the size() <= 1 checks in doSave and the size() - 1
        // loops in saveOk all assume a trailing null.
        mCertificatesList.add(mBitmap);
        mAuthList.add(mBitmap);
        initPrivacyText();
        initChassis();
        initCertificates();
        initAuthPhoto();

        addEnterpriseNatureSelectDialog();
        addEnterpriseTypeSelectDialog();
        addCertTypeDialog();

        // The status goes as its string form, so 0 is sent as "0".
        mRealNameViewModel.requestGetCompanyRealName(mId, mEnterId, "" + mAuthStatus, chassisNum);

    }

    private void initListener() {
        mEtEnterpriseNature.setOnClickListener(this);
        mIvEnterpriseNature.setOnClickListener(this);
        mEtEelectType.setOnClickListener(this);
        mIvSelectType.setOnClickListener(this);
        mEtCertType.setOnClickListener(this);
        mIvCertType.setOnClickListener(this);
        mTvCopyPhoneAddress.setOnClickListener(this);
        mTvCopyAddress.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvContractSign.setOnClickListener(this);
        mTvAnnounceSign.setOnClickListener(this);
        mTvDownloadAuth.setOnClickListener(this);


    }

    /**
     * Dispatches by view id. Each selector click clears the shared pending choice before showing
     * its dialog. The copy buttons copy only non-empty text, so a blank source never wipes the
     * target. Download taps reuse a file already on disk.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_enterprise_nature || v.getId() == R.id.iv_enterprise_nature) {
            mEnterpriseNatureBean = null;
            mEnterpriseNatureDialog.show();
        } else if (v.getId() == R.id.et_select_type || v.getId() == R.id.iv_select_type) {
            mEnterpriseNatureBean = null;
            mEnterpriseTypeDialog.show();
        } else if (v.getId() == R.id.et_select_certificates_type || v.getId() == R.id.iv_select_certificates_type) {
            mEnterpriseNatureBean = null;
            mCertTypeDialog.show();
        } else if (v.getId() == R.id.tv_copy_phone_address) {
            String idCardAddress = mEtLiableAddress.getText().toString();
            if (!TextUtils.isEmpty(idCardAddress)) {
                mEtLiablePhoneAddress.setText(idCardAddress);
            }
        } else if (v.getId() == R.id.tv_copy_address) {
            String idCardAddress = mEtEnterpriseAddress.getText().toString();

            if (!TextUtils.isEmpty(idCardAddress)) {
                mEtHomeAddress.setText(idCardAddress);
            }
        } else if (v.getId() == R.id.tv_next_step) {
            // mSaveDataSource is read only by the save-result observer, not inside doSave, so what
            // counts is its value when the save result arrives.
            doSave(R.id.tv_next_step);
            mSaveDataSource = "next";
        } else if (v.getId() == R.id.tv_save) {
            mSaveDataSource = "save";
            doSave(R.id.tv_save);
        } else if (v.getId() == R.id.tv_contract_sign) {
            doContractAction();
        } else if (v.getId() == R.id.tv_announcement_sign) {
            doAnnouncementAction();
        } else if (v.getId() == R.id.tv_download_auth) {
            // Reuses a previously downloaded letter when the file still exists and is non-empty;
            // otherwise it downloads again.
            if (!TextUtils.isEmpty(mAuthFilePath)) {
                File file = new File(mAuthFilePath);
                if (file.exists() && file.length() > 0) {
                    initDownloadSuccessPopup();
                    return;
                }
            }
            downloadAuthFile();
        }
    }

    /**
     * Takes a fresh snapshot, then for the next-step button checks the rules in a fixed order and
     * toasts only the first failure, so fixing one field may reveal the next message. Only when
     * all pass is the record sent. The plain save button skips every check and sends whatever is
     * filled in; isConfirm is reset to "0" on both paths.
     */
    private void doSave(int id) {
        checkBtnState();
        if (id == R.id.tv_next_step) {
            if (TextUtils.isEmpty(mEnterpriseName)) {
                YkToast.showCenterShort(getString(R.string.hint_put_enterprise_name));
            } else if (TextUtils.isEmpty(mEnterpriseNature1)) {
                YkToast.showCenterShort(getString(R.string.hint_select_enterprise_nature));
            } else if (TextUtils.isEmpty(mSelectType)) {
                YkToast.showCenterShort(getString(R.string.hint_select_type));
            } else if (TextUtils.isEmpty(mCertType)) {
                YkToast.showCenterShort(getString(R.string.hint_select_certificates_type));
            } else if (mCertificatesList.size() <= 1) {
                YkToast.showCenterShort("请上传企业证件照片");
            } else if (TextUtils.isEmpty(mCertNum)) {
                YkToast.showCenterShort(getString(R.string.hint_put_enterprise_num));
            } else if (TextUtils.isEmpty(mEnterpriseAddress)) {
                YkToast.showCenterShort(getString(R.string.hint_put_enterprise_address));
            } else if (TextUtils.isEmpty(mHomeAddress)) {
                YkToast.showCenterShort(getString(R.string.hint_put_enterprise_phone_address));
            } else if (TextUtils.isEmpty(mLiableIdName)) {
                YkToast.showCenterShort(getString(R.string.hint_put_liable_name));
            } else if (mIdCardPositiveBitmap == null) {
                YkToast.showCenterShort(getString(R.string.auth_idcard_up));
            } else if (mIdCardNegativeBitmap == null) {
                YkToast.showCenterShort(getString(R.string.auth_idcard_down));
            } else if (!mMaleRadioBtn.isChecked() && !mFeMaleRadioBtn.isChecked()) {
                YkToast.showCenterShort("请选择责任人/委托人性别");
            } else if (TextUtils.isEmpty(mLiableNum)) {
                YkToast.showCenterShort(getString(R.string.hint_put_liable_num));
            } else if (TextUtils.isEmpty(mLiableDate)) {
                YkToast.showCenterShort("请填写 责任人/委托人证件有效期");
            } else if (TextUtils.isEmpty(mLiableAddress)) {
                YkToast.showCenterShort(getString(R.string.hint_put_liable_address));
            } else if (TextUtils.isEmpty(mLiablePhone)) {
                YkToast.showCenterShort(getString(R.string.hint_put_liable_phone_num));
            } else if (mLiablePhone.length() < 11) {
                YkToast.showCenterShort("请输入正确的手机号");
            } else if (TextUtils.isEmpty(mLiablePhoneAddress)) {
                YkToast.showCenterShort(getString(R.string.hint_put_phone_address));
            } else if (TextUtils.isEmpty(mSellerName)) {
                YkToast.showCenterShort(getString(R.string.hint_seller_name));
            } else if (mContractImgList.size() <= 0) {
                YkToast.showCenterShort(getString(R.string.sign_contract));
            } else if (mAnnounceImgList.size() <= 0) {
                YkToast.showCenterShort(getString(R.string.sign_announcement));
            } else if (mAuthList.size() <= 1) {
                YkToast.showCenterShort("请上传企业实名认证授权书");
            } else if (!mChecked) {
                YkToast.showCenterShort("请阅读并同意隐私声明");
            } else {
                isConfirm = "0";
                saveOk();
            }
        } else {
            isConfirm = "0";
            saveOk();
        }
    }

    /**
     * Builds the request bean from the snapshot fields on the calling thread, then converts every
     * image with Utils.compressBase64Bitmap on an IO thread and sends the save from onSuccess. A
     * throw during conversion is caught and printed, so the bean is still returned and sent with
     * the image fields set before the throw. The request carries mId, mEnterId, status, chassis
     * number and isConfirm.
     */
    private void saveOk() {
        EnterPriseRealNameBean enterPriseRealNameBean = new EnterPriseRealNameBean();
        enterPriseRealNameBean.setCompanyName(mEnterpriseName);
        enterPriseRealNameBean.setCompanyType(mEnterpriseNatureCode);
        enterPriseRealNameBean.setIndustryType(mEnterpriseTypeCode);
        enterPriseRealNameBean.setCompanyCertType(mCertTypeCode);
        enterPriseRealNameBean.setCompanyCertNumber(mCertNum);
        enterPriseRealNameBean.setCompanyCertAddress(mEnterpriseAddress);
        enterPriseRealNameBean.setCompanyContactAddress(mHomeAddress);
        enterPriseRealNameBean.setName(mLiableIdName);
        // Recomputes gender from the radio buttons rather than trusting what OCR or the record
        // left in mCheckedSex: 1 male, 2 female, 0 none.
        if (mMaleRadioBtn.isChecked() || mFeMaleRadioBtn.isChecked()) {
            mCheckedSex = mMaleRadioBtn.isChecked() ? 1 : 2;
        } else {
            mCheckedSex = 0;
        }
        enterPriseRealNameBean.setGender(mCheckedSex);
        enterPriseRealNameBean.setCertNumber(mLiableNum);
        enterPriseRealNameBean.setCertExpirationDate(mLiableDate);
        enterPriseRealNameBean.setCertAddress(mLiableAddress);
        enterPriseRealNameBean.setPhone(mLiablePhone);
        enterPriseRealNameBean.setContactAddress(mLiablePhoneAddress);
        enterPriseRealNameBean.setVehicleStaffName(mSellerName);
        enterPriseRealNameBean.setSalesChannelName(mSellerChannelName);
        enterPriseRealNameBean.setSalesStaffName(mSellerChannelStaffName);
        enterPriseRealNameBean.setSalesChannelAddress(mSellerAddress);
        enterPriseRealNameBean.setSaveUserId("");

        AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<EnterPriseRealNameBean>() {
            @Override
            public EnterPriseRealNameBean doInBackground() throws Throwable {
                try {
                    enterPriseRealNameBean.setCertPicFront(Utils.compressBase64Bitmap(mIdCardPositiveBitmap));
                    enterPriseRealNameBean.setCertPicBack(Utils.compressBase64Bitmap(mIdCardNegativeBitmap));
                    List<String> certificatesList = new ArrayList<>();
                    // Stops before the last entry, the add tile; with [A, B, null] it converts A
                    // and B only.
                    for (int i = 0; i < mCertificatesList.size() - 1; i++) {
                        certificatesList.add(Utils.compressBase64Bitmap(mCertificatesList.get(i)));
                    }
                    enterPriseRealNameBean.setLicenseImages(certificatesList);
                    List<String> authList = new ArrayList<>();
                    for (int i = 0; i < mAuthList.size() - 1; i++) {
                        authList.add(Utils.compressBase64Bitmap(mAuthList.get(i)));
                    }
                    enterPriseRealNameBean.setAuthorizationLetterPic(authList);
                    List<String> contractList = new ArrayList<>();
                    // Signature lists have no add tile, so every entry is converted.
                    for (int i = 0; i < mContractImgList.size(); i++) {
                        contractList.add(Utils.compressBase64Bitmap(mContractImgList.get(i)));
                    }
                    enterPriseRealNameBean.setContractPic(contractList);
                    List<String> announceList = new ArrayList<>();
                    for (int i = 0; i < mAnnounceImgList.size(); i++) {
                        announceList.add(Utils.compressBase64Bitmap(mAnnounceImgList.get(i)));
                    }
                    enterPriseRealNameBean.setDutyPic(announceList);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                return enterPriseRealNameBean;
            }

            @Override
            public void onSuccess(EnterPriseRealNameBean result) {
                showLoadingDialog();
                mRealNameViewModel.requestSaveCompanyRealName(mId, enterPriseRealNameBean, mEnterId,
                        "" + mAuthStatus, chassisNum, isConfirm);
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Copies every field into its trimmed snapshot string and recomputes mIsHaveData. A field
     * holding only spaces trims to empty and counts as no data. Photos count only beyond the add
     * tile (size > 1); any signature, either ID card bitmap or a checked gender also counts.
     */
    private void checkBtnState() {
        mEnterpriseName = mEtEnterpriseName.getText().toString().trim();
        mEnterpriseNature1 = mEtEnterpriseNature.getText().toString().trim();
        mSelectType = mEtEelectType.getText().toString().trim();
        mCertType = mEtCertType.getText().toString().trim();
        mCertNum = mEtCertNum.getText().toString().trim();
        mEnterpriseAddress = mEtEnterpriseAddress.getText().toString().trim();
        mHomeAddress = mEtHomeAddress.getText().toString().trim();
        mLiableIdName = mEtLiableIdName.getText().toString().trim();
        mLiableNum = mEtLiableNum.getText().toString().trim();
        mLiableDate = mEtLiableDate.getText().toString().trim();
        mLiableAddress = mEtLiableAddress.getText().toString().trim();
        mLiablePhone = mEtLiablePhone.getText().toString().trim();
        mLiablePhoneAddress = mEtLiablePhoneAddress.getText().toString().trim();
        mSellerName = mEtSellerName.getText().toString().trim();
        mSellerChannelName = mEtSellerChannelName.getText().toString().trim();
        mSellerChannelStaffName = mEtSellerChannelStaffName.getText().toString().trim();
        mSellerAddress = mEtSellerAddress.getText().toString().trim();
        mChecked = mAuthPrivacyCheck.isChecked();

        mIsHaveData = mEnterpriseName.length() > 0 || mEnterpriseNature1.length() > 0 || mSelectType.length() > 0 || mCertType.length() > 0
                || mCertNum.length() > 0 || mEnterpriseAddress.length() > 0 || mHomeAddress.length() > 0 || mLiableIdName.length() > 0
                || mLiableNum.length() > 0 || mLiableDate.length() > 0 || mLiableAddress.length() > 0 || mLiablePhone.length() > 0
                || mLiablePhoneAddress.length() > 0 || mSellerName.length() > 0 || mSellerChannelName.length() > 0 || mSellerChannelStaffName.length() > 0
                || mSellerAddress.length() > 0 || mMaleRadioBtn.isChecked() || mFeMaleRadioBtn.isChecked() || mCertificatesList.size() > 1 || mAuthList.size() > 1
                || mContractImgList.size() > 0 || mAnnounceImgList.size() > 0 || mIdCardPositiveBitmap != null || mIdCardNegativeBitmap != null;

    }

    /**
     * Tapping either hint shows the upload sample dialog, "1" for the front and "2" for the back.
     * The two card frames share one row: width is screen width minus two dp_30 margins and one
     * dp_15 gap, halved, and height is width / 1.73. With a 1080 px screen, dp_30 = 90 px and
     * dp_15 = 45 px: (1080 - 180 - 45) / 2 = 427 and height 246 after truncation.
     */
    private void initIdCardView() {
        mIdCardUpHintTextView.setOnClickListener((View v) -> {
            initSamplePopup("1");
        });
        mIdCardDownHintTextView.setOnClickListener((View v) -> {
            initSamplePopup("2");
        });

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mIdCardUpView.getLayoutParams();
        int width = (ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.dp_30) * 2
                - getResources().getDimensionPixelSize(R.dimen.dp_15)) / 2;
        int height = (int) (width / 1.73f);
        params1.width = width;
        params1.height = height;
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mIdCardDownView.getLayoutParams();
        params2.width = width;
        params2.height = height;

    }

    private void initSamplePopup(String justOrBack) {
        DialogUtils.showUploadSampleDialog(this, justOrBack);
    }

    /**
     * 隐私条款
     */
    private void initPrivacyText() {
        // Formats the full sentence with the description inserted, then locates the description by
        // indexOf to colour and link it. If it is not found (start is -1) no span is added and the
        // sentence stays plain. The link opens the privacy HTML bundled in the app assets in
        // WebViewActivity, and updateDrawState drops the underline.
        String desc = getString(R.string.mine_auth_privacy_desc);
        String mainText = getString(R.string.mine_auth_privacy, desc);
        int start = mainText.indexOf(desc);
        SpannableString ss = new SpannableString(mainText);
        if (start >= 0) {
            ss.setSpan(new ForegroundColorSpan(0xFF003DE3), start, start + desc.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    String privacyUrl = "file:///android_asset/privacyAgreement.html";
                    Intent intent = new Intent(EnterpriseAuthActivity.this, WebViewActivity.class);
                    intent.putExtra("webUrl", privacyUrl);
                    intent.putExtra("title", "隐私声明");
                    EnterpriseAuthActivity.this.startActivity(intent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // A transparent highlight keeps the tapped link from flashing a background, and
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        mPrivacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyText.setText(ss);
    }

    /**
     * 车辆底盘号码
     */
    private void initChassis() {
        // Three columns of chassis numbers; the adapter holds mChassisList itself, so the record
        // observer adds to that list and only needs to notify.
        mRvChassisNum.setLayoutManager(new GridLayoutManager(this, 3));
        mChassisAdapter = new ChassisAdapter(mChassisList);
        mRvChassisNum.setAdapter(mChassisAdapter);
    }

    /**
     * 企业证件照片
     */
    private void initCertificates() {
        // Horizontal strip the user cannot scroll, with 5 dp between items. The adapter wraps
        // mCertificatesList directly, so edits elsewhere only need a notify, and child taps come
        // back to onItemChildClick.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRvCertificatesPhoto.setLayoutManager(linearLayoutManager);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        spacesItemDecoration.setParam(R.color.transparent, getResources().getDimensionPixelSize(R.dimen.dp_5), 0f, 0f);
        mRvCertificatesPhoto.addItemDecoration(spacesItemDecoration);

        mCertificatesPhotoAdapter = new CertificatesPhotoAdapter(mCertificatesList, 0);
        mRvCertificatesPhoto.setAdapter(mCertificatesPhotoAdapter);
        mCertificatesPhotoAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 企业实名认证授权书
     */
    private void initAuthPhoto() {
        // Same strip setup for the authorization letter, backed by mAuthList and built with the
        // flag 1 instead of 0.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRvAuthPhoto.setLayoutManager(linearLayoutManager);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        spacesItemDecoration.setParam(R.color.transparent, getResources().getDimensionPixelSize(R.dimen.dp_5), 0f, 0f);
        mRvAuthPhoto.addItemDecoration(spacesItemDecoration);

        mCertificatesPhotoAdapter1 = new CertificatesPhotoAdapter(mAuthList, 1);
        mRvAuthPhoto.setAdapter(mCertificatesPhotoAdapter1);
        mCertificatesPhotoAdapter1.setOnItemChildClickListener(this);
    }

    /**
     * Creates the ID card capture helper once; later calls do nothing while it exists. Called from
     * initView, from bottomDialogClickListener and again after a permission grant.
     */
    private void initOrcDialogUtils() {
        if (mAddBottomDialogUtils == null) {
            mAddBottomDialogUtils = new AddBottomDialogUtils(this, R.layout.common_add_bottom_dialog, -10f);
        }
    }

    /**
     * Builds the company nature picker over mEnterpriseNature. Tapping an item stores it as the
     * pending choice and moves the highlight to it. Cancel, if something was tapped, restores the
     * highlight to the item named mName before closing. Sure copies the pending item's name into
     * mName and the field and its code into mEnterpriseNatureCode; with nothing tapped since
     * opening it only toasts and stays open.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void addEnterpriseNatureSelectDialog() {
        mEnterpriseNatureDialog = new BottomFullWidthDialog(this, 0f);
        mEnterpriseNatureDialog.setContentView(R.layout.down_dialog);
        mEnterpriseNatureDialog.setFullWidth(true);
        mEnterpriseNatureDialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = mEnterpriseNatureDialog.findViewById(R.id.tv_title);
        TextView tvChanel = mEnterpriseNatureDialog.findViewById(R.id.tv_chanel);
        TextView tvSure = mEnterpriseNatureDialog.findViewById(R.id.tv_sure);
        RecyclerView rvEnterpriseNature = mEnterpriseNatureDialog.findViewById(R.id.rv_down);

        EnterpriseNatureAdapter1 enterpriseNatureAdapter = new EnterpriseNatureAdapter1(mEnterpriseNature);
        rvEnterpriseNature.setLayoutManager(new LinearLayoutManager(this));
        rvEnterpriseNature.setAdapter(enterpriseNatureAdapter);

        enterpriseNatureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the tapped one, so one item is highlighted:
                // tapping item 2 after item 0 leaves only item 2 marked.
                List<EnterpriseNatureBean> data = adapter.getData();
                mEnterpriseNatureBean = (EnterpriseNatureBean) adapter.getData().get(position);
                if (null != mEnterpriseNatureBean) {
                    for (int i = 0; i < data.size(); i++) {
                        EnterpriseNatureBean enterpriseNatureBean1 = data.get(i);
                        enterpriseNatureBean1.setClick(false);
                    }
                    mEnterpriseNatureBean.setClick(true);
                    enterpriseNatureAdapter.notifyDataSetChanged();
                }
            }
        });
        tvTitle.setText(getString(R.string.enterprise_nature));
        tvChanel.setOnClickListener(v -> {
            if (null != mEnterpriseNatureBean) {
                List<EnterpriseNatureBean> data = enterpriseNatureAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    EnterpriseNatureBean enterpriseNatureBean1 = data.get(i);
                    enterpriseNatureBean1.setClick(false);
                    // Restores by name, so when mName was confirmed in another dialog and matches
                    // nothing here, every item ends unmarked.
                    if (TextUtils.equals(mName, data.get(i).getName())) {
                        enterpriseNatureBean1.setClick(true);
                    }
                    enterpriseNatureAdapter.notifyDataSetChanged();
                }
            }
            mEnterpriseNatureDialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            if (mEnterpriseNatureBean != null) {
                mName = mEnterpriseNatureBean.getName();
                // The code is stored as a string, so 3 becomes "3", the same form the record
                // lookup compares against.
                mEnterpriseNatureCode = "" + mEnterpriseNatureBean.getCode();
                mEtEnterpriseNature.setText(mName);
                mEnterpriseNatureDialog.dismiss();
            } else {
                YkToast.showCenterShort(getString(R.string.hint_select_enterprise_nature));
            }

        });
    }

    /**
     * Same picker as the nature dialog, over mEnterpriseType; Sure fills mEtEelectType and
     * mEnterpriseTypeCode, and the missing-choice toast asks for the type.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void addEnterpriseTypeSelectDialog() {
        mEnterpriseTypeDialog = new BottomFullWidthDialog(this, 0f);
        mEnterpriseTypeDialog.setContentView(R.layout.down_dialog);
        mEnterpriseTypeDialog.setFullWidth(true);
        mEnterpriseTypeDialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = mEnterpriseTypeDialog.findViewById(R.id.tv_title);
        TextView tvChanel = mEnterpriseTypeDialog.findViewById(R.id.tv_chanel);
        TextView tvSure = mEnterpriseTypeDialog.findViewById(R.id.tv_sure);
        RecyclerView rvEnterpriseNature = mEnterpriseTypeDialog.findViewById(R.id.rv_down);

        EnterpriseNatureAdapter1 enterpriseNatureAdapter = new EnterpriseNatureAdapter1(mEnterpriseType);
        rvEnterpriseNature.setLayoutManager(new LinearLayoutManager(this));
        rvEnterpriseNature.setAdapter(enterpriseNatureAdapter);

        enterpriseNatureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<EnterpriseNatureBean> data = adapter.getData();
                mEnterpriseNatureBean = (EnterpriseNatureBean) adapter.getData().get(position);
                if (null != mEnterpriseNatureBean) {
                    for (int i = 0; i < data.size(); i++) {
                        EnterpriseNatureBean enterpriseNatureBean1 = data.get(i);
                        enterpriseNatureBean1.setClick(false);
                    }
                    mEnterpriseNatureBean.setClick(true);
                    enterpriseNatureAdapter.notifyDataSetChanged();
                }
            }
        });
        tvTitle.setText(getString(R.string.select_type));
        tvChanel.setOnClickListener(v -> {
            if (null != mEnterpriseNatureBean) {
                List<EnterpriseNatureBean> data = enterpriseNatureAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    EnterpriseNatureBean enterpriseNatureBean1 = data.get(i);
                    enterpriseNatureBean1.setClick(false);
                    if (TextUtils.equals(mName, data.get(i).getName())) {
                        enterpriseNatureBean1.setClick(true);
                    }
                    enterpriseNatureAdapter.notifyDataSetChanged();
                }
            }
            mEnterpriseTypeDialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            if (mEnterpriseNatureBean != null) {
                mName = mEnterpriseNatureBean.getName();
                mEnterpriseTypeCode = "" + mEnterpriseNatureBean.getCode();
                mEtEelectType.setText(mName);
                mEnterpriseTypeDialog.dismiss();
            } else {
                YkToast.showCenterShort(getString(R.string.hint_select_type));
            }

        });
    }

    /**
     * Same picker again over mCertTypeType; Sure fills mEtCertType and mCertTypeCode.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void addCertTypeDialog() {
        mCertTypeDialog = new BottomFullWidthDialog(this, 0f);
        mCertTypeDialog.setContentView(R.layout.down_dialog);
        mCertTypeDialog.setFullWidth(true);
        mCertTypeDialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = mCertTypeDialog.findViewById(R.id.tv_title);
        TextView tvChanel = mCertTypeDialog.findViewById(R.id.tv_chanel);
        TextView tvSure = mCertTypeDialog.findViewById(R.id.tv_sure);
        RecyclerView rvEnterpriseNature = mCertTypeDialog.findViewById(R.id.rv_down);

        EnterpriseNatureAdapter1 enterpriseNatureAdapter = new EnterpriseNatureAdapter1(mCertTypeType);
        rvEnterpriseNature.setLayoutManager(new LinearLayoutManager(this));
        rvEnterpriseNature.setAdapter(enterpriseNatureAdapter);

        enterpriseNatureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<EnterpriseNatureBean> data = adapter.getData();
                mEnterpriseNatureBean = (EnterpriseNatureBean) adapter.getData().get(position);
                if (null != mEnterpriseNatureBean) {
                    for (int i = 0; i < data.size(); i++) {
                        EnterpriseNatureBean enterpriseNatureBean1 = data.get(i);
                        enterpriseNatureBean1.setClick(false);
                    }
                    mEnterpriseNatureBean.setClick(true);
                    enterpriseNatureAdapter.notifyDataSetChanged();
                }
            }
        });
        tvTitle.setText(getString(R.string.select_certificates_type));
        tvChanel.setOnClickListener(v -> {
            if (null != mEnterpriseNatureBean) {
                List<EnterpriseNatureBean> data = enterpriseNatureAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    EnterpriseNatureBean enterpriseNatureBean1 = data.get(i);
                    enterpriseNatureBean1.setClick(false);
                    if (TextUtils.equals(mName, data.get(i).getName())) {
                        enterpriseNatureBean1.setClick(true);
                    }
                    enterpriseNatureAdapter.notifyDataSetChanged();
                }
            }
            mCertTypeDialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            if (mEnterpriseNatureBean != null) {
                mName = mEnterpriseNatureBean.getName();
                mCertTypeCode = "" + mEnterpriseNatureBean.getCode();
                mEtCertType.setText(mName);
                mCertTypeDialog.dismiss();
            } else {
                YkToast.showCenterShort(getString(R.string.hint_select_certificates_type));
            }

        });
    }

    /**
     * 选择相机企业证件
     */
    private void addImageSelectDialog() {
        // Source sheet for certificate photos; outside taps do not close it. The camera option
        // takes one photo cropped at ratio 1, the album option allows several. Each option closes
        // the sheet after starting the picker, and results return to onActivityResult under the
        // certificate request codes.
        mAddImageSelectDialog = new BottomFullWidthDialog(this, 0f);
        mAddImageSelectDialog.setContentView(R.layout.mine_auth_photo_select_popup);
        mAddImageSelectDialog.setFullWidth(true);
        mAddImageSelectDialog.setCanceledOnTouchOutside(false);

        View cameraView = mAddImageSelectDialog.findViewById(R.id.ll_photo_camera);
        View albumView = mAddImageSelectDialog.findViewById(R.id.ll_photo_album);
        View cancelView = mAddImageSelectDialog.findViewById(R.id.tv_photo_cancel);
        cameraView.setOnClickListener((view) -> {
            ImageSelector.builder()
                    .setCrop(true)
                    .setCropRatio(1)
                    .onlyTakePhoto(true)
                    .start(this, REQUEST_CODE_CERTIFICATES_CAMERA);
            mAddImageSelectDialog.dismiss();
        });
        albumView.setOnClickListener((view) -> {
            //相册选择
            int maxSelectCount = 3 - (mCertificatesList.size() - 1);
            // The cap is three photos minus those already held: with only the add tile (size 1)
            // the user may pick 3, with [A, B, null] only 1.
            ImageSelector.builder()
                    .useCamera(false) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .setMaxSelectCount(maxSelectCount) // 图片的最大选择数量
                    .start(this, REQUEST_CODE_CERTIFICATES_ALBUM); // 打开相册
            mAddImageSelectDialog.dismiss();
        });
        cancelView.setOnClickListener((view) -> {
            mAddImageSelectDialog.dismiss();
        });
    }

    /***
     * 选择相机授权书
     */
    private void addAuthPhotoDialog() {
        // Same sheet for authorization letter photos, under REQUEST_CODE_ANNOUNCE_CAMERA and
        // REQUEST_CODE_ANNOUNCE_ALBUM and capped against mAuthList.
        mAddImageSelectDialog1 = new BottomFullWidthDialog(this, 0f);
        mAddImageSelectDialog1.setContentView(R.layout.mine_auth_photo_select_popup);
        mAddImageSelectDialog1.setFullWidth(true);
        mAddImageSelectDialog1.setCanceledOnTouchOutside(false);

        View cameraView = mAddImageSelectDialog1.findViewById(R.id.ll_photo_camera);
        View albumView = mAddImageSelectDialog1.findViewById(R.id.ll_photo_album);
        View cancelView = mAddImageSelectDialog1.findViewById(R.id.tv_photo_cancel);
        cameraView.setOnClickListener((view) -> {
            ImageSelector.builder()
                    .setCrop(true)
                    .setCropRatio(1)
                    .onlyTakePhoto(true)
                    .start(this, REQUEST_CODE_ANNOUNCE_CAMERA);
            mAddImageSelectDialog1.dismiss();
        });
        albumView.setOnClickListener((view) -> {
            //相册选择
            int maxSelectCount = 3 - (mAuthList.size() - 1);
            ImageSelector.builder()
                    .useCamera(false) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .setMaxSelectCount(maxSelectCount) // 图片的最大选择数量
                    .start(this, REQUEST_CODE_ANNOUNCE_ALBUM); // 打开相册
            mAddImageSelectDialog1.dismiss();
        });
        cancelView.setOnClickListener((view) -> {
            mAddImageSelectDialog1.dismiss();
        });
    }

    /**
     * Handles the three child views of both strips. The add tile opens that strip's source sheet,
     * an image opens the full-screen viewer at the tapped position, and the delete icon removes
     * that photo and redraws the strip.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CertificatesPhotoAdapter) {
            if (view.getId() == R.id.auth_upload_default_view) {
                if (adapter == mCertificatesPhotoAdapter) {
                    //企业证件照片
                    mAddImageSelectDialog.show();
                } else {
                    //授权书
                    mAddImageSelectDialog1.show();
                }
            } else if (view.getId() == R.id.auth_upload_img) {
                if (adapter == mCertificatesPhotoAdapter) {
                    //企业证件照片
                    ArrayList<Bitmap> shown = new ArrayList<>(mCertificatesList);
                    // The viewer gets a copy without the trailing add tile; since the tile is
                    // last, position still points at the same photo.
                    if (null == shown.get(shown.size() - 1)) {
                        shown.remove(shown.size() - 1);
                    }
                    PhotoViewManager.getInstance().startPhotoView(this, shown, position);
                } else {
                    //授权书
                    ArrayList<Bitmap> shown = new ArrayList<>(mAuthList);
                    if (null == shown.get(shown.size() - 1)) {
                        shown.remove(shown.size() - 1);
                    }
                    PhotoViewManager.getInstance().startPhotoView(this, shown, position);
                }
            } else if (view.getId() == R.id.auth_upload_img_delete) {
                if (adapter == mCertificatesPhotoAdapter) {
                    //企业证件照片
                    mCertificatesList.remove(position);
                    // After removal the add tile is re-appended only if the list does not already
                    // end with it: [A, B, null] minus A leaves [B, null], while a list loaded
                    // without the tile, such as [A, B, C] minus B, becomes [A, C, null].
                    if (null != mCertificatesList.get(mCertificatesList.size() - 1)) {
                        mCertificatesList.add(mBitmap);
                    }
                    mCertificatesPhotoAdapter.notifyDataSetChanged();
                } else {
                    //授权书
                    mAuthList.remove(position);
                    if (null != mAuthList.get(mAuthList.size() - 1)) {
                        mAuthList.add(mBitmap);
                    }
                    mCertificatesPhotoAdapter1.notifyDataSetChanged();

                }
            }

        }
    }

    /**
     * Routes four kinds of results: camera and album photos for the two strips, ID card front and
     * back images, and signed pages from the PDF viewer. Photo results are decoded on an IO thread
     * and merged on the main thread. ID card results carry an OCR bean from the camera or, for
     * album picks marked by interim_flag, go through OCR first. super is called last for every
     * request code.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_CERTIFICATES_CAMERA || requestCode == REQUEST_CODE_ANNOUNCE_CAMERA) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images != null && !images.isEmpty()) {

                    // Camera results under the certificate code go to mCertificatesList; the other
                    // camera code goes to mAuthList.
                    List<Bitmap> list = (requestCode == REQUEST_CODE_CERTIFICATES_CAMERA ? mCertificatesList : mAuthList);
                    AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<List<Bitmap>>() {
                        @Override
                        public List<Bitmap> doInBackground() throws Throwable {
                            List<Bitmap> decoded = new ArrayList<>();
                            for (String filePath : images) {
                                decoded.add(ImageUtils.getBitmap(filePath));
                            }
                            return decoded;
                        }

                        @Override
                        public void onSuccess(List<Bitmap> result) {
                            // The list the strip shows changes only here, on the main thread. The
                            // new bitmaps are appended after the existing trailing null slot.
                            // This pass drops that slot along with any path that failed to decode.
                            list.addAll(result);
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (null == list.get(i)) {
                                    list.remove(i);
                                }
                            }
                            // Restores the trailing empty slot. Without it the list has no add
                            // entry, and the size() - 1 loops in saveOk would skip a real photo.
                            list.add(mBitmap);
                            if (requestCode == REQUEST_CODE_CERTIFICATES_CAMERA) {
                                mCertificatesPhotoAdapter.notifyDataSetChanged();
                            } else {
                                mCertificatesPhotoAdapter1.notifyDataSetChanged();
                            }
                        }

                    });

                }
            }
        } else if (requestCode == REQUEST_CODE_CERTIFICATES_ALBUM || requestCode == REQUEST_CODE_ANNOUNCE_ALBUM) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images != null && !images.isEmpty()) {
                    // Album results follow the same merge as the camera branch: decode, append,
                    // drop nulls, re-append the add tile, then notify the matching adapter.
                    List<Bitmap> list = requestCode == REQUEST_CODE_CERTIFICATES_ALBUM ? mCertificatesList : mAuthList;
                    AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<List<Bitmap>>() {
                        @Override
                        public List<Bitmap> doInBackground() throws Throwable {
                            List<Bitmap> decoded = new ArrayList<>();
                            for (String filePath : images) {
                                Bitmap bitmap = ImageUtils.getBitmap(filePath);
                                decoded.add(bitmap);
                            }
                            return decoded;
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onSuccess(List<Bitmap> result) {
                            list.addAll(result);
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (null == list.get(i)) {
                                    list.remove(i);
                                }
                            }
                            list.add(mBitmap);
                            if (requestCode == REQUEST_CODE_CERTIFICATES_ALBUM) {
                                mCertificatesPhotoAdapter.notifyDataSetChanged();
                            } else {
                                mCertificatesPhotoAdapter1.notifyDataSetChanged();
                            }

                        }
                    });

                }
            }
        } else if (requestCode == REQUEST_POSITIVE_CODE || requestCode == REQUEST_NEGATIVE_CODE) {
            if (data != null) {
                // interim_flag marks an album pick for front or back, while type gives the ORCType
                // of a camera capture and decides whether the capture branch applies.
                String interimFlag = data.getStringExtra("interim_flag");
                Serializable type = data.getSerializableExtra("type");
                ORCType eType = (ORCType) type;
                // 正面处理逻辑
                if (requestCode == REQUEST_POSITIVE_CODE) {
                    // 点击要上传对应的证件照图片
                    if (interimFlag != null && interimFlag.equals(PHOTO_ALBUM_POSITIVE)) {
                        // 选择相册返回照片数据为集合
                        if (data.getStringArrayListExtra("select_result") != null) {
                            ArrayList<String> images = data.getStringArrayListExtra("select_result");
                            // Only the first selected path is used for the front.
                            if (images.size() != 0 && !StringUtils.isEmptyString(images.get(0))) {
                                mIdCardPositivePath = images.get(0);
                                positiveImageChange(mIdCardPositivePath, interimFlag, null);
                            }
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                        // 点击要拍摄对应的证件照图片
                    } else if (eType == ORCType.ID_CARD) {
                        // A camera capture must return both a file path and an OCR bean, and the
                        // bean must hold a name and a number, before the front is accepted.
                        if (!StringUtils.isEmptyString(data.getStringExtra("filePath"))
                                && (HwIDCardBean) data.getSerializableExtra("bean") != null) {
                            mIdCardPositivePath = data.getStringExtra("filePath");
                            HwIDCardBean idCardBean = (HwIDCardBean) data.getSerializableExtra("bean");
                            if (!StringUtils.isEmptyString(idCardBean.name) && !StringUtils.isEmptyString(idCardBean.number)) {
                                positiveImageChange(mIdCardPositivePath, interimFlag, idCardBean);
                            } else {
                                YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                            }
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                    }
                }
                // 反面处理逻辑
                if (requestCode == REQUEST_NEGATIVE_CODE) {
                    // The back branch mirrors the front, except that it also toasts when the album
                    // returns an empty selection, does not require a name or number in the bean,
                    // and toasts for any other ORCType.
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
                        // 点击要拍摄对应的证件照图片
                    } else if (eType == ORCType.ID_CARD) {
                        dismissLoadingDialog();
                        if (!StringUtils.isEmptyString(data.getStringExtra("filePath"))
                                && (HwIDCardBean) data.getSerializableExtra("bean") != null) {
                            mIdCardNegativePath = data.getStringExtra("filePath");
                            HwIDCardBean idCardBean = (HwIDCardBean) data.getSerializableExtra("bean");
                            negativeImageChange(mIdCardNegativePath, interimFlag, idCardBean);
                        } else {
                            YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));
                        }
                    } else {
                        // 进行拍摄其他证件照
                        YkToast.showCenterShort(getResources().getString(R.string.add_ocr_failure_tip));

                    }

                }
            }
        } else if (requestCode == REQUEST_CODE_CONTRACT_SIGN
                || requestCode == REQUEST_CODE_ANNOUNCEMENT_SIGN) {
            // Only a RESULT_OK return counts. The extra holds an ObjectStore key; remove both
            // fetches the bitmap list and drops it from the store, so the key cannot be read
            // twice. A non-empty list replaces the previous signatures and marks the button
            // signed; an empty or missing list leaves both as they were.
            if (resultCode == RESULT_OK && data != null) {
                String key = data.getStringExtra("sign_img");
                @SuppressWarnings("unchecked")
                ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) ObjectStore.remove(key);
                if (bitmaps != null && bitmaps.size() > 0) {
                    if (requestCode == REQUEST_CODE_CONTRACT_SIGN) {
                        mContractImgList.clear();
                        mContractImgList.addAll(bitmaps);
                        mTvContractSign.setText(R.string.sign_ok);
                    } else {
                        mAnnounceImgList.clear();
                        mAnnounceImgList.addAll(bitmaps);
                        mTvAnnounceSign.setText(R.string.sign_ok);
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 身份证回填
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void positiveImageChange(String imagePath, String interimFlag, HwIDCardBean bean) {
        // 已带识别结果
        if (bean != null) {
            // With an OCR bean, any validity date or issuer text is taken as the wrong side, so
            // path and bitmap are cleared and a toast asks for the portrait side. Otherwise the
            // bean fills the form and the image fills the front slot. Without a bean, an album
            // path with a flag is first sent to doPositiveOCR.
            if (!TextUtils.isEmpty(bean.valid_from) || !TextUtils.isEmpty(bean.valid_to) || !TextUtils.isEmpty(bean.issue)) {
                mIdCardPositivePath = null;
                mIdCardPositiveBitmap = null;
                YkToast.showCenterShort("请选择身份证人像面照片！");
                return;
            }

            fillOrcData(bean);
            fillOrcImage(imagePath, 0);

        } else {
            // 相册图片需要再识别
            if (!StringUtils.isEmptyString(interimFlag) && !StringUtils.isEmptyString(imagePath)) {
                doPositiveOCR(imagePath, null);
            }
        }

    }

    /**
     * Mirror of positiveImageChange for the back slot: a bean carrying name, number, address or
     * sex is rejected with a toast asking for the emblem side, while a clean bean fills the expiry
     * date and the back image.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void negativeImageChange(String imagePath, String interimFlag, HwIDCardBean bean) {
        // 已带识别结果
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.name) || !TextUtils.isEmpty(bean.number) || !TextUtils.isEmpty(bean.address) || !TextUtils.isEmpty(bean.sex)) {
                mIdCardNegativePath = null;
                mIdCardNegativeBitmap = null;
                YkToast.showCenterShort("请选择身份证国徽面照片！");
                return;
            }

            fillOrcData(bean);
            fillOrcImage(imagePath, 1);

        } else {
            // 相册图片需要再识别
            if (!StringUtils.isEmptyString(interimFlag) && !StringUtils.isEmptyString(imagePath)) {
                doNegativeOCR(imagePath, null);
            }
        }

    }

    /**
     * 调用OCR
     */
    private void doPositiveOCR(String imagePath, Bitmap bitmap) {
        // Runs recognition on a file path or, when the path is empty, on a bitmap, and applies the
        // same wrong-side check as positiveImageChange. On success the form is filled, and the
        // front image is reloaded only when a path was given, so a bitmap from the loaded record
        // keeps its slot as set. Failures close the loading dialog and toast the message.
        AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener listener = new AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void idCardDiscernSuccess(HwIDCardBean hwIDCardBean) {

                dismissLoadingDialog();
                if (hwIDCardBean != null) {
                    if (!TextUtils.isEmpty(hwIDCardBean.valid_from) || !TextUtils.isEmpty(hwIDCardBean.valid_to) || !TextUtils.isEmpty(hwIDCardBean.issue)) {
                        mIdCardPositivePath = null;
                        mIdCardPositiveBitmap = null;
                        YkToast.showCenterShort("请选择身份证人像面照片！");
                        return;
                    }
                    fillOrcData(hwIDCardBean);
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

        // An empty path selects the bitmap call; the record observer uses this with the decoded
        // server image.
        if (!TextUtils.isEmpty(imagePath)) {
            mAddBottomDialogUtils.hwFromPhotoAlbumDiscernIdCard(imagePath, listener);
        } else {
            mAddBottomDialogUtils.hwBitmapIdCard(bitmap, listener);
        }

    }

    /**
     * 图片加载
     *
     * @param type      正反面区分
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void fillOrcImage(String imagePath, int type) {
        // Loads a captured image into the front (type 0) or back (type 1) slot. When the helper
        // reports the image as vertical, rotationImage handles it on an IO thread; otherwise it is
        // decoded here. A null decode returns early, leaving that bitmap null and the slot's view
        // untouched.
        if (!StringUtils.isEmptyString(imagePath)) {
            if (mAddBottomDialogUtils.getVerticalImage(imagePath)) {
                rotationImage(imagePath, type);
            } else {
                if (type == 0) {
                    mIdCardPositiveBitmap = ImageUtils.getBitmap(imagePath);
                    if (mIdCardPositiveBitmap == null) {
                        return;
                    }
                    fillPositiveImage();
                } else if (type == 1) {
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
     * 旋转图片
     *
     * @param type      正反面区分
     */
    private void rotationImage(String imagePath, int type) {
        // Rotates the image by 90 through the helper on an IO thread and installs the result on
        // success. A null result is ignored, so the slot keeps its previous bitmap. The try only
        // wraps the call that schedules the task.
        try {
            AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<Bitmap>() {
                @Override
                public Bitmap doInBackground() throws Throwable {
                    return mAddBottomDialogUtils.anticlockwiseRotationImage(imagePath, 90);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(Bitmap result) {
                    if (result == null) {
                        return;
                    }
                    if (type == 0) {
                        mIdCardPositiveBitmap = result;
                        fillPositiveImage();
                    } else {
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
     * Redraws the front slot from mIdCardPositiveBitmap. With no bitmap it shows the placeholder
     * and wires the add button to the capture sheet. With a bitmap, a locked record (clickType 1
     * and status 1, 3, 4 or 5) shows a grey card icon without mask or delete; otherwise the bitmap
     * is drawn with rounded corners and delete clears it back to the placeholder state.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void fillPositiveImage() {
        if (mIdCardPositiveBitmap == null) {
            ImageLoader.load(this, (R.drawable.auth_idcard_up), 0, 0, mIdCardUpImageView);
            mIdCardUpDelActionView.setVisibility(View.GONE);
            mIdCardUpMaskView.setVisibility(View.GONE);
            mIdCardUpAddActionView.setVisibility(View.VISIBLE);
            mIdCardUpAddActionView.setOnClickListener(v -> {
                bottomDialogClickListener(REQUEST_POSITIVE_CODE, PHOTO_ALBUM_POSITIVE);
            });
        } else {
            if (clickType == 1) {
                if (mAuthStatus == 1 || mAuthStatus == 3 || mAuthStatus == 4 || mAuthStatus == 5) {
                    mIdCardUpDelActionView.setVisibility(View.GONE);
                    mIdCardUpMaskView.setVisibility(View.GONE);
                    ImageLoader.load(this, (R.drawable.icon_id_card_front_grey), 0, 0, mIdCardUpImageView);

                } else {
                    mIdCardUpDelActionView.setVisibility(View.VISIBLE);
                    mIdCardUpMaskView.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundCornerImage(this, mIdCardPositiveBitmap, 5, 0, mIdCardUpImageView);

                }
            } else {
                mIdCardUpDelActionView.setVisibility(View.VISIBLE);
                mIdCardUpMaskView.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundCornerImage(this, mIdCardPositiveBitmap, 5, 0, mIdCardUpImageView);
            }
            mIdCardUpAddActionView.setVisibility(View.GONE);
            mIdCardUpDelActionView.setOnClickListener(v -> {
                mIdCardPositivePath = null;
                mIdCardPositiveBitmap = null;
                mIdCardUpDelActionView.setVisibility(View.GONE);
                mIdCardUpAddActionView.setVisibility(View.VISIBLE);
                mIdCardUpMaskView.setVisibility(View.GONE);
                ImageLoader.load(this, (R.drawable.auth_idcard_up), 0, 0, mIdCardUpImageView);
                // The add listener is wired again here because the branch that normally sets it
                // does not run after a delete.
                mIdCardUpAddActionView.setOnClickListener(v1 -> {
                    bottomDialogClickListener(REQUEST_POSITIVE_CODE, PHOTO_ALBUM_POSITIVE);
                });
            });
        }

    }

    /**
     * Same as fillPositiveImage for the back slot and mIdCardNegativeBitmap, with the back
     * placeholder and back grey icon.
     */
    private void fillNegativeImage() {

        if (mIdCardNegativeBitmap == null) {
            ImageLoader.load(this, (R.drawable.auth_idcard_down), 0, 0, mIdCardDownImageView);
            mIdCardDownDelActionView.setVisibility(View.GONE);
            mIdCardDownAddActionView.setVisibility(View.VISIBLE);
            mIdCardDownMaskView.setVisibility(View.GONE);
            mIdCardDownAddActionView.setOnClickListener(v -> {
                bottomDialogClickListener(REQUEST_NEGATIVE_CODE, PHOTO_ALBUM_NEGATIVE);
            });
        } else {
            if (clickType == 1) {
                if (mAuthStatus == 1 || mAuthStatus == 3 || mAuthStatus == 4 || mAuthStatus == 5) {
                    mIdCardDownDelActionView.setVisibility(View.GONE);
                    mIdCardDownMaskView.setVisibility(View.GONE);
                    ImageLoader.load(this, (R.drawable.icon_id_card_back_grey), 0, 0, mIdCardDownImageView);
                } else {
                    mIdCardDownDelActionView.setVisibility(View.VISIBLE);
                    mIdCardDownMaskView.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundCornerImage(this, mIdCardNegativeBitmap, 5, 0, mIdCardDownImageView);

                }
            } else {
                mIdCardDownDelActionView.setVisibility(View.VISIBLE);
                mIdCardDownMaskView.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundCornerImage(this, mIdCardNegativeBitmap, 5, 0, mIdCardDownImageView);
            }
            mIdCardDownAddActionView.setVisibility(View.GONE);
            mIdCardDownDelActionView.setOnClickListener(v -> {
                mIdCardNegativePath = null;
                mIdCardNegativeBitmap = null;
                mIdCardDownMaskView.setVisibility(View.GONE);
                mIdCardDownDelActionView.setVisibility(View.GONE);
                mIdCardDownAddActionView.setVisibility(View.VISIBLE);
                ImageLoader.load(this, (R.drawable.auth_idcard_down), 0, 0, mIdCardDownImageView);
                mIdCardDownAddActionView.setOnClickListener(v1 -> {
                    bottomDialogClickListener(REQUEST_NEGATIVE_CODE, PHOTO_ALBUM_NEGATIVE);
                });
            });
        }
    }

    /**
     * Shows the shared capture sheet and re-binds its three buttons on every call, so front and
     * back reuse one sheet with their own request code and album flag. Camera and album each check
     * permission first; when it is missing the system prompt is requested, a toast shown and the
     * sheet stays open, so the user taps again after granting.
     */
    private void bottomDialogClickListener(int positiveOrNegativeCode, String photoAlbumPositiveOrNegative) {
        if (mAddBottomDialogUtils == null || mAddBottomDialogUtils.mBottomFullWidthDialog == null) {
            initOrcDialogUtils();
        }
        mAddBottomDialogUtils.mBottomFullWidthDialog.show();
        // 相机
        mAddBottomDialogUtils.getOpenPhoto().setOnClickListener(v -> {
            boolean hasPerm = requestCameraPerm();
            if (hasPerm) {
                mAddBottomDialogUtils.openPhoto(this, positiveOrNegativeCode);
                mAddBottomDialogUtils.mBottomFullWidthDialog.dismiss();
            } else {
                YkToast.showCenterShort("请务必开启相机权限，否则可能影响您的正常使用！");
            }
        });
        //相册
        mAddBottomDialogUtils.getOpenPhotoAlbum().setOnClickListener(v -> {
            boolean storageGranted = requestStoragePerm();
            if (storageGranted) {
                // 预加载图片
                ImageSelector.preload(this);
                mAddBottomDialogUtils.openPhotoAlbum(this, positiveOrNegativeCode, photoAlbumPositiveOrNegative);
                mAddBottomDialogUtils.mBottomFullWidthDialog.dismiss();
            } else {
                YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
            }
        });
        mAddBottomDialogUtils.getChanel().setOnClickListener(v -> {
            mAddBottomDialogUtils.mBottomFullWidthDialog.dismiss();
        });
    }

    /**
     * Returns true only if already granted; otherwise starts the system request and returns false
     * at once, before the user has answered.
     */
    private boolean requestCameraPerm() {
        mCameraGranted = PermissionUtils.isGranted("CAMERA");
        if (!mCameraGranted) {
            String[] perArr = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(EnterpriseAuthActivity.this, perArr, PERMISSION_CAMERA_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Same pattern for storage, requesting WRITE_EXTERNAL_STORAGE; it guards album access and all
     * three PDF downloads.
     */
    private boolean requestStoragePerm() {
        mStorageGranted = PermissionUtils.isGranted("STORAGE");
        if (!mStorageGranted) {
            String[] perArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(EnterpriseAuthActivity.this, perArr, PERMISSION_STORAGE_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * A grant records the flag and makes sure the capture helper exists, and a storage grant also
     * preloads the image picker. Nothing resumes the action that asked, so the user repeats the
     * tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            //如果请求被取消，那么结果数组为空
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
                ImageSelector.preload(this);
            } else {
                YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
            }
        }
    }

    /**
     * Counterpart of doPositiveOCR for the back: rejects a result carrying portrait-side fields,
     * fills the form from the rest and reloads the back image only when a path was given.
     */
    private void doNegativeOCR(String imagePath, Bitmap bitmap) {
        AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener listener = new AddBottomDialogUtils.HwFromPhotoAlbumDiscernIdCardCListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void idCardDiscernSuccess(HwIDCardBean hwIDCardBean) {

                dismissLoadingDialog();
                if (hwIDCardBean != null) {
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
     * 填入身份证信息
     */
    private void fillOrcData(HwIDCardBean hwIDCardBean) {
        // Copies only non-empty OCR fields, so a back-side result leaves name, number and address
        // untouched. The validity range is written only when both ends exist, with dashes inside
        // each end turned into dots before the two are joined by one dash: X-Y-Z and P-Q-R give
        // X.Y.Z-P.Q.R. The bean's fields are changed in place. Sex text other than the two
        // expected values changes nothing.
        if (hwIDCardBean != null) {
            if (!TextUtils.isEmpty(hwIDCardBean.name)) {
                mEtLiableIdName.setText(hwIDCardBean.name);
            }
            if (!TextUtils.isEmpty(hwIDCardBean.number)) {
                mEtLiableNum.setText(hwIDCardBean.number);
            }
            if (!TextUtils.isEmpty(hwIDCardBean.address)) {
                mEtLiableAddress.setText(hwIDCardBean.address);
                mTvCopyPhoneAddress.setEnabled(true);
            }
            if (!TextUtils.isEmpty(hwIDCardBean.valid_from) && !TextUtils.isEmpty(hwIDCardBean.valid_to)) {
                hwIDCardBean.valid_from = hwIDCardBean.valid_from.replaceAll("-", ".");
                hwIDCardBean.valid_to = hwIDCardBean.valid_to.replaceAll("-", ".");
                mEtLiableDate.setText(hwIDCardBean.valid_from + "-" + hwIDCardBean.valid_to);
            }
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
     * Gets the view model and observes two results: the save call, whose success stores the
     * returned id and routes by mSaveDataSource, and the record load, which fills the whole form.
     * Both observers show the loading dialog on LOADING and dismiss it on SUCCESS or ERROR.
     */
    @Override
    protected void initVM() {
        super.initVM();
        mRealNameViewModel = getVM(RealNameViewModel.class);
        mRealNameViewModel.getSaveCompanyRealNameResult().observe(this, new Observer<Resource<Long>>() {
            @Override
            public void onChanged(@Nullable Resource<Long> stringResource) {
                if (stringResource != null) {
                    if (stringResource.status == Status.LOADING) {
                        showLoadingDialog();
                    } else if (stringResource.status == Status.SUCCESS) {
                        // Stores the id the server returned, so later saves and goLive send it.
                        mId = stringResource.data;

                        dismissLoadingDialog();
                        if (TextUtils.equals("next", mSaveDataSource)) {
                            goLive("0");
                        } else if (TextUtils.equals("save", mSaveDataSource)) {
                            YkToast.showCenterShort("暂存成功");
                        } else if (TextUtils.equals("exit", mSaveDataSource)) {
                            goAuthVin();
                        }
                        // The event is posted after every successful save, whichever route was
                        // taken.
                        YkEventBus.getInstance().postEvent("car_net_save", true);
                    } else if (stringResource.status == Status.ERROR) {
                        dismissLoadingDialog();
                        // Error 601 opens a single-button dialog and 507 one with a choice list;
                        // confirming either resends the save with isConfirm "1". Other errors show
                        // the server message.
                        if (stringResource.code == 601) {
                            carAuthStatusDialog(stringResource.message, false);
                        } else if (stringResource.code == 507) {
                            carAuthStatusDialog(stringResource.message, true);
                        } else {
                            ToastUtils.showLong(stringResource.message);
                        }
                    }
                }
            }
        });
        mRealNameViewModel.getCompanyRealNameResult().observe(this, new Observer<Resource<EnterPriseRealNameBean>>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onChanged(@Nullable Resource<EnterPriseRealNameBean> enterPriseRealNameBeanResource) {
                if (enterPriseRealNameBeanResource != null) {
                    if (enterPriseRealNameBeanResource.status == Status.LOADING) {
                        showLoadingDialog();
                    } else if (enterPriseRealNameBeanResource.status == Status.SUCCESS) {
                        dismissLoadingDialog();
                        mData = enterPriseRealNameBeanResource.data;
                        if (mData != null) {
                            // Chassis numbers are appended to the list the chassis adapter already
                            // holds.
                            List<String> chassisNumList = mData.getChassisNumList();
                            mChassisList.addAll(chassisNumList);
                            mChassisAdapter.notifyDataSetChanged();

                            mEtEnterpriseName.setText(mData.getCompanyName());

                            // An empty status is read as 0; the parsed value replaces the one from
                            // the intent and drives every later lock check and finishA.
                            mAuthStatus = Integer.parseInt(TextUtils.isEmpty(mData.getIdenitityStatus()) ? "0" : mData.getIdenitityStatus());

                            mEnterpriseTypeCode = mData.getIndustryType();
                            mEnterpriseNatureCode = mData.getCompanyType();
                            mCertTypeCode = mData.getCompanyCertType();
                            // Locking needs both clickType 1 and one of statuses 1, 3, 4 or 5.
                            // Each of those statuses picks its own icon, and only status 1 keeps
                            // the failure reason visible.
                            if (clickType == 1) {
                                if (mAuthStatus == 1 || mAuthStatus == 3 || mAuthStatus == 4 || mAuthStatus == 5) {
                                    setNoEdit();
                                    isAutograph = true;
                                }
                                if (mAuthStatus == 1) {
                                    mIvLookReason.setImageDrawable(getDrawable(R.drawable.icon_look_fail));
                                } else if (mAuthStatus == 3) {
                                    mIvLookReason.setImageDrawable(getDrawable(R.drawable.icon_look_ok));
                                    mTvFailReason.setVisibility(View.GONE);

                                } else if (mAuthStatus == 4) {
                                    mTvFailReason.setVisibility(View.GONE);
                                    mIvLookReason.setImageDrawable(getDrawable(R.drawable.icon_look_cert));

                                } else if (mAuthStatus == 5) {
                                    mTvFailReason.setVisibility(View.GONE);
                                    mIvLookReason.setImageDrawable(getDrawable(R.drawable.icon_look_check));
                                }
                            }
                            // Only the locked form (isAutograph) shows the ID number, phone and
                            // name masked; an editable one shows them as they are, since
                            // checkBtnState reads them back when the form is saved.
                            if (isAutograph) {
                                mEtLiableNum.setText(SensitiveInfoUtil.hideId(mData.getCertNumber()));
                                mEtLiablePhone.setText(SensitiveInfoUtil.hidePhone(mData.getPhone()));
                                mEtLiableIdName.setText(SensitiveInfoUtil.hideSurname(mData.getName()));
                            } else {
                                mEtLiableNum.setText(mData.getCertNumber());
                                mEtLiablePhone.setText(mData.getPhone());
                                mEtLiableIdName.setText(mData.getName());
                            }

                            // Stored codes are matched against each option's code as a string to
                            // show its name; an empty or unknown code leaves the field as it was.
                            String companyType = mData.getCompanyType();
                            for (EnterpriseNatureBean enterpriseNatureBean : mEnterpriseNature) {
                                if (!TextUtils.isEmpty(companyType) && TextUtils.equals(companyType, "" + enterpriseNatureBean.getCode())) {
                                    mEtEnterpriseNature.setText(enterpriseNatureBean.getName());
                                }
                            }
                            String industryType = mData.getIndustryType();
                            for (EnterpriseNatureBean enterpriseNatureBean : mEnterpriseType) {
                                if (!TextUtils.isEmpty(industryType) && TextUtils.equals(industryType, "" + enterpriseNatureBean.getCode())) {
                                    mEtEelectType.setText(enterpriseNatureBean.getName());
                                }
                            }
                            String companyCertType = mData.getCompanyCertType();

                            for (EnterpriseNatureBean enterpriseNatureBean : mCertTypeType) {
                                if (!TextUtils.isEmpty(companyCertType) && TextUtils.equals(companyCertType, "" + enterpriseNatureBean.getCode())) {
                                    mEtCertType.setText(enterpriseNatureBean.getName());
                                }
                            }
                            mEtCertNum.setText(mData.getCompanyCertNumber());
                            mEtEnterpriseAddress.setText(mData.getCompanyCertAddress());
                            mEtHomeAddress.setText(mData.getCompanyContactAddress());
                            mEtLiablePhoneAddress.setText(mData.getContactAddress());
                            mEtSellerName.setText(mData.getVehicleStaffName());
                            mEtSellerChannelName.setText(mData.getSalesChannelName());
                            mEtSellerChannelStaffName.setText(mData.getSalesStaffName());
                            mEtSellerAddress.setText(mData.getSalesChannelAddress());
                            mEtLiableAddress.setText(mData.getCertAddress());
                            mEtLiableDate.setText(mData.getCertExpirationDate());
                            // Gender 1 or 2 checks the matching radio button; any other value
                            // leaves both as they were.
                            if (mData.getGender() == 1) {
                                mMaleRadioBtn.setChecked(true);
                                mCheckedSex = 1;
                            } else if (mData.getGender() == 2) {
                                mFeMaleRadioBtn.setChecked(true);
                                mCheckedSex = 2;
                            }
                            // A non-empty signature list from the server marks the button signed
                            // at once, before its images are decoded.
                            List<String> contractPic = mData.getContractPic();
                            if (contractPic != null && contractPic.size() > 0) {
                                mTvContractSign.setText(R.string.sign_ok);
                            }
                            List<String> dutyPic = mData.getDutyPic();
                            if (dutyPic != null && dutyPic.size() > 0) {
                                mTvAnnounceSign.setText(R.string.sign_ok);
                            }

                            // The server images are decoded off the main thread. Each list is
                            // cleared only when the server actually sent pictures for it, so local
                            // picks survive an empty response. The lists are swapped on the main
                            // thread once decoding is done.
                            final List<Bitmap> certificateBitmaps = new ArrayList<>();
                            final List<Bitmap> authBitmaps = new ArrayList<>();
                            final List<Bitmap> contractBitmaps = new ArrayList<>();
                            final List<Bitmap> announceBitmaps = new ArrayList<>();
                            // Decoding skips any picture that fails to convert. An add tile is
                            // appended to a strip only when the record is editable; for a locked
                            // record the strip gets no tile and its adapter hides delete buttons.
                            // A front image with name, number or address missing, or a back image
                            // with no expiry date, is sent through OCR to fill those fields.
                            AppThreadManager.executeByIo(new AppThreadManager.SimpleTask<Integer>() {
                                @Override
                                public Integer doInBackground() throws Throwable {
                                    try {
                                        List<String> certificates = mData.getLicenseImages();
                                        if (certificates != null && !certificates.isEmpty()) {
                                            for (String base64Pic : certificates) {
                                                Bitmap bitmap = Utils.base64ToBitmap(base64Pic);
                                                if (bitmap != null) {
                                                    certificateBitmaps.add(bitmap);
                                                }
                                            }
                                            if (clickType == 1) {
                                                if (mAuthStatus == 1 || mAuthStatus == 3 || mAuthStatus == 4 || mAuthStatus == 5) {
                                                    mCertificatesPhotoAdapter.showDelete(false);
                                                } else {
                                                    certificateBitmaps.add(mBitmap);
                                                }
                                            } else {
                                                certificateBitmaps.add(mBitmap);
                                            }
                                        }
                                        // The card bitmaps are written straight into the fields;
                                        // fillPositiveImage and fillNegativeImage in onSuccess
                                        // then redraw both slots from them.
                                        mIdCardPositiveBitmap = Utils.base64ToBitmap(mData.getCertPicFront());
                                        mIdCardNegativeBitmap = Utils.base64ToBitmap(mData.getCertPicBack());
                                        if (mIdCardPositiveBitmap != null
                                                && (TextUtils.isEmpty(mData.getName()) || TextUtils.isEmpty(mData.getCertNumber()) || TextUtils.isEmpty(mData.getCertAddress()))) {
                                            doPositiveOCR("", mIdCardPositiveBitmap);
                                        }
                                        if (mIdCardNegativeBitmap != null
                                                && TextUtils.isEmpty(mData.getCertExpirationDate())) {
                                            doNegativeOCR("", mIdCardNegativeBitmap);
                                        }
                                        List<String> authorizationLetterPics = mData.getAuthorizationLetterPic();
                                        if (authorizationLetterPics != null && !authorizationLetterPics.isEmpty()) {
                                            for (String base64Pic : authorizationLetterPics) {
                                                Bitmap bitmap = Utils.base64ToBitmap(base64Pic);
                                                if (bitmap != null) {
                                                    authBitmaps.add(bitmap);
                                                }
                                            }
                                            if (clickType == 1) {
                                                if (mAuthStatus == 1 || mAuthStatus == 3 || mAuthStatus == 4 || mAuthStatus == 5) {
                                                    mCertificatesPhotoAdapter1.showDelete(false);
                                                } else {
                                                    authBitmaps.add(mBitmap);
                                                }
                                            } else {
                                                authBitmaps.add(mBitmap);
                                            }
                                        }
                                        if (contractPic != null && !contractPic.isEmpty()) {
                                            for (String base64Pic : contractPic) {
                                                Bitmap bitmap = Utils.base64ToBitmap(base64Pic);
                                                if (bitmap != null) {
                                                    contractBitmaps.add(bitmap);
                                                }
                                            }
                                        }
                                        if (dutyPic != null && !dutyPic.isEmpty()) {
                                            for (String base64Pic : dutyPic) {
                                                Bitmap bitmap = Utils.base64ToBitmap(base64Pic);
                                                if (bitmap != null) {
                                                    announceBitmaps.add(bitmap);
                                                }
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                    return 0;
                                }

                                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                @Override
                                public void onSuccess(Integer result) {
                                    if (mData.getLicenseImages() != null && !mData.getLicenseImages().isEmpty()) {
                                        mCertificatesList.clear();
                                        mCertificatesList.addAll(certificateBitmaps);
                                    }
                                    if (mData.getAuthorizationLetterPic() != null && !mData.getAuthorizationLetterPic().isEmpty()) {
                                        mAuthList.clear();
                                        mAuthList.addAll(authBitmaps);
                                    }
                                    if (contractPic != null && !contractPic.isEmpty()) {
                                        mContractImgList.clear();
                                        mContractImgList.addAll(contractBitmaps);
                                    }
                                    if (dutyPic != null && !dutyPic.isEmpty()) {
                                        mAnnounceImgList.clear();
                                        mAnnounceImgList.addAll(announceBitmaps);
                                    }
                                    // Both strips and both card slots are redrawn whether or not
                                    // any list was replaced.
                                    mCertificatesPhotoAdapter.notifyDataSetChanged();
                                    fillPositiveImage();
                                    fillNegativeImage();
                                    mCertificatesPhotoAdapter1.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(Throwable t) {
                                }
                            });
                        }
                    } else if (enterPriseRealNameBeanResource.status == Status.ERROR) {
                        YkToast.showCenterShort(enterPriseRealNameBeanResource.message);
                        dismissLoadingDialog();
                    }
                }
            }
        });
    }

    /**
     * Opens the contract in the PDF viewer when an earlier download is still on disk, otherwise
     * downloads it first. The viewer gets the current signatures, a 60 dp square size for them,
     * document index 0 and isAutograph; the signed pages return under REQUEST_CODE_CONTRACT_SIGN.
     */
    private void doContractAction() {
        if (!TextUtils.isEmpty(mContractDownloadFilePath)) {
            File file = new File(mContractDownloadFilePath);
            if (file.exists() && file.length() > 0) {
                int size = DisplayUtil.dip2px(this, 60f);
                Pair<Integer, Integer> SizePair = Pair.create(size, size);
                PdfViewerActivity.openPdfViewerActivity(this, mContractDownloadFilePath, "入网合同", 0,
                        mContractImgList, SizePair, isAutograph, REQUEST_CODE_CONTRACT_SIGN);
                return;
            }
        }
        downloadContractFile();
    }

    /**
     * Needs storage permission; without it the request is started and a toast shown. Saves into
     * the public Downloads folder under 入网合同.pdf, passing mEnterId and "1"; downloadAuthFile calls
     * the same method with "2". A reported success still counts only if the file exists and is
     * non-empty, and only then is the path cached and the viewer opened.
     */
    private void downloadContractFile() {
        boolean storageGranted = requestStoragePerm();
        if (storageGranted) {
            showLoadingDialog();
            String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            MineDownloadUtil.getInstance().downloadContractFile(null, mEnterId, "1", saveDir, new MineDownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    dismissLoadingDialog();
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        mContractDownloadFilePath = path;
                        int size = DisplayUtil.dip2px(EnterpriseAuthActivity.this, 60f);
                        Pair<Integer, Integer> SizePair = Pair.create(size, size);
                        PdfViewerActivity.openPdfViewerActivity(EnterpriseAuthActivity.this,
                                mContractDownloadFilePath, "入网合同", 0,
                                mContractImgList, SizePair, isAutograph, REQUEST_CODE_CONTRACT_SIGN);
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
     * Same as doContractAction for the responsibility notice, with document index 1,
     * mAnnounceImgList and REQUEST_CODE_ANNOUNCEMENT_SIGN.
     */
    private void doAnnouncementAction() {
        if (!TextUtils.isEmpty(mAnnounceDownloadFilePath)) {
            File file = new File(mAnnounceDownloadFilePath);
            if (file.exists() && file.length() > 0) {
                int size = DisplayUtil.dip2px(this, 60f);
                Pair<Integer, Integer> SizePair = Pair.create(size, size);
                PdfViewerActivity.openPdfViewerActivity(this, mAnnounceDownloadFilePath, "责任告知书", 1,
                        mAnnounceImgList, SizePair, isAutograph, REQUEST_CODE_ANNOUNCEMENT_SIGN);
                return;
            }
        }
        downloadAnnounceFile();
    }

    /**
     * Same flow as the contract download, but it fetches a fixed URL rather than one tied to
     * mEnterId, saved as 实名登记责任告知书.pdf.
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
                        mAnnounceDownloadFilePath = path;
                        int size = DisplayUtil.dip2px(EnterpriseAuthActivity.this, 60f);
                        Pair<Integer, Integer> SizePair = Pair.create(size, size);
                        PdfViewerActivity.openPdfViewerActivity(EnterpriseAuthActivity.this, mAnnounceDownloadFilePath,
                                "责任告知书", 1,
                                mAnnounceImgList, SizePair, isAutograph, REQUEST_CODE_ANNOUNCEMENT_SIGN);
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
     * Downloads the authorization letter through the contract download method with "2" and, once a
     * non-empty file exists, caches its path and shows the saved-file dialog instead of a viewer.
     */
    private void downloadAuthFile() {
        boolean storageGranted = requestStoragePerm();
        if (storageGranted) {
            showLoadingDialog();
            String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            MineDownloadUtil.getInstance().downloadContractFile(null, mEnterId, "2", saveDir, new MineDownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    dismissLoadingDialog();
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        mAuthFilePath = path;
                        initDownloadSuccessPopup();
                    } else {
                        YkToast.showCenterShort("下载企业实名认证授权书失败，请检查网络");
                    }
                }

                @Override
                public void onDownloadFailed() {
                    dismissLoadingDialog();
                    YkToast.showCenterShort("下载企业实名认证授权书失败，请检查网络");
                }
            }, "企业实名认证授权书.pdf");
        } else {
            YkToast.showCenterShort("请务必开启存储权限，否则可能影响您的正常使用！");
        }
    }

    /**
     * The path shown to the user is fixed text, not mAuthFilePath. The view button opens
     * mAuthFilePath with Utils.openFile; the other only closes the dialog.
     */
    private void initDownloadSuccessPopup() {
        String pathText = "我的手机/Download/企业实名认证授权书.pdf";
        String string = getString(R.string.mine_auth_contract_download_success, pathText);
        mFileDialog = DialogUtils.showSaveDialog(this,
                string,
                getString(R.string.common_chanel),
                getString(R.string.mine_auth_contract_download_watch), 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mFileDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFileDialog.dismiss();
                        Utils.openFile(EnterpriseAuthActivity.this, mAuthFilePath);
                    }
                });

    }

    /**
     * Back with any data entered goes through finishA and consumes the key; with an empty form the
     * key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkBtnState();
            if (mIsHaveData) {
                mSaveDataSource = "exit";
                finishA();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Statuses 1, 3, 4 and 5 close the screen without asking, regardless of clickType; other
     * statuses ask whether to save first.
     */
    private void finishA() {
        if (mAuthStatus == 1 || mAuthStatus == 3 || mAuthStatus == 4 || mAuthStatus == 5) {
            finish();
        } else {
            initSaveDataPopup();
        }
    }

    /**
     * The first listener leaves without saving through goAuthVin, and only when the exit came from
     * back or the title bar (mSaveDataSource "exit"). The second saves; the save observer then
     * sees "exit" and calls goAuthVin itself.
     */
    private void initSaveDataPopup() {
        mSaveDialog = DialogUtils.showSaveDialog(this,
                getString(R.string.mine_auth_save_tips),
                getString(R.string.mine_auth_save_btn_no),
                getString(R.string.mine_auth_save_btn_yes), 0,
                v -> {
                    if (TextUtils.equals("exit", mSaveDataSource)) {
                        mSaveDialog.dismiss();
                        goAuthVin();
                    }
                },
                v -> {
                    mSaveDialog.dismiss();
                    saveOk();
                });
    }

    /**
     * Finishes this screen, closes any open AuthVinInActivity through ActivityManager and only
     * then starts a new one, so the close cannot hit the new instance. The new page gets mEnterId
     * and type "1".
     */
    private void goAuthVin() {
        finish();
        ActivityManager.getManager().finishActivity(
                AuthVinInActivity.class);
        Intent intent = new Intent(this, AuthVinInActivity.class);
        intent.putExtra("enterId", mEnterId);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * Shows the server's message. Without carIsAllReady the dialog has one button labelled
     * mine_back; with it, a list of two entries, continue and cancel. Confirm sets isConfirm to
     * "1" and calls saveOk again with the current snapshot fields; cancel does nothing.
     */
    private void carAuthStatusDialog(String msg, boolean carIsAllReady) {
        CommonDialogUtil commonDialogUtil = new CommonDialogUtil(this, msg,
                new CommonDialogUtil.OnCommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        isConfirm = "1";
                        saveOk();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false);
        commonDialogUtil.setIsSingleButton(!carIsAllReady);
        if (!carIsAllReady) {
            commonDialogUtil.setSingle(getString(R.string.mine_back), 1);
        }
        if (carIsAllReady) {
            //显示菜单
            commonDialogUtil.setShowClickList(true);
            //设置菜单布局
            commonDialogUtil.setClickListLayId(R.layout.common_dialog_click_list_item);
            //准备数据源
            ArrayList<CommonDialogClickListBean> commonDialogClickListBeans = new ArrayList<>();
            commonDialogClickListBeans.add(new CommonDialogClickListBean(getString(R.string.auth_continue_more_car_status), 0));
            commonDialogClickListBeans.add(new CommonDialogClickListBean(getString(R.string.common_chanel), 1));
            commonDialogUtil.setClickListData(commonDialogClickListBeans);
        }
        commonDialogUtil.showDialog();
    }

    /**
     * Starts LiveCertificationActivity after a successful next-step save, passing people 1, the
     * enterprise id, status, chassis number, isConfirm and the id the save returned.
     */
    private void goLive(@SuppressWarnings("SameParameterValue") String  str) {
        Intent intent = new Intent(EnterpriseAuthActivity.this, LiveCertificationActivity.class);
        intent.putExtra("people", 1);
        intent.putExtra("enterId", mEnterId);
        intent.putExtra("authStatus", mAuthStatus);
        intent.putExtra("chassisNum", chassisNum);
        intent.putExtra("isConfirm", isConfirm);
        intent.putExtra("id", mId);
        startActivity(intent);
    }

}
