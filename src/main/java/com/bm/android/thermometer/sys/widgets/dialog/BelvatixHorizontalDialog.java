/*
 * Builds a dialog from an inflated frame layout (title bar, content area with a message, divider,
 * confirm and cancel buttons) on top of a platform AlertDialog. The constructor inflates the
 * layout, looks up its sub-views and creates the AlertDialog. Chained setters then fill in text
 * and reveal the parts a caller wants. show() puts the inflated layout into the dialog window.
 * Clicks on either button go through onClick, which dismisses the dialog and then calls the
 * listener stored by the matching setter.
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
 * 利用AlertDialog封装的dialog，支持自定义布局
 */
public class BelvatixHorizontalDialog implements View.OnClickListener {

    /**
     * The platform dialog supplies the window, showing, dismissal and cancel handling; its own
     * layout is replaced by view in show().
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
    protected View view;
    protected Typeface typeface;
    /**
     * This is false unless setDisableDismissOnCancel(true) is called, so by default the cancel
     * button dismisses like confirm does.
     */
    protected boolean disableDismissOnCancel;

    public BelvatixHorizontalDialog(Context context) {
        init(context);
    }

    /**
     * 所有的实例化都放在一起，修改dialog布局属性
     *
     * @param context
     */
    private void init(Context context) {
        view = View.inflate(context, R.layout.dialog_frame, null);
        dialogTitleContainer = (ViewGroup) view.findViewById(R.id.dialogTitleContainer);
        // INVISIBLE keeps the title bar's space in the layout until setTitle makes it visible;
        // hideTitle uses GONE, which also drops the space.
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
        // Each button stays hidden, though still taking space, until setPositiveButton or
        // setNegativeButton is called for it.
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

        // The dialog is only created here, not shown, and its window content is not set until
        // show().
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
    public BelvatixHorizontalDialog setTitle(String title) {
        titleView.setText(title);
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
        // AlertDialog installs its own layout when it is first shown, so the custom layout is set
        // on the window afterwards to replace it. Calling getDialog().show() directly skips this
        // step and leaves the AlertDialog's own layout in place.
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
    public BelvatixHorizontalDialog setMessage(String message) {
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
    public BelvatixHorizontalDialog setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        dialogConfirm.setText(textId);
        confirmListen = listener;
        dialogConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * This is like setPositiveButton, except the text is drawn in the gray colour. Only the colour
     * changes: a click still dismisses and still calls the listener.
     */
    public BelvatixHorizontalDialog setPositiveButtonDisabled(@StringRes int textId, DialogInterface.OnClickListener listener) {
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
    public BelvatixHorizontalDialog setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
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
    public BelvatixHorizontalDialog setView(View view) {
        // Whatever dialogContent held is removed first, so repeated calls replace the content
        // rather than stack it. The given view must not already have a parent, or addView throws
        // IllegalStateException.
        dialogContent.removeAllViews();
        dialogContent.addView(view);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isFastDoubleClick reports as too soon after the previous one are
        // ignored, so a rapid second tap does not repeat the dismiss and listener call.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dialogConfirm) {
            // Confirm always dismisses before notifying, whatever disableDismissOnCancel holds.
            dialog.dismiss();
            if (confirmListen != null) {
                // The which argument is the view id R.id.dialogConfirm, not
                // DialogInterface.BUTTON_POSITIVE, so listeners that compare against the platform
                // constants will not match.
                confirmListen.onClick(dialog, R.id.dialogConfirm);
            }
        } else if (id == R.id.dialogCancel) {
            // With disableDismissOnCancel set, the dialog stays open and the cancel listener is
            // still called, so dismissing becomes the listener's job.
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
    public BelvatixHorizontalDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The listener is registered on the platform dialog itself, so it runs for button clicks,
        // for dismiss(), and for back-key cancels while the dialog is cancelable.
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * 设置是否可取消
     *
     * @param b
     * @return
     */
    public BelvatixHorizontalDialog setCancelable(boolean b) {
        // When false, the back key no longer cancels the platform dialog; the buttons still
        // dismiss through onClick.
        dialog.setCancelable(b);
        return this;
    }

    /**
     * 获取传入的context
     *
     * @return
     */
    protected Context getContext() {
        // This is the context given to the constructor, because the layout was inflated with it.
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
        dialogConfirm.setTextSize(textSize);
        dialogConfirm.setTextColor(color);
        if (isBold) {
            // Bold replaces the typeface with the default family in bold. Passing false changes
            // nothing, so an earlier bold setting stays in place.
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
        // GONE removes the bottom container together with the space it took.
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
        dialogConfirm.setTextColor(color);
    }


}
