/*
 * Renders car-network authorization records and turns taps on each row into actions. convert fills
 * the text fields, picks the identity badge from type, and sets the button, delete icon, failure
 * reason and status icon from the identity status code. The same bind installs the child-click
 * handler, which reads the tapped record by position. It then either opens AuthVinInActivity with
 * the record's extras or calls back through OnAuthListener for unbind, delete and failure-reason
 * display. Because rows are recycled, each status branch sets the visibility of every view it
 * controls.
 */
package com.yk.bj.realname.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yk.bj.realname.R;
import com.yk.bj.realname.bean.CarNetAuthListResponseBean;
import com.yk.bj.realname.ui.activity.AuthVinInActivity;

import org.jetbrains.annotations.NotNull;

public class CarNetAuthListAdapter extends BaseQuickAdapter<CarNetAuthListResponseBean.RecordsBean, BaseViewHolder> {

    /**
     * Callbacks through which the hosting screen performs the real actions; the adapter only
     * reports which row was tapped.
     */
    public interface OnAuthListener {
        /**
         * Called when the action button is tapped on a status "3" row; receives the record and its
         * adapter position.
         */
        void onRelieveAuth(CarNetAuthListResponseBean.RecordsBean item, int position);

        /**
         * Called when the delete icon is tapped; that icon is shown only for status "0" rows.
         */
        void onDeletedAuth(int position);

        /**
         * Called with the record's failReason, which may be null or empty, when the failure text
         * is tapped.
         */
        void onShowFail(String message, int position);

    }

    /**
     * Null until setOnAuthListener is called; every callback site checks it, so taps before then
     * are ignored.
     */
    private OnAuthListener onAuthListener;

    public void setOnAuthListener(OnAuthListener listener) {
        onAuthListener = listener;
    }

