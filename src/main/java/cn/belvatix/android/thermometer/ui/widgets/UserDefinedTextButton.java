/*
 * A compound button that inflates a layout holding a text view and a right-hand image into itself.
 * It then styles them from XML attributes: text, icon, text color, background, text size and
 * minimum height. After construction, public setters change the icon, text and size, or swap
 * between two preset background and color pairs. getContent treats the "others" string resource as
 * a placeholder and reports it as empty.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;

import cn.belvatix.android.thermometer.res.Color;
import cn.belvatix.android.thermometer.res.Drawable;
import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;
import cn.belvatix.android.thermometer.res.StringRes;
import cn.belvatix.android.thermometer.res.Styleable;

/**
 * 自定义按钮(带文字，带右边的图标)
 * 
 */
public class UserDefinedTextButton extends LinearLayout {

	protected TextView contentText;
	protected ImageView rightImage;
	protected ViewGroup buttonContainer;

	public UserDefinedTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's views as children, which the
		// findViewById lookups below depend on.
		inflater.inflate(Layout.user_defined_text, this);

		contentText = (TextView) findViewById(Id.user_defined_button_content);
		rightImage = (ImageView) findViewById(Id.user_defined_button_right_image);
		// The container is a view inside the inflated layout, not this LinearLayout itself, so the
		// background and minimum height set below apply to that inner view.
		buttonContainer = (ViewGroup) findViewById(Id.user_defined_text_button);

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.UserDefinedTextButton);

		// Title
		String content = a.getString(Styleable.UserDefinedTextButton_user_defined_text);
		contentText.setVisibility(View.VISIBLE);
		contentText.setText(content);

		// 右边图标
		int rightRes = a.getResourceId(Styleable.UserDefinedTextButton_user_defined_icon_right, 0);
		rightImage.setImageResource(rightRes);

		// 字体颜色
		int textColor = a.getResourceId(Styleable.UserDefinedTextButton_user_defined_text_color, 0);
		// The attribute is read as a resource id, not as a color value, and CommonUtil.getColor
		// resolves it.
		contentText.setTextColor(CommonUtil.getColor(getContext(), textColor));

		// 背景
		int backgroundRes = a.getResourceId(Styleable.UserDefinedTextButton_user_defined_background, 0);
		// With no background attribute the id is 0, and setBackgroundResource(0) removes the
		// container's background.
		buttonContainer.setBackgroundResource(backgroundRes);

		// 字体大小
		int textSizeRes = a.getDimensionPixelSize(Styleable.UserDefinedTextButton_user_defined_text_size, 0);
		// getDimensionPixelSize returns pixels, which is why the size is applied with
		// COMPLEX_UNIT_PX. A value of 0 means the attribute is absent and leaves the layout's size
		// in place.
		if (textSizeRes != 0) {
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRes);
		}

		int buttonHeightRes = a.getDimensionPixelSize(Styleable.UserDefinedTextButton_user_defined_button_height, 0);
		// This has no absence check: a missing attribute gives 0, which sets the minimum height to
		// zero.
		buttonContainer.setMinimumHeight(buttonHeightRes);

		a.recycle();
	}

	public void setIconResource(int res) {
		rightImage.setImageResource(res);
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	public String getContent() {
		// Text equal to the "others" string returns "". Any other text, including empty text, is
		// returned unchanged.
		return !contentText.getText().toString().equals(getContext().getString(StringRes.others))
				? contentText.getText().toString() : "";
	}

	/**
	 * 设置默认样式
	 */
	public void setDefaultStyle() {
		// Each preset sets the container background and the text color together, so switching
		// styles replaces both.
		buttonContainer.setBackgroundResource(Drawable.user_defined_text_background);
		contentText.setTextColor(CommonUtil.getColor(getContext(), Color.white_transparent_cc));
	}

	/**
	 * 设置附加样式
	 */
	public void setAdditionalStyle() {
		buttonContainer.setBackgroundResource(Drawable.user_defined_additional_text_background);
		contentText.setTextColor(CommonUtil.getColor(getContext(), Color.body_status_content_color));
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(float size) {
		// Unlike the attribute path, the single-argument setTextSize takes scaled sp units rather
		// than pixels.
		contentText.setTextSize(size);
	}
}
