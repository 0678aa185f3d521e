/*
 * Shows the details of one visit. The fragment takes a visit id from its arguments and asks the
 * visit service for the detail record once its view exists. It fills text fields, a three-column
 * photo grid and a list of nearby addresses from the response. The grid is driven by the inner
 * adapter, whose holders read the adapter's whole list on every bind, so tapping any photo opens a
 * viewer over all photos at the tapped index. The progress indicator created in onCreate is shared
 * with the request and released in onDestroy.
 */
package com.welvivik.fax.production.activity.big_client_visit.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.bean.PhotoBean;
import com.welvivik.fax.production.activity.big_client_visit.bean.VisitDetailBean;
import com.welvivik.fax.production.activity.big_client_visit.callback.CustomCallback;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.bumptech.glide.Glide;
import com.common.ui.ProgressDialogIndicator;
import com.common.ui.TitlebarFragment;
import com.sytevel.model.UserInfo;
import com.ellaza.qingqi.photo.yk.PhotoViewManager;

import java.util.ArrayList;
import java.util.List;

public class VisitDetailFragment extends TitlebarFragment {
    private static final String TAG = VisitDetailFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    /**
     * Number of grid columns. The GridLayoutManager and the item decoration both use it to find
     * the last cell of each row, so changing it here keeps both in step.
     */
    private int column = 3;
    private ProgressBar progressBar;
    private ProgressDialogIndicator progressDialogIndicator;

    private TextView tv_client_name;
    private TextView tv_main_job;
    private TextView tv_work_record;
    private TextView tv_phone_location;
    private LinearLayout ll_position_container;

    private static final String ARG_VID = "vID";
    /**
     * Visit id read from the arguments in onCreate. It stays null when no arguments were supplied
     * and is sent as-is as the vId request parameter.
     */
    private String vId;
    /**
     * Last response body, stored on success before the views are updated.
     */
    private VisitDetailBean visitDetailBean;

    public VisitDetailFragment() {
    }

