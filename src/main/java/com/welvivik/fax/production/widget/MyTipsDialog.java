/*
 * Shows a confirm/cancel tip dialog. The title, body and button labels stored by setMessage are
 * applied to the layout only in onCreate, so setMessage must be called before the dialog is first
 * shown. The listener from setListener receives the clicks: cancel closes the dialog and then
 * notifies it, while confirm only notifies it.
 */
package com.welvivik.fax.production.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.DensityUtil;
import com.welvivik.fax.production.R;

public class MyTipsDialog extends Dialog {

	private Button btnConfirm, btnCancel;
	private String title, content,confirm,cancel;
	private boolean isCancelShow;
	/**
	 * May stay null; both click handlers check it before calling.
	 */
	private CustomInterface customInterface;
	private Context context;


	public MyTipsDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyTipsDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	protected MyTipsDialog(Context context, boolean cancelable,
						   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvContent = (TextView) findViewById(R.id.tv_content);

		// The cast below requires the cancel button's parent in the layout to be a LinearLayout.
		// When isCancelShow is false, the button keeps whatever visibility the layout gives it.
		if (isCancelShow) {
			btnCancel.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
			layoutParams.leftMargin = DensityUtil.dip2px(context, 40.0F);
			btnCancel.setLayoutParams(layoutParams);
		}

		// Null or empty strings leave the layout's own text in place, here and in the three checks
		// below.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(content);
		}

		if (!TextUtils.isEmpty(confirm)) {
			btnConfirm.setText(confirm);
		}

		if (!TextUtils.isEmpty(cancel)) {
			btnCancel.setText(cancel);
		}

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(customInterface!=null){
					// Passes null rather than this dialog and does not dismiss, so a listener that
					// wants the dialog closed needs its own reference to it.
					customInterface.confirmMethod(null);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before notifying, so the listener runs with the dialog already
				// closing.
				dismiss();
				if (customInterface != null) {
					customInterface.cancelMethod();
				}
			}
		});
	}

	public void setMessage(String title, String content,String confirm,String cancel,boolean isCancelShow) {
		this.title = title;
		this.content = content;
		this.confirm = confirm;
		this.cancel = cancel;
		this.isCancelShow = isCancelShow;
	}

	public void setListener(CustomInterface customInterface) {
		this.customInterface = customInterface;
	}

	public interface CustomInterface {

		public abstract void confirmMethod(MyTipsDialog dialog);
		public abstract void cancelMethod();
	}
}
