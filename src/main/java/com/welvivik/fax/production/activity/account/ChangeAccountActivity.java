/*
 * Lists the stored accounts from DB4UserInfo in a pull-to-refresh list and lets the user show or
 * hide per-row delete icons with the top bar's right button. A list footer opens
 * AddAccountActivity. onCreate builds the adapter before wiring the top bar, because the
 * right-button listener calls that adapter. When AddAccountActivity returns, the list is reloaded
 * from the database, and leaving the page posts a RefreshEvent so subscribers can reload.
 */
package com.welvivik.fax.production.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.adapter.AccountListAdapter;
import com.welvivik.fax.production.event.RefreshEvent;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvp.db.AccountInfoBean;
import com.welvivik.mvp.db.DB4UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 切换账号页面
 */
public class ChangeAccountActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangeAccountActivity";

    private PullToRefreshListView mPullRefreshListView;
    private List<AccountInfoBean> accountList;
    private AccountListAdapter accountListAdapter;
    private LinearLayout addAccount;
    private TopBar topBar;
    /**
     * Toggle state for the delete icons: 1 means hidden and 2 means shown; the right-button
     * listener only ever flips between these two values.
     */
    private int isShowDelete = 1;//1:不显示删除按钮，  2：显示删除按钮


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        topBar = findViewById(R.id.topbar);

        // Must run before either top bar listener can fire, since the right-button listener uses
        // accountListAdapter, which is created here.
        initPullRefreshListView();


        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed so the left button also posts the
                // RefreshEvent.
                onBackPressed();
            }
        });
        topBar.setOnRightOnClickListener(new TopBar.OnRightOnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing 1 to showImgDelete shows the icons and -1 hides them;
                // notifyDataSetChanged redraws the rows, and the button text is swapped to match
                // the new state.
                if (isShowDelete == 1) {//1:不显示删除按钮，  2：显示删除按钮

                    topBar.setRightText("取消");
                    accountListAdapter.showImgDelete(1);
                    accountListAdapter.notifyDataSetChanged();
                    isShowDelete = 2;

                } else if (isShowDelete == 2) {//1:不显示删除按钮，  2：显示删除按钮
                    topBar.setRightText("删除");
                    accountListAdapter.showImgDelete(-1);
                    accountListAdapter.notifyDataSetChanged();
                    isShowDelete = 1;

                }
            }
        });

    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    private void initPullRefreshListView() {
        // Reads every stored account once at creation; later reloads replace the adapter's data
        // through replaceAll.
        accountList = DB4UserInfo.getInstance().queryAll();
        accountListAdapter = new AccountListAdapter(this, this, accountList);

        // Only the pull-from-start gesture is enabled, and this class sets no refresh listener.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setAdapter(accountListAdapter);

        // The footer goes on the inner ListView returned by getRefreshableView, so the add-account
        // row sits after the last account.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_change_account_footer, null);
        addAccount = view.findViewById(R.id.linear_add_account);
        addAccount.setOnClickListener(this);
        mPullRefreshListView.getRefreshableView().addFooterView(view);
    }


    @Override
    protected void loadData() {
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_add_account) {
            Intent intent = new Intent(this, AddAccountActivity.class);
            // Request code 101 is matched in onActivityResult to reload the list.
            startActivityForResult(intent, 101);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code of request 101, including a cancelled add, so the list
        // matches the database after returning.
        if (requestCode == 101) {
            accountListAdapter.replaceAll(DB4UserInfo.getInstance().queryAll());
        }
    }

    @Override
    public void onBackPressed() {

        // Posted before super.onBackPressed so subscribers learn of possible account changes as
        // this page closes.
        EventBusManager.post(new RefreshEvent());
        super.onBackPressed();
    }
}
