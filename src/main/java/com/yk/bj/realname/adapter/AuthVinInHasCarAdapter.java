/*
 * Binds each AuthHasCarResponseBean row by writing its vin into tv_has_car_vin. It also registers
 * the delete icon as a child click target, so the adapter's owner handles removal through
 * BaseQuickAdapter's item child click listener.
 */
package com.yk.bj.realname.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yk.bj.realname.R;
import com.yk.bj.realname.bean.AuthHasCarResponseBean;

import java.util.List;

public class AuthVinInHasCarAdapter extends BaseQuickAdapter<AuthHasCarResponseBean, BaseViewHolder> {


    public AuthVinInHasCarAdapter(int layoutResId, @Nullable List<AuthHasCarResponseBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AuthHasCarResponseBean authVinInHasCarResponseBean) {
        baseViewHolder.setText(R.id.tv_has_car_vin,authVinInHasCarResponseBean.getVin());

        baseViewHolder.getView(R.id.iv_has_car_delete);
        // Taps on the icon reach the child-click listener together with the row's adapter
        // position.
        baseViewHolder.addOnClickListener(R.id.iv_has_car_delete);

    }
}
