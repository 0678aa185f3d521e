/*
 * Shows a drop-down popup holding two linked lists, where picking an entry in the first list asks
 * the listener for the matching second-list entries and picking in the second list reports both
 * selections. Each list is a RecyclerView fed by its own BaseQuickAdapter, and the selection state
 * lives in the data beans' selected flags rather than in the adapters. The click handlers keep at
 * most one flagged item per list by clearing the old one before flagging the new one. A listener
 * must be set for the cascade to work, and the data setters replace list contents only when given
 * a non-empty list.
 */
package com.welvivik.fax.production.utils.two_list_popup_window;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.utils.two_list_popup_window.bean.BaseBean;
import com.welvivik.fax.production.utils.two_list_popup_window.bean.ColumnOneData;
import com.welvivik.fax.production.utils.two_list_popup_window.bean.ColumnTwoData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Either built directly or shared through getInstance; all views are inflated and wired once in
 * the constructor, so later calls only swap data and show or hide the popup.
 */
public class CascadeListPopWindow {
    private static CascadeListPopWindow instance;
    private final Context mContext;
    private final View contentView;
    private PopWindowListener listener;

    public interface PopWindowListener {

        void onResult(ColumnOneData one, ColumnTwoData two);

        void onColumnOneResult(ColumnOneData one);

        List<ColumnTwoData> OnGetTwoColumn(ColumnOneData one);
    }

    private PopupWindow popupWindow;
    private OneAdapter oneAdapter;
    private TwoAdapter twoAdapter;

