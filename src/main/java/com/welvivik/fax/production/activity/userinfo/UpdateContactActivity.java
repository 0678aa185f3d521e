/*
 * Lets the user edit the contact person and phone number of a distributor record that the caller
 * passes in the PARAMS intent extra, and sends the change to the server. onCreate reads that
 * DistributorInfo into the params field, fills the form from it and wires the submit button. The
 * button checks the input and passes the record's tId to submit, which posts it with the logged-in
 * user's token. On success the activity returns RESULT_OK and closes, so a caller that started it
 * for a result can refresh its list.
 */
package com.welvivik.fax.production.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.RegexUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.model.DistributorInfo;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;

/**
 * 修改联系人
 */
public class UpdateContactActivity extends AppBaseActivity {
    private LinearLayout llBack;
    private static final String TAG = "UpdateContactActivity";

    public static final String PARAMS="UpdateContactActivity_params";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_contact);
        super.onCreate(savedInstanceState);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initStateBar(R.color.index_status_bar_4171c3);

        TextView tv_er_wang_name=findViewById(R.id.tv_er_wang_name);
        final EditText et_name=findViewById(R.id.et_name);
        final EditText et_phone_number=findViewById(R.id.et_phone_number);

        Intent intent=getIntent();
        if(intent!=null){
          // The extra must be a serialized DistributorInfo; if it is absent, params stays null and
          // the form starts empty.
          params=  (DistributorInfo) intent.getSerializableExtra(PARAMS);
            if(params!=null){
                // The header shows the tcode and company name joined by a hyphen, for example
                // tcode A12 and company Acme give "A12-Acme".
                tv_er_wang_name.setText(""+params.getTcode()+"-"+params.getCompanyName());
                et_name.setText(params.getContactUser());
                et_phone_number.setText(params.getContactTel());
            }

        }


        TextView tv_submit=findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name=et_name.getText().toString().trim();
                String phone=et_phone_number.getText().toString().trim();
               // Both values are trimmed first, so a name made only of spaces counts as empty and
               // stops the submit with a toast.
               if(TextUtils.isEmpty(name)){
                   ToastUtils.showToast(getBaseContext(),"请输入姓名！");
                   return;
               }

                boolean isPhone=RegexUtils.isPhoneLenght(getBaseContext(),phone);
                if (isPhone) {
                    // The tId comes only from the passed record, so without one a valid submission
                    // does nothing and shows no message.
                    if (params != null) {
                        submit(String.valueOf(params.gettId()), name, phone);
                    }
                }else {
                    ToastUtils.showToast(getBaseContext(), "请填写正确的手机号！");
                }

            }
        });



    }

    ;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }


    /**
     * Set only in onCreate from the intent extra and read later by the submit click handler; it
     * may be null.
     */
    private DistributorInfo params;


   /**
    * The request needs the current user's token; if the application holds no user, it shows a
    * login-expired toast instead of sending.
    */
   private void submit(String tId,String name,String phone){

       // Tells the callback to parse the response into UserInfo; the parsed value is not read on
       // success.
       TypeToken<UserInfo> typeToken = new TypeToken<UserInfo>() {
       };

       UserInfo userInfo = MyApplication.getApplication().getUserInfo();
       if (userInfo != null) {

           RequestBuilder.with(getApplicationContext())
                   .URL(Configuration.UPDATE_SECDTEAM_CONTACTS)
                   .para("token", userInfo.getToken())
                   .para("tId",tId)
                   .para("contactUser",name)
                   .para("contactTel",phone)
                   .onSuccess(new CommonCallback<UserInfo>(typeToken) {
                       @Override
                       public void onSuccess(UserInfo mUserInfo, CommonMessage commonMessage, String allResponseString) {
                           setResult(RESULT_OK);
                           finish();
                       }

                       @Override
                       public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                           // Leaves failure handling to CommonCallback's default; the activity
                           // stays open so the user can try again.
                           return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                       }
                   }).excute();

       } else {
           ToastUtils.showToast(getApplicationContext(), "登录已过期！");
       }

   }
}