    /**
     * Stores the id in the argument bundle, where Android keeps it across recreation of the
     * fragment; onCreate reads it back.
     */
    public static VisitDetailFragment newInstance(String vId) {
        VisitDetailFragment fragment = new VisitDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VID, vId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            vId = getArguments().getString(ARG_VID);
        }
        // Created before any view exists because the request started in onViewCreated passes it as
        // its progress indicator; onDestroy releases it.
        progressDialogIndicator = new ProgressDialogIndicator(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_detail, container, false);
        // initView also builds the photo adapter, which must exist before the request's success
        // path adds photos to it.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after onCreateView has returned, so every view field and the
        // adapter are already set when the response arrives.
        getAppKAVisitDetail(vId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialogIndicator.release();
    }

    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
        tv_main_job = (TextView) view.findViewById(R.id.tv_main_job);
        tv_work_record = (TextView) view.findViewById(R.id.tv_work_record);
        tv_phone_location = (TextView) view.findViewById(R.id.tv_phone_location);
        ll_position_container = (LinearLayout) view.findViewById(R.id.ll_position_container);
        initRV();
    }

    /**
     * Sends the token and visit id to the detail endpoint. Without a logged-in user it shows a
     * toast and sends nothing. On success the body is stored and the view update is posted through
     * recyclerView.
     */
    public void getAppKAVisitDetail(String vId) {
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        if (mUserInfo == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = mUserInfo.getToken();

        RequestBuilder.with(getActivity())
                .URL("http://visit-service.example:8081/api/qingqi/sellbusiness/getAppKAVisitDetail")
                .para("token", token)
                .para("vId", vId)
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<VisitDetailBean>(VisitDetailBean.class) {
                    @Override
                    public void onSuccess(final VisitDetailBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        visitDetailBean = messsageBodyObject;
                        // View.post puts the update on the UI thread's message queue, so the text
                        // views and adapter are touched from that thread after the callback
                        // returns.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                inflateData(messsageBodyObject);
                            }
                        });
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // Failure handling is left to CustomCallback, and its return value passes
                        // through unchanged.
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                }).excute();
    }

    /**
     * Fills the three text views, then turns the comma-separated picture field into grid items and
     * the comma-separated nearby field into one-line rows. Items and rows are appended; nothing
     * already present is removed.
     */
    private void inflateData(VisitDetailBean messageBodyObject) {
        tv_client_name.setText(messageBodyObject.getKaName());
        tv_main_job.setText(messageBodyObject.getJobContent());
        tv_work_record.setText(messageBodyObject.getWorkRecord());

        String picUrls = messageBodyObject.getPicUrls();
        // A null or empty field adds no photos. For example, "a.jpg,b.jpg" splits into two items
        // added in order, while "a.jpg" alone takes the else branch and becomes one item.
        // String.split drops trailing empty pieces, so "a.jpg," also yields one item.
        if (!TextUtils.isEmpty(picUrls)) {
            boolean contains = picUrls.contains(",");
            if (contains) {
                String[] split = picUrls.split(",");
                for (String imgUrl : split) {
                    PhotoBean photoBean = new PhotoBean(PhotoBean.TYPE_PHOTO, imgUrl);
                    adapter.addPhoto(photoBean);
                }
            } else {
                PhotoBean photoBean = new PhotoBean(PhotoBean.TYPE_PHOTO, picUrls);
                adapter.addPhoto(photoBean);
            }
        }
        tv_phone_location.setText(messageBodyObject.getPhoneAddress());
        String nearbyAddress = messageBodyObject.getNearbyAddress();
        // The same rule as for pictures applies: "x,y" gives two rows, a value without a comma
        // gives one, and null or empty gives none.
        if (!TextUtils.isEmpty(nearbyAddress)) {
            boolean contains1 = nearbyAddress.contains(",");
            if (contains1) {
                String[] split1 = nearbyAddress.split(",");
                for (String nearby : split1) {
                    // Each address row is full width, wraps its height, shows one 12sp gray line,
                    // and is cut with an ellipsis at the end when it is too long.
                    TextView textView = new TextView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(params);
                    textView.setMaxLines(1);
                    textView.setTextSize(12);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(Color.parseColor("#666666"));
                    textView.setText(nearby);
                    ll_position_container.addView(textView);
                }
            } else {
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setMaxLines(1);
                textView.setTextSize(12);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText(nearbyAddress);
                ll_position_container.addView(textView);
            }

        }

    }

    /**
     * Sets up a grid of column cells with spacing between them and attaches the photo adapter,
     * which starts empty until the response arrives.
     */
    private void initRV() {
        adapter = new PhotoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 7dp converted to pixels for the screen density; at density 3.0 this gives 21px.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, parent.getResources().getDisplayMetrics());
                // Shifting to a 1-based position makes the modulo hit zero at row ends. With 3
                // columns, positions 0, 1 and 2 become 1, 2 and 3, so only position 2 loses its
                // right gap. Every cell keeps its bottom gap.
                int childAdapterPosition = parent.getChildAdapterPosition(view) + 1;
                // the last item of each row gets no right spacing
                if (childAdapterPosition % column == 0) {
                    outRect.set(0, 0, 0, size);
                } else {
                    outRect.set(0, 0, size, size);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Holds the grid's PhotoBean items. Each item's view type is taken from the bean's own type.
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<PhotoBean> list = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return list.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // Only TYPE_PHOTO inflates the photo cell layout.
            if (viewType == PhotoBean.TYPE_PHOTO) {
                View photoView = LayoutInflater.from(getContext()).inflate(R.layout.message_feedback_photo, parent, false);
                holder = new PhotoViewHolder(photoView);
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
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * notifyDataSetChanged rebinds every visible cell, and that rebind is what refreshes the
         * URL list each holder builds in init.
         */
        public void addPhoto(PhotoBean photo) {
            list.add(photo);
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter's own list, which holders read during bind.
         */
        public List<PhotoBean> getDataList() {
            return list;
        }
    }


    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final ImageView iv_delete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        /**
         * Loads the image with Glide, then collects every TYPE_PHOTO path from the adapter's
         * current list in order. The click listener captures that list and this bind's position,
         * so a tap opens the viewer at this photo. Position indexes the full list, which matches
         * the photo-only list while every item is a photo.
         */
        public void init(final PhotoBean photoBean, final int position) {
            String photoPath = photoBean.getPhotoPath();
            Glide.with(iv_photo).load(photoPath).into(iv_photo);

            // The cell layout includes a delete icon; here it is hidden and given no listener.
            iv_delete.setVisibility(View.GONE);

            List<PhotoBean> dataList = adapter.getDataList();
            final List<String> picUrls = new ArrayList<>();
            for (PhotoBean p : dataList) {
                int type = p.getType();
                if (type == PhotoBean.TYPE_PHOTO) {
                    String path = p.getPhotoPath();
                    picUrls.add(path);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewManager.getInstance().startPhotoView(getActivity(), picUrls.toArray(new String[0]), position, false);
                }
            });
        }
    }
}
