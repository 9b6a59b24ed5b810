package com.fentenix.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.ui.resource.ResourceLookup;

/**
 * 标题栏(布局ipay_ui_title_bar): 主标题, 副标题, 右侧图标
 */
public class TitleBarManageUI {
	private final TextView masterTitle;
	private final TextView subTitle;
	private final ImageView rightImage;

	public TitleBarManageUI(Activity activity, View titleBar) {
		masterTitle = (TextView) titleBar.findViewById(ResourceLookup.getId(activity, "tv_title_master"));
		subTitle = (TextView) titleBar.findViewById(ResourceLookup.getId(activity, "tv_title_sub"));
		rightImage = (ImageView) titleBar.findViewById(ResourceLookup.getId(activity, "iv_title_right"));
	}

	public void setMasterTitle(String title) {
		masterTitle.setText(title);
	}

	public void setSubTitle(String title) {
		subTitle.setText(title);
	}

	public void setRightImageView(int resId, int visibility) {
		if (resId > 0) {
			rightImage.setImageResource(resId);
		}
		rightImage.setVisibility(visibility);
	}
}
