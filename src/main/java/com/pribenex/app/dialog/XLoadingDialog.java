/*
 * Loading dialog with a message label, built from dialog_loading in the LoadingCenterDialog style
 * and handed out through the static holder in with(context). The setters return this, so calls can
 * be chained, such as with(context).setMessage(text) before showing.
 */
package com.pribenex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribenex.app.R;

public class XLoadingDialog extends Dialog {
	private Context context;

	/**
	 * Same value as LinearLayout.HORIZONTAL, which setOrientation passes straight to the layout.
	 */
	public static final int HORIZONTAL = 0;

	private LinearLayout loadingView;
	private TextView loadingMessage;

	private static XLoadingDialog dialog;

	public XLoadingDialog(Context context) {
		super(context, R.style.LoadingCenterDialog);
		this.context = context;
		setContentView(R.layout.dialog_loading);
		loadingMessage = findViewById(R.id.xframe_loading_message);
		loadingView = findViewById(R.id.xframe_loading_view);

		// A 15-pixel left padding sets the message apart from what sits before it in the default
		// side-by-side arrangement.
		loadingMessage.setPadding(15, 0, 0, 0);
	}


	/**
	 * Shares one instance per context until it is dismissed; another context, such as a screen
	 * opened after the one that left it, gets a new dialog.
	 */
	public static XLoadingDialog with(Context context){
		if(dialog==null || dialog.context != context){
			dialog = new XLoadingDialog(context);
			dialog.setCanceledOnTouchOutside(false);
		}

		return  dialog;
	}

	public XLoadingDialog setOrientation(int orientation){
		loadingView.setOrientation(orientation);
		// HORIZONTAL keeps the 15-pixel gap on the left; any other value stacks the views, so the
		// gap moves to the top.
		if (orientation == HORIZONTAL){
			loadingMessage.setPadding(15, 0, 0, 0);
		}else {
			loadingMessage.setPadding(0, 15, 0, 0);
		}
		return this;
    }

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the holder makes the next with() call build a fresh dialog.
		if(dialog!=null)
			dialog = null;
	}

	public XLoadingDialog setMessage(String message) {
		// Null or blank text keeps the current message instead of blanking it.
		if (message == null || message.trim().length() == 0)
			return this;
		loadingMessage.setText(message);
		return this;
	}

	
}
