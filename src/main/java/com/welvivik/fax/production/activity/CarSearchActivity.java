/*
 * Search form that turns typed fields and picked options into a QueryBox for page 1, asks
 * AppAction.carHandlePageList for matching cars, and opens CarSearchResultActivity when rows come
 * back. The picker dialogs list names cached on MyApplication and write the chosen name into a
 * text view. The truck and status pickers also fill name-to-code maps that getQueryBox reads
 * later, so those maps hold entries only after the matching dialog has been opened at least once.
 * The user's rType sets the date label, whether the trader field is locked, and whether the trader
 * value is sent.
 */
package com.welvivik.fax.production.activity;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aero.common.dialog.DatePickerFragment;
import com.aero.common.dialog.SingleChoiceDialog;
import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.CarInfo;
import com.sytevel.model.EngineType;
import com.sytevel.model.GearBoxType;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.ProcessInfo;
import com.sytevel.model.QueryBox;
import com.sytevel.model.TruckType;
import com.sytevel.model.middata.CarPageListData;
import com.sytevel.model.middata.EngineTypeData;
import com.sytevel.model.middata.TruckTypeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_page_car_search)
public class CarSearchActivity  extends AppBaseActivity implements DatePickerFragment.DatePickerFragmentListener {

    private String TAG = getClass().getSimpleName();

    @ViewInject(R.id.search_order_number)
    private EditText search_order_number;
    @ViewInject(R.id.search_vin)
    private EditText search_vin;
    @ViewInject(R.id.search_query_date)
    private TextView search_query_date;
    @ViewInject(R.id.search_selectTruckType)
    private TextView search_selectTruckType;
    @ViewInject(R.id.search_selectEngineType)
    private TextView search_selectEngineType;
    @ViewInject(R.id.search_selectGearBoxType)
    private TextView search_selectGearBoxType;
    @ViewInject(R.id.search_current_status)
    private TextView search_current_status;
    @ViewInject(R.id.search_trader)
    private EditText search_trader;
    @ViewInject(R.id.tv_time_title)
    private TextView time_title;

    @ViewInject(R.id.search_btn_submit)
    private Button search_btn_submit;
    @ViewInject(R.id.vin_ProgressBar)
    private ProgressBar progressBar;
    /**
     * One yyyy/MM/dd formatter is shared by initFrom and onDateSet. The date field's text goes
     * straight into the QueryBox constructor, so this pattern decides the date string the request
     * carries.
     */
    private static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy/MM/dd");

    private MyApplication application;
    /**
     * Empty until onCreate copies it from userInfo; every carHandlePageList call sends it.
     */
    private String token ="";
    private List<PositionInfo> list;
    /**
     * Maps a truck type's display name to its code. It is filled by showSelectTruckType and read
     * by getQueryBox. A repeated name overwrites the earlier entry, so the last code seen wins.
     */
    private HashMap<String, String> truckMap = new HashMap<>();
    /**
     * Maps a process name to its code in the same way as truckMap. It is filled by
     * queryProcessStatusList and read by getQueryBox.
     */
    private HashMap<String, String> statusMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logd(TAG, LogUtils.getThreadName());
        initTitleBar();
        application = (MyApplication) getApplication();
        // Sets the inherited userInfo field, which getQueryBox reads again for the rType check on
        // the trader field.
        userInfo = application.getUserInfo();

        // For rType 5, 6 or 7 only the label and hint of the date field change. getQueryBox still
        // sends the same field's text as the date.
        if(userInfo.getrType() == 5 || userInfo.getrType() == 6 || userInfo.getrType() == 7) {
            time_title.setText("下线日期");
            search_query_date.setHint("请选择下线日期");
        }

        token = userInfo.getToken();
        // role 5 can only search for its own company
        if(userInfo.getrType() == 5) {
            search_trader.setHint("");
            search_trader.setText(userInfo.getAccountCompany());
            search_trader.setEnabled(false);
        }

       initStateBar(R.color.index_status_bar_4171c3);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
    /**
     * Writes today's date into the date field, using the same format as onDateSet.
     */
    private void initFrom(){
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String dataStr = sFormat.format(date);
        search_query_date.setText(dataStr);
    }

