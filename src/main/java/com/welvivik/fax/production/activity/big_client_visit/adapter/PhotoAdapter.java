/*
 * Keeps a photo grid backed by a list that starts with one add-placeholder entry, and addPhoto
 * inserts before the last entry so photos stay ahead of it in insertion order. The type stored on
 * each entry picks which holder is created and bound. A placeholder click is forwarded to the
 * listener so the host can supply a photo for addPhoto, while photo clicks open a viewer or delete
 * the entry. Shown items are capped at five, which hides the placeholder once five photos exist.
 */
package com.welvivik.fax.production.activity.big_client_visit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.bean.PhotoBean;
import com.bumptech.glide.Glide;
import com.common.ui.TitlebarFragment;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：照片添加适配器
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host callback invoked when the placeholder row is clicked.
     */
    private final AdapterCommunicationListener communicationListener;
    //消息反馈界面的列表
    private List<PhotoBean> list;
    //最大照片数量
    private static final int MAX_PHOTO = 5;
    /**
     * 当前屏幕需要展示的Fragment
     */
    private final TitlebarFragment fragment;

    public PhotoAdapter(TitlebarFragment fragment, AdapterCommunicationListener listener) {
        super();
        this.fragment = fragment;
        this.communicationListener = listener;
        list = new ArrayList<>();
        //添加list的占位图bean
        PhotoBean placeholder = new PhotoBean(PhotoBean.TYPE_PLACEHOLDER, R.mipmap.add_pic_icon);
        // With only this entry the grid shows one add tile reading 0/5, since the tile's count is
        // its own position.
        list.add(placeholder);
    }

    /**
     * 当前item的视图类型
     *
     * @param position 当前item的位置
     * @return 当前item对应的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Returns the type saved on the entry, so onCreateViewHolder has to handle every type
        // value the list holds.
        PhotoBean photoBean = list.get(position);
        return photoBean.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Photo and placeholder types each get their own layout and holder; any other type yields
        // no holder.
        if (viewType == PhotoBean.TYPE_PHOTO) {
            view = inflater.inflate(R.layout.message_feedback_photo, parent, false);
            holder = new PhotoViewHolder(view);
        } else if (viewType == PhotoBean.TYPE_PLACEHOLDER) {
            view = inflater.inflate(R.layout.message_feedback_placeholder, parent, false);
            holder = new PlaceholderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            PhotoBean photoBean = list.get(position);
            if (holder instanceof PhotoViewHolder) {
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                photoViewHolder.init(photoBean, position);

            } else if (holder instanceof PlaceholderViewHolder) {
                PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder) holder;
                placeholderViewHolder.init(photoBean, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = list.size();
        // With five photos the list has six entries but only five are reported, so the trailing
        // placeholder is not shown; with four photos all five entries, placeholder included, are
        // shown.
        if (size <= MAX_PHOTO) {
            return size;
        } else {
            return MAX_PHOTO;
        }
    }

    public void addPhoto(PhotoBean photo) {
        // Inserting at size minus one keeps the placeholder last; with two photos, [p1, p2, add]
        // becomes [p1, p2, new, add].
        list.add(list.size() - 1, photo);
        // A full refresh rebinds every row, which also updates the placeholder count and the
        // positions captured in click handlers.
        notifyDataSetChanged();
    }

    public List<PhotoBean> getDataList() {
        // Returns the adapter's own list, placeholder included, so callers reading photos need to
        // skip placeholder-type entries.
        return list;
    }


    public void deletePhoto(int position) {
        // Later entries shift down by one, and the refresh that follows rebinds them with their
        // new positions.
        list.remove(position);
        notifyDataSetChanged();
    }


    /**
     * 占位图的ViewHolder
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        //占位图
        private final ImageView iv_placeholder_pic;
        //占位图下方的文字显示
        private final TextView tv_count;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            iv_placeholder_pic = itemView.findViewById(R.id.iv_placeholder_pic);
            tv_count = itemView.findViewById(R.id.tv_count);

        }

        /**
         * 给占位图加载资源，并给其添加点击事件
         *
         * @param photoBean 占位图对象
         */
        public void init(PhotoBean photoBean, int position) {
            //给占位图添加资源
            iv_placeholder_pic.setImageResource(photoBean.getAddPic());
            // Because photos precede the placeholder, its position equals the photo count; at
            // position 3 the text reads 3/5.
            tv_count.setText("拍照上传（" + (position) + "/" + MAX_PHOTO + "）");
            //设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communicationListener.onAddPhoto();
                }
            });
        }
    }

    /**
     * 照片的ViewHolder
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        //照片view
        private final ImageView iv_photo;
        //删除按钮
        private final ImageView iv_delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        /**
         * 给照片View设置照片
         *
         * @param photoBean 当前照片数据bean
         * @param position  当前view在adapter中的位置
         */
        public void init(final PhotoBean photoBean, final int position) {
            //Glide加载图片
            String photoPath = photoBean.getPhotoPath();
            File filePhoto = new File(photoPath);
            Glide.with(iv_photo).load(filePhoto).into(iv_photo);
            //照片的删除点击事件
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which stays current because each
                    // change refreshes all rows.
                    deletePhoto(position);
                }
            });

            //点击照片可以放大显示该图片
            final List<PhotoBean> dataList = getDataList();
            // Collects photo paths in list order; as photos come before the placeholder, a photo's
            // adapter position is also its index here, which the viewer uses as the start page.
            final List<String> picUrls = new ArrayList<>();
            for (PhotoBean p : dataList) {
                int type = p.getType();
                if (type == PhotoBean.TYPE_PHOTO) {
                    String path = p.getPhotoPath();
                    picUrls.add(path);
                }
            }
            //照片的点击放大事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the host fragment's activity with all photo paths,
                    // starting at this photo.
                    PhotoViewManager.getInstance().startPhotoView(fragment.getActivity(), picUrls.toArray(new String[0]), position, false);
                }
            });
        }
    }

    /**
     * adapter 和活动或者fragment之间通讯的接口
     */
    public static interface AdapterCommunicationListener {
        /**
         * Called on a placeholder click; the host can then pass a new photo to addPhoto.
         */
        void onAddPhoto();
    }
}
