/*
 * Builds a dialog in the same way from the vertical layout resource: an inflated view holding a
 * title bar, a message area, a divider and two buttons, shown inside a platform AlertDialog. The
 * constructor does all lookups and creates the dialog but does not show it. Setters reveal the
 * title and buttons and record the click listeners. show() displays the dialog and then replaces
 * its window content. Both button clicks land in onClick, which dismisses and then forwards the
 * click to the stored listener.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;

/**
 * 利用AlertDialog封装的dialog，支持自定义布局（竖直布局的Dialog）
 */
public class BelvatixVertiaclDialog implements View.OnClickListener {

    /**
     * Created in init with the BelvatixDialog style; showing, dismissing, cancelability and the
     * dismiss listener are all delegated to it.
     */
    protected Dialog dialog;
    protected ViewGroup dialogTitleContainer;
    private ViewGroup dialogBottomContainer;
    protected TextView titleView;
    protected ViewGroup dialogContent;
    protected TextView dialogMessage;
    protected View divider;
    protected TextView dialogConfirm;
    protected TextView dialogCancel;
    protected DialogInterface.OnClickListener confirmListen;
    protected DialogInterface.OnClickListener cancelListen;
    /**
     * Root of the inflated vertical layout; every sub-view field points into it, and show() makes
     * it the window content.
     */
    protected View view;
    protected Typeface typeface;
    /**
     * The default false means a cancel tap dismisses; setDisableDismissOnCancel(true) keeps the
     * dialog open on cancel.
     */
    protected boolean disableDismissOnCancel;

    public BelvatixVertiaclDialog(Context context) {
        init(context);
    }

    /**
     * 所有的实例化都放在一起，修改dialog布局属性
     *
     * @param context
     */
    private void init(Context context) {
        view = View.inflate(context, R.layout.dialog_vertiacl, null);
        dialogTitleContainer = (ViewGroup) view.findViewById(R.id.dialogTitleContainer);
        // The title bar starts INVISIBLE, still reserving its height. Only setTitle turns it
        // VISIBLE, and hideTitle collapses it with GONE.
        dialogTitleContainer.setVisibility(View.INVISIBLE);
        dialogBottomContainer = (ViewGroup) view.findViewById(R.id.dialogBottomContainer);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        dialogContent = (ViewGroup) view.findViewById(R.id.dialogContent);
        dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
        if (typeface != null) {
            dialogMessage.setTypeface(typeface);
        }
        divider = view.findViewById(R.id.divider);
        dialogConfirm = (TextView) view.findViewById(R.id.dialogConfirm);
        dialogConfirm.setOnClickListener(this);
        // Confirm is hidden until setPositiveButton or setPositiveButtonDisabled gives it text.
        dialogConfirm.setVisibility(View.INVISIBLE);
        if (typeface != null) {
            dialogConfirm.setTypeface(typeface);
        }
        dialogCancel = (TextView) view.findViewById(R.id.dialogCancel);
        dialogCancel.setOnClickListener(this);
        dialogCancel.setVisibility(View.INVISIBLE);
        if (typeface != null) {
            dialogCancel.setTypeface(typeface);
        }

        dialog = new AlertDialog.Builder(context, R.style.BelvatixDialog).create();
    }

    /**
     * 修改窗口背景
     *
     * @param resId
     */
    protected void setContentBg(int resId) {
        dialogContent.setBackgroundResource(resId);
    }

