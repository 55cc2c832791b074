package com.bm.android.thermometer;

/**
 * 用户目的
 */
public enum UserPurpose {
    /**
     * 月经管理
     */
    MENSTRUAL_MANAGEMENT,

    /**
     * 避孕
     */
    CONTRACEPTION,

    /**
     * 备孕
     */
    FOR_PREGNANT,
    /**
     * 早孕
     */
    EARLY_PREGNANCY,
    /**
     * 通用
     */
    COMMON
}
