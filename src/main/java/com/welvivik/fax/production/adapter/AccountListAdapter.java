/*
 * Shows stored accounts as list rows with avatar, name, role label and phone, and lets the user
 * delete an account or switch to it. Row clicks read and write three places that hold the same
 * login state: the account store (DB4UserInfo), the application's current user, and the
 * "loginUser" shared preference. These are updated together. Deleting the current account, or
 * failing to switch, sends the user to the login screen in a fresh task, while a successful switch
 * reloads the list from the store. getRole turns type codes into a display label, and setUserInfo
 * copies a stored account into a login user object.
 */
package com.welvivik.fax.production.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.LoginActivity;
import com.welvivik.fax.production.activity.account.ChangeAccountActivity;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 账号信息集合适配器
 */
@SuppressLint("SimpleDateFormat")
public class AccountListAdapter extends SimpleBaseAdapter {

    /**
     * -1 hides each row's delete icon; any other value set through showImgDelete shows it.
     */
    private int showFlag = -1;

    /**
     * Used for the shared application object, shared preferences, starting the login screen and
     * finishing after a delete; the plain context is used for dialogs, toasts and requests.
     */
    private ChangeAccountActivity changeAccountActivity;
    private Context context;

    /**
     * Consumes the first back press (repeat count 0) so that, together with setCancelable(false),
     * back does not close the delete dialog; repeated back events return false.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };


    public AccountListAdapter(ChangeAccountActivity changeAccountActivity, Context context, List data) {
        super(context, data);
        this.context = context;
        this.changeAccountActivity = changeAccountActivity;
    }

    /**
     * Takes effect only when rows are next bound by getItemView, so callers need to refresh the
     * list afterwards.
     */
    public void showImgDelete(int flag) {
        this.showFlag = flag;
    }

