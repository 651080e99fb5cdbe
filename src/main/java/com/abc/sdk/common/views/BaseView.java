package com.abc.sdk.common.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.login.core.LoginState;

import org.json.JSONObject;

/**
 * A screen part of the SDK's activities: it holds its inflated layout and takes clicks.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
    protected View contentView;

    public BaseView(BaseActivity activity, int layoutId) {
        super(activity);
        // With attachToRoot true, inflate returns this view, now holding the layout.
        contentView = LayoutInflater.from(activity).inflate(layoutId, this, true);
        // Clickable, so touches don't fall through to the views beneath.
        setClickable(true);
    }

    public abstract int getType();

    protected View find(String name) {
        return contentView.findViewById(ResourceUtil.getViewId(getContext(), name));
    }

    /**
     * Sends the request off the main thread; onAnswer gets the server's answer, and a message
     * shows when the server could not be reached.
     */
    protected void request(final JsonEntity req) {
        new TaskRunner<JSONObject>() {
            @Override
            protected JSONObject doInBackground() {
                return LoginState.getInstance(getContext()).request(req);
            }

            @Override
            public Activity getOwnerActivity() {
                // The context must be a BaseActivity; the failure toast casts it too.
                return (Activity) getContext();
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                // A null answer means the server was not reached; onAnswer is then skipped.
                if (answer == null) {
                    ((BaseActivity) getContext()).showToastMsg(getContext().getString(
                            ResourceUtil.getStringId(getContext(), "abc_mc_request_failed")));
                } else {
                    onAnswer(req, answer);
                }
            }
        }.execute();
    }

    /**
     * Does nothing by default; it runs on the UI thread.
     */
    protected void onAnswer(JsonEntity req, JSONObject answer) {
    }
}
