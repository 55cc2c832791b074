/*
 * Lets the user pick Celsius or Fahrenheit. The two rows act as a radio pair: selectedUnit holds
 * the row id currently marked, and selectUnit swaps the check images, saves the choice through the
 * user manager and asks the app to refresh temperature views. bindViews marks the row that matches
 * the stored unit when the page opens.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.util.EventTracker;
import cn.belvatix.android.thermometer.util.TrackEvent;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.view.settings.DrawableRes;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;

public class UnitActivity extends BaseActivity2 implements View.OnClickListener {


    /**
     * Starts at the Celsius row id, and that id is also the value passed to setTemperatureUnit.
     */
    private int selectedUnit = IdRes.centigrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_unit_setting);
        initActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.temperature_unit));

        bindViews();
    }

    private void bindViews() {

        ViewGroup centigrade = (ViewGroup) findViewById(IdRes.centigrade);
        centigrade.setOnClickListener(this);
        ThermometerApp application = (ThermometerApp) getApplicationContext();
        TextView centigradeText = (TextView) findViewById(IdRes.centigradeText);
        centigradeText.setTypeface(application.getRegularTypeface());
        TextView cText = (TextView) findViewById(IdRes.cText);
        cText.setTypeface(application.getBongmiTypeface());
        TextView fahrenheitText = (TextView) findViewById(IdRes.fahrenheitText);
        fahrenheitText.setTypeface(application.getRegularTypeface());
        TextView fText = (TextView) findViewById(IdRes.fText);
        fText.setTypeface(application.getBongmiTypeface());

        ViewGroup fahrenheit = (ViewGroup) findViewById(IdRes.fahrenheit);
        fahrenheit.setOnClickListener(this);

        UserModel user = getApp().getUserModel();
        // Because selectedUnit starts as centigrade, a stored Celsius unit makes selectUnit do
        // nothing and the layout's first mark stays. A stored Fahrenheit unit swaps the marks,
        // saves Fahrenheit again and triggers one refresh.
        if (getApp().getUserManager().isCentigrade(user)) {
            selectUnit(centigrade, IdRes.centigrade);
        } else {
            selectUnit(fahrenheit, IdRes.fahrenheit);
        }

    }

    /**
     * The empty body means calls to setFont on this page change nothing.
     */
    @Override
    protected void setFont(int bcakFontIndex) {
    }



    /**
     * Picking the row that is already selected does nothing: nothing is saved and no refresh is
     * sent.
     */
    private void selectUnit(View v, int viewId) {
        if (selectedUnit != viewId) {
            // the third child of each unit row is its check mark
            ViewGroup o = (ViewGroup) findViewById(selectedUnit);
            // Child index 2 of each row must be an ImageView, or these casts fail.
            ImageView unSelectedImageView = (ImageView) o.getChildAt(2);
            unSelectedImageView.setImageResource(DrawableRes.icon_language_select_box);
            ImageView selectedImageView = (ImageView) ((ViewGroup) v).getChildAt(2);
            selectedImageView.setImageResource(DrawableRes.icon_language_selected);
            selectedUnit = viewId;
            // The row id itself is stored as the unit value, so the row ids are the unit codes.
            getApp().getUserManager().setTemperatureUnit(getApp().getUserModel(), selectedUnit);

            // Sends the TEM_METER refresh code so screens that show temperatures redraw in the new
            // unit.
            getApp().refreshView(RefreshEvent.TEM_METER.getCode());
        }
    }

    @Override
    public void onClick(View v) {
        // prevent double click
        if (com.basic.util.CommonUtil.isFastDoubleClick()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == IdRes.centigrade) {
            // The tap is tracked even when that row is already selected and selectUnit ignores it.
            EventTracker.track(this, new TrackEvent("page_me_unit", "button_me_unit_centigrade"));
            selectUnit(v, IdRes.centigrade);
        } else if (viewId == IdRes.fahrenheit) {
            EventTracker.track(this, new TrackEvent("page_me_unit", "button_me_unit_fahrenheit"));
            selectUnit(v, IdRes.fahrenheit);
        }
    }


}
