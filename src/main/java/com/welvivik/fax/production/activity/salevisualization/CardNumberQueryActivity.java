/*
 * Lets the user type a query, fetch the matching ICCID and card number through RequestBuilderApi,
 * and copy the result. The search icon and the keyboard's search action both reach
 * reQqueryVinResult, which shows a progress dialog, sends the trimmed input and updates the two
 * labels and the copy button from the callback. Labels always hold a prefix plus a value and are
 * reset to a dash when a lookup fails; the attestation link opens AuthenticationGuideActivity.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.salevisualization.model.CardNumberModel;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.sytevel.RequestBuilderApi;
import com.google.gson.reflect.TypeToken;

/**
 * 卡号查询
 */
public class CardNumberQueryActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Query input field; its trimmed text is the lookup key sent to the server.
     */
    private EditText vinEdittext;
    private TextView iccid;
    private TextView cardNumber;
    private TextView copyText;
    private TextView attestation;

    /**
     * Label prefixes; every text set on iccid and cardNumber starts with one of these, so
     * copyNumber copies them too.
     */
    private String iccidName="ICCID: ";
    private String thingsName="物联卡号: ";
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before initView runs its findViewById lookups.
        setContentView(R.layout.activity_card_number_query);
        initTitleBarId();
        initView();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        // 搜索栏 按钮
        vinEdittext = (EditText) findViewById(R.id.card_number_edittext);
        ImageView searchBtn = (ImageView)findViewById(R.id.card_number_search_btn);
        iccid=(TextView)findViewById(R.id.card_number_iccid);
        cardNumber=(TextView)findViewById(R.id.card_number_text);
        copyText=(TextView)findViewById(R.id.card_number_copy);
        attestation=(TextView)findViewById(R.id.card_number_attestation);

        searchBtn.setOnClickListener(this);
        copyText.setOnClickListener(this);
        attestation.setOnClickListener(this);

        tTitle.setText("卡号查询");
        setEditorActionListener();

        // Both labels start as prefix plus a dash until a lookup succeeds.
        setDefultTextValue();
    }

    //设置输入框,监听事件（软键盘，搜索）
    private void setEditorActionListener() {
        vinEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a lookup and is consumed by returning
                // true; other actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭软键盘，请求网络，刷新数据
                    reQqueryVinResult();
                    // The keyboard is closed after the request is started; closeSoftKeyboard uses
                    // the focused view's window token.
                    closeSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search icon runs the same lookup but leaves the keyboard open.
            case R.id.card_number_search_btn:
                reQqueryVinResult();
                break;
            case R.id.card_number_copy://复制
                copyNumber();
                break;
            case R.id.card_number_attestation:
                Intent intent = new Intent(this, AuthenticationGuideActivity.class);
                startActivity(intent);
                break;
        }
    }

    //初始化iccid 和物联卡号
    private void setDefultTextValue() {
        // Resets to the dash placeholders, so the ICCID label reads ICCID: -.
        iccid.setText(iccidName +"-");
        cardNumber.setText(thingsName +"-");
    }
    //操作复制按钮
    private void setCopyButton(boolean isClick) {
        // Enabled only after a lookup returns both values; disabled on a missing value or a
        // failure.
        if (isClick) {
            copyText.setEnabled(true);
        } else {
            copyText.setEnabled(false);
        }
    }
    //操作认证指南按钮
    private void setAttestationButton(boolean isClick) {
        if (isClick) {
            attestation.setEnabled(true);
        } else {
            attestation.setEnabled(false);
        }
    }
    /**
     * 获取EditText输入的内容
     */
    private String getEditTextInputResult(EditText et) {
        return et.getText().toString().trim();
    }
    /**
     * 关闭软键盘
     */
    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) vinEdittext.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }
    //复制卡号
    private void copyNumber() {

        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is the two label texts joined by a newline, prefixes included: ICCID: 123 on
        // the first line and the card label with its number on the second.
        ClipData mClipData = ClipData.newPlainText("Label", iccid.getText().toString()+"\n"+cardNumber.getText().toString());
        cm.setPrimaryClip(mClipData);
        ToastUtils.showShort("复制成功");
    }

    //请求网络并刷新数据
    private void reQqueryVinResult() {
        String inputStr = getEditTextInputResult(vinEdittext);
        // Blank or whitespace-only input sends no request and leaves the labels unchanged.
        if (TextUtils.isEmpty(inputStr)) {
            return;
        }
        // The indicator is started here, handed to the request, and ended explicitly in both
        // callbacks.
        final DialogProgressIndicator indicator = new DialogProgressIndicator(CardNumberQueryActivity.this);
        indicator.onProgressStart();

        // The anonymous TypeToken subclass keeps the generic type so the callback can parse the
        // response into CardNumberModel.
        TypeToken<CardNumberModel> typeToken = new TypeToken<CardNumberModel>() {
        };
        RequestBuilderApi.requestGetCardNumber(CardNumberQueryActivity.this, inputStr, indicator, new CommonCallback<CardNumberModel>(typeToken) {
            @Override
            public void onSuccess(CardNumberModel cardNumberModel, CommonMessage commonMessage, String allResponseString) {

                //网络请求成功，处理响应，eg解析，显示，关闭指示器
                if (cardNumberModel != null) {
                    String icid = cardNumberModel.getIccid();
                    String msisdn = cardNumberModel.getMsisdn();
                    // A missing ICCID or MSISDN counts as a failed lookup: labels reset, copy
                    // disabled and a retry toast shown.
                    if(TextUtils.isEmpty(icid)||TextUtils.isEmpty(msisdn)){
                        setCopyButton(false);
                        setDefultTextValue();
                        com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), "结果查询失败，请稍后重试");
                    }else{
                        iccid.setText(iccidName+icid);
                        cardNumber.setText(thingsName+msisdn);
                        setCopyButton(true);
                    }


                }
                indicator.onProgressEnd();

            }

            @Override
            public boolean onFailure(final int httpCode, final Exception exception, final CommonMessage responseMessage, final String allResponseString) {
                //网络请求失败，处理响应
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDefultTextValue();
                        setCopyButton(false);
                        indicator.onProgressEnd();
                        // The toast shows the server's message from responseMessage.
                        com.aero.common.utils.ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                    }
                });
                // The return value is whatever the base CommonCallback decides for this failure.
                return super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });

    }

}