    /**
     * The adapters are built before the PopupWindow, so setData can be called before any show. The
     * final PopupWindow argument makes it focusable.
     */
    public CascadeListPopWindow(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null, false);
        initRV();
        LinearLayout ll_root = (LinearLayout) contentView.findViewById(R.id.ll_root);
        // Tapping the root layout, which is the popup's background around the lists, dismisses the
        // popup.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
    }

    private void initRV() {
        RecyclerView rv_one = (RecyclerView) contentView.findViewById(R.id.rv_one);
        RecyclerView rv_two = (RecyclerView) contentView.findViewById(R.id.rv_two);


        rv_one.setHasFixedSize(true);
        rv_one.setLayoutManager(new LinearLayoutManager(mContext));
        oneAdapter = new OneAdapter();
        rv_one.setAdapter(oneAdapter);
        oneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the old selection first, so after the click exactly one item in column
                // one is flagged. Only the two changed rows are redrawn; when nothing was selected
                // before, the whole list is refreshed instead.
                int selectedPosition = clearSelectedStatus(oneAdapter);
                ColumnOneData item = oneAdapter.getItem(position);
                item.setSelected(true);
                oneAdapter.notifyItemChanged(position);
                if (selectedPosition != -1) {
                    oneAdapter.notifyItemChanged(selectedPosition);
                } else {
                    oneAdapter.notifyDataSetChanged();
                }

                // Column two is refilled from the listener before onColumnOneResult fires. If the
                // listener returns null or an empty list, column two keeps its previous items.
                if (listener != null) {
                    List<ColumnTwoData> columnTwoData = listener.OnGetTwoColumn(item);
                    updateColomnTwoData(columnTwoData);
                    listener.onColumnOneResult(item);
                }


            }
        });

        rv_two.setHasFixedSize(true);
        rv_two.setLayoutManager(new LinearLayoutManager(mContext));
        twoAdapter = new TwoAdapter();
        rv_two.setAdapter(twoAdapter);
        twoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int selectedPosition = clearSelectedStatus(twoAdapter);
                ColumnTwoData twoSelectedItem = twoAdapter.getItem(position);
                twoSelectedItem.setSelected(true);
                twoAdapter.notifyItemChanged(position);
                if (selectedPosition != -1) {
                    twoAdapter.notifyItemChanged(selectedPosition);
                } else {
                    twoAdapter.notifyDataSetChanged();
                }
                // The column-one item comes from the beans' flags, so it is null if the user picks
                // in column two before picking anything in column one.
                if (listener != null) {
                    ColumnOneData oneSelectedItem = oneAdapter.getSelectedItem();
                    listener.onResult(oneSelectedItem, twoSelectedItem);
                }
            }
        });

        rv_two.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Walks the adapter's data in order, unflags the first selected bean and returns its index, or
     * -1 when none is flagged. It stops at the first match, so it relies on the click handlers
     * keeping at most one item flagged.
     */
    private <T extends BaseBean> int clearSelectedStatus(@NonNull BaseQuickAdapter oneAdapter) {
        List<T> data = oneAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            T each = data.get(i);
            if (each.isSelected()) {
                each.setSelected(false);
                return i;
            }
        }

        return -1;
    }

    /**
     * The first context passed is kept; later calls return that same instance whatever context
     * they pass.
     */
    public static CascadeListPopWindow getInstance(Context context) {
        if (instance == null) {
            instance = new CascadeListPopWindow(context);
        }
        return instance;
    }

    /**
     * The height is applied before showing, so it takes effect on this show.
     */
    public void show(View view, int height) {
        if (popupWindow != null && view != null) {
            popupWindow.setHeight(height);
            // The overload with a gravity argument exists only from API 19; older devices fall
            // back to the plain anchor form with no offsets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(view, 0, 0, 0);
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    public void show(View view) {
        if (popupWindow != null && view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(view, 0, 0, 0);
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    /**
     * @param view 以哪个view为锚点
     */
    public void showAsDropDown(View view, View parent) {
        if (popupWindow != null && view != null) {
            // The gap is 0 dip converted to pixels, so it is 0 and the popup sits directly under
            // the anchor.
            float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, view.getResources().getDisplayMetrics());
            int parentHeightheight = parent.getHeight();
            float y = view.getY();
            // Fills the space from the anchor's bottom to the parent's bottom, with getY read
            // relative to the anchor's own parent. For example, a parent 1000 px high and an
            // anchor at y 100 and 50 px high give 1000 - 100 - 50 - 0 = 850 px.
            float popHeight = parentHeightheight - y - view.getHeight() - gap;
            popupWindow.setHeight((int) popHeight);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(view, 0, (int) gap, 0);
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

    /**
     * Each list is replaced only when its argument is non-empty; a null or empty list leaves that
     * column as it was.
     */
    public void setData(List<ColumnOneData> columnOneDataList, List<ColumnTwoData> columnTwoDataList) {
        if (columnOneDataList != null && columnOneDataList.size() > 0) {
            List<ColumnOneData> data = oneAdapter.getData();
            data.clear();
            oneAdapter.addData(columnOneDataList);
        }

        if (columnTwoDataList != null && columnTwoDataList.size() > 0) {
            List<ColumnTwoData> data = twoAdapter.getData();
            data.clear();
            twoAdapter.addData(columnTwoDataList);
        }
    }

    public void updateColomnOneData(List<ColumnOneData> columnOne) {
        if (columnOne != null && columnOne.size() > 0) {
            List<ColumnOneData> data = oneAdapter.getData();
            data.clear();
            oneAdapter.addData(columnOne);
        }
    }

    /**
     * Unlike column one, this clears and refills the adapter's backing list directly and then
     * redraws everything with a single notifyDataSetChanged.
     */
    public void updateColomnTwoData(List<ColumnTwoData> columnTwo) {
        if (columnTwo != null && columnTwo.size() > 0) {
            List<ColumnTwoData> data = twoAdapter.getData();
            data.clear();
            data.addAll(columnTwo);
            twoAdapter.notifyDataSetChanged();
        }
    }

    public void setOnGetTwoColumnListener(PopWindowListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class OneAdapter extends BaseQuickAdapter<ColumnOneData, BaseViewHolder> {

        public OneAdapter() {
            super(R.layout.layout_column_one);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ColumnOneData item) {
            helper.setText(R.id.text1, item.getName());

            TextView text1 = helper.getView(R.id.text1);
            // Sets the TextView's selected state from the bean in both branches, because rows are
            // recycled and would otherwise keep a previous item's state.
            if (item.isSelected()) {
                text1.setSelected(true);
            } else {
                text1.setSelected(false);
            }

        }

        /**
         * Returns the first flagged item, or null when none is flagged.
         */
        public ColumnOneData getSelectedItem() {
            List<ColumnOneData> data = getData();
            for (ColumnOneData i : data) {
                if (i.isSelected()) {
                    return i;
                }
            }

            return null;
        }
    }

    public static class TwoAdapter extends BaseQuickAdapter<ColumnTwoData, BaseViewHolder> {
        public TwoAdapter() {
            super(R.layout.layout_column_two);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ColumnTwoData item) {
            helper.setText(R.id.text1, item.getName());

            TextView text1 = helper.getView(R.id.text1);
            if (item.isSelected()) {
                text1.setSelected(true);
            } else {
                text1.setSelected(false);
            }
        }
    }
}
