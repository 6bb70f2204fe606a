/*
 * initView must run before show for the spinner and the cancel rules to apply. The one flag
 * controls both the back key and touches outside the dialog.
 */
package com.telronex.smartcam.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while work runs.
 */
public class LoadingDialog extends Dialog {
    private final boolean cancelable;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
    }

    public void initView() {
        setContentView(new ProgressBar(getContext()));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
