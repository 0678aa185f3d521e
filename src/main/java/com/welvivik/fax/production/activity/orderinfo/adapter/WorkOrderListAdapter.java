/*
 * Binds a list of WorkOrder objects to ListView rows and opens NewWorkOrderDetails when a row's
 * status area is tapped. getView reuses rows through a tagged ViewHolder, so every visual state is
 * reset on each bind. Binding also rewrites the car code and VIN on the WorkOrder itself, which
 * means the data passed on in the click intent carries the normalized values. The list given to
 * the constructor is kept by reference; appendBottom and cleanData change that same list object in
 * place, and appendBottom leaves notifyDataSetChanged to the caller.
 */
package com.welvivik.fax.production.activity.orderinfo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.Utils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.Constants;
import com.welvivik.fax.production.activity.orderinfo.NewWorkOrderDetails;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrder;
import com.welvivik.fax.production.activity.orderinfo.util.DisplayUtil;
import com.welvivik.fax.production.activity.orderinfo.util.StringUtilsPlus;
import com.bumptech.glide.Glide;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 工单列表Adapter
 */
@SuppressLint("SimpleDateFormat")
public class WorkOrderListAdapter extends BaseAdapter {
    protected String TAG = this.getClass().getSimpleName();
    private Context context;
    private List<WorkOrder> dataList;
    private LayoutInflater inflater;
    private final PositionInfo carPosition = new PositionInfo();
    private UserInfo userInfo;
    private String type;
    private int listStatus = 0;


