package com.bm.android.thermometer.module.home.recentinfo;

/**
 * The comments give each phase's Chinese label; FUTURE_MENSTRUEATION is the predicted period.
 */
public enum CycleType {
    OVULATE,//排卵日
    EASY_PREGNANCY,//易孕期
    SAFE_PERIOD,//安全期
    MENSTRUATION,//经期
    FUTURE_MENSTRUEATION,//预测的经期
    PREGNANT,//怀孕
}
