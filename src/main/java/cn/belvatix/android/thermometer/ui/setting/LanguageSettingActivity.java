/*
 * Lets the user pick Chinese or English by tapping one of two rows, which moves the check icon
 * between them. currentSelectedLanguage holds the selected row's view id and starts at the Chinese
 * row. The choice lives only in this field; nothing here stores or applies it.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belvatix.android.thermometer.R;

import com.basic.activity.BaseActivity;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {
	private int currentSelectedLanguage = R.id.chinese;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		
		addDefaultActionBar();
		setDefaultActionBarTitle(getString(R.string.multiple_languages));
		
		initialize();
	}
	
	private void initialize(){
		/** 简体中文 */
		ViewGroup chinese = (ViewGroup) findViewById(R.id.chinese);
		chinese.setOnClickListener(this);
		
		/** English */
		ViewGroup english = (ViewGroup) findViewById(R.id.english);
		english.setOnClickListener(this);
	}
	
	/**
	 * Each row must hold its ImageView at child index 1. The previous row's icon is reset to the
	 * empty box before the tapped row is marked, and tapping the already selected row returns
	 * early with no change.
	 */
	private void onLanguageSelected(View view, int selectedLanguage){
		if (currentSelectedLanguage == selectedLanguage) return;
		
		ViewGroup currentLanguageView = (ViewGroup) findViewById(currentSelectedLanguage);
		ImageView currentLanguageImage = (ImageView) currentLanguageView.getChildAt(1);
		currentLanguageImage.setImageResource(R.drawable.icon_language_select_box);
		
		ViewGroup viewGroup = (ViewGroup) view;
		ImageView selectImageView = (ImageView) viewGroup.getChildAt(1);
		selectImageView.setImageResource(R.drawable.icon_language_selected);
		
		currentSelectedLanguage = selectedLanguage; 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chinese:
			onLanguageSelected(view, R.id.chinese);
			break;
		case R.id.english:
			onLanguageSelected(view, R.id.english);
			break;
		}
	}
}
