/*
 * Shows client visit records fetched from a server and returns the one the user taps to the
 * caller. onCreate sets up the RecyclerView and adapter first, then creates the progress indicator
 * and requests the data, because the request's success callback appends rows to the adapter.
 * Tapping a row puts the chosen BigClientInfo.ListBean into the launching intent under
 * PICKED_DATA, sets RESULT_OK and finishes. onDestroy releases the progress indicator.
 */
package com.welvivik.fax.production.activity.big_client_visit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.adapter.BigClientAdapter;
import com.welvivik.fax.production.activity.big_client_visit.bean.BigClientInfo;
import com.welvivik.fax.production.activity.big_client_visit.callback.CustomCallback;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.ProgressDialogIndicator;
import com.common.ui.TitlebarActivity;
import com.sytevel.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseClientActivity extends TitlebarActivity {
    private static final String TAG = ChooseClientActivity.class.getSimpleName();
    /**
     * Extra key under which the caller finds the picked item in the result intent.
     */
    public static final String PICKED_DATA = "picked_data";

    private RecyclerView mRecyclerView;
    private ProgressDialogIndicator progressDialogIndicator;
    BigClientAdapter bigClientAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_client);
        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // 获取RecycleView组件
        initRV();

        // Created before getData, which hands it to the request to show progress; it is released
        // in onDestroy.
        progressDialogIndicator = new ProgressDialogIndicator(this.getContext());
        getData();
    }

    private void initRV() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        //初始化LayoutManage

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Converts 8dp to pixels for this screen's density, so 8 × 3.0 density gives 24
                // px, and applies it as bottom spacing under every row.
                float dp2px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
                outRect.set(0, 0, 0, (int) dp2px);

            }
        });

        // Starts empty; rows appear only when getData's success callback adds them.
        bigClientAdapter = new BigClientAdapter(new ArrayList<BigClientInfo.ListBean>());
        bigClientAdapter.openLoadAnimation();
        // The load animation skips the first 3 items.
        int mFirstPageItemCount = 3;
        bigClientAdapter.setNotDoAnimationCount(mFirstPageItemCount);

        bigClientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BigClientInfo.ListBean item = bigClientAdapter.getItem(position);
                // Reuses the launching intent as the result and adds the item under PICKED_DATA,
                // so any extras it already carried are returned as well.
                setResult(Activity.RESULT_OK,
                        getIntent().putExtra(PICKED_DATA, item));
                finish();
            }
        });

        mRecyclerView.setAdapter(bigClientAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialogIndicator.release();
    }

    /**
     * 获取列表数据
     */
    private void getData() {
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        // With no logged-in user, no request is sent and the list stays empty.
        if (mUserInfo == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = mUserInfo.getToken();

        RequestBuilder.with(getActivity())
                .URL("http://jfx.example:8081/api/qingqi/sellbusiness/getKAVisitList")
                .para("token", token)
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<BigClientInfo>(BigClientInfo.class) {
                    @Override
                    public void onSuccess(BigClientInfo messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        List<BigClientInfo.ListBean> list = messsageBodyObject.getList();
                        // A null or empty list is skipped; addData appends, so each successful
                        // call adds to the rows already shown.
                        if (list != null && list.size() > 0) bigClientAdapter.addData(list);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Defers to CustomCallback's default failure handling and returns its
                        // result unchanged.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .excute();
    }
}
