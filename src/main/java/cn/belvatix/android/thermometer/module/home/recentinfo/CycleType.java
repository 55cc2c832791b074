/*
 * Six fixed states for cycle and pregnancy days, carrying no data.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

public enum CycleType {

    OVULATE, EASY_PREGNANCY, SAFE_PERIOD, MENSTRUATION, FUTURE_MENSTRUEATION, PREGNANT

}
