package com.welvivik.fax.production.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.qrcode.HomeCaptureActivity;

/**
 * “测试”页签：Constants.shouldShowScanView() 为真时 MainActivity 加在中间的页签，图标和文字隐藏，
 * 上面盖着扫码按钮 view_scan（打开 HomeCaptureActivity）。本页只放同一个扫码入口，
 * 万一切到这一页，点按钮同样进入扫码。
 */
public class TestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        view.findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeCaptureActivity.class));
            }
        });
        return view;
    }
}
