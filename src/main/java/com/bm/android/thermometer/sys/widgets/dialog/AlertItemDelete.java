/*
 * Single-action delete prompt in which the whole inflated view acts as the button. Tapping it
 * reports true to the callback given in the constructor and closes the dialog. The base dialog's
 * title, divider and bottom area are hidden.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;

/**
 * 删除条目的提示
 *
 */
public class AlertItemDelete extends BelvatixHorizontalDialog {


    private Context context;
    private Callback retryCallback;
    private TextView content;

    public AlertItemDelete(Context context, Callback retryCallback) {
        super(context);
        this.context = context;
        // Required, because the tap handler calls it without a null check.
        this.retryCallback = retryCallback;
        RelativeLayout view = new RelativeLayout(context);
        View.inflate(context, R.layout.alert_item_delete, view);
        setView(view);
        init(view);
    }

    private void init(View view) {
       setContentBg(R.drawable.alert_delete_bg);
       view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Repeated taps flagged by CommonUtil.isFastDoubleClick are ignored, so the
               // callback runs once per accepted tap.
               if (CommonUtil.isFastDoubleClick()) {
                   return;
               }
               retryCallback.doCallback(true, null);
               dismiss();
           }
       });
        content = (TextView) view.findViewById(R.id.alertItemDelete);
        hideTitle();
        hideDivider();
        hideBottomContainer();
    }

    public void setText(String deleteText) {
        // Only valid after construction, since init is where content is found.
        content.setText(deleteText);
    }
}
