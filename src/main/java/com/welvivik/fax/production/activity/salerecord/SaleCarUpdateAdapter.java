/*
 * Shows one row per SaleCarUpdateInfo, with the VIN, the driver cab, an editable invoice number
 * and a delete icon. Typing in the invoice field writes the text straight into that row's item and
 * reports it to the hosting SaleCarUpdateActivity through addInvoiceNum. The delete icon calls
 * removeSalesCarUpdataInfo with the row's VIN. Both calls cast the activity, so the adapter must
 * be hosted by SaleCarUpdateActivity. Rows are recycled, so each bind swaps out the old text
 * watcher before loading new text.
 */
package com.welvivik.fax.production.activity.salerecord;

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
    private Activity activity;
    private View view = null;
    /**
     * This is the caller's own list instance, so getItemCount and onBindViewHolder always read its
     * current contents.
     */
    private LinkedList<SaleCarUpdateInfo> saleCarUpdateInfos;
    private final MyApplication myApplication;
    private UserInfo userInfo;
    public SaleCarUpdateAdapter(LinkedList<SaleCarUpdateInfo> saleCarUpdateInfos, Activity activity) {
        this.saleCarUpdateInfos = saleCarUpdateInfos;
        this.activity=activity;
        // Only works when the app's Application class is MyApplication; the user info is read once
        // here.
        myApplication = (MyApplication) this.activity.getApplication();
        this.userInfo = myApplication.getUserInfo();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_car_update_list_item, parent, false);
        return MyHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // info and position are captured by the listener and watcher below, tying them to the item
        // bound here.
        final SaleCarUpdateInfo info = saleCarUpdateInfos.get(position);
        holder.tvVin.setText(info.getVin());
        holder.tvDriverCab.setText(info.getDriverCab());
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SaleCarUpdateActivity) activity).removeSalesCarUpdataInfo(info.getVin());
            }
        });
        holder.edInvoiceNum.clearFocus();


        // A recycled holder still carries the watcher from its last bind in the EditText tag.
        // Removing it first stops the setText below from writing this row's text into the previous
        // item.
        if (holder.edInvoiceNum.getTag() instanceof TextWatcher) {
                holder.edInvoiceNum.removeTextChangedListener((TextWatcher) holder.edInvoiceNum.getTag());
        }

        // A null or empty invoice number shows as an empty field.
        holder.edInvoiceNum.setText(TextUtils.isEmpty(info.getInvoiceNum()) ? "" : info.getInvoiceNum());

        TextWatcher edInvoiceNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field only sets the invoice to null, without calling the activity.
                // Non-empty text is stored and sent to addInvoiceNum with the position and VIN on
                // every change.
                if (TextUtils.isEmpty(s)) {
                    info.setInvoiceNum(null);
                } else {
                    info.setInvoiceNum(String.valueOf(s));
                    ((SaleCarUpdateActivity)activity).addInvoiceNum(position,info.getVin(),info.getInvoiceNum());

                }
            }
        };
        // The watcher is added after setText, so loading the text does not fire it. It is also
        // kept in the tag so the next bind can remove it.
        holder.edInvoiceNum.addTextChangedListener(edInvoiceNumberWatcher);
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
            tvVin = itemView.findViewById(R.id.tv_vin);
            tvDriverCab = itemView.findViewById(R.id.tv_drivercab);
            edInvoiceNum = itemView.findViewById(R.id.ed_invoice_num);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        /**
         * A view already tagged with a holder gets that holder back; an untagged view gets a new
         * holder, stored in its tag.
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
