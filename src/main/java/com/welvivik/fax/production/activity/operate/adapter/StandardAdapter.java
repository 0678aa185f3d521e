/*
 * Binds a list of StandardBean items to rows of layout_standard. Each row shows a numbered topic
 * and a yes/no checkbox pair set from the item's check result. Taps on either checkbox are
 * reported through the base adapter's child click listener.
 */
package com.welvivik.fax.production.activity.operate.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.operate.beans.StandardBean;
import com.welvivik.fax.production.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StandardAdapter extends BaseQuickAdapter<StandardBean,BaseViewHolder>{
    public StandardAdapter(List<StandardBean> data) {
        super(R.layout.layout_standard, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StandardBean item) {
        // "1" checks yes, "0" checks no, and any other value clears both boxes.
        String selected = item.getCheckResult();
        if(selected.equals("1")){
            helper.setChecked(R.id.cb_yes,true);
            helper.setChecked(R.id.cb_no,false);
        }else if(selected.equals("0")){
            helper.setChecked(R.id.cb_yes,false);
            helper.setChecked(R.id.cb_no,true);
        }else {
            helper.setChecked(R.id.cb_yes,false);
            helper.setChecked(R.id.cb_no,false);
        }
        int adapterPosition = helper.getAdapterPosition();
        // Numbering starts at one from the row position, so position 0 with name "Brakes" shows
        // "1.Brakes".
        helper.setText(R.id.tv_topic,String.valueOf(adapterPosition+1)+"."+item.getName());
        helper.addOnClickListener(R.id.cb_yes,R.id.cb_no);
    }

    /**
     * Span that shows a toast when tapped and draws its text green and underlined.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            //事件触发了
            ToastUtils.showShort( "事件触发了 landscapes and nedes");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置颜色为绿色
            ds.setColor(Color.GREEN);

            //设置下划线
            ds.setUnderlineText(true);
        }
    };

    public void clearData(){
        // Empties the adapter's list in place; no refresh is triggered here, so the view changes
        // only after a notify call.
        getData().clear();
    }
}
