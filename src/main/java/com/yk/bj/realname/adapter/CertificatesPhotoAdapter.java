/*
 * Shows certificate photos as a grid of square cells, at most three, where a null list entry acts
 * as the add-photo slot. convert shows a placeholder and a count for null entries, and a rounded
 * thumbnail with an optional delete icon for bitmaps. All taps go out through the child-click
 * listener. The adapter keeps the caller's list reference, so changes made there appear on the
 * next refresh.
 */
package com.yk.bj.realname.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaza.qingqi.gallery.yk.utils.ScreenUtils;
import com.yk.bj.realname.R;
import com.yk.bj.realname.utils.ImageLoader;
import com.yk.bj.realname.utils.YkAppUtils;

import java.util.List;

/**
 * 证件照
 */
public class CertificatesPhotoAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {


    private final List<Bitmap> mImageList;
    boolean mIsShow = true;
    private final int myType;

    public CertificatesPhotoAdapter(@Nullable List<Bitmap> data, int type) {
        super(R.layout.mine_auth_upload_img_grid, data);
        mImageList = data;
        this.myType = type;
    }

    public int getType() {
        return myType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_auth_upload_img_grid, parent, false);
        //动态处理grid样式
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The three square cells share the width left after two dp_30 and two dp_5 margins. For
        // example, at 1080px with dp_30 = 90px and dp_5 = 15px, (1080 - 180 - 30) / 3 = 290px.
        int itemWidth = (ScreenUtils.getScreenWidth(view.getContext()) - view.getContext().getResources().getDimensionPixelSize(R.dimen.dp_30)*2 - view.getContext().getResources().getDimensionPixelSize(R.dimen.dp_5)*2) / 3;
        params.height = itemWidth;
        params.width = itemWidth;
        return new BaseViewHolder(view);
    }


    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        ImageView mImageView = helper.getView(R.id.auth_upload_img);

        if (item == null) {
            helper.addOnClickListener(R.id.auth_upload_default_view);
            // The count leaves out the add slot itself, e.g. [bitmap, bitmap, null] shows 2.
            helper.setGone(R.id.auth_upload_image_view, false)
                    .setVisible(R.id.auth_upload_default_view, true)
                    .setText(R.id.upload_img_count, YkAppUtils.getApp().getResources().getString(R.string.mine_auth_upload_photo_num, String.valueOf(mImageList != null ? mImageList.size() - 1 : 0)));
        } else {
            helper.addOnClickListener(R.id.auth_upload_img);
            helper.addOnClickListener(R.id.auth_upload_img_delete);
            // setGone with mIsShow true shows the delete icon, and false removes it from the
            // layout.
            helper.setGone(R.id.auth_upload_image_view, true)
                    .setVisible(R.id.auth_upload_default_view, false)
                    .setGone(R.id.auth_upload_img_delete, mIsShow);

            ImageLoader.loadRoundCornerImage(YkAppUtils.getApp(), item, 5, 0, mImageView);
        }


    }

    /**
     * Only stores the flag; rows already bound change only after the caller refreshes the adapter.
     */
    public void showDelete(boolean isShow) {
        this.mIsShow = isShow;
    }

    @Override
    public int getItemCount() {
        // Capping at three hides every entry past index 2, so [b, b, b, null] shows three photos
        // and no add slot.
        return mImageList != null ? Math.min(mImageList.size(), 3) : 1; // the list holds its own trailing add slot
    }
}