    public CarNetAuthListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, CarNetAuthListResponseBean.RecordsBean item) {
        String chassisNum = item.getChassisNum();
        // Null or empty fields are written as "" so a recycled row never keeps the previous
        // record's text.
        helper.setText(R.id.tv_vin, TextUtils.isEmpty(chassisNum) ? "" : chassisNum);
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getAuthName()) ? "" : item.getAuthName());
        String type = item.getType();
        // Only the exact string "0" means personal; any other value, including null, gets the
        // enterprise badge. For example, type "1" with companyName "Acme" shows 企业(Acme), and a
        // missing name shows 企业().
        if (TextUtils.equals("0", type)) {
            helper.setText(R.id.tv_identity, "个人");
            helper.setBackgroundRes(R.id.tv_identity, R.drawable.text_dotted_line_bg1);
        } else {
            helper.setText(R.id.tv_identity, "企业(" + (TextUtils.isEmpty(item.getCompanyName()) ? "" : item.getCompanyName()) + ")");
            helper.setBackgroundRes(R.id.tv_identity, R.drawable.text_dotted_line_bg2);
        }
        // Each detail line keeps its label even when the value is empty, e.g. a null iccid shows
        // just ICCID：.
        helper.setText(R.id.tv_icc_id, "ICCID：" + (TextUtils.isEmpty(item.getIccid()) ? "" : item.getIccid()));
        helper.setText(R.id.tv_operator, "操作人：" + (TextUtils.isEmpty(item.getOperationName()) ? "" : item.getOperationName()));
        helper.setText(R.id.tv_operator_time, "操作时间：" + (TextUtils.isEmpty(item.getUpdateTime()) ? "" : item.getUpdateTime()));
        helper.setText(R.id.tv_update_time, "状态更新时间：" + (TextUtils.isEmpty(item.getUpdStatusTime()) ? "" : item.getUpdStatusTime()));
        String authStatus = item.getIdenitityStatus();
        TextView tvSubmitBtn = helper.getView(R.id.tv_submit_auth);
        if (!TextUtils.isEmpty(authStatus)) {
            // setGone with true makes the status icon visible again, undoing the GONE set by the
            // empty-status branch on a recycled row.
            helper.setGone(R.id.iv_submit_status, true);
            switch (authStatus) {
                case "0"://未提交

                    helper.setVisible(R.id.iv_deleted, true);
                    tvSubmitBtn.setVisibility(View.VISIBLE);
                    tvSubmitBtn.setText("继续认证");
                    helper.setVisible(R.id.tv_failure_reason, false);
                    helper.setImageDrawable(R.id.iv_submit_status,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_auth_wait_submit));
                    break;
                case "1"://审核失败

                    helper.setVisible(R.id.iv_deleted, false);
                    tvSubmitBtn.setVisibility(View.VISIBLE);
                    tvSubmitBtn.setText("重新认证");
                    helper.setVisible(R.id.tv_failure_reason, true);
                    helper.setText(R.id.tv_failure_reason, "失败原因：" + (TextUtils.isEmpty(item.getFailReason()) ? "" : item.getFailReason()));
                    helper.setImageDrawable(R.id.iv_submit_status,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_auth_fail));
                    break;
                case "2"://已解除

                    helper.setVisible(R.id.iv_deleted, false);
                    tvSubmitBtn.setVisibility(View.VISIBLE);
                    tvSubmitBtn.setText("重新认证");
                    helper.setVisible(R.id.tv_failure_reason, false);
                    helper.setImageDrawable(R.id.iv_submit_status,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_auth_relieve));
                    break;
                case "3"://已认证

                    helper.setVisible(R.id.iv_deleted, false);
                    tvSubmitBtn.setVisibility(View.VISIBLE);
                    tvSubmitBtn.setText("解除认证");
                    helper.setVisible(R.id.tv_failure_reason, false);
                    helper.setImageDrawable(R.id.iv_submit_status,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_auth_authenticated));
                    break;
                case "4"://被顶替

                    helper.setVisible(R.id.iv_deleted, false);
                    tvSubmitBtn.setVisibility(View.VISIBLE);
                    tvSubmitBtn.setText("重新认证");
                    helper.setVisible(R.id.tv_failure_reason, false);
                    helper.setImageDrawable(R.id.iv_submit_status,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_auth_replace));
                    break;
                case "5"://审核中

                    helper.setVisible(R.id.iv_deleted, false);
                    // Status "5" hides the button but keeps its space; the click handler also does
                    // nothing for this status.
                    tvSubmitBtn.setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.tv_failure_reason, false);
                    helper.setImageDrawable(R.id.iv_submit_status,
                            ContextCompat.getDrawable(mContext, R.drawable.icon_auth_in_review));
                    break;
            }
        } else {
            // With no status, the action button, delete icon, failure reason and status icon all
            // become GONE, because setGone with false means GONE, not INVISIBLE.
            helper.setGone(R.id.tv_submit_auth, false);
            helper.setGone(R.id.iv_deleted, false);
            helper.setGone(R.id.tv_failure_reason, false);
            helper.setGone(R.id.iv_submit_status, false);
        }
        helper.addOnClickListener(R.id.tv_submit_auth);
        helper.addOnClickListener(R.id.iv_deleted);
        helper.addOnClickListener(R.id.tv_failure_reason);
        // Called inside convert, so every bind replaces the adapter's child-click listener with an
        // equivalent one, and any listener set from outside is overwritten on the next bind. The
        // handler looks the record up by position at tap time instead of capturing the bound item.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.iv_deleted) {
                    if (onAuthListener != null) {
                        onAuthListener.onDeletedAuth(position);
                    }
                } else if (view.getId() == R.id.tv_submit_auth) {

                    CarNetAuthListResponseBean.RecordsBean item = getItem(position);

                    String status = item.getIdenitityStatus();
                    String mType = item.getType();

                    if (!TextUtils.isEmpty(status)) {

                        switch (status) {
                            case "0"://未提交


                                Intent intent0 = new Intent(mContext, AuthVinInActivity.class);
                                intent0.putExtra("enterId", item.getEnterId());
                                intent0.putExtra("type", mType);
                                // status is "0" in this branch, so the parse yields 0.
                                intent0.putExtra("state", Integer.parseInt(status));
                                // When present, stagingId must be numeric text, since
                                // Long.parseLong throws on anything else; when it is empty, no id
                                // extra is added.
                                if (!TextUtils.isEmpty(item.getStagingId())) {
                                    intent0.putExtra("id", Long.parseLong(item.getStagingId()));
                                }
                                mContext.startActivity(intent0);
                                break;
                            // Statuses 1, 2 and 4 fall through to one branch that, unlike status
                            // 0, also passes chassisNum.
                            case "1"://审核失败


                            case "2"://已解除


                            case "4"://被顶替


                                Intent intent = new Intent(mContext, AuthVinInActivity.class);
                                intent.putExtra("enterId", item.getEnterId());
                                intent.putExtra("type", mType);
                                intent.putExtra("state", Integer.parseInt(status));
                                if (!TextUtils.isEmpty(item.getStagingId())) {
                                    intent.putExtra("id", Long.parseLong(item.getStagingId()));
                                }
                                intent.putExtra("chassisNum", item.getChassisNum());
                                mContext.startActivity(intent);
                                break;
                            case "3"://已认证

                                // For status 3 (authenticated), the adapter starts no activity and
                                // leaves unbinding to the listener.
                                if (onAuthListener != null) {
                                    onAuthListener.onRelieveAuth(item, position);
                                }
                                break;
                            case "5"://审核中

                                break;
                        }

                    }

                } else if (view.getId() == R.id.tv_failure_reason) {
                    // Passes the raw failReason, which may be null even though the row displays an
                    // empty string in that case.
                    CarNetAuthListResponseBean.RecordsBean item = getItem(position);
                    if (onAuthListener != null) {
                        onAuthListener.onShowFail(item.getFailReason(), position);
                    }
                }
            }
        });
    }

}
