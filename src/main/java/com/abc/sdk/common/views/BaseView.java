package com.abc.sdk.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.abc.sdk.common.entity.BaseActivity;

/**
 * A screen part of the SDK's activities: it holds its inflated layout and takes clicks.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
    protected View contentView;

    public BaseView(BaseActivity activity, int layoutId) {
        super(activity);
        contentView = LayoutInflater.from(activity).inflate(layoutId, this, true);
        setClickable(true);
    }

    public abstract int getType();
}
