/*
 * Builds a modal warning dialog that shows an HTML text and one or two buttons, and reports the
 * tapped button to a Callback. The constructor stores the mode and listener and then builds the
 * view. buildView inflates a layout looked up by name, styles the buttons by
 * AddictionUtil.sdkVersion and picks the visible buttons and the cancel label from the mode.
 * onClick maps the ok button to onConfirm and the cancel button to onCancel, and dismisses the
 * dialog after either.
 */
package com.abc.plugin.addiction.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.plugin.addiction.util.ResourceUtil;

/**
 * 渠道防沉迷Dialog
 */
public class RatingWarningDialog extends Dialog implements OnClickListener {
	public static int MODE_LOGOUT = 1;
	public static int MODE_LOGIN = 2;
	public static int MODE_TIMEOUT = 3;
	public static int MODE_LOGOUT_ALT = 4;
	private int mode = 0;

	private Button cancelButton;

	private Button okButton;

	private Activity activity;

	public interface Callback{
		public void onConfirm();
		public void onCancel();
	}
	
	private Callback listener;
	
	/**
	 * The title feature is requested before buildView calls setContentView, because Android
	 * rejects window features requested after content is set.
	 */
	public RatingWarningDialog(Activity context, int mode, String info, Callback listener) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses cannot close the dialog, so it is only dismissed by a button tap or a
		// failed view build.
		this.setCancelable(false);
		this.activity = context;
		this.listener = listener;
		this.mode = mode;
		buildView(context, info); 
	}
	
	private void buildView(Context context, String info_text) {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			// Layout, view, drawable and string ids are all resolved by name at runtime through
			// ResourceUtil.
			View view = inflater.inflate(ResourceUtil.getLayoutId(context, "rating_warning_dialog_view"), null); 
			this.setContentView(view);
			
			TextView infoView = (TextView)view.findViewById(ResourceUtil.getViewId(context, "rating_warn_dialog_view_content"));
			okButton = (Button)view.findViewById(ResourceUtil.getViewId(context, "rating_warn_dialog_view_ok"));
			okButton.setOnClickListener(this);
			cancelButton = (Button)view.findViewById(ResourceUtil.getViewId(context, "rating_warn_dialog_view_cancel"));
			cancelButton.setOnClickListener(this); 
			// Only versions 2 and 3 replace the button background, and any other value keeps the
			// layout's own.
			if (AddictionUtil.sdkVersion == 2){
				okButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_lianyun"));
				cancelButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_lianyun"));
			}
			if (AddictionUtil.sdkVersion == 3){
				okButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_ixneren"));
				cancelButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_ixneren"));
			}
			// The text is parsed as HTML, so markup in info_text is rendered, not shown as literal
			// text.
			infoView.setText(Html.fromHtml(info_text));
			// Only MODE_LOGIN shows both buttons. The logout and timeout modes hide ok and relabel
			// cancel as the logout action, and any other mode, such as the default 0, leaves the
			// buttons as the layout defines them.
			if (this.mode == MODE_LOGOUT) {
				okButton.setVisibility(View.GONE);
				cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
			}else if(this.mode == MODE_LOGIN){
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logingame"));
			}else if (this.mode == MODE_LOGOUT_ALT) {
				okButton.setVisibility(View.GONE);
				cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
			}else if(this.mode == MODE_TIMEOUT) {
				okButton.setVisibility(View.GONE);
				cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
			}
		}catch(Exception e) {
			Log.i("Rating", "UI hava a problem");
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// A listener is required, because a null one throws here. The listener is called before
		// dismiss.
		if (v.getId() == ResourceUtil.getViewId(getContext(), "rating_warn_dialog_view_ok")) {
			this.listener.onConfirm(); 
			this.dismiss();
		}else if(v.getId() == ResourceUtil.getViewId(getContext(), "rating_warn_dialog_view_cancel")){
			this.listener.onCancel();
			this.dismiss();
		}
	}

}