    @Override
    public int getItemResource() {
        return R.layout.activity_change_account_percent_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Looks up the row's views through the holder supplied by the base adapter, then binds
        // name, role label and phone from the account bean.
        final AccountInfoBean infoBean = (AccountInfoBean) data.get(position);
        ImageView imgAvatar = holder.getView(R.id.img_avatar);
        ImageView imgTel = holder.getView(R.id.img_tel);
        ImageView imgSelect = holder.getView(R.id.img_selected);
        TextView textName = holder.getView(R.id.text_name);
        TextView roleName = holder.getView(R.id.text_roleName);
        TextView tel = holder.getView(R.id.text_tel);
        textName.setText(infoBean.getUserName());
        roleName.setText(getRole(infoBean.getAccountType(),infoBean.getJobType(),infoBean.getUserType()));
        tel.setText(infoBean.getPhone());
        // The account's uuid is used as the avatar source, centre-cropped then circle-cropped,
        // with the default icon while loading and on error.
        Glide.with(MyApplication.getApplication())
                .load(infoBean.getUuid())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.index_icon)
                        .error(R.drawable.index_icon))
                .apply(RequestOptions.circleCropTransform())
                .into(imgAvatar);
        // Only an isCurrent value of exactly "1" marks the row as the active account; null or any
        // other value shows it as unselected.
        if ("1".equals(infoBean.getIsCurrent())) {
            imgSelect.setBackgroundResource(R.drawable.icon_selected);
        } else {
            imgSelect.setBackgroundResource(R.drawable.icon_unselected);
        }
        // The phone image doubles as the delete trigger, and its visibility follows showFlag.
        if (showFlag == -1) {
            imgTel.setVisibility(View.GONE);
        } else {
            imgTel.setVisibility(View.VISIBLE);
        }
        imgTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by touch or back, so the user must choose confirm
                // or cancel.
                final MyMessageDialog myDialog = new MyMessageDialog(context, R.style.myStyle);
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.setMessage("账号删除确认提示", "您正在删除账号，是否继续。", "确定", "取消", true);
                myDialog.show();

                myDialog.setListener(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        // Deleting a non-current account only removes it from the store and from
                        // this list; the login state is left alone.
                        if (!"1".equals(infoBean.getIsCurrent())) {
                            DB4UserInfo.getInstance().deleteAccount(infoBean);
                            remove(infoBean);
                        } else {
                            if ("1".equals(infoBean.getIsCurrent())) {
                                DB4UserInfo.getInstance().deleteAccount(infoBean);
                                remove(infoBean);
                                // After the current account is deleted, the first remaining stored
                                // account becomes the application's user and is saved as JSON
                                // under "loginUser".
                                List<AccountInfoBean> data = DB4UserInfo.getInstance().queryAll();
                                if (data != null && data.size() > 0) {
                                    AccountInfoBean bean = data.get(0);
                                    UserInfo userInfo = setUserInfo(bean);
                                    changeAccountActivity.myApplication.setUserInfo(userInfo.getUserName(), userInfo);
                                    SharedPreferences preferences1 = changeAccountActivity.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                    preferences1.edit().putString("loginUser", new Gson().toJson(userInfo)).apply();
                                } else {
                                    DB4UserInfo.getInstance().delete();
                                    SharedPreferences preferences1 = changeAccountActivity.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                    preferences1.edit().putString("loginUser", "").apply();
                                }
                                // Both branches end the analytics profile and restart at the login
                                // screen, clearing the task so no screen from the old session
                                // remains.
                                MobclickAgent.onProfileSignOff();
                                Intent intent = new Intent(changeAccountActivity, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                changeAccountActivity.startActivity(intent);
                                changeAccountActivity.finish();
                            }
                        }
                    }

                    @Override
                    public void cancelMethod() {
                        myDialog.dismiss();
                    }
                });
            }
        });
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already current account does nothing; a switch is attempted only for
                // the other rows.
                if (!"1".equals(infoBean.getIsCurrent())) {
                    // A stored token is checked against the server with a GET request for the
                    // user's info; without a token the account goes straight to the login screen.
                    if (!TextUtils.isEmpty(infoBean.getToken())) {
                        TypeToken typeToken = new TypeToken<UserInfo>() {
                        };
                        RequestBuilder.with(context)
                                .URL("http://app.example:8081/api/qingqi/product/getUserInfo?token=" + infoBean.getToken())
                                .useGetMethod()
                                .onSuccess(new CommonCallback<UserInfo>(typeToken) {
                                    @Override
                                    public void onSuccess(UserInfo mUserInfo, CommonMessage commonMessage, String allResponseString) {
                                        // A server-confirmed switch is marked auto ("true"),
                                        // unlike the "false" that setUserInfo sets when an account
                                        // is promoted after a delete.
                                        mUserInfo.setIsAuto("true");
                                        MyApplication.getApplication().setUserInfo(mUserInfo.getUserId(), mUserInfo);
                                        SharedPreferences preferences1 = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                                        preferences1.edit().putString("loginUser", new Gson().toJson(mUserInfo)).apply();
                                        // The flag update runs first, then a bean carrying only
                                        // userId, token, userType and isCurrent "1" is written for
                                        // this user, so that final write marks it current.
                                        DB4UserInfo.getInstance().updateAllIsCurrent(infoBean);
                                        AccountInfoBean bean = new AccountInfoBean();
                                        bean.setUserId(infoBean.getUserId());
                                        bean.setToken(infoBean.getToken());
                                        bean.setUserType(mUserInfo.getUserType());
                                        bean.setIsCurrent("1");
                                        DB4UserInfo.getInstance().updateInfoByUserId(bean);
                                        Toast.makeText(context, "切换成功", Toast.LENGTH_SHORT).show();
                                        // Reloads the rows from the store so the selection icons
                                        // match the new current account.
                                        replaceAll(DB4UserInfo.getInstance().queryAll());
                                    }

                                    @Override
                                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                                        // On failure the account is passed to the login screen as
                                        // the "account" extra.
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("account", infoBean);
                                        changeAccountActivity.startActivity(intent);
                                        return true;
                                    }
                                }).excute();
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("account", infoBean);
                        changeAccountActivity.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Maps account, job and user type codes to a label. For example, account "2" with job "8" has
     * no job case and stays at the base label for account "2". Account "5" with job "4" gives the
     * sales-consultant label when userType is empty, and stays at the base label for account "5"
     * when userType is "2". Account "8" with an unlisted job, or any unlisted account type,
     * returns "".
     */
    public String getRole(String accountType, String jobType, String userType) {
        String role = "";
        switch (accountType) {
            case "1"://系统
                role = "系统管理员";
                // Account type "1" has only one override: job "2" replaces the
                // system-administrator label.
                if (jobType.equals("2")) {
                    role = "车厂整体管理员";
                }
                break;
            case "2"://车厂
                role = "车厂";
                switch (jobType) {
                    case "1":
                        role = "整体管理";
                        break;
                    case "2":
                        role = "车厂调整工";
                        break;
                    case "3":
                        role = "车厂整车质检";
                        break;
                    case "4":
                        role = "车厂交付室";
                        break;
                    case "5":
                        role = "车厂发运队";
                        break;
                    case "6":
                        role = "商代处经理";
                        break;
                    case "7":
                        role = "商代处-商代处经理(轻)";
                        break;
                    case "9":
                        role = "车厂-倒运司机";
                        break;
                    case "10":
                        role = "车厂-销售经理";
                        break;
                    case "11":
                        role = "车厂-销售经理（轻）";
                        break;
                    case "12":
                        role = "车厂-服务经理";
                        break;
                    case "13":
                        role = "车厂-服务经理（轻）";
                        break;
                    case "14":
                        role = "车厂-二级经理";
                        break;
                    case "15":
                        role = "车厂-二级经理（轻）";
                        break;
                    case "17":
                        role = "车厂-工具管理员";
                        break;

                }
                break;
            case "5"://经销商
                role = "经销商";
                switch (jobType) {
                    case "1":
                        role = "经销商-经理";
                        break;
                    case "2":
                        role = "经销商-业务员";
                        break;
                    case "3":
                        role = "经销商-总经理";
                        break;
                    case "4":
                        // Job "4" is the only dealer case that also reads userType: "0" or empty
                        // gives the sales-consultant label and "1" the online-sales label.
                        if (!TextUtils.isEmpty(userType)) {
                            switch (userType) {
                                case "0":
                                    role = "经销商-销售顾问";
                                    break;
                                case "1":
                                    role = "经销商-网销专员";
                                    break;
                            }
                        } else {
                            role = "经销商-销售顾问";
                        }
                        break;
                    case "5":
                        role = "经销商-活动信息员";
                        break;
                    case "6":
                        role = "经销商-二网经理";
                        break;
                    case "7":
                        role = "经销商-专属大客户经理";
                        break;
                    case "8":
                        role = "经销商-总经理(轻)";
                        break;
                    case "9":
                        role = "经销商-活动信息员(轻)";
                        break;
                    case "10":
                        role = "经销商-销售顾问(轻)";
                        break;
                }
                break;
            // Unlike account types "2" and "5", there is no base label here, so a job code other
            // than 1 to 3 leaves the label empty.
            case "8"://运输商
                switch (jobType) {
                    case "1":
                        role = "运输商-管理员";
                        break;
                    case "2":
                        role = "运输商-提车队长";
                        break;
                    case "3":
                        role = "运输商-提车司机";
                        break;

                }
                break; //运输商

            // Account type "11" ignores the job code.
            case "11"://委改厂
                role = "车厂-委改厂";
                break;

        }
        return role;
    }

    /**
     * Builds a login user object from a stored account; isAuto is set to "false" and the listed
     * fields are copied across one by one.
     */
    public UserInfo setUserInfo(AccountInfoBean newUserInfo) {
        UserInfo userInfo = new UserInfo();
        userInfo.setIsAuto("false");
        userInfo.setUserId(newUserInfo.getUserId());
        userInfo.setToken(newUserInfo.getToken());
        userInfo.setUserName(newUserInfo.getUserName());
        userInfo.setAccountCompany(newUserInfo.getAccountCompany());
        userInfo.setAccountNickname(newUserInfo.getAccountNickname());
        userInfo.setrName(newUserInfo.getrName());
        userInfo.setrType(newUserInfo.getrType());
        userInfo.setPhone(newUserInfo.getPhone());
        userInfo.setTime(newUserInfo.getTime());
        userInfo.setPassword(newUserInfo.getPassword());
        userInfo.setUuid(newUserInfo.getUuid());
        userInfo.setJobType(newUserInfo.getJobType());
        userInfo.setAccountType(newUserInfo.getAccountType());
        userInfo.setAccId(newUserInfo.getAccId());
        return userInfo;
    }

}