    public WorkOrderListAdapter(Context context, List<WorkOrder> dataList,
                                UserInfo userInfo, String type) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(this.context);
        this.userInfo = userInfo;
        this.type = type;
    }

    /**
     * status is parsed into listStatus; a null or non-numeric value throws NumberFormatException,
     * which is swallowed so listStatus stays 0.
     */
    public WorkOrderListAdapter(Context context, List<WorkOrder> dataList,
                                UserInfo userInfo, String type, String status) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(this.context);
        this.userInfo = userInfo;
        this.type = type;
        try {
            listStatus = Integer.valueOf(status);
        } catch (NumberFormatException e) {
        }
    }

    public List<WorkOrder> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across inserts or clears.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means layout params declared on the item's root are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_item_job, null);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageview);
            viewHolder.iv_overtime = (ImageView) convertView
                    .findViewById(R.id.iv_overtime);
            viewHolder.dataTime = (TextView) convertView
                    .findViewById(R.id.dataTime);
            viewHolder.vin = (TextView) convertView.findViewById(R.id.vin);
            viewHolder.carCode = (TextView) convertView
                    .findViewById(R.id.carCode);
            viewHolder.llStatus = (LinearLayout) convertView
                    .findViewById(R.id.ll_status);
            viewHolder.ll_item_service_type = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_service_type);
            viewHolder.ll_overtime = (LinearLayout) convertView
                    .findViewById(R.id.ll_overtime);
            viewHolder.row_location = (TextView) convertView
                    .findViewById(R.id.row_location);
            viewHolder.row_status = (TextView) convertView
                    .findViewById(R.id.row_status);
            viewHolder.tv_overtime = (TextView) convertView
                    .findViewById(R.id.tv_overtime);
            viewHolder.carType = (TextView) convertView.findViewById(R.id.carType);
            viewHolder.carUser = (TextView) convertView.findViewById(R.id.carUser);
            // The holder is stored on the view so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final WorkOrder job = dataList.get(position);
        // 设置车牌号
        String carCode = job.getCarCode();
        if (!TextUtils.isEmpty(carCode)) {
            // The uppercased value is written back into job, so the object itself is changed, not
            // only the display.
            carCode = carCode.toUpperCase();
            job.setCarCode(carCode);
            viewHolder.carCode.setText(carCode);
        } else {
            job.setCarCode("");
            viewHolder.carCode.setText("");
        }
        // 设置VIN
        String vin = job.getVin();
        if (!TextUtils.isEmpty(vin)) {
            // Only the last 8 characters are kept and written back, e.g. a 17-character VIN keeps
            // characters 10 to 17; rebinding an 8-character value leaves it unchanged.
            if (vin.length() > 8) {
                vin = vin.substring(vin.length() - 8, vin.length());
            }
            job.setVin(vin);
            viewHolder.vin.setText(vin);
        } else {
            job.setVin("");
            viewHolder.vin.setText("");
        }

        String woType = "";
        // 设置工单来源，"1"：400电话预约, "2"：APP预约，"3"：自主进站
        if ("1".equals(job.getWoType())) {
            woType = "400电话预约";
        } else if ("2".equals(job.getWoType())) {
            woType = "APP预约";
        } else if ("3".equals(job.getWoType())) {
            woType = "自主进站";
        }

        // The source label is appended as one more "、" entry, e.g. "保养、维修" with woType "1" gives
        // three tags, the last one yellow. A null service type yields a leading empty entry, which
        // the loop skips.
        String serviceType = (job.getServiceType() == null ? "" : job.getServiceType()) + "、" + woType;
        String[] serviceTyp = serviceType.split("、");
        // Recycled rows still hold tags from their previous item, so they are removed before
        // adding new ones.
        viewHolder.ll_item_service_type.removeAllViews();
        for (String service_type : serviceTyp) {
            if (TextUtils.isEmpty(service_type)) {
                continue;
            }
            TextView tv = new TextView(context);
            tv.setText(service_type);
            tv.setTextSize(11);
            tv.setPadding(DisplayUtil.dip2px(7), 0,
                    DisplayUtil.dip2px(7), 0);
            // A tag is colored yellow when its text equals the source label, and green otherwise.
            if (service_type.equals(woType)) {
                tv.setTextColor(context.getResources().getColor(
                        R.color.shape_test_yellow));
                tv.setBackgroundResource(R.drawable.shape_text_yellow);
            } else {
                tv.setTextColor(context.getResources().getColor(
                        R.color.shape_test_green));
                tv.setBackgroundResource(R.drawable.shape_text_green);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
            tv.setLayoutParams(lp);
            viewHolder.ll_item_service_type.addView(tv);
        }
        // 设置建单时间
        String dateMessage = "";
        dateMessage = "建单时间：";
        dateMessage += job.getDataTime();
        viewHolder.dataTime.setText(dateMessage);

        // 工单状态
        String statusStr = "";
        // The status label is looked up in Constants.rowStatusArray, then status 16 replaces it
        // with a fixed text.
        statusStr += Constants.rowStatusArray.get(job.getStatus());
        if (StringUtilsPlus.getNotNullValue(job.getStatus() + "").equals(
                "16")) {
            statusStr = "不报单关闭";
        }

        viewHolder.row_status.setText(statusStr);

        // 超时提示
        if (!TextUtils.isEmpty(job.getWarnFlag()) && job.getWarnFlag().equals("1")) {
            viewHolder.ll_overtime.setVisibility(View.VISIBLE);
            viewHolder.tv_overtime.setText("即将超时");
            viewHolder.tv_overtime.setTextColor(context.getResources().getColor(R.color.soon_overtime));
            Glide.with(context).load(R.drawable.icon_soon_overtime).into(viewHolder.iv_overtime);
        } else if (!TextUtils.isEmpty(job.getWarnFlag()) && job.getWarnFlag().equals("2")) {
            viewHolder.ll_overtime.setVisibility(View.VISIBLE);
            viewHolder.tv_overtime.setText("已超时");
            viewHolder.tv_overtime.setTextColor(context.getResources().getColor(R.color.overtime));
            Glide.with(context).load(R.drawable.icon_overtime).into(viewHolder.iv_overtime);
        } else {
            viewHolder.ll_overtime.setVisibility(View.GONE);
        }

        // 工单图标
        for (Map.Entry<String, Integer> entry : Constants.iconStatusResMap.entrySet()) {
            // Each iconStatusResMap entry is compared with the order's icon status, and the
            // resource of a matching entry is shown.
            if (entry.getKey().equals(job.getIconStatus())) {
                viewHolder.imageView.setImageResource(entry.getValue());
            }
        }

        Double lon = Utils.parseDoubleStr(job.getLon());
        Double lat = Utils.parseDoubleStr(job.getLat());


        if (job != null) {
            viewHolder.llStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            context,
                            NewWorkOrderDetails.class);
                    // putExtra with the WorkOrder requires it to be Serializable or Parcelable;
                    // the receiving screen gets the copy with the normalized car code and VIN.
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            });
            LogUtils.logd(TAG, LogUtils.getThreadName() + "WorkOrder:" + job);
        }
        if (job != null) {
            if (job.getCarTypeValue() == 1) {
                viewHolder.carType.setVisibility(View.VISIBLE);
                viewHolder.carType.setText("自卸车");
            } else {
                // INVISIBLE keeps the label's space in the layout, so the row layout does not
                // shift between orders.
                viewHolder.carType.setVisibility(View.INVISIBLE);
                viewHolder.carType.setText("");
            }

            if (job.getBigCustomer() == 1) {
                viewHolder.carUser.setVisibility(View.VISIBLE);
                // A nonzero star count is prefixed to the label, e.g. 3 gives "3星大客户".
                if (job.getBigCustomerStart() != 0) {
                    viewHolder.carUser.setText(job.getBigCustomerStart() + "星大客户");
                } else {
                    viewHolder.carUser.setText("大客户");
                }
            } else {
                viewHolder.carUser.setVisibility(View.INVISIBLE);
                viewHolder.carUser.setText("");
            }
            String code = job.getServiceCode();
            String name = job.getServiceStationName();
            String serviceInfo = "";
            // The location text combines the code in parentheses and the station name, e.g. code
            // "A01" and name "X站" give "(A01)X站"; either part is omitted when empty.
            if (!TextUtils.isEmpty(code)) {
                serviceInfo += ("(" + code + ")");
            }
            if (!TextUtils.isEmpty(name)) {
                serviceInfo += name;
            }
            viewHolder.row_location.setText(serviceInfo);
        }

        return convertView;
    }

    static class ViewHolder {// 列表中view的控件
        ImageView imageView;
        TextView dataTime;
        TextView carCode;
        TextView vin;
        LinearLayout llStatus;
        LinearLayout ll_item_service_type;
        TextView row_location;
        TextView row_status;
        TextView carType;
        TextView carUser;
        LinearLayout ll_overtime;
        ImageView iv_overtime;
        TextView tv_overtime;
    }

    /**
     * New items are placed before the existing ones, but the final sort by comparator sets the
     * order anyway. The result is copied back into the same dataList object so outside references
     * see it.
     */
    private List<WorkOrder> appendHead(List<WorkOrder> newData) {
        if (newData != null && newData.size() > 0) {
            ArrayList<WorkOrder> newArray = new ArrayList<WorkOrder>();
            newArray.addAll(newData);
            newArray.addAll(dataList);
            dataList.clear();
            dataList.addAll(newArray);
            Collections.sort(dataList, comparator);
        }
        return dataList;
    }

    /**
     * Orders by dataTime descending using string comparison, which matches time order only if all
     * values share one fixed-width format. Orders with a null or empty time sort after those that
     * have one.
     */
    Comparator<WorkOrder> comparator = new Comparator<WorkOrder>() {
        @Override
        public int compare(WorkOrder lhs, WorkOrder rhs) {
            if (lhs != null && !TextUtils.isEmpty(lhs.getDataTime())) {
                if (rhs != null && !TextUtils.isEmpty(rhs.getDataTime())) {
                    return rhs.getDataTime().compareTo(lhs.getDataTime());
                } else {
                    return -1;
                }
            }
            return 1;
        }
    };

    /**
     * Appends after existing items in the same list object without sorting or notifying the view.
     * carPosition's time is refreshed even when newData is null or empty.
     */
    public List<WorkOrder> appendBottom(List<WorkOrder> newData) {
        if (newData != null && newData.size() > 0) {
            ArrayList<WorkOrder> newArray = new ArrayList<WorkOrder>();
            newArray.addAll(dataList);
            newArray.addAll(newData);
            dataList.clear();
            dataList.addAll(newArray);
        }
        carPosition.setTime(DateUtils.getTime());
        return dataList;
    }

    /**
     * Clears the list in place, or creates an empty one if none exists, then redraws the view.
     */
    public List<WorkOrder> cleanData() {
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<WorkOrder>();
        }
        notifyDataSetChanged();
        return dataList;
    }
}
