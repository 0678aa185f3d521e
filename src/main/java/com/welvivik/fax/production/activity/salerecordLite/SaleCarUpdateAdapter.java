/*
 * Binds each SaleCarUpdateInfo in the activity's shared list to an item view that shows the VIN
 * and cab, an invoice EditText and a delete icon. Deletes and invoice edits go back to the host by
 * casting the Activity to SaleCarUpdateActivity, so that is the only host it works with. Typed
 * invoice numbers are stored in the row object at once, and the activity reads them when
 * committing.
 */
package com.welvivik.fax.production.activity.salerecordLite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.sytevel.model.UserInfo;

import java.util.LinkedList;

public class SaleCarUpdateAdapter extends RecyclerView.Adapter<SaleCarUpdateAdapter.MyHolder> {
    private View view=null;
    private LinkedList<SaleCarUpdateInfo> saleCarUpdateInfos;
    private Activity activity;
    private UserInfo userInfo;
    private final MyApplication myApplication;
    public SaleCarUpdateAdapter(LinkedList<SaleCarUpdateInfo> saleCarUpdateInfos,Activity activity){
        this.saleCarUpdateInfos=saleCarUpdateInfos;
        this.activity=activity;
        myApplication = (MyApplication) activity.getApplication();
        userInfo = myApplication.getUserInfo();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_car_update_list_item,parent,false);
        // The view has just been inflated, so its tag is empty and getHolder creates a new holder
        // and stores it in the tag.
        return MyHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final SaleCarUpdateInfo saleCarUpdateInfo=saleCarUpdateInfos.get(position);
        holder.tvVin.setText(saleCarUpdateInfo.getVin());
        holder.tvDriverCab.setText(saleCarUpdateInfo.getDriverCab());
        // The click passes this row's VIN, not its position, so the removal finds the row even if
        // the list has changed since the bind.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SaleCarUpdateActivity)activity).removeSalesCarUpdataInfo(saleCarUpdateInfo.getVin());
            }
        });
        // A recycled view may still carry the watcher from its previous row in its tag. That
        // watcher is removed before setText, because otherwise setting this row's text would fire
        // it and write into the old row's object.
        holder.edInvoiceNum.clearFocus();
        if(holder.edInvoiceNum.getTag()instanceof TextWatcher)
            holder.edInvoiceNum.removeTextChangedListener((TextWatcher)holder.edInvoiceNum.getTag());
        // A null or empty invoice number is shown as empty text.
        holder.edInvoiceNum.setText(TextUtils.isEmpty(saleCarUpdateInfo.getInvoiceNum()) ? "" : saleCarUpdateInfo.getInvoiceNum());
        TextWatcher edInvoiceNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field stores null, which the commit check treats as missing. Non-empty
                // text is stored as typed, then passed to addInvoiceNum with the position captured
                // at bind time.
                if(TextUtils.isEmpty(s)){
                    saleCarUpdateInfo.setInvoiceNum(null);
                }else{
                    saleCarUpdateInfo.setInvoiceNum(String.valueOf(s));
                    ((SaleCarUpdateActivity)activity).addInvoiceNum(position,saleCarUpdateInfo.getVin(),saleCarUpdateInfo.getInvoiceNum());
                }
            }
        };
        holder.edInvoiceNum.addTextChangedListener(edInvoiceNumberWatcher);
        // The tag keeps this watcher so the next bind of this view can detach it.
        holder.edInvoiceNum.setTag(edInvoiceNumberWatcher);
    }

    @Override
    public int getItemCount() {
        return saleCarUpdateInfos.size();
    }
    protected static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvVin;
        private TextView tvDriverCab;
        private EditText edInvoiceNum;
        private ImageView ivDelete;

        public MyHolder(View itemView) {
            super(itemView);
            tvVin = (TextView) itemView.findViewById(R.id.tv_vin);
            tvDriverCab=(TextView)itemView.findViewById(R.id.tv_drivercab);
            edInvoiceNum=(EditText)itemView.findViewById(R.id.ed_invoice_num);
            ivDelete=(ImageView)itemView.findViewById(R.id.iv_delete);
        }
        /**
         * Returns the holder stored in the view's tag, or creates one and stores it there, so each
         * view has exactly one holder.
         */
        public static MyHolder getHolder(View view) {
            MyHolder myHolder = (MyHolder) view.getTag();
            if (myHolder == null) {
                myHolder = new MyHolder(view);
                view.setTag(myHolder);
            }
            return myHolder;
        }
    }
}
