/*
 * Language picker with seven single-choice rows. Each row's view id maps in a SparseArray to a
 * LanguageItem that holds whether it is the current app language and the Locale to switch to.
 * initData must fill that map before initView looks up each row to set its checked state and
 * attach the shared click listener. Tapping a row that is not current opens a confirmation dialog;
 * on confirm, the app language is changed on the application context and the main activity is
 * restarted.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindViews;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;
import com.bm.android.thermometer.utils.DialogUtils;

import java.util.Locale;

/**
 * 语言切换界面
 */

public class SwitchLanguageActivity extends BaseActivity {
	@BindViews({R.id.choice_zh, R.id.choice_en, R.id.choice_de, R.id.choice_tr, R.id.choice_es, R.id.choice_fr, R.id.choice_it})
	SingleChoiceItem[] languageChoices;

	/**
	 * Keyed by row view id; every id in the BindViews list must also be put here, or the lookups
	 * in initView and the click listener return null.
	 */
	private SparseArray<LanguageItem> itemArray = new SparseArray<>();

	@Override
	protected int getPageLayoutID() {
		return R.layout.activity_switch_language;
	}

	@Override
	protected void initData() {
		initLanguageItem();
	}

	@Override
	protected void initView() {
		for (SingleChoiceItem choiceItem : languageChoices) {
			choiceItem.setOnClickListener(onClickListener);
			// Checked state is read once from LanguageManager in initData and is not refreshed
			// while the page stays open.
			choiceItem.setChecked(itemArray.get(choiceItem.getId()).isSelected());
		}
	}

	@Override
	protected void process() {
	}

	/**
	 * 初始化语言列表项
	 */
	private void initLanguageItem() {
		// Each entry pairs the current-language test with the Locale applied if that row is
		// confirmed.
		itemArray.put(R.id.choice_zh, new LanguageItem(LanguageManager.getInstance().isChinese(context), Locale.SIMPLIFIED_CHINESE));
		itemArray.put(R.id.choice_en, new LanguageItem(LanguageManager.getInstance().isEnglish(context), Locale.US));

		itemArray.put(R.id.choice_de, new LanguageItem(LanguageManager.getInstance().isGerman(context), Locale.GERMANY));
		itemArray.put(R.id.choice_tr, new LanguageItem(LanguageManager.getInstance().isTurkish(context), new Locale("tr", "tr")));
		itemArray.put(R.id.choice_es, new LanguageItem(LanguageManager.getInstance().isSpanish(context), new Locale("es", "ES")));

		// French and Italian use language-only locales, unlike the other rows, which also set a
		// country.
		itemArray.put(R.id.choice_fr, new LanguageItem(LanguageManager.getInstance().isFrench(context), Locale.FRENCH));

		itemArray.put(R.id.choice_it, new LanguageItem(LanguageManager.getInstance().isItalian(context), Locale.ITALIAN));
	}

	/**
	 * 切换语言
	 *
	 * @param id 所选语言项的view id
	 */
	private void switchLanguage(int id) {
		// The progress dialog stays up while the language is changed and the main activity is
		// restarted.
		showProgressDialog();
		Locale locale = itemArray.get(id).getLocale();
		// Every entry in initLanguageItem has a non-null Locale, so for the shown rows the
		// language is always changed before the restart.
		if (locale != null) {
			LanguageManager.getInstance().changeAppLanguage(context.getApplicationContext(), locale);
		}
		//修改了语言，重新启动主界面
		AppCommand.restartMainActivity(context);
	}

	/**
	 * 显示语言切换确认框
	 *
	 * @param id       所选语言项的view id
	 * @param language 语言名称
	 */
	private void showSwitchLanguageDialog(int id, String language) {
		String format = this.context.getString(R.string.setting_switch_to_language);
		// The format string gets a single argument, the tapped row's displayed title.
		String msg = String.format(format, language);
		DialogUtils.showOkCancelDialog(this, getString(R.string.me_text_language), msg,
				getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, getString(R.string.common_button_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The captured view id is used to look up the Locale again at confirm
						// time.
						switchLanguage(id);
					}
				});
	}

	/**
	 * 语言列表切换事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (CommonUtil.isFastDoubleClick()) {
				return;
			}
			LanguageItem languageItem = itemArray.get(view.getId());
			// Tapping the language already in use does nothing.
			if (languageItem.isSelected()) {
				return;
			}
			// Safe as a cast only because this listener is attached solely to the SingleChoiceItem
			// rows in initView.
			SingleChoiceItem choiceItem = (SingleChoiceItem) view;
			showSwitchLanguageDialog(view.getId(), choiceItem.getTitle());
		}
	};

	/**
	 * 语言列表项
	 */
	private class LanguageItem {
		/**
		 * Fixed at construction from LanguageManager's check for this row's language.
		 */
		private boolean isSelected;
		private Locale locale;

		public LanguageItem(boolean isSelected, Locale locale) {
			this.isSelected = isSelected;
			this.locale = locale;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}

		public Locale getLocale() {
			return locale;
		}

		public void setLocale(Locale locale) {
			this.locale = locale;
		}
	}
}
