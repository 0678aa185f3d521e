/*
 * Binds each Grant in the payment-coupon list to a row: title, content, quotas with the grant's
 * unit, activity period, unlimited and offline markers, and a confirm button whose text and
 * clickability follow the grant's status code. Only status "4" makes the button active, and
 * tapping it sends a grant-confirm request through the application's AppAction with the stored
 * token, account id and the vehicle's vin. Either callback then opens CouponConfirmActivity with a
 * message and finishes the hosting activity. For active grants, the days left until the end date
 * come from formatting today and parsing both dates with one yyyy-MM-dd formatter. Tapping the row
 * body opens CouponDetailActivity for that grant.
 */
package com.welvivik.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.welvivik.coupon.manager.CouponDetailActivity;
import com.welvivik.coupon.scan.CouponConfirmActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponPayListAdapter extends CommonAdapter<Grant> {

    private static final String TAG = "CouponPayListAdapter";

    private final MyApplication myApplication;
    private Activity activity;
    private UserInfo userInfo;
    private String vin;

    /**
     * Shared by getDateNum and getDateSpace; a date string must follow yyyy-MM-dd to parse, and
     * the day count always starts from midnight because no time fields are parsed.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public CouponPayListAdapter(Context context, int layoutId, List<Grant> datas, String vin) {
        super(context, layoutId, datas);
        // The context must be an Activity, or this cast throws ClassCastException; it is kept to
        // start screens and finish itself after a request.
        activity = (Activity) context;
        myApplication = (MyApplication) activity.getApplication();
        // User info is read once here, so every row's request uses the token and account id
        // present when the adapter was built.
        userInfo = myApplication.getUserInfo();
        this.vin = vin;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final Grant grant, int position) {

        // The unit is appended to the quotas and to the issue count, e.g. remaining quota 5 with
        // unit "张" shows "5张".
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grant:" + grant);
        String unit = grant.getUnit();


        viewHolder.setText(R.id.item_title, "" + grant.getTitle());
        viewHolder.setText(R.id.item_content, "" + grant.getContent());
        viewHolder.setText(R.id.item_remainingQuota, grant.getRemainingQuota() + unit);
        viewHolder.setText(R.id.item_quota, grant.getQuota() + unit);
        viewHolder.setText(R.id.item_activity_name, "活动名称：" + grant.getActivityName());
        String endData = grant.getEndDate();
        // An end date starting with "9999" means no end, so it is shown as "无限" (unlimited) in the
        // validity period text.
        if(!TextUtils.isEmpty(endData) && endData.startsWith("9999")){
            endData = "无限";
        }
        viewHolder.setText(R.id.item_start_end_data, "活动有效期：" + grant.getStartDate() + "至" + endData);



        viewHolder.setText(R.id.tv_message, grant.getExpirationDate());
        final TextView tv_message = viewHolder.getView(R.id.tv_message);
        // This button id comes from another module's R class, unlike the other views in the row.
        final Button btnConfirm = viewHolder.getView(com.yk.bj.realname.R.id.btn_confirm);
        View view = viewHolder.getView(R.id.view_item);

        //有无限
        TextView item_remainingQuota_isInfinite = viewHolder.getView(R.id.item_remainingQuota_isInfinite);
        TextView item_quota_isInfinite = viewHolder.getView(R.id.item_quota_isInfinite);
        // "0" hides both unlimited markers and "1" shows them; an empty or any other value leaves
        // their visibility as it was.
        String isInfinite = grant.getIsInfinite();
        if(!TextUtils.isEmpty(isInfinite)) {
            if ("0".equals(isInfinite)) {
                item_remainingQuota_isInfinite.setVisibility(View.GONE);
                item_quota_isInfinite.setVisibility(View.GONE);
            } else if ("1".equals(isInfinite)) {
                item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                item_quota_isInfinite.setVisibility(View.VISIBLE);
            }
        }

        //是否已下线
        if("1".equals(grant.getIsOver())){
            viewHolder.getView(R.id.item_offline_tv).setVisibility(View.VISIBLE);
        }else{
            viewHolder.getView(R.id.item_offline_tv).setVisibility(View.GONE);
        }

        String status = grant.getStatus();
        // Every status except "4" makes the button unclickable, gives it the pressed background,
        // shows the reason as its text and hides the end-date message; an unknown status falls to
        // the final branch with plain "发放".
        if ("1".equals(status)) {
            btnConfirm.setText("该车已领取过");
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("2".equals(status)) {
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("该车型不在发放范围");
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("3".equals(status)) {
            btnConfirm.setText("限额已发完");
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("5".equals(status)) {
            btnConfirm.setText("该车辆下线时间不在发放范围");
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("6".equals(status)) {
            btnConfirm.setText("该车辆销售时间不在发放范围");
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("7".equals(status)) {
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("该车辆不在发放范围");
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("8".equals(status)) {
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("该车辆STD时间不在发放范围");
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("9".equals(status)) {
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("活动规则调整中，已冻结");
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("10".equals(status)) {
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("该车辆不在发放范围");
            tv_message.setVisibility(View.INVISIBLE);
        } else if ("4".equals(status)) {
            btnConfirm.setClickable(true);
            btnConfirm.setBackgroundResource(com.aero.common.R.drawable.selector_button);
            btnConfirm.setText("发放数量" + grant.getCarCount() + unit + "，确认发放");
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clickability is turned off before the request so further taps cannot send a
                    // second grant for the same vehicle while it runs.
                    btnConfirm.setClickable(false);
                    // The account id is passed as the request's stationId.
                    requestNetWork(userInfo.getToken(), grant.getActivityId(), userInfo.getAccountId(), vin);
                }
            });

            //获取两个日期相隔天数
            int dateNum = getDateNum(grant.getEndDate());
            // The countdown shows only for 1 to 7 days left, e.g. an end date three days after
            // today gives 3 and shows "3天后结束"; a past date, today, a "9999" end date or a parse
            // failure (which yields 0) hides it.
            LogUtils.logd(TAG, LogUtils.getThreadName() + "dateNum:" + dateNum);
            if(dateNum > 0 && dateNum < 8) {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(dateNum + "天后结束");
            }else{
                tv_message.setVisibility(View.INVISIBLE);
            }

        } else if ("11".equals(status)){
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("该车辆销售地区不在发放范围");
            tv_message.setVisibility(View.INVISIBLE);
        } else{
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.drawable.button_press);
            btnConfirm.setText("发放");
            tv_message.setVisibility(View.INVISIBLE);
        }

        // The row body opens the detail screen with the whole Grant as an extra and "grantType"
        // set to "pay", whatever the status.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CouponDetailActivity.class);
                intent.putExtra("grant", grant);
                intent.putExtra("grantType", "pay");
                activity.startActivity(intent);
            }
        });

    }

    /**
     * 获取当前日期到结束日期相隔天数
     */
    private int getDateNum(String endData) {
        // Today is formatted to yyyy-MM-dd first so both sides of the difference are whole dates.
        Date dt = new Date();
        String nowTime = sdfDate.format(dt);
        return getDateSpace(nowTime, endData);
    }

    /**
     * 两个日期计算天数
     */
    private int getDateSpace(String date1, String date2) {
        // Returns end minus start in whole days, negative when the end lies before the start, and
        // 0 when either string fails to parse.
        Calendar calst = Calendar.getInstance();
        Calendar caled = Calendar.getInstance();
        try {
            calst.setTime(sdfDate.parse(date1));
            caled.setTime(sdfDate.parse(date2));
            //设置时间为0时
            calst.set(Calendar.HOUR_OF_DAY, 0);
            // Clearing hour, minute and second makes both instants midnight, so the difference
            // counts only calendar days.
            calst.set(Calendar.MINUTE, 0);
            calst.set(Calendar.SECOND, 0);
            caled.set(Calendar.HOUR_OF_DAY, 0);
            caled.set(Calendar.MINUTE, 0);
            caled.set(Calendar.SECOND, 0);
            //得到两个日期相差的天数
            int days = (int) ((caled.getTime().getTime() / 1000 - calst.getTime().getTime() / 1000) / 3600 / 24);
            // The millisecond difference is turned into seconds and then divided by 86400,
            // truncating any remainder toward zero; e.g. dates four days apart give 345600
            // seconds, which is 4.
            return days;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 优惠券发放
     */
    private void requestNetWork(String token, String activityId, String stationId, String vin) {
        // Both callbacks leave this screen: the hosting activity is finished after
        // CouponConfirmActivity is started, and that screen receives "flag" "coupon_pay" plus a
        // message.
        AppAction appAction = myApplication.getAppAction();
        appAction.grantConfirm(token, activityId, stationId, vin, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>" + data);
                Intent intent = new Intent(activity, CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_pay");
                // A result of "1" adds a reminder that the coupon works only once the vehicle is
                // added in the named app; any other success result shows the plain success text.
                if(!TextUtils.isEmpty(data) && "1".equals(data)) {
                    intent.putExtra("message", "恭喜，优惠券发放成功！\n请提醒用户：只有在“解放行”APP中添加了该车辆，才可以使用该优惠券。");
                }else{
                    intent.putExtra("message", "恭喜，优惠券发放成功！");
                }
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>");
                Intent intent = new Intent(activity, CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_pay");
                // On failure the server's message is shown unchanged on the confirm screen, which
                // the hosting activity is replaced by just as on success.
                intent.putExtra("message", message);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
}
