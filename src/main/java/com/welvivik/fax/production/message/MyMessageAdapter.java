/*
 * Backs a list of user messages: each row shows the title, content and send time, greys the title
 * when the read flag is "1", and shows a details label when the message carries extra JSON.
 * Tapping a row with extra data parses that JSON into MyMessageInfo.MessageExtra and switches on
 * its page type to open a matching screen. Many targets are gated on static MyApplication fields
 * (generalManager, auditStatus, managerStatus) and on the logged-in user's account and job types,
 * and blocked cases show a dialog pointing to the user info screen. After the switch, an unread
 * message is reported as read through AppAction. The caller's list is shared and changed in place
 * by cleanData and appendBottom.
 */
package com.welvivik.fax.production.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarListActivity;
import com.welvivik.fax.production.activity.big_client_visit.BigClientManagerActivity;
import com.welvivik.fax.production.activity.big_client_visit.BigClientVisitActivity;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.clue_manage.ClueManageActivity;
import com.welvivik.fax.production.activity.dreampartner.HighQualityProposalActivity;
import com.welvivik.fax.production.activity.dreampartner.InviteToStoreActivity;
import com.welvivik.fax.production.activity.dreampartner.RecomCarBuyingActivity;
import com.welvivik.fax.production.activity.dreampartner.WarmHeartFundActivity;
import com.welvivik.fax.production.activity.ermanager.TwoManagerInfoActivity;
import com.welvivik.fax.production.activity.examination.ExaminationActivity;
import com.welvivik.fax.production.activity.examination_answer.AnsweringActivity;
import com.welvivik.fax.production.activity.forwardinggraph.ForwardingGraphActivity;
import com.welvivik.fax.production.activity.materialforward.MaterialForwardActivity;
import com.welvivik.fax.production.activity.recommendation.CaseDetailsActivity;
import com.welvivik.fax.production.activity.saleactivityapproval.SaleActivityApprovalActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.SaleActivityManageActivity;
import com.welvivik.fax.production.activity.salemanage.SaleManageActivity;
import com.welvivik.fax.production.activity.salevisualization.SaleQuestionnaireActivity;
import com.welvivik.fax.production.activity.training_xuan_guan.TrainingXGActivity;
import com.welvivik.fax.production.activity.trainingmaterial.TrainingMaterialActivity;
import com.welvivik.fax.production.activity.userinfo.UserInfoActivity;
import com.welvivik.fax.production.push.PushMessageHandler;
import com.welvivik.fax.production.utils.ToastUtils;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarStatusAndCount;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a caller-supplied list; it reads the list directly, so the caller and this adapter
 * see the same items.
 */
public class MyMessageAdapter extends BaseAdapter {
    private static final String TAG = "MyMessageAdapter";
    /**
     * Same list instance the caller passed in; appendBottom and cleanData change its contents
     * rather than replace it, except cleanData when it is null.
     */
    private List<MyMessageInfo> dataList;
    private LayoutInflater inflater;
    private Activity activity;
    private final MyApplication myApplication;
    /**
     * Captured once at construction, so the token used in the web page links below is the one
     * current when the adapter was built, not a later login.
     */
    private UserInfo userInfo;

