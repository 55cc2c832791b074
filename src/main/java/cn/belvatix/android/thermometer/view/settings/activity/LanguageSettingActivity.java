/*
 * Language picker with a Chinese row and an English row. The field selectedLanguage holds the view
 * id of the marked row and starts on Chinese. onClick passes the tapped row to selectLanguage,
 * which swaps the icons on the old and new rows. The choice lives only in this field while the
 * activity exists.
 */
package cn.belvatix.android.thermometer.view.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belvatix.android.thermometer.view.settings.AppResources;

import com.basic.activity.BaseActivity;

/**
 * Language setting page offering Chinese and English; tapping an option marks
 * it as the selected one.
 */
public class LanguageSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds a view id, not a language code, so selectLanguage can find the previously marked row
	 * with findViewById.
	 */
	private int selectedLanguage = AppResources.IdRes.chinese;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_language_setting);
		addDefaultActionBar();
		setDefaultActionBarTitle(getString(AppResources.StringRes.multiple_languages));
		bindLanguageOptions();
	}

	private void bindLanguageOptions() {
		ViewGroup languageGroup = (ViewGroup) findViewById(AppResources.IdRes.chinese);
		languageGroup.setOnClickListener(this);
		languageGroup = (ViewGroup) findViewById(AppResources.IdRes.english);
		languageGroup.setOnClickListener(this);
	}

	/**
	 * Each row's second child (index 1) must be its ImageView. Tapping the row already selected
	 * does nothing. Example: starting on Chinese, tapping English sets Chinese's icon to the empty
	 * box, English's to selected, and stores the English id.
	 */
	private void selectLanguage(View groupView, int resId) {
		if (selectedLanguage != resId) {
			ViewGroup preLanguageGroup = (ViewGroup) findViewById(selectedLanguage);
			ImageView iv = (ImageView) preLanguageGroup.getChildAt(1);
			iv.setImageResource(AppResources.DrawableRes.icon_language_select_box);

			iv = (ImageView) ((ViewGroup) groupView).getChildAt(1);
			iv.setImageResource(AppResources.DrawableRes.icon_language_selected);
			selectedLanguage = resId;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.IdRes.chinese) {
			selectLanguage(v, AppResources.IdRes.chinese);
		} else if (id == AppResources.IdRes.english) {
			selectLanguage(v, AppResources.IdRes.english);
		}
	}
}
