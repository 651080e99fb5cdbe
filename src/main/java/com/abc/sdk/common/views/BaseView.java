package com.abc.sdk.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.abc.sdk.common.entity.BaseActivity;

/** SKELETON */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
    protected View contentView;

    public BaseView(BaseActivity activity, int layoutId) {
        super(activity);
        contentView = LayoutInflater.from(activity).inflate(layoutId, this, true);
    }

    public abstract int getType();
}