    /**
     * Requires an Activity whose application object is a MyApplication, since the cast below fails
     * otherwise; the activity is also the context for every screen this adapter launches.
     */
    public MyMessageAdapter(List<MyMessageInfo> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        myApplication = (MyApplication) activity.getApplication();
        userInfo = myApplication.getUserInfo();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Uses the position itself as the id, so ids are not stable across insertions or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row is not attached here; the ListView attaches it
            // when it is returned.
            convertView = inflater.inflate(R.layout.item_message, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvDetails = (TextView) convertView.findViewById(R.id.tv_details);
            viewHolder.item_message = (LinearLayout) convertView.findViewById(R.id.item_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below captures the message bound at this position; because a
        // new listener is set on every bind, a recycled row always acts on its current message.
        final MyMessageInfo myMessage = dataList.get(position);
        String temp = myMessage.getContent();
        viewHolder.tvTitle.setText(myMessage.getTitle());
        viewHolder.tvTime.setText(myMessage.getSendTime());
        // Read flag "1" gives the lighter grey title and anything else the darker one, so only the
        // exact string "1" counts as read.
        if (myMessage.getReadFlag().equals("1")) {
            viewHolder.tvTitle.setTextColor(Color.parseColor("#999999"));
        } else {
            viewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
        }

        viewHolder.tvContent.setText(temp);
        // The details label is shown only when extra data exists, which matches the rows whose
        // taps can navigate; rows without extra data do nothing on click.
        if (!TextUtils.isEmpty(myMessage.getMessageExtra())) {
            Gson gson = new Gson();
            Type type = new TypeToken<MyMessageInfo.MessageExtra>() {
            }.getType();
            MyMessageInfo.MessageExtra messageExtra = gson.fromJson(myMessage.getMessageExtra(), type);
            viewHolder.tvDetails.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tvDetails.setVisibility(View.GONE);
        }

        // The whole row container, not only the details label, receives the tap.
        viewHolder.item_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Messages without extra data skip both navigation and the read report, so tapping
                // them never marks them read.
                if (!TextUtils.isEmpty(myMessage.getMessageExtra())) {
                    myMessage.setMessageExtra(myMessage.getMessageExtra());
                    Gson gson = new Gson();
                    Type type = new TypeToken<MyMessageInfo.MessageExtra>() {
                    }.getType();
                    MyMessageInfo.MessageExtra messageExtra = gson.fromJson(myMessage.getMessageExtra(), type);
                    // Dispatches on the page type string from the parsed extra; an unmatched value
                    // falls through with no navigation but still reaches the read report below.
                    switch (messageExtra.getPageType()) {
                        case "1":
                            // User types "1", "3" and "4" open the sales management screen and "2"
                            // opens the other manager screen, both with the account id; any other
                            // user type opens nothing.
                            if("1".equalsIgnoreCase(messageExtra.getUserType()) || "3".equalsIgnoreCase(messageExtra.getUserType())||"4".equalsIgnoreCase(messageExtra.getUserType())) {
                                activity.startActivity(new Intent(activity, SaleManageActivity.class)
                                        .putExtra("accountId", messageExtra.getAccountId()));
                            }else if("2".equalsIgnoreCase(messageExtra.getUserType())) {
                                activity.startActivity(new Intent(activity, TwoManagerInfoActivity.class)
                                        .putExtra("accountId", messageExtra.getAccountId()));
                            }
                            break;
                        case "2":
                            activity.startActivity(new Intent(activity, UserInfoActivity.class));
                            break;
                        case "3":
                            // Members whose generalManager is one of these six values go straight
                            // to the material forward screen; everyone else is routed by account
                            // and job type below.
                            if (MyApplication.generalManager==9||
                                    MyApplication.generalManager==19||
                                    MyApplication.generalManager==20||
                                    MyApplication.generalManager==21||
                                    MyApplication.generalManager==22||
                                    MyApplication.generalManager==23) {
                                Intent intent = new Intent(activity, MaterialForwardActivity.class);
                                activity.startActivity(intent);
                            } else {
                                // Without user info or with an empty account type nothing opens;
                                // only account type "5" with job type "4", "6" or "3" can reach
                                // the forwarding graph.
                                MyApplication application = MyApplication.getApplication();
                                if (application.getUserInfo() != null && !TextUtils.isEmpty(application.getUserInfo().getAccountType())) {
                                    String accountType = application.getUserInfo().getAccountType();
                                    String jobType = application.getUserInfo().getJobType();
                                    if ("5".equals(accountType)) {
                                        if ("4".equals(jobType)) {
                                            // Job type "4" is gated on auditStatus: 0 or 3 prompts
                                            // to submit real-name verification, 1, 4, 5 or 6 says
                                            // it is awaiting review, and every other value opens
                                            // the graph. For example auditStatus 9 or 7 both open
                                            // it.
                                            if (MyApplication.auditStatus==0||MyApplication.auditStatus==3) {
                                                showSaveDialog("请先完成实名认证信息提交。");
                                            } else if (MyApplication.auditStatus==1||MyApplication.auditStatus==4||MyApplication.auditStatus==5||MyApplication.auditStatus==6) {
                                                showSaveDialog("实名认证信息已提交，待审核通过。");
                                            } else if(MyApplication.auditStatus==9){
                                                // Writes the shared static generalManager before
                                                // launching, so later taps read the new value; after
                                                // this a tap on page type "31" takes its
                                                // generalManager == 2 branch.
                                                MyApplication.generalManager = 2;
                                                activity.startActivity(new Intent(activity, ForwardingGraphActivity.class)
                                                        .putExtra("PMDetaiId", messageExtra.getPMDetaiId()));
                                            } else{
                                                MyApplication.generalManager = 2;
                                                activity.startActivity(new Intent(activity, ForwardingGraphActivity.class)
                                                        .putExtra("PMDetaiId", messageExtra.getPMDetaiId()));
                                            }
                                        } else if ("6".equals(jobType)) {
                                            // Job type "6" uses the same gate and outcomes as job
                                            // type "4", but reads managerStatus instead of
                                            // auditStatus and sets generalManager to 3.
                                            if (MyApplication.managerStatus==0||MyApplication.managerStatus==3) {
                                                showSaveDialog("请先完成实名认证信息提交。");
                                            } else if (MyApplication.managerStatus==1||MyApplication.managerStatus==4||MyApplication.managerStatus==5||MyApplication.managerStatus==6) {
                                                showSaveDialog("实名认证信息已提交，待审核通过。");
                                            } else if(MyApplication.managerStatus==9){
                                                MyApplication.generalManager = 3;
                                                activity.startActivity(new Intent(activity, ForwardingGraphActivity.class)
                                                        .putExtra("PMDetaiId", messageExtra.getPMDetaiId()));
                                            } else{
                                                MyApplication.generalManager = 3;
                                                activity.startActivity(new Intent(activity, ForwardingGraphActivity.class)
                                                        .putExtra("PMDetaiId", messageExtra.getPMDetaiId()));
                                            }
                                        } else if ("3".equals(jobType)) {
                                            // Job type "3" skips verification entirely and opens
                                            // the graph with generalManager set to 1.
                                            MyApplication.generalManager = 1;
                                            activity.startActivity(new Intent(activity, ForwardingGraphActivity.class)
                                                    .putExtra("PMDetaiId", messageExtra.getPMDetaiId()));
                                        }
                                    }
                                }
                            }
                            break;
                        case "4":
                            activity.startActivity(new Intent(activity, SaleActivityApprovalActivity.class)
                                    .putExtra("sellActivityId", messageExtra.getSellActivityId()));
                            break;
                        case "5":
                        case "2048":
                            // Page types "5" and "2048" share this branch; the activity id is
                            // passed only when present, otherwise the management screen opens with
                            // no extra.
                            if (!TextUtils.isEmpty(messageExtra.getSellActivityId())) {
                                activity.startActivity(new Intent(activity, SaleActivityManageActivity.class)
                                        .putExtra("sellActivityId", messageExtra.getSellActivityId()));
                            } else{
                                activity.startActivity(new Intent(activity, SaleActivityManageActivity.class));
                            }
                            break;
                        case "6":// 进入考试中心
                            // Same six generalManager values as page type "3": they get the
                            // answering screen, everyone else the examination screen.
                            if (MyApplication.generalManager==9||
                                    MyApplication.generalManager==19||
                                    MyApplication.generalManager==20||
                                    MyApplication.generalManager==21||
                                    MyApplication.generalManager==22||
                                    MyApplication.generalManager==23
                                    ) {
                                activity.startActivity(new Intent(activity,
                                        AnsweringActivity.class));
                            }else {
                                activity.startActivity(new Intent(activity,
                                        ExaminationActivity.class));
                            }
                            break;
                        case "7":// 进入培训中心
                            // Same six generalManager values as above, listed in a different
                            // order.
                            if (MyApplication.generalManager == 9 || MyApplication.generalManager==21 || MyApplication.generalManager==22 || MyApplication.generalManager==23 || MyApplication.generalManager==19 || MyApplication.generalManager==20) {
                                activity.startActivity(new Intent(activity, TrainingXGActivity.class));
                            } else {
                                MyApplication application = MyApplication.getApplication();
                                if (application.getUserInfo() != null && !TextUtils.isEmpty(application.getUserInfo().getAccountType())) {
                                    String accountType = application.getUserInfo().getAccountType();
                                    String jobType = application.getUserInfo().getJobType();
                                    // Account type "5" with job type "4" or "10" must pass the
                                    // verification gate, and here only auditStatus 2 opens
                                    // training material; any value outside the listed ones (say 7)
                                    // opens nothing, unlike page type "3" which opens on any
                                    // unlisted value.
                                    if (("5".equals(accountType) && "4".equals(jobType)) || ("5".equals(accountType) && "10".equals(jobType))) {
                                        if (MyApplication.auditStatus==0||MyApplication.auditStatus==3) {
                                            showSaveDialog("请先完成实名认证信息提交。");
                                        } else if (MyApplication.auditStatus==1||MyApplication.auditStatus==4||MyApplication.auditStatus==5||MyApplication.auditStatus==6) {
                                            showSaveDialog("实名认证信息已提交，待审核通过。");
                                        } else if (MyApplication.auditStatus==2){
                                            activity.startActivity(new Intent(activity, TrainingMaterialActivity.class));
                                        }
                                    }else {
                                        // Other users with a non-empty account type open training
                                        // material with no verification check.
                                        activity.startActivity(new Intent(activity, TrainingMaterialActivity.class));
                                    }
                                }
                            }
                            break;
                        case "8"://进入大客户列表
                        {
                            // Page types "8" and "9" apply the gate unconditionally to every user,
                            // and only auditStatus 2 opens the client screens.
                            if (MyApplication.auditStatus==0||MyApplication.auditStatus==3) {
                                showSaveDialog("请先完成实名认证信息提交。");
                            } else if (MyApplication.auditStatus==1||MyApplication.auditStatus==4||MyApplication.auditStatus==5||MyApplication.auditStatus==6) {
                                showSaveDialog("实名认证信息已提交，待审核通过。");
                            } else if (MyApplication.auditStatus==2){
                                activity.startActivity(new Intent(activity, BigClientManagerActivity.class));
                            }
                        }
                        break;
                        case "9":
                        {
                            if (MyApplication.auditStatus==0||MyApplication.auditStatus==3) {
                                showSaveDialog("请先完成实名认证信息提交。");
                            } else if (MyApplication.auditStatus==1||MyApplication.auditStatus==4||MyApplication.auditStatus==5||MyApplication.auditStatus==6) {
                                showSaveDialog("实名认证信息已提交，待审核通过。");
                            } else if (MyApplication.auditStatus==2){
                                //进入大客户拜访
                                activity.startActivity(new Intent(activity, BigClientVisitActivity.class));
                            }
                        }
                        break;
                        case "10"://积分： 我的积分
                        {
                            // Opens a web page in the in-app browser, passing the address and the
                            // screen title as extras; the cached user token is appended as a query
                            // parameter.
                            Intent myJifenIntent = new Intent(activity, WebViewActivity.class);
                            String myJifenUrl = "https://points.example/driver4/producer-myPoints/pointsList.html?token=" + userInfo.getToken();
                            myJifenIntent.putExtra("url", myJifenUrl);
                            myJifenIntent.putExtra("title", "我的积分");
                            activity.startActivity(myJifenIntent);
                        }
                        break;
                        case "11"://直营店订单
                            // Only messages with code "230401" open the order page; other codes
                            // under page type "11" do nothing.
                            if (myMessage.getMessageCode().equals("230401")) {
                                String uri = String.format("%s/product-electrictruck/electrictruck.html?token=%s",  "https://points.example/driver4",userInfo.getToken());
                                activity.startActivity(new Intent(activity, WebViewActivity.class)
                                        .putExtra("url", uri)
                                        .putExtra("title","直营店订单"));
                            }
                            break;
                        case "31"://线索管理
                            // For generalManager 2 or 7 the user must have sales control "1" and
                            // then pass the verification gate; a null user opens nothing, and any
                            // other generalManager opens clue management directly.
                            if (MyApplication.generalManager == 2 || MyApplication.generalManager == 7) {
                                UserInfo user = MyApplication.getApplication().getUserInfo();
                                if (user != null) {
                                    String control = user.getSalesControl();
                                    if ("1".equals(control)){//有权限
                                        // The boolean argument repeats the enclosing condition, so
                                        // inside this branch it is always true and
                                        // realNameAuthentication always applies its gate.
                                        realNameAuthentication(activity, MyApplication.generalManager == 2 || MyApplication.generalManager == 7,ClueManageActivity.class);
                                    }else{
                                        ToastUtils.showLong("您没有权限！");
                                    }
                                }
                            }else{
                                Intent szyx = new Intent(activity, ClueManageActivity.class);
                                activity.startActivity(szyx);
                            }
                            break;
                        case "4068"://暖心基金
                            jumpToDream(activity,WarmHeartFundActivity.class);
                            break;
                        case "4069"://邀约到店
                            jumpToDream(activity,InviteToStoreActivity.class);
                            break;
                        case "4070"://推荐购车
                            jumpToDream(activity,RecomCarBuyingActivity.class);
                            break;
                        case "4071"://优质好提案
                            jumpToDream(activity,HighQualityProposalActivity.class);
                            break;
                        case "4100"://评价有礼
                            jumpToSaleQuestionnaire(activity,SaleQuestionnaireActivity.class);
                            break;
                        case "7001"://直营店来店接车消息
                        {
                            MyApplication application = MyApplication.getApplication();
                            // The user info here is not null-checked, unlike the other branches
                            // that read it.
                            String accountType = application.getUserInfo().getAccountType();
                            String jobType = application.getUserInfo().getJobType();
                            if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(jobType)) {
                                // Account type "5" with job type "3" or "8", or an empty account
                                // or job type, returns from onClick, which also skips the read
                                // report below, so such messages stay unread on the server.
                                if (TextUtils.equals(accountType, "5") && (TextUtils.equals(jobType, "3") || TextUtils.equals(jobType, "8"))) {
                                    return;
                                } else {
                                    Intent intent = new Intent(activity, CarListActivity.class);// 查询接车单
                                    // The car list opens already filtered by a preset process code
                                    // and name, passed as an extra, so CarStatusAndCount must be
                                    // Serializable or Parcelable for this putExtra overload to
                                    // apply.
                                    CarStatusAndCount car = new CarStatusAndCount();
                                    car.setProcessCode("0009");
                                    car.setProcessName("待接收");
                                    intent.putExtra("carStatusAndCount", car);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                            } else {
                                return;
                            }
                        }
                        break;
                        case "7006"://案例详情
                            // Hands the raw extra JSON string to PushMessageHandler, which parses
                            // it itself.
                            PushMessageHandler.jumpToCaseDetails(activity,CaseDetailsActivity.class,myMessage.getMessageExtra());
                            break;
                        case "9004"://认证退回
                            PushMessageHandler.jumpToCarNetAuthList(activity);
                            break;
                    }

                    // Only messages flagged "0" are reported; the callbacks ignore the result, and
                    // the local readFlag is not changed here, so the row keeps its unread colour
                    // until the list data is reloaded.
                    if (myMessage.getReadFlag().equals("0")) {
                        AppAction appAction = MyApplication.getApplication().getAppAction();
                        // Reads the token from the current application state rather than the
                        // userInfo cached at construction.
                        String token = MyApplication.getApplication().getUserInfo().getToken();
                        appAction.setRedMessageStatus(token, myMessage.getMsgId(), new ActionCallbackListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onFailure(int errorEvent, String message) {
                            }
                        });
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * SINGLE_TOP reuses the questionnaire screen when it is already on top of the task instead of
     * stacking a second copy.
     */
    private static void jumpToSaleQuestionnaire(Context context,Class<?> cls) {
        Intent intent = new Intent(context,cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * When isSale is true the target opens only if auditStatus is outside the two prompt groups (0
     * or 3, and 1, 4, 5 or 6); for example auditStatus 2 opens it and 5 shows the pending-review
     * dialog. When false it always opens.
     */
    private void realNameAuthentication(Activity activity, boolean isSale,Class intentClass) {
        if (isSale) {
            if (MyApplication.auditStatus==0||MyApplication.auditStatus==3) {
                showSaveDialog("请先完成实名认证信息提交。");
            } else if (MyApplication.auditStatus==1||MyApplication.auditStatus==4||MyApplication.auditStatus==5||MyApplication.auditStatus==6) {
                showSaveDialog("实名认证信息已提交，待审核通过。");
            } else {
                activity.startActivity(new Intent(activity.getApplicationContext(),intentClass));
            }
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(),intentClass));
        }
    }

    /**
     * 弹出提示框
     */
    private void showSaveDialog(String msg) {
        // Shared by every verification gate in this adapter: a cancellable dialog with one confirm
        // button that opens the user info screen so the user can submit or check verification.
        final MyMessageDialog myDialog = new MyMessageDialog(activity, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("实名认证提示", msg, "查看", "", false);
        myDialog.show();
        // The listener is set after show; both buttons dismiss the dialog, and only confirm
        // navigates.
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                activity.startActivity(new Intent(activity, UserInfoActivity.class));
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Empties the shared list in place, or creates one if it was null, redraws, and returns the
     * list so the caller can keep using the same instance.
     */
    public List<MyMessageInfo> cleanData() {
        if (dataList!=null) {
            dataList.clear();
        }else{
            dataList = new ArrayList<MyMessageInfo>();
        }
        notifyDataSetChanged();
        return dataList;
    }
    /**
     * 添加消息列表数据
     */
    public List<MyMessageInfo> appendBottom(List<MyMessageInfo> order) {
        // A null or empty page leaves the list untouched. Otherwise the old and new items are
        // merged into a temporary copy and written back, so the caller's list keeps its identity:
        // 3 existing plus 2 new gives the same list with 5 items, new ones last.
        if (order!=null && order.size()>0) {
            List<MyMessageInfo> newArray = new ArrayList<MyMessageInfo>();
            newArray.addAll(dataList);
            newArray.addAll(order);
            dataList.clear();
            dataList.addAll(newArray);
        }
        // No notifyDataSetChanged is called here, so the caller must trigger the redraw after
        // appending.
        return dataList;
    }

    /**
     * NEW_TASK lets the start succeed from any Context; here it is always called with the hosting
     * activity.
     */
    private static void jumpToDream(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Copies only String and Integer map values into extras; values of other types are dropped,
     * and a null class starts nothing.
     */
    private static void jumpIntent(Context context, Class<?> cls, Map<String, Object> map) {
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    if (map.get(key) instanceof String) {
                        intent.putExtra(key, (String) map.get(key));
                    } else if (map.get(key) instanceof Integer) {
                        intent.putExtra(key, (Integer) map.get(key));
                    }
                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Holds the row's child views so getView can rebind a recycled row without repeating
     * findViewById.
     */
    class ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvDetails;
        private LinearLayout item_message;
    }
}
