/*
 * An input row that inflates a layout holding an EditTextLineBelow plus a left icon, error text,
 * delete icon, right icon and right text, and configures them all from XML attributes in the
 * constructor. updateState drives three visual states: normal (0), error (1) and focus (2). It
 * swaps the left icon and the error-text visibility. isError is a separate flag: only
 * showErrorTips sets it, and hideErrorTips clears it, including when focus is gained. The layout
 * listens to its own edit text for focus and text changes, which update the delete icon and fire
 * the text callback. validateAll resets the given fields one by one and stops at the first one
 * that is empty or flagged.
 */
package com.bm.android.thermometer.sys.widgets.listitems;

import com.bm.android.thermometer.sys.widgets.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;


/**
 * 定制的edittext, 附带图标
 */
public class OuterEditTextLayout extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * Called on a state reset and on each text change.
	 */
	public interface Callback {
		void onCallback();
	}

	/**
	 * 输入框
	 */
	protected EditTextLineBelow editText;
	/**
	 * 错误提示文字
	 */
	protected TextView errorText;
	/**
	 * 左边图标
	 */
	protected ImageView iconLeft;
	/**
	 * 右边图标
	 */
	protected ImageView rightIcon;

	/**
	 * 右边文字
	 */
	protected TextView rightText;

	/**
	 * 其他状态图标
	 */
	protected int normalIconRes;
	/**
	 * Left-icon resources for the error and focus states. Each is 0 when its attribute is absent.
	 */
	protected int errorIconRes;
	protected int focusIconRes;
	/**
	 * Used only when nonzero. Otherwise the right icon keeps what the layout set.
	 */
	protected int rightIconRes;

	/**
	 * Holds the text_color attribute so that restoreTextColor can reapply it. It stays 0 when the
	 * attribute is absent.
	 */
	protected int textColorValue;

	/**
	 * 是否有错误
	 */
	protected boolean isError;
	/**
	 * 重置状态时的回调接口
	 */
	protected Callback callback;
	/**
	 * 文字改变的回调接口
	 */
	protected Callback textChangedCallback;

	/**
	 * 右边的删除按钮
	 */
	protected ImageView deleteIcon;

	// 删除图标是否显示
	protected boolean showDeleteIcon;
	// 左边图标是否显示
	protected boolean showLeftIcon;
	// 右边图标是否显示
	protected boolean showRightIcon;

	public OuterEditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view makes the ids below resolvable with findViewById.
		inflater.inflate(R.layout.outer_edit_text_layout, this);

		iconLeft = (ImageView) findViewById(R.id.belvatix_edit_text_layout_icon);
		editText = (EditTextLineBelow) findViewById(R.id.belvatix_edit_text_layout_txt);
		errorText = (TextView) findViewById(R.id.belvatix_edit_text_layout_error);

		deleteIcon = (ImageView) findViewById(R.id.deleteIcon);
		rightIcon = (ImageView) findViewById(R.id.outerEditRightIcon);
		rightText = (TextView) findViewById(R.id.rightText);

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OuterEditTextLayout);

		// 输入框提示信息
		String hint = a.getString(R.styleable.OuterEditTextLayout_hint_text);
		editText.setHint(hint);
		// 错误提示信息
		String errorTextValue = a.getString(R.styleable.OuterEditTextLayout_error_text);
		errorText.setText(errorTextValue);
		errorText.setVisibility(View.INVISIBLE);

		normalIconRes = a.getResourceId(R.styleable.OuterEditTextLayout_icon_normal, 0);
		focusIconRes = a.getResourceId(R.styleable.OuterEditTextLayout_icon_focus, 0);
		errorIconRes = a.getResourceId(R.styleable.OuterEditTextLayout_icon_error, 0);
		rightIconRes = a.getResourceId(R.styleable.OuterEditTextLayout_right_icon, 0);
		// Only a nonzero resource replaces the icon that the layout provides.
		if (rightIconRes != 0) {
			rightIcon.setImageResource(rightIconRes);
		}
		// 输入框类型
		int inputType = a.getInt(R.styleable.OuterEditTextLayout_input_type, -1);
		// Values 0 to 4 select phone, password, plain text, integer and decimal input. A value of
		// -1 (absent) or any other number leaves the layout's input type as is.
		switch (inputType) {
			case 0:
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Besides the input type, a password transformation is set so that the typed
				// characters are masked.
				editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
			case 2:
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
			case 3:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case 4:
				editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
				break;
		}

		// 限制长度
		int maxLength = a.getInt(R.styleable.OuterEditTextLayout_max_length, 11);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(FilterArray);

		// 输入框提示文字颜色
		int hintTextColorValue = a.getColor(R.styleable.OuterEditTextLayout_hint_text_color, -1);
		// -1 marks an absent attribute. When a color is given, that one color is used for the hint
		// in the default, error and selected states.
		if (hintTextColorValue != -1) {
			editText.setTextHintColorDefault(hintTextColorValue);
			editText.setTextHintColorError(hintTextColorValue);
			editText.setTextHintColorSelected(hintTextColorValue);
		}

		// 输入框提示文字大小
		float hintTextSizeValue = a.getDimensionPixelSize(R.styleable.OuterEditTextLayout_hint_text_size, 0);
		// Pixel sizes are whole numbers, so "> 0.1" simply means nonzero. This sets the edit
		// text's text size, which covers typed text as well as the hint.
		if (hintTextSizeValue > 0.1) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSizeValue);
		}

		// 错误提示颜色
		int errorTextColor = a.getColor(R.styleable.OuterEditTextLayout_error_text_color, -1);
		if (errorTextColor != -1) {
			errorText.setTextColor(errorTextColor);
		}
		// 输入框文字颜色
		int textColor = a.getColor(R.styleable.OuterEditTextLayout_text_color, -1);
		if (textColor != -1) {
			// This calls this class's setTextColor, which applies one color to every state of the
			// edit text.
			setTextColor(textColor);
			textColorValue = textColor;
		}
		// 错误提示大小
		float errorTextSizeValue = a.getDimensionPixelSize(R.styleable.OuterEditTextLayout_error_text_size, 0);
		if (errorTextSizeValue > 0.1) {
			errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSizeValue);
		}

		// 右边提示文字颜色
		int rightTextColor = a.getColor(R.styleable.OuterEditTextLayout_right_text_color, -1);
		if (rightTextColor != -1) {
			rightText.setTextColor(rightTextColor);
		}
		// 右边提示文字大小
		float rightTextSizeValue = a.getDimensionPixelSize(R.styleable.OuterEditTextLayout_right_text_size, 0);
		if (rightTextSizeValue > 0.1) {
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSizeValue);
		}

		// 点击线时的颜色
		int lineColorSelected = a.getColor(R.styleable.OuterEditTextLayout_line_color, -1);
		if (lineColorSelected != -1) {
			editText.setLineColorSelected(lineColorSelected);
		}
		// 没有点击时候的线条颜色
		int lineColor = a.getColor(R.styleable.OuterEditTextLayout_line_color_default, -1);
		if (lineColor != -1) {
			editText.setLineColorDefault(lineColor);
		}

		boolean showRightText = a.getBoolean(R.styleable.OuterEditTextLayout_show_right_text, false);
		// Right text defaults to GONE, so it takes no space unless show_right_text is true.
		if (showRightText) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}

		String rightStr = a.getString(R.styleable.OuterEditTextLayout_right_text);
		if (!TextUtils.isEmpty(rightStr)) {
			rightText.setText(rightStr);
		}

		showDeleteIcon = a.getBoolean(R.styleable.OuterEditTextLayout_show_delete_icon, false);
		// The left icon defaults to shown. setShowLeftIcon only acts on false, so true keeps the
		// layout's own visibility.
		showLeftIcon = a.getBoolean(R.styleable.OuterEditTextLayout_show_left_icon, true);

		setShowLeftIcon(showLeftIcon);

		showRightIcon = a.getBoolean(R.styleable.OuterEditTextLayout_show_right_icon, false);

		// These listeners go on the inner edit text. The public setOnFocusChangeListener override
		// below also targets editText, so calling it later replaces this listener, and focus then
		// stops updating the state and the delete icon.
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);

		if (showRightIcon) {
			rightIcon.setVisibility(VISIBLE);
		} else {
			rightIcon.setVisibility(GONE);
		}

		deleteIcon.setOnClickListener(new DeleteClickListener(this));
		// The type attribute chooses the starting state, normal (0) by default. This runs after
		// the icon resources are read because updateState uses them.
		int status = a.getInt(R.styleable.OuterEditTextLayout_type, 0);
		updateState(status);

		a.recycle();
	}

	/**
	 * Maps 0 to normal, 1 to error and 2 to focus; any other value changes nothing. The error
	 * state shows the error text but does not set isError. The focus state clears isError through
	 * hideErrorTips.
	 */
	private void updateState(int state) {
		switch (state) {
			case 0:
				editText.setFocus(false);
				iconLeft.setImageResource(normalIconRes);
				errorText.setVisibility(View.INVISIBLE);
				break;
			case 1:
				editText.applyErrorState();
				iconLeft.setImageResource(errorIconRes);
				errorText.setVisibility(View.VISIBLE);
				break;
			case 2:
				editText.setFocus(true);
				iconLeft.setImageResource(focusIconRes);
				hideErrorTips();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus changes the state. Losing focus keeps the current state and only
		// updates the delete icon.
		if (hasFocus) {
			updateState(2);
		}
		updateDeleteIconVisibility();
	}

	/**
	 * Keeps isError, so hasError still reports an earlier showErrorTips after a reset.
	 */
	private void resetState() {
		updateState(0);
		if (callback != null) {
			callback.onCallback();
		}
	}

	/**
	 * 显示错误状态和错误提示语
	 * 
	 * @param error
	 *            错误提示语
	 */
	public void showErrorTips(String error) {
		// The flag is set so that hasError reports the error. It stays set until hideErrorTips
		// runs, for example when the field next gains focus.
		isError = true;
		updateState(1);
		// This replaces the attribute's error text with the given message.
		errorText.setText(error);
		errorText.setVisibility(View.VISIBLE);
	}

	/**
	 * 清除错误状态
	 */
	public void hideErrorTips() {
		isError = false;
		// Only the flag and the error-text visibility change. The left icon and the edit text keep
		// whatever state they were in.
		errorText.setVisibility(View.INVISIBLE);
	}

	public boolean hasError() {
		return isError;
	}

	public EditTextLineBelow getTxt() {
		return editText;
	}

	public void setOnCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * 设置文字改变回调
	 */
	public void setOnTextChanged(Callback textChangedCallback) {
		this.textChangedCallback = textChangedCallback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on every change, including programmatic setText calls, before afterTextChanged
		// refreshes the delete icon.
		if (textChangedCallback != null) {
			textChangedCallback.onCallback();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateDeleteIconVisibility();
	}

	/** 根据条件更新删除按钮的显示 */
	private void updateDeleteIconVisibility() {
		// The delete icon is shown only when the attribute enables it, the text is non-empty and
		// this layout or one of its children has focus. For example, erasing the last character
		// hides it.
		if (!showDeleteIcon || TextUtils.isEmpty(editText.getText()) || !hasFocus()) {
			deleteIcon.setVisibility(View.GONE);
		} else {
			deleteIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 验证列表里的所有输入框
	 */
	public static boolean validateAll(Activity context, OuterEditTextLayout... editTextLayouts) {
		// Returns true as soon as one field fails. An empty argument list skips everything and
		// returns false.
		boolean hasError = false;
		int length = editTextLayouts.length;
		if (length > 0) {

			boolean hasFocus = false;
			for (OuterEditTextLayout editTextLayout : editTextLayouts) {
				if (editTextLayout.getTxt().hasFocus()) {
					hasFocus = true;
					break;
				}
			}

			if (!hasFocus) {// 如果没有获得焦点，默认让第一个获取焦点
				// When none of the given fields has focus, the first one requests it, before the
				// loop below clears focus field by field.
				editTextLayouts[0].getTxt().requestFocus();
			}
			for (OuterEditTextLayout editTextLayout : editTextLayouts) {
				// Clearing focus fires onFocusChange with false, which leaves the state unchanged
				// and hides the delete icon.
				editTextLayout.getTxt().clearFocus();// 清除焦点
				// The reset runs the callback before the check, so a callback that calls showErrorTips
				// makes this field fail.
				editTextLayout.resetState();// 重置状态
				// The check stops at the first empty or flagged field and hides the keyboard once;
				// later fields are not reset. For example, with fields A (filled) and B (empty), A
				// is reset and passes, B is reset and fails, and the result is true.
				if (TextUtils.isEmpty(editTextLayout.getTxt().getText().toString()) || editTextLayout.hasError()) {// 判断是否为空或者有错误
					CommonUtil.hideInputMethod(context);// 隐藏键盘
					hasError = true;
					break;
				}
			}
		}
		return hasError;
	}

	/**
	 * 设置提示文字
	 */
	public void setHintText(String hint) {
		editText.setHint(hint);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setRightTextClickListener(OnClickListener clickListener) {
		rightText.setOnClickListener(clickListener);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		// This forwards to the inner edit text instead of registering on this layout, which
		// replaces the listener installed in the constructor.
		editText.setOnFocusChangeListener(onFocusChangeListener);
	}

	public void setShowLeftIcon(boolean showLeftIcon) {
		if (!showLeftIcon) {
			// Max width is set to 0 as well as GONE. Passing true does not re-show an icon that
			// was hidden earlier.
			iconLeft.setMaxWidth(0);
			iconLeft.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否可编辑
	 */
	public void setEditable(boolean editable) {
		// Disabling the inner edit text blocks input. The icons and the right text are not
		// touched.
		editText.setEnabled(editable);
	}

	/**
	 * 重置状态
	 */
	public void resetTextState() {
		// Delegates to the edit text's own resetState, not to this class's private resetState, so
		// the reset callback does not fire.
		editText.resetState();
	}

	public void setRightIcon(int resId) {
		rightIcon.setImageResource(resId);
	}

	public void setTextColor(int color) {
		editText.setTextColorError(color);
		editText.setTextColorDefault(color);
		editText.setTextColorSelected(color);
		// The error, default and selected colors are all set along with the current color, so one
		// color covers every state.
		editText.setTextColor(color);
	}

	/**
	 * 设置初始的字体颜色
	 */
	public void restoreTextColor() {
		// 0 means no text_color attribute was given, so nothing is restored.
		if (textColorValue != 0) {
			setTextColor(textColorValue);
		}
	}
}