    /**
     * This activity implements DatePickerFragmentListener, and its onDateSet writes the picked
     * date into search_query_date.
     */
    @Event(value = R.id.search_query_date, type = View.OnClickListener.class)
    private void showDatePickerDialog(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Lists only truck types whose code and name are both non-empty, and records name to code for
     * getQueryBox. If no truck data is loaded on MyApplication, the click does nothing.
     */
    @Event(value = {R.id.search_selectTruckTypeTxt, R.id.search_selectTruckType}, type = View.OnClickListener.class)
    private void showSelectTruckType(View view) {
        TruckTypeData truckTypeData = application.getTruckTypeData();
        if(truckTypeData != null) {
            List<TruckType> list = truckTypeData.getList();
            final ArrayList<String> strList = new ArrayList<>();
            for(TruckType type : list) {
                if(!TextUtils.isEmpty(type.getTypeCode()) && !TextUtils.isEmpty(type.getTypeName())) {
                    strList.add(type.getTypeName());
                    truckMap.put(type.getTypeName(), type.getTypeCode());
                }
            }
            // "全部" is always the last option, even when no type qualifies. getQueryBox turns it
            // into an empty model instead of a map lookup.
            strList.add("全部");
            LogUtils.logd(TAG, LogUtils.getThreadName());
            SingleChoiceDialog fragment = new SingleChoiceDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", "请选择车辆类型");
            bundle.putStringArrayList("list", strList);
            fragment.setArguments(bundle);
            fragment.setSingleChoiceListener(new SingleChoiceDialog.SingleChoiceListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, String text) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> text:" + text);

                    // An empty choice clears the field, so getQueryBox then reads an empty string.
                    if(!TextUtils.isEmpty(text))
                        search_selectTruckType.setText(text);
                    else
                        search_selectTruckType.setText("");
                }
            });
            fragment.show(getFragmentManager(), "tag");
        }
    }

    /**
     * Engine names are sent exactly as shown, so no map is kept, and only the engine text has to
     * be non-empty. The click does nothing when no engine data is loaded.
     */
    @Event(value = {R.id.search_selectEngineTypeTxt, R.id.search_selectEngineType}, type = View.OnClickListener.class)
    private void showSelectEngineType(View view) {
        EngineTypeData engineTypeData= application.getEngineTypeData();
        if(engineTypeData != null) {
            List<EngineType> list = engineTypeData.getList();
            final ArrayList<String> strList = new ArrayList<>();
            for(EngineType type : list) {
                if(!TextUtils.isEmpty(type.getEngine())) {
                    strList.add(type.getEngine());
                }
            }
            strList.add("全部");
            LogUtils.logd(TAG, LogUtils.getThreadName());
            SingleChoiceDialog fragment = new SingleChoiceDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", "请选择发动机类型");
            bundle.putStringArrayList("list", strList);
            fragment.setArguments(bundle);
            fragment.setSingleChoiceListener(new SingleChoiceDialog.SingleChoiceListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, String text) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> text:" + text);
                    if(!TextUtils.isEmpty(text))
                        search_selectEngineType.setText(text);
                    else
                        search_selectEngineType.setText("");
                }
            });
            fragment.show(getFragmentManager(), "tag");
        }
    }

    /**
     * Gearbox names are sent as shown, so no map is kept. Like the truck and engine dialogs,
     * the click does nothing when no gearbox data is loaded.
     */
    @Event(value = {R.id.search_change_speed_boxTxt, R.id.search_selectGearBoxType}, type = View.OnClickListener.class)
    private void showSelectGearBoxType(View view) {
        if(application.getGearBoxTypeData() == null) return;
        List<GearBoxType> list = application.getGearBoxTypeData().getList();
        final ArrayList<String> strList = new ArrayList<>();
        for(GearBoxType type : list) {
            if(!TextUtils.isEmpty(type.getGearBox())) {
                strList.add(type.getGearBox());
            }
        }
        strList.add("全部");
        LogUtils.logd(TAG, LogUtils.getThreadName());
        SingleChoiceDialog fragment = new SingleChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "请选择变速箱类型");
        bundle.putStringArrayList("list", strList);
        fragment.setArguments(bundle);
        fragment.setSingleChoiceListener(new SingleChoiceDialog.SingleChoiceListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String text) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> text:" + text);
                if(!TextUtils.isEmpty(text))
                    search_selectGearBoxType.setText(text);
                else
                    search_selectGearBoxType.setText("");
            }
        });
        fragment.show(getFragmentManager(), "tag");
    }

    /**
     * Builds the status list the same way as the truck list: both code and name must be non-empty,
     * and each name-to-code pair goes into statusMap. Returns at once when no status data is
     * loaded.
     */
    @Event(value = {R.id.search_current_statusTxt, R.id.search_current_status}, type = View.OnClickListener.class)
    private void queryProcessStatusList(View view) {

        if(application.getProcessStatusData() == null) return;
        List<ProcessInfo> list = application.getProcessStatusData().getList();
        final ArrayList<String> strList = new ArrayList<>();
        for(ProcessInfo type : list) {
            if(!TextUtils.isEmpty(type.getProcessCode()) && !TextUtils.isEmpty(type.getProcessName())) {
                strList.add(type.getProcessName());
                statusMap.put(type.getProcessName(), type.getProcessCode());
            }
        }
        strList.add("全部");
        LogUtils.logd(TAG, LogUtils.getThreadName());
        SingleChoiceDialog fragment = new SingleChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "请选择当前状态");
        bundle.putStringArrayList("list", strList);
        fragment.setArguments(bundle);
        fragment.setSingleChoiceListener(new SingleChoiceDialog.SingleChoiceListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String text) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> text:" + text);
                if(!TextUtils.isEmpty(text))
                    search_current_status.setText(text);
                else
                    search_current_status.setText("");
            }
        });

        fragment.show(getFragmentManager(), "tag");

    }

    /**
     * Builds a new QueryBox seeded with the date text, then sets the paging and filter fields. Any
     * exception is printed and the box is still returned, holding only the fields set before the
     * failure. submitSearch hands this same instance to the result screen.
     */
    @NonNull
    private QueryBox getQueryBox() {
        String dataStr =  search_query_date.getText().toString();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "dataStr:" + dataStr);
        final QueryBox queryBox = new QueryBox(dataStr);

        try {

            // Five rows per page. The result screen keeps using this box, so every later page it
            // asks for is also five rows.
            queryBox.page_size(5);
            String vinStr = search_vin.getText().toString();
            // Only the VIN is left unset when it is blank. The other filters are set even when
            // empty.
            if(!TextUtils.isEmpty(vinStr)) {
                queryBox.setVin(vinStr);
            }
            String selectTruckType = search_selectTruckType.getText().toString();
            String selectEngineType = search_selectEngineType.getText().toString();
            String selectGearBoxType = search_selectGearBoxType.getText().toString();
            String selectCurrentType = search_current_status.getText().toString();

            LogUtils.logd(TAG, LogUtils.getThreadName() + "selectTruckType:" + selectTruckType);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "selectEngineType:" + selectEngineType);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "selectGearBoxType:" + selectGearBoxType);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "selectCurrentType:" + selectCurrentType);

            // A blank field is never a truckMap key, because blank names are skipped when the map
            // is filled. Such a field therefore makes the lookup return null, while "全部" gives an
            // empty string.
            if("全部".equals(selectTruckType)) {
                queryBox.setModel("");
            }else{
                queryBox.setModel(truckMap.get(selectTruckType));
            }

            if("全部".equals(selectEngineType)) {
                queryBox.setEngineType("");
            }else {
                // The engine and gearbox filters carry the displayed text itself, unlike model and
                // process, which carry mapped codes.
                queryBox.setEngineType(selectEngineType);
            }

            if("全部".equals(selectGearBoxType)) {
                queryBox.setGearBoxType("");
            }else {
                queryBox.setGearBoxType(selectGearBoxType);
            }

            if("全部".equals(selectCurrentType)) {
                queryBox.setProcessCode("");
            }else {
                // Same rule as the model: "全部" becomes an empty string, and any other text is
                // looked up in statusMap.
                queryBox.setProcessCode(statusMap.get(selectCurrentType));
            }

            String orderNumber = search_order_number.getText().toString();
            queryBox.setOrderNum(orderNumber);
            // For rType 5 the trader text is not copied into the box at all, even though onCreate
            // filled it with the account company.
            if(userInfo.getrType() != 5) {
                String trader = search_trader.getText().toString();
                queryBox.setTrader(trader);
            }
            // The search always starts at page 1. CarSearchResultActivity increments this number
            // on the same box to fetch later pages.
            queryBox.setPage_number(1);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "queryBox:" + queryBox);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return queryBox;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date date = calendar.getTime();
        String dataStr = sFormat.format(date);
        search_query_date.setText(dataStr);
    }

    /**
     * Shows the progress bar and sends a page-1 query. Both callbacks hide the bar again. On
     * success the page data and the very QueryBox used are passed as serializable extras, so the
     * result screen continues paging from the same filters.
     */
    @Event(value = R.id.search_btn_submit, type = View.OnClickListener.class)
    private void submitSearch(View view) {
        progressBar.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        final AppAction appAction = application.getAppAction();
        final QueryBox queryBox = getQueryBox();

        appAction.carHandlePageList(token, queryBox, new ActionCallbackListener<CarPageListData>() {

            @Override
            public void onSuccess(CarPageListData carPageListData) {
                try{
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "carPageListData:" + carPageListData);
                    // Both the page count and the row total must be positive. If they are positive
                    // but the list is null or empty, no screen opens and no toast appears.
                    if(carPageListData.getPage_total() > 0 && carPageListData.getTotal() > 0) {
                        List<CarInfo> dataList = carPageListData.getList();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "list.size():" + (dataList == null ? 0 : dataList.size()));
                        if(dataList != null && dataList.size() > 0) {
                            Intent intent = new Intent(CarSearchActivity.this, CarSearchResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("carPageListData", carPageListData);
                            bundle.putSerializable("queryBox", queryBox);
                            intent.putExtras(bundle);
                            CarSearchActivity.this.startActivity(intent);
                        }
                    }else {
                        // Shown when page_total or total is 0 or less.
                        ToastUtils.showToast(CarSearchActivity.this, "未查询到数据");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                    resetEmptyView();
                }
                progressBar.setVisibility(View.GONE);
            }

            private void resetEmptyView() {
            }

            @Override
            public void onFailure(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                progressBar.setVisibility(View.GONE);
                // The server's message is shown as a long toast, and the form stays as it was so
                // the search can be sent again.
                Toast.makeText(CarSearchActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets the title text and makes the left image act as back, closing this activity.
     */
    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.title_bar_tv_title);
        ImageView imageView = (ImageView) findViewById(R.id.title_bar_left_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                finish();
            }
        });
        textView.setText("车辆搜索");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        super.onDestroy();
    }
}
