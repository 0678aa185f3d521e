/*
 * Builds and shows a custom-styled confirmation dialog from the common_tips_dialog layout,
 * configured through chained setters that only record fields. showDialog inflates a fresh view and
 * reads those fields once to choose which controls are visible and what they say. It then wires
 * each control to the OnCommonDialogListener callbacks and shows the dialog. The bottom area has
 * three modes: a confirm/cancel pair, a single button, or a RecyclerView of clickable entries
 * whose rows use a caller-supplied layout. The listener fields are read at click time, so they can
 * be set or replaced after showing.
 */
package com.yk.bj.realname.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yk.bj.realname.R;
import com.yk.bj.realname.bean.CommonDialogClickListBean;
import com.yk.bj.realname.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogUtil {
  /**
   * Background drawable resource for the dialog's root layout; 0 keeps the layout's own
   * background.
   */
  private int dialogBg;
  private Dialog dialog;
  private String titleMsg;
  private String contentMsg;
  /**
   * Goes on the confirm button unless the single-button text is used instead in showDialog; the
   * five-argument constructor overwrites it with its confirm argument.
   */
  private String confirmText = "确定";
  private String cancelText;
  private String singleText;
  private boolean isShowTitle = true;
  private boolean isShowClose;
  private boolean isSingleButton;
  /**
   * 0 makes the single button report onConfirm; any other value makes it report onCancel.
   */
  private int singleButtonType;
  /**
   * Margins around the background layout, passed through SizeUtils.dp2px; they are applied only
   * when at least one is nonzero.
   */
  private int padTop, padBottom, padLeft, padRight;
  private LayoutInflater inflater;
  private Context mContext;
  private OnCommonDialogListener onDialogListener;
  private int mGravity = Gravity.CENTER;
  /**
   * When true, showDialog hides the confirm button; set through setCommitV.
   */
  private boolean isShowCommit;
  private boolean isShowClickList;
  /**
   * Backing list that ClickAdapter reads directly; setClickListData only appends, so repeated
   * calls accumulate entries, duplicates included.
   */
  public List<CommonDialogClickListBean> mClickLists = new ArrayList<>();
  private ClickAdapter mClickAdapter;
  private RecyclerView mRcyClick;
  /**
   * Row layout inflated for each list entry; it must contain a TextView with id tv_click_item,
   * which ViewHolder looks up and binding writes to.
   */
  private int clickListLayId;

  private TextView mConfirmBtn;

  /**
   * titleMsg stays null here, so a visible title keeps the layout's own text; the cancel button
   * likewise keeps its layout text.
   */
  public CommonDialogUtil(Context context, String content, OnCommonDialogListener onDiaLogListener) {
    this.dialog = new Dialog(context, R.style.CustomDialogStyle);
    this.inflater = LayoutInflater.from(context);
    contentMsg = content;
    this.mContext = context;
    this.onDialogListener = onDiaLogListener;
  }

  public CommonDialogUtil(Context context, String content, OnCommonDialogListener onDiaLogListener, boolean isShowTitle) {
    this.dialog = new Dialog(context, R.style.CustomDialogStyle);
    this.inflater = LayoutInflater.from(context);
    contentMsg = content;
    this.mContext = context;
    this.onDialogListener = onDiaLogListener;
    this.isShowTitle = isShowTitle;
  }

  /**
   * No listener is set here; attach one with setOnDiaLogListener, otherwise taps just cancel the
   * dialog.
   */
  public CommonDialogUtil(Context context, String title, String content, String cancel, String confirm) {
    this.dialog = new Dialog(context, R.style.CustomDialogStyle);
    this.inflater = LayoutInflater.from(context);
    this.mContext = context;
    titleMsg = title;
    contentMsg = content;
    cancelText = cancel;
    confirmText = confirm;
  }

  public CommonDialogUtil showDialog() {
    // Inflating with a null parent creates a new view tree on every call, so each showDialog
    // rebuilds the content from the current field values.
    View contentView = inflater.inflate(R.layout.common_tips_dialog, null);
    RelativeLayout rlBg = contentView.findViewById(R.id.rl_common_tips_bg);
    mRcyClick = contentView.findViewById(R.id.rcy_click);
    LinearLayout llMore = contentView.findViewById(R.id.ll_tips_more);
    TextView titleText = contentView.findViewById(R.id.tv_tips_title);
    TextView contentText = contentView.findViewById(R.id.tv_tips_content);
    TextView cancelBtn = contentView.findViewById(R.id.tv_tips_cancel_btn);
    mConfirmBtn = contentView.findViewById(R.id.tv_tips_confirm_btn);
    ImageView ivClose = contentView.findViewById(R.id.iv_close_dialog);

    TextView tvSingleButton = contentView.findViewById(R.id.tv_tips_single);
    // Replaces the background's layout params only when a margin is set. setPadding takes top,
    // bottom, left, right, while setMargins takes left, top, right, bottom: setPadding(10, 0, 20,
    // 20) gives left and right from 20, top from 10 and bottom 0.
    if (padTop != 0 || padBottom != 0 || padLeft != 0 || padRight != 0) {
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(SizeUtils.dp2px(padLeft), SizeUtils.dp2px(padTop), SizeUtils.dp2px(padRight), SizeUtils.dp2px(padBottom));
      rlBg.setLayoutParams(layoutParams);
    }
    if (dialogBg != 0) {
      rlBg.setBackgroundResource(dialogBg);
    }


    // Single-button mode and list mode both hide the confirm/cancel row. The list check comes
    // later and hides nothing else, so with both enabled the single button and the list show
    // together.
    if (isSingleButton) {
      llMore.setVisibility(View.GONE);
      tvSingleButton.setVisibility(View.VISIBLE);
    }

    if (isShowClose) {
      ivClose.setVisibility(View.VISIBLE);
    }

    if (isShowClickList) {
      llMore.setVisibility(View.GONE);
      mRcyClick.setVisibility(View.VISIBLE);
      initListClick();
    }
    // An empty titleMsg leaves the layout's title text in place while still showing the title
    // view.
    if (isShowTitle) {
      if (!TextUtils.isEmpty(titleMsg)) {
        titleText.setText(titleMsg);
      }
      titleText.setVisibility(View.VISIBLE);
    } else {
      titleText.setVisibility(View.GONE);
    }

    // Gravity is applied only together with a non-empty message, so setGravity has no effect when
    // the content is empty.
    if (!TextUtils.isEmpty(contentMsg)) {
      contentText.setText(contentMsg);
      contentText.setGravity(mGravity);
    }

    if (!TextUtils.isEmpty(cancelText)) {
      cancelBtn.setText(cancelText);
    }


    if (isShowCommit) {
      mConfirmBtn.setVisibility(View.GONE);
    } else {
      mConfirmBtn.setVisibility(View.VISIBLE);
    }

    // The single text is used only when the single button is visible and singleText is non-empty;
    // otherwise confirmText goes on the confirm button. For example, setIsSingleButton(true)
    // without setSingle leaves the single button with its layout text.
    if (tvSingleButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(singleText)) {
      tvSingleButton.setText(singleText);
    } else {
      mConfirmBtn.setText(confirmText);
    }
    mConfirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onDialogListener != null) {
          onDialogListener.onConfirm();
        }
        dialog.cancel();
      }
    });
    // With setSingle("OK", 1) a tap here calls onCancel; with type 0 it calls onConfirm. The
    // dialog is cancelled either way.
    tvSingleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onDialogListener != null) {
          if (singleButtonType == 0) {
            onDialogListener.onConfirm();
          } else {
            onDialogListener.onCancel();
          }
        }
        dialog.cancel();
      }
    });
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onDialogListener != null) {
          onDialogListener.onCancel();
        }
        dialog.cancel();
      }
    });

    // The close icon behaves exactly like the cancel button.
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (onDialogListener != null) {
          onDialogListener.onCancel();
        }
        dialog.cancel();
      }
    });


    // Back calls dialogOnKeyListener, not onCancel, after cancelling. Returning true consumes the
    // key so the default back handling does not also run; other keys fall through.
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dialog.cancel();
          if (onDialogKeyListener != null) {
            onDialogKeyListener.dialogOnKeyListener();
          }
          return true;
        }
        return false;
      }
    });

    dialog.setContentView(contentView);
    // Taps outside the dialog never close it.
    dialog.setCanceledOnTouchOutside(false);

    // Avoids a second show on a dialog that is still visible; the content view has already been
    // replaced above.
    if (!dialog.isShowing()) {
      dialog.show();
    }


    return this;
  }

  /**
   * Read only inside showDialog, so set it before showing.
   */
  public void setShowClickList(boolean showClickList) {
    isShowClickList = showClickList;
  }

  /**
   * Uses a LinearLayoutManager, which is vertical by default, plus a divider of size 1 and an
   * adapter over mClickLists. showDialog calls it after each fresh inflation.
   */
  private void initListClick() {
    mRcyClick.setLayoutManager(new LinearLayoutManager(mContext));
    RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider.Builder(mContext)
        .setColorRes(R.color.c_14393C43)
        .setSize(1.0f)
        .build();

    mClickAdapter = new ClickAdapter(mClickLists);
    mRcyClick.addItemDecoration(recyclerViewDivider);
    mRcyClick.setAdapter(mClickAdapter);
  }

  /**
   * Before showDialog the adapter is null, so items are only stored and picked up when
   * initListClick creates the adapter; afterwards the adapter is told to rebind.
   */
  public void setClickListData(List<CommonDialogClickListBean> mList) {
    mClickLists.addAll(mList);
    if (mClickAdapter != null) {
      mClickAdapter.notifyDataSetChanged();
    }
  }

  public void setClickListLayId(int clickListLayId) {
    this.clickListLayId = clickListLayId;
  }


  /**
   * Inflates rows from clickListLayId. Binding and item count read the outer mClickLists, so the
   * rows follow whatever setClickListData has appended.
   */
  public class ClickAdapter extends RecyclerView.Adapter {
    public List<CommonDialogClickListBean> mList;

    public ClickAdapter(List<CommonDialogClickListBean> list) {
      this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(mContext).inflate(clickListLayId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ViewHolder holder1 = (ViewHolder) holder;
      final CommonDialogClickListBean commonDialogClickListBean = mClickLists.get(position);
      holder1.mTvClickIItem.setText(commonDialogClickListBean.getContent());
      Resources resources = mContext.getResources();
      // Button type 0 gets one colour resource and any other type gets the other, the same split
      // used to choose onConfirm or onCancel on click.
      holder1.mTvClickIItem.setTextColor(commonDialogClickListBean.getButtonType() == 0 ? resources.getColor(R.color.c_FF003DE3) : resources.getColor(R.color.c_ff393C43));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onDialogListener != null) {
            if (commonDialogClickListBean.getButtonType() == 0) {
              onDialogListener.onConfirm();
            } else {
              onDialogListener.onCancel();
            }
            dialog.cancel();
          }
        }
      });
    }


    @Override
    public int getItemCount() {
      return mClickLists.size();
    }
  }


  /**
   * Caches the row's tv_click_item TextView so binding does not search the row each time.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView mTvClickIItem;

    public ViewHolder(View itemView) {
      super(itemView);
      rootView = itemView;
      mTvClickIItem = itemView.findViewById(R.id.tv_click_item);
    }
  }


  public CommonDialogUtil setOnDiaLogListener(OnCommonDialogListener onDialogListener) {
    this.onDialogListener = onDialogListener;
    return this;
  }


  /**
   * Read when the back key arrives, after the dialog has been cancelled.
   */
  public OnDialogKeyListener onDialogKeyListener;

  public CommonDialogUtil setOnDiaLogKeyListener(OnDialogKeyListener onDiaLogKeyListener) {
    this.onDialogKeyListener = onDiaLogKeyListener;
    return this;
  }

  /**
   * 自定设置背景
   *
   * @param dialogBg
   * @return
   */
  public CommonDialogUtil setDialogBg(int dialogBg) {
    this.dialogBg = dialogBg;
    return this;
  }


  /***
   * 设置是否显示 X按钮
   * @param isShowClose
   * @return
   */
  public CommonDialogUtil setIsShowClose(boolean isShowClose) {
    this.isShowClose = isShowClose;
    return this;
  }


  /**
   * 设置一个按钮
   */
  public CommonDialogUtil setIsSingleButton(boolean isSingleButton) {
    this.isSingleButton = isSingleButton;
    return this;
  }


  public CommonDialogUtil setConfirmText(String confirmText) {
    this.confirmText = confirmText;
    return this;
  }


  /**
   * 设置取消按钮文字
   *
   * @param chanelText
   * @return
   */
  public CommonDialogUtil setChanelText(String chanelText) {
    this.cancelText = chanelText;
    return this;
  }

  /**
   * 设置一个按钮
   *
   * @param singleText
   * @return
   */
  public CommonDialogUtil setSingle(String singleText, int singleButtonType) {
    this.singleText = singleText;
    this.singleButtonType = singleButtonType;
    return this;
  }

  /***
   * 设置标题文字
   * @param titleMsg
   * @return
   */
  public CommonDialogUtil setTitleMsg(String titleMsg) {
    this.titleMsg = titleMsg;
    return this;
  }


  public CommonDialogUtil setGravity(int gravity) {
    mGravity = gravity;
    return this;
  }

  /**
   * 设置是否隐藏确定按钮
   *
   * @param isSingleButton
   * @return
   */
  public CommonDialogUtil setCommitV(boolean isSingleButton) {
    // true hides the confirm button, despite the parameter name.
    this.isShowCommit = isSingleButton;
    return this;
  }


  /**
   * 设置dialog 左右 上下间距
   *
   * @param padTop
   * @param padBottom
   * @param padLeft
   * @param padRight
   * @return
   */
  public CommonDialogUtil setPadding(int padTop, int padBottom, int padLeft, int padRight) {
    this.padTop = padTop;
    this.padBottom = padBottom;
    this.padLeft = padLeft;
    this.padRight = padRight;
    return this;
  }

  /***
   * 关闭dialog
   */
  public void release() {
    // Cancels a dialog that is still referenced and then drops the reference, so a second call
    // does nothing.
    if (this.dialog != null) {
      this.dialog.cancel();
    }
    this.dialog = null;
  }


  /**
   * onConfirm comes from the confirm button, a type-0 single button or a type-0 list entry.
   * onCancel comes from the cancel button, the close icon, or a single button or list entry of any
   * other type.
   */
  public interface OnCommonDialogListener {
    void onConfirm();

    void onCancel();
  }

  public interface OnDialogKeyListener {
    void dialogOnKeyListener();
  }
}
