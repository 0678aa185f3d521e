/*
 * Adapts a list of CarInfo records into rows of an Android list, reusing row views through a
 * ViewHolder stored as each row's tag. getView splits a "lon,lat" position string into the record
 * and fills the text fields. It applies visibility rules driven by type, processName, the user's
 * rType and isOffLineType, and starts an asynchronous reverse geocode when coordinates exist. Row
 * clicks open CarDetailsActivity with the last eight VIN characters, or HomeMapActivity with the
 * coordinates. cleanData, appendHead and appendBottom change dataList in place, and only cleanData
 * calls notifyDataSetChanged.
 */
package com.welvivik.fax.production.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.DateUtils;
import com.aero.common.utils.DensityUtil;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.Utils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.CarDetailsActivity;
import com.welvivik.fax.production.activity.map.HomeMapActivity;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.sytevel.model.CarInfo;
import com.sytevel.model.LinkInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CarsListAdapter extends BaseAdapter {
    protected String TAG = getClass().getSimpleName();
    /**
     * Holds the list reference passed to the constructor, so the append and clean methods also
     * change the caller's list.
     */
    private List<CarInfo> dataList;
    private Context context;
    private LayoutInflater inflater;
    private UserInfo userInfo;
    /**
     * When equal to "search", each row shows the operate area and rebuilds the process strip.
     */
    private String type;
    /**
     * Compared with a literal in getView through processName.equals, so it must be non-null; it is
     * also passed to CarDetailsActivity.
     */
    private String processName;

    /**
     * Leaves isOffLineType at its default true, so the warehouse and removal time rows stay
     * hidden.
     */
    public CarsListAdapter(Context context, List<CarInfo> list, UserInfo userInfo, String type, String processName) {
        this.context = context;
        this.dataList = list;
        this.inflater = LayoutInflater.from(this.context);
        this.userInfo = userInfo;
        this.type = type;
        this.processName = processName;
    }

    /**
     * Same as the five-argument form, but false for isOffLineType makes each row show the
     * warehouse and removal times.
     */
    public CarsListAdapter(Context context, List<CarInfo> list, UserInfo userInfo, String type, String processName, boolean isOffLineType) {
        this.context = context;
        this.dataList = list;
        this.inflater = LayoutInflater.from(this.context);
        this.userInfo = userInfo;
        this.type = type;
        this.processName = processName;
        this.isOffLineType = isOffLineType;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids follow list order rather than the records.
        return arg0;
    }

    /**
     * The field initializer runs before either constructor body, so the value set by the
     * six-argument constructor wins over this default.
     */
    private boolean isOffLineType = true;

    /**
     * A new row is inflated and its views looked up once; later binds reuse them through the tag.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.index_car_list_item, null);
            holder.item_driver_cab = (TextView) convertView.findViewById(R.id.item_driver_cab);
            holder.item_vin = (TextView) convertView.findViewById(R.id.item_vin);
            holder.item_trader = (TextView) convertView.findViewById(R.id.item_trader);
            holder.item_current_process_info = (TextView) convertView.findViewById(R.id.item_current_process_info);
            holder.item_order_number = (TextView) convertView.findViewById(R.id.item_order_number);
            holder.item_location = (TextView) convertView.findViewById(R.id.item_location);
            holder.llPosition = (LinearLayout) convertView.findViewById(R.id.ll_position);
            holder.llTitle = (RelativeLayout) convertView.findViewById(R.id.ll_title);
            holder.llOperate = (LinearLayout) convertView.findViewById(R.id.ll_operate);
            holder.llProcess = (LinearLayout) convertView.findViewById(R.id.ll_process);
            holder.tvOperateStatus = (TextView) convertView.findViewById(R.id.tv_operateStatus);
            holder.tvVinOld = (TextView) convertView.findViewById(R.id.tv_vin_old);
            holder.tvCarStatus = (TextView) convertView.findViewById(R.id.tv_car_status);
            holder.item_update_time = (TextView) convertView.findViewById(R.id.item_update_time);
            holder.tv_cxm = (TextView) convertView.findViewById(R.id.tv_cxm);
            holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
            holder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            holder.ll_startTime = (LinearLayout) convertView.findViewById(R.id.ll_startTime);
            holder.ll_endTime = (LinearLayout) convertView.findViewById(R.id.ll_endTime);
            holder.tv_buyout_or_watching = convertView.findViewById(R.id.tv_buyout_or_watching);
            holder.tv_tag_invalide = convertView.findViewById(R.id.tv_tag_invalide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarInfo carInfo = dataList.get(position);
        // The position is split at its first comma, so "116.3,39.9" gives lon "116.3" and lat
        // "39.9". The record itself is changed, so setPage and the location code below read these
        // values. Without a comma, any earlier lat and lon stay as they were.
        String pos = carInfo.getPosition();
        if (!TextUtils.isEmpty(pos) && pos.contains(",")) {
            int index = pos.indexOf(",");
            String lon = pos.substring(0, index);
            String lat = pos.substring(index + 1, pos.length());
            carInfo.setLat(lat);
            carInfo.setLon(lon);
        }

        // The process strip is rebuilt on every bind because a recycled row may still hold another
        // car's steps.
        if ("search".equals(type)) {
            holder.llOperate.setVisibility(View.VISIBLE);
            addView(holder.llProcess, carInfo);
        } else {
            holder.llOperate.setVisibility(View.GONE);
        }

        /** 驾驶室型式 */
        String dc = carInfo.getDriverCab();
        // Expects at least three space-separated parts, with a second part of three or more
        // characters. For example, "A BCDE F" becomes "A BCD F". Any shorter input throws inside
        // the try and clears the text instead of breaking the row.
        if (!TextUtils.isEmpty(dc) && !TextUtils.isEmpty(dc.trim())) {
            StringBuilder sb = new StringBuilder();
            try {
                String[] str = dc.split(" ");
                sb.append(str[0] + " ");
                sb.append(str[1].substring(0, 3) + " ");
                sb.append(str[2].replaceAll("厢式、仓栅式、油罐车", "厢式"));
                holder.item_driver_cab.setText(sb.toString());
            } catch (Exception e) {
                holder.item_driver_cab.setText("");
                e.printStackTrace();
            }

        } else {
            holder.item_driver_cab.setText("");
        }

        /** 最新Vin+老Vin */
        String vin = carInfo.getVin();
        Log.d(TAG, "vin-->" + vin);
        // Only the last eight characters are shown, so a 17-character VIN keeps characters 10 to
        // 17; shorter values are kept whole.
        if (vin.length() > 8) {
            vin = vin.substring(vin.length() - 8, vin.length());
        }
        holder.item_vin.setText(vin);

        String vinOld = carInfo.getVinOld();
        if (!TextUtils.isEmpty(vinOld)) {
            if (vinOld.length() > 8) {
                vinOld = vinOld.substring(vinOld.length() - 8, vinOld.length());
            }
        }
        // An empty old VIN clears the view, so a recycled row does not keep the previous car's
        // text.
        if (TextUtils.isEmpty(vinOld)) {
            holder.tvVinOld.setText("");
        } else {
            holder.tvVinOld.setText("(" + vinOld + ")");
        }
        Log.d(TAG, "截取后的vin-->" + vin);

        //订单编号
        holder.item_order_number.setText(processEmpty(carInfo.getOrderNumber()));

        /**状态更新*/
        holder.item_update_time.setText("状态更新：" + carInfo.getCurrentProcessTime());

        /**配型码*/
        holder.tv_cxm.setText(carInfo.getCxm());

        //当前流程 经销商商显示
        if (holder.item_trader.getVisibility() != View.VISIBLE) {
            // Visibility is reset here because the rType 5 branches below may have hidden this
            // view on a recycled row.
            holder.item_trader.setVisibility(View.VISIBLE);
        }
        holder.item_trader.setText(processEmpty(carInfo.getTrader()));

        /**零售退库 根据用户类型控制显示方式*/
        if (processName.equals("零售退库") && carInfo.getCurrentProcessCode().equals("0011") && userInfo != null && (userInfo.getrType() == 5 || userInfo.getrType() == 6 || userInfo.getrType() == 7)) {
            // Reached only when processName matches the literal, the current process code is
            // "0011" and rType is 5, 6 or 7. Here rType 5 hides the trader but still shows a
            // non-empty status, unlike the else branch, where rType 5 hides both.
            if (userInfo.getrType() == 5) {
                holder.item_trader.setVisibility(View.GONE);
            }
            String statusString = carInfo.getStatus();
            if (!TextUtils.isEmpty(statusString)) {
                holder.tvCarStatus.setVisibility(View.VISIBLE);
                holder.tvCarStatus.setText(statusString);
            } else {
                holder.tvCarStatus.setVisibility(View.GONE);
            }
        } else {
            if (userInfo != null && userInfo.getrType() == 5) {
                holder.item_trader.setVisibility(View.GONE);
                holder.tvCarStatus.setVisibility(View.GONE);
            } else {
                String statusString = carInfo.getStatus();
                if (!TextUtils.isEmpty(statusString)) {
                    holder.tvCarStatus.setVisibility(View.VISIBLE);
                    holder.tvCarStatus.setText(statusString);
                } else {
                    holder.tvCarStatus.setVisibility(View.GONE);
                }
            }
        }

        /**在库车*/
        if (!isOffLineType) {
            // Empty times are written as "" rather than skipped, so recycled rows drop stale
            // values.
            holder.ll_startTime.setVisibility(View.VISIBLE);
            holder.ll_endTime.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(carInfo.getWareHouseTime())) {
                holder.tv_startTime.setText(carInfo.getWareHouseTime());
            } else {
                holder.tv_startTime.setText("");
            }
            if (!TextUtils.isEmpty(carInfo.getRemovalTime())) {
                holder.tv_endTime.setText(carInfo.getRemovalTime());
            } else {
                holder.tv_endTime.setText("");
            }
        } else {
            holder.ll_startTime.setVisibility(View.GONE);
            holder.ll_endTime.setVisibility(View.GONE);
        }

        Drawable drawable;
        // The record is set as the tag before the geocode starts, so its callbacks can tell
        // whether the row still belongs to this car.
        holder.item_location.setTag(carInfo);
        // Only when both lat and lon are empty does the row show grey text. That text is the raw
        // position, or one of two messages chosen by whether getNotF9Code is "1".
        if (TextUtils.isEmpty(carInfo.getLat()) && TextUtils.isEmpty(carInfo.getLon())) {
            drawable = context.getResources().getDrawable(R.drawable.icon_operatepos);
            if (TextUtils.isEmpty(carInfo.getPosition())) {
                if ("1".equals(carInfo.getNotF9Code())) {
                    holder.item_location.setText("未安装Tbox");
                } else {
                    holder.item_location.setText("当前未收到车辆上报的最新位置");
                }
            } else {
                holder.item_location.setText(carInfo.getPosition());
            }
            holder.item_location.setTextColor(Color.parseColor("#8b919c"));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_position);
            // With coordinates, the address arrives later from reverse geocoding and is written
            // into this holder's TextView when the callback fires, if the row still shows this car.
            ReverseGeoCodeUtils codeUtils = new ReverseGeoCodeUtils();
            codeUtils.startGeoReverse(Utils.parseDoubleStr(carInfo.getLat()),Utils.parseDoubleStr(carInfo.getLon()),new GeoReverseCallBack() {
                @Override
                public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                    // The tag is compared by reference, so a recycled row now bound to any other
                    // record, even one with equal content, ignores this result.
                    if (holder.item_location.getTag() != carInfo) {
                        return;
                    }
                    // The shown text is the address and the semantic description joined by one
                    // space.
                    holder.item_location.setText(reverseCodeBean.address + " " + reverseCodeBean.sematicDescription);
                }

                @Override
                public void onReverseGeoCodeFail(String errorMessage) {
                    if (holder.item_location.getTag() != carInfo) {
                        return;
                    }
                    holder.item_location.setText("未获取到车辆位置");
                }
            });
            holder.item_location.setTextColor(Color.parseColor("#ff9143"));
        }
        // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum size is
        // applied first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.item_location.setCompoundDrawables(drawable, null, null, null);

        // 点击地址时事件
        holder.llPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are replaced on every bind, so each click uses the carInfo captured
                // for the row's current record.
                setPage(carInfo);
            }
        });
        // 点击车辆信息事件；跳转车辆详细信息页面
        holder.llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same last-eight-character rule as the displayed VIN, and passes it with
                // processName to the details screen.
                String vin = carInfo.getVin();
                if (vin.length() > 8) {
                    vin = vin.substring(vin.length() - 8, vin.length());
                }
                Intent intent = new Intent(context, CarDetailsActivity.class);
                intent.putExtra("vin", vin);
                intent.putExtra("processName", processName);
                context.startActivity(intent);
            }
        });
        // 点击操作时事件；跳转车辆详细信息页面
        holder.llOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vin = carInfo.getVin();
                if (vin.length() > 8) {
                    vin = vin.substring(vin.length() - 8, vin.length());
                }
                Intent intent = new Intent(context, CarDetailsActivity.class);
                intent.putExtra("processName", processName);
                intent.putExtra("vin", vin);
                context.startActivity(intent);
            }
        });

        /**买断车和监控车 标识*/
        String buyoutStatus = carInfo.getBuyoutStatus();

        // A buyout status of "1" or "2" picks one of two badge texts, and any other value,
        // including null, hides the badge.
        if ("1".equals(buyoutStatus)) {
            holder.tv_buyout_or_watching.setVisibility(View.VISIBLE);
            holder.tv_buyout_or_watching.setText("监控车");
        } else if ("2".equals(buyoutStatus)) {
            holder.tv_buyout_or_watching.setVisibility(View.VISIBLE);
            holder.tv_buyout_or_watching.setText("买断车");
        } else {
            holder.tv_buyout_or_watching.setVisibility(View.GONE);
        }

        /** 标注车辆是否有效**/
        String checkFlag = carInfo.getCheckFlag();
        // Only the exact string "0" shows the invalid tag; null or any other value hides it.
        if ("0".equals(checkFlag)) {
            holder.tv_tag_invalide.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag_invalide.setVisibility(View.GONE);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "carInfo:" + carInfo);
        return convertView;
    }

    /**
     * Null or empty input is replaced by a placeholder literal, so the row never shows a blank
     * order number or trader.
     */
    private String processEmpty(String str) {
        return TextUtils.isEmpty(str) ? "暂无" : str;
    }

    /**
     * isCarPosition is always false. The positionInfo extra is added only when both lat and lon
     * are non-empty; otherwise the map opens without a position. The time label uses
     * DateUtils.getTime at click time, not the car's report time.
     */
    private void setPage(CarInfo carInfo) {
        Intent intent = new Intent(context, HomeMapActivity.class);
        intent.putExtra("isCarPosition", false);
        String latStr = carInfo.getLat();
        String lonStr = carInfo.getLon();
        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
            PositionInfo position = new PositionInfo();
            position.setVin(carInfo.getVin());
            position.setTime("当前位置更新时间：" + DateUtils.getTime());
            position.setLat(latStr);
            position.setLon(lonStr);
            intent.putExtra("positionInfo", position);
        }
        context.startActivity(intent);
    }

    /**
     * Clears the strip, then adds seven square TextViews with a side of 35dp. The left margin
     * spreads the leftover screen width over eight gaps: a 1080px screen with a 105px side gives
     * (1080 - 7*105) / 8 = 43px. The context is cast to Activity to read the display width. Link
     * status 1 to 4 picks a background, and any other value keeps icon_undo. A null or empty
     * linkList leaves the strip empty.
     */
    private void addView(LinearLayout llProcess, CarInfo carInfo) {
        llProcess.removeAllViews();
        List<LinkInfo> linkList = carInfo.getLinkInfo();
        int height = DensityUtil.dip2px(context, 35);
        int width = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - height * 7) / 8;
        if (linkList != null && linkList.size() > 0) {
            for (int i = 0; i < 7; i++) {
                TextView view = new TextView(context);
                view.setTextColor(Color.WHITE);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(16);
                view.setText(linkList.get(i).getLinkName());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
                layoutParams.leftMargin = width;
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.drawable.icon_undo);
                int linkStatus = linkList.get(i).getLinkStatus();
                if (linkStatus == 1) {
                    view.setBackgroundResource(R.drawable.icon_undo);
                } else if (linkStatus == 2) {
                    view.setBackgroundResource(R.drawable.icon_start);
                } else if (linkStatus == 3) {
                    view.setBackgroundResource(R.drawable.icon_doing);
                } else if (linkStatus == 4) {
                    view.setBackgroundResource(R.drawable.icon_end);
                }
                llProcess.addView(view, i);
            }
        }
    }

    /**
     * Caches the findViewById results of one row so rebinding skips the view lookups.
     */
    static class ViewHolder {
        TextView item_driver_cab;
        TextView item_vin;
        TextView item_trader;
        TextView item_current_process_info;
        TextView item_order_number;
        TextView item_location;
        LinearLayout llPosition;
        RelativeLayout llTitle;
        LinearLayout llOperate;
        LinearLayout llProcess;
        TextView tvOperateStatus;
        TextView tvVinOld;
        TextView tvCarStatus;
        TextView item_update_time;
        TextView tv_cxm;
        TextView tv_startTime;
        TextView tv_endTime;
        LinearLayout ll_startTime;
        LinearLayout ll_endTime;
        TextView tv_buyout_or_watching;
        public TextView tv_tag_invalide;
    }

    /**
     * 清除数据；
     *
     * @return 清空后的列表
     */
    public List<CarInfo> cleanData() {
        // Returns the same list reference the adapter now holds, whether it was cleared or newly
        // created.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        CarsListAdapter.this.notifyDataSetChanged();
        return dataList;
    }

    /**
     * 将新数据添加到列表头部；
     *
     * @param newResult 新数据
     * @return 合并后的列表
     */
    public List<CarInfo> appendHead(List<CarInfo> newResult) {
        // New items are placed before the existing ones, then copied back into dataList, so the
        // list reference never changes: [c,d] with [a,b] becomes [a,b,c,d]. Null or empty input
        // leaves the list as it was. No notify is sent, so the caller must call
        // notifyDataSetChanged.
        if (newResult != null && newResult.size() > 0) {
            ArrayList<CarInfo> listInfo = new ArrayList<CarInfo>();
            listInfo.addAll(newResult);
            listInfo.addAll(dataList);
            dataList.clear();
            dataList.addAll(listInfo);
        }
        return dataList;

    }

    /**
     * 将新数据添加到列表尾部；
     *
     * @param newResult 新数据
     * @return 合并后的列表
     */
    public List<CarInfo> appendBottom(List<CarInfo> newResult) {
        // Existing items come first, then the new ones, so [a,b] with [c] becomes [a,b,c]. It
        // follows the same in-place, no-notify rule as appendHead.
        if (newResult != null && newResult.size() > 0) {
            ArrayList<CarInfo> listInfo = new ArrayList<CarInfo>();
            listInfo.addAll(dataList);
            listInfo.addAll(newResult);
            dataList.clear();
            dataList.addAll(listInfo);
        }
        return dataList;
    }


}