    /**
     * 设置标题文字
     *
     * @param title
     * @return
     */
    public BelvatixVertiaclDialog setTitle(String title) {
        titleView.setText(title);
        // Giving a title is the only call that makes the title bar visible.
        dialogTitleContainer.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    /**
     * 显示一个编辑样式的dialog
     */
    public void showWithEdit() {
        EditText editText = new EditText(getContext());
        ((AlertDialog) dialog).setView(editText);
        show();
    }

    /**
     * 显示dialog，并把自定义布局设为窗口内容
     */
    public void show() {
        // The window content is replaced only after show(), because AlertDialog lays out its own
        // content on first show and would otherwise overwrite the custom view.
        dialog.show();
        dialog.getWindow().setContentView(view);
    }

    /**
     * 获取当前的显示状态
     *
     * @return
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置dialog的内容文字
     *
     * @param message
     * @return
     */
    public BelvatixVertiaclDialog setMessage(String message) {
        dialogMessage.setText(message);
        return this;
    }

    /**
     * 设置dialog确认按钮
     *
     * @param textId
     * @param listener
     * @return
     */
    public BelvatixVertiaclDialog setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        dialogConfirm.setText(textId);
        // A null listener is allowed; onClick checks for it, and a tap then only dismisses.
        confirmListen = listener;
        dialogConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The button is grayed but still active: onClick treats it exactly like a normal confirm
     * button.
     */
    public BelvatixVertiaclDialog setPositiveButtonDisabled(@StringRes int textId, DialogInterface.OnClickListener listener) {
        dialogConfirm.setText(textId);
        dialogConfirm.setTextColor(CommonUtil.getColor(getContext(), R.color.gray));
        confirmListen = listener;
        dialogConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置dialog取消按钮
     *
     * @param textId
     * @param listener
     * @return
     */
    public BelvatixVertiaclDialog setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        dialogCancel.setText(textId);
        cancelListen = listener;
        dialogCancel.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置dialog包含的内容窗体
     *
     * @param view
     * @return
     */
    public BelvatixVertiaclDialog setView(View view) {
        // Clearing first makes repeated calls swap the content instead of adding to it. A view
        // that already has a parent makes addView throw IllegalStateException.
        dialogContent.removeAllViews();
        dialogContent.addView(view);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isFastDoubleClick flags as following too soon are dropped, which
        // prevents a double dismiss or a double listener call.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dialogConfirm) {
            // Confirm dismisses unconditionally, unlike cancel, and only then notifies the
            // listener.
            dialog.dismiss();
            if (confirmListen != null) {
                // Listeners receive R.id.dialogConfirm or R.id.dialogCancel as the which value,
                // not the DialogInterface button constants.
                confirmListen.onClick(dialog, R.id.dialogConfirm);
            }
        } else if (id == R.id.dialogCancel) {
            // When dismissal on cancel is disabled, the cancel listener still runs with the dialog
            // open and must close it itself if needed.
            if (!disableDismissOnCancel) {
                dialog.dismiss();
            }
            if (cancelListen != null) {
                cancelListen.onClick(dialog, R.id.dialogCancel);
            }
        }
    }

    /**
     * 设置dismiss监听事件
     *
     * @param listener
     * @return
     */
    public BelvatixVertiaclDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * 设置是否可取消
     *
     * @param b
     * @return
     */
    public BelvatixVertiaclDialog setCancelable(boolean b) {
        dialog.setCancelable(b);
        return this;
    }

    /**
     * 获取传入的context
     *
     * @return
     */
    protected Context getContext() {
        // This returns the constructor's context, since the layout was inflated with it.
        return view.getContext();
    }

    /**
     * 获取内置的dialog对象
     *
     * @return
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 设置是否在按下取消按钮后是否隐藏，默认会自动隐藏
     *
     * @param disable
     */
    public void setDisableDismissOnCancel(boolean disable) {
        disableDismissOnCancel = disable;
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle() {
        dialogTitleContainer.setVisibility(View.GONE);
    }

    /**
     * 设置确认按钮的样式
     *
     * @param textSize 按钮字体大小
     * @param color    按钮字体颜色
     * @param isBold   字体加粗与否
     */
    public void setPositiveButtonStyle(float textSize, int color, boolean isBold) {
        // The float overload of setTextSize interprets the size as scaled pixels (sp).
        dialogConfirm.setTextSize(textSize);
        dialogConfirm.setTextColor(color);
        if (isBold) {
            // The typeface is made bold only when isBold is true; false does not clear a previous
            // bold setting.
            dialogConfirm.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * 设置取消按钮的样式
     *
     * @param textSize 按钮字体大小
     * @param color    按钮字体颜色
     * @param isBold   字体加粗与否
     */
    public void setNegativeButtonStyle(float textSize, int color, boolean isBold) {
        dialogCancel.setTextSize(textSize);
        dialogCancel.setTextColor(color);
        if (isBold) {
            dialogCancel.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * 获取标题栏文本
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * 隐藏底部
     */
    public void hideBottomContainer() {
        // This hides the bottom container with GONE, so it no longer takes space.
        dialogBottomContainer.setVisibility(View.GONE);
    }

    /**
     * 设置标题背景颜色
     *
     * @param color
     */
    public void setTitleBackGround(int color) {
        dialogTitleContainer.setBackgroundColor(color);
    }

    /**
     * 设置标题字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置确认字体颜色
     *
     * @param color
     */
    public void setConfirmTextColor(int color) {
        // The last colour set wins, so this overrides the gray from setPositiveButtonDisabled.
        dialogConfirm.setTextColor(color);
    }


}
