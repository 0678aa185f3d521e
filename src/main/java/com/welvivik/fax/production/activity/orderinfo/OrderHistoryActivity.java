package com.welvivik.fax.production.activity.orderinfo;

import android.os.Bundle;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.fragment.OrderHistoryFragment;

/**
 * 工单查看：承载 OrderHistoryFragment（外出救援 / 进出站 两个标签页，筛选与搜索）。
 * 标签页中的列表通过本页发起 workOrderList 请求。
 */
public class OrderHistoryActivity extends AppBaseActivity {

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_history);
        if (savedInstanceState == null) {
            showFragment(new OrderHistoryFragment(), false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

    @Override
    protected void loadData() {
    }
}
