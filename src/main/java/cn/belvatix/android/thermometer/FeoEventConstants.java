/*
 * Defines the fixed string keys used for event statistics, grouped by screen or topic. Each
 * constant's value repeats its field name exactly. Most groups start with a bare page key such as
 * "PageSettings", followed by action keys built as page name, an underscore, a control name, an
 * underscore and an action such as "Click", "Selected", "On" or "Off". A few keys outside the
 * screen groups carry no page prefix at all. Callers pass these constants instead of retyping the
 * text, so a key keeps one spelling wherever it is sent. All members are public static final
 * String literals, which makes them compile-time constants that Java copies into each calling
 * class, so a changed value only reaches callers once they are recompiled.
 */
package cn.belvatix.android.thermometer;

/**
 * 事件统计通用常量类
 */
public class FeoEventConstants {

    //设置
    public static final String PageSettings = "PageSettings";
    /**
     * Worked example of the naming rule: "PageSettings" + "_" + "ButtonChangeUnit" + "_" + "Click"
     * gives this value, and the rest of the group follows the same pattern.
     */
    public static final String PageSettings_ButtonChangeUnit_Click = "PageSettings_ButtonChangeUnit_Click";
    public static final String PageSettings_ButtonUnpairFemometer_Click = "PageSettings_ButtonUnpairFemometer_Click";
    /**
     * Binding and unbinding for the same account service are separate keys, so a caller picks the
     * key by which operation the button performs, not by the service alone.
     */
    public static final String PageSettings_ButtonBindingwithWechat_Click = "PageSettings_ButtonBindingwithWechat_Click";
    public static final String PageSettings_ButtonBindingwithWeibo_Click = "PageSettings_ButtonBindingwithWeibo_Click";
    public static final String PageSettings_ButtonBindingwithQQ_Click = "PageSettings_ButtonBindingwithQQ_Click";
    /**
     * These unbinding keys differ from the binding keys above only by the lowercase "un" after
     * "Button", so "ButtonBindingwith…" and "ButtonunBindingwith…" are distinct strings that must
     * not be mixed up.
     */
    public static final String PageSettings_ButtonunBindingwithWechat_Click = "PageSettings_ButtonunBindingwithWechat_Click";
    public static final String PageSettings_ButtonunBindingwithWeibo_Click = "PageSettings_ButtonunBindingwithWeibo_Click";
    public static final String PageSettings_ButtonunBindingwithQQ_Click = "PageSettings_ButtonunBindingwithQQ_Click";
    public static final String PageSettings_ButtonLinktoAppleHealth_Click = "PageSettings_ButtonLinktoAppleHealth_Click";
    public static final String PageSettings_ButtonAbout_Click = "PageSettings_ButtonAbout_Click";
    public static final String PageSettings_ButtonUpdateFemometer_Click = "PageSettings_ButtonUpdateFemometer_Click";
    public static final String PageSettings_ButtonSignOut_Click = "PageSettings_ButtonSignOut_Click";
    //关于
    public static final String PageAbout = "PageAbout";
    /**
     * The About page has a single action key next to its bare page key.
     */
    public static final String PageAbout_ButtonUploadReport_Click = "PageAbout_ButtonUploadReport_Click";
    //反馈
    public static final String PageFeedback = "PageFeedback";
    /**
     * Each contact channel on the feedback page gets its own click key, five in total, so channel
     * choice is carried by the key rather than by an extra value.
     */
    public static final String PageFeedback_ButtonWechat_Click = "PageFeedback_ButtonWechat_Click";
    public static final String PageFeedback_ButtonIM_Click = "PageFeedback_ButtonIM_Click";
    public static final String PageFeedback_ButtonQQ_Click = "PageFeedback_ButtonQQ_Click";
    public static final String PageFeedback_ButtonMailBox_Click = "PageFeedback_ButtonMailBox_Click";
    public static final String PageFeedback_ButtonTelephone_Click = "PageFeedback_ButtonTelephone_Click";
    //怀孕记录
    public static final String PagePregnantRecord = "PagePregnantRecord";
    /**
     * The pregnancy-record page has a single action key, for deletion.
     */
    public static final String PagePregnantRecord_ButtonDeletePregnantRecord_Click = "PagePregnantRecord_ButtonDeletePregnantRecord_Click";
    //体温历史
    public static final String PageTempHistory = "PageTempHistory";
    /**
     * Adding, editing and deleting a temperature are three separate keys, one for each operation.
     */
    public static final String PageTempHistory_ButtonAddTemperature_Click = "PageTempHistory_ButtonAddTemperature_Click";
    public static final String PageTempHistory_ButtonEditTemperature_Click = "PageTempHistory_ButtonEditTemperature_Click";
    public static final String PageTempHistory_ButtonDeleteTemperature_Click = "PageTempHistory_ButtonDeleteTemperature_Click";
    /**
     * The switch is tracked as two keys, "_On" and "_Off", rather than one key plus a state value,
     * so the caller chooses the key from the switch's new position.
     */
    public static final String PageTempHistory_SwitchAbnormal_On = "PageTempHistory_SwitchAbnormal_On";
    public static final String PageTempHistory_SwitchAbnormal_Off = "PageTempHistory_SwitchAbnormal_Off";
    //首页
    public static final String PageHome = "PageHome";
    /**
     * This key has no control segment: page name followed directly by the action "Refresh".
     */
    public static final String PageHome_Refresh = "PageHome_Refresh";
    public static final String PageHome_ButtonHealthTips_Click = "PageHome_ButtonHealthTips_Click";
    public static final String PageHome_ButtonMoreRecord_Click = "PageHome_ButtonMoreRecord_Click";
    public static final String PageHome_ButtonReadings_Click = "PageHome_ButtonReadings_Click";
    /**
     * The value contains "Toady", exactly as in the field name, so the two stay in step as long as
     * callers use the constant.
     */
    public static final String PageHome_ToadyAnalysis_Click = "PageHome_ToadyAnalysis_Click";
    public static final String PageHome_ButtonTemperatureDisplay_Click = "PageHome_ButtonTemperatureDisplay_Click";
    /**
     * Normal and special sharing are two separate keys, so the caller decides which one applies.
     */
    public static final String PageHome_ButtonShareNormal_Click = "PageHome_ButtonShareNormal_Click";
    public static final String PageHome_ButtonShareSpecial_Click = "PageHome_ButtonShareSpecial_Click";
    /**
     * Device on and off are separate keys, chosen by the device state shown on the button.
     */
    public static final String PageHome_ButtonDeviceOn_Click = "PageHome_ButtonDeviceOn_Click";
    public static final String PageHome_ButtonDeviceOff_Click = "PageHome_ButtonDeviceOff_Click";
    public static final String PageHome_ButtonLiketheHealthTips_Click = "PageHome_ButtonLiketheHealthTips_Click";
    /**
     * Record buttons come in pairs, an opening key and a matching "Save" key, so opening a record
     * form and saving it are counted apart. Example: "ButtonFoodRecord" for the click and
     * "ButtonFoodRecordSave" for the save.
     */
    public static final String PageHome_ButtonFoodRecord_Click = "PageHome_ButtonFoodRecord_Click";
    public static final String PageHome_ButtonFoodRecordSave_Click = "PageHome_ButtonFoodRecordSave_Click";
    public static final String PageHome_ButtonCervicalMucusRecord_Click = "PageHome_ButtonCervicalMucusRecord_Click";
    public static final String PageHome_ButtonCervicalMucusRecordSave_Click = "PageHome_ButtonCervicalMucusRecordSave_Click";
    public static final String PageHome_ButtonSexRecord_Click = "PageHome_ButtonSexRecord_Click";
    public static final String PageHome_ButtonSexRecordSave_Click = "PageHome_ButtonSexRecordSave_Click";
    public static final String PageHome_ButtonOPKRecord_Click = "PageHome_ButtonOPKRecord_Click";
    public static final String PageHome_ButtonOPKRecordSave_Click = "PageHome_ButtonOPKRecordSave_Click";
    public static final String PageHome_ButtonPrenatalTest_Click = "PageHome_ButtonPrenatalTest_Click";
    /**
     * Three keys for the same online-class button, split by class state: Undo, Doing and Done.
     */
    public static final String PageHome_ButtonOnlineClassUndo_Click = "PageHome_ButtonOnlineClassUndo_Click";
    public static final String PageHome_ButtonOnlineClassDoing_Click = "PageHome_ButtonOnlineClassDoing_Click";
    public static final String PageHome_ButtonOnlineClassDone_Click = "PageHome_ButtonOnlineClassDone_Click";
    /**
     * The value contains the literal segment "XXX" as written; it is one fixed string, and nothing
     * in this class fills that segment in.
     */
    public static final String PageHome_ButtonSmartCoachXXX_Click = "PageHome_ButtonSmartCoachXXX_Click";

    //日历
    public static final String PageCalendar_ = "PageCalendar_";
    /**
     * "PageCalendar_" and this "PageCalendar" differ only by a trailing underscore, so they are
     * two distinct keys and callers must pick one deliberately.
     */
    public static final String PageCalendar = "PageCalendar";
    /**
     * Going back to today is tracked apart for the month calendar and the seven-day calendar.
     */
    public static final String PageCalendar_ButtonBacktoTodayinMonthCalendar_Click = "PageCalendar_ButtonBacktoTodayinMonthCalendar_Click";
    public static final String PageCalendar_ButtonBacktoTodayin7DaysCalendar_Click = "PageCalendar_ButtonBacktoTodayin7DaysCalendar_Click";
    public static final String PageCalendar_ButtonChooseDateinMonthCalendar_Click = "PageCalendar_ButtonChooseDateinMonthCalendar_Click";
    public static final String PageCalendar_ButtonCycleAnalysis_Click = "PageCalendar_ButtonCycleAnalysis_Click";
    /**
     * A gesture key with no control segment: page name plus "SwipeDown".
     */
    public static final String PageCalendar_SwipeDown = "PageCalendar_SwipeDown";
    public static final String PageCalendar_ButtonAddRecord_Click = "PageCalendar_ButtonAddRecord_Click";
    public static final String PageCalendar_ButtonEditRecord_Click = "PageCalendar_ButtonEditRecord_Click";
    public static final String PageCalendar_ButtonDeleteRecord_Click = "PageCalendar_ButtonDeleteRecord_Click";
    //周期分析页
    public static final String PageCycleAnalysis = "PageCycleAnalysis";
    /**
     * Each tab of the cycle-analysis page has its own "_Selected" key, eighteen keys from here
     * through the ovulation-confirmation list, so the selected tab is carried by the key.
     */
    public static final String PageCycleAnalysis_ViewCycleList_Selected = "PageCycleAnalysis_ViewCycleList_Selected";
    public static final String PageCycleAnalysis_ViewCervicalPosition_Selected = "PageCycleAnalysis_ViewCervicalPosition_Selected";
    public static final String PageCycleAnalysis_ViewSymptomList_Selected = "PageCycleAnalysis_ViewSymptomList_Selected";
    public static final String PageCycleAnalysis_ViewNoteList_Selected = "PageCycleAnalysis_ViewNoteList_Selected";
    public static final String PageCycleAnalysis_ViewWeightList_Selected = "PageCycleAnalysis_ViewWeightList_Selected";
    public static final String PageCycleAnalysis_ViewFoodList_Selected = "PageCycleAnalysis_ViewFoodList_Selected";
    public static final String PageCycleAnalysis_ViewPillList_Selected = "PageCycleAnalysis_ViewPillList_Selected";
    /**
     * Unlike its neighbours, this value ends in "_Seleted", so any exact comparison or suffix
     * match has to use this text as written.
     */
    public static final String PageCycleAnalysis_ViewPrenatalTest_Seleted = "PageCycleAnalysis_ViewPrenatalTest_Seleted";
    public static final String PageCycleAnalysis_ViewBleedingList_Selected = "PageCycleAnalysis_ViewBleedingList_Selected";
    public static final String PageCycleAnalysis_ViewEmotionList_Selected = "PageCycleAnalysis_ViewEmotionList_Selected";
    public static final String PageCycleAnalysis_ViewMakeLoveList_Selected = "PageCycleAnalysis_ViewMakeLoveList_Selected";
    public static final String PageCycleAnalysis_ViewSleepList_Selected = "PageCycleAnalysis_ViewSleepList_Selected";
    public static final String PageCycleAnalysis_ViewExerciseList_Selected = "PageCycleAnalysis_ViewExerciseList_Selected";
    public static final String PageCycleAnalysis_ViewDrinkList_Selected = "PageCycleAnalysis_ViewDrinkList_Selected";
    public static final String PageCycleAnalysis_ViewCervicalMucusList_Selected = "PageCycleAnalysis_ViewCervicalMucusList_Selected";
    public static final String PageCycleAnalysis_ViewLaboratoryReport_Selected = "PageCycleAnalysis_ViewLaboratoryReport_Selected";
    public static final String PageCycleAnalysis_ViewOvulationPredictionKitList_Selected = "PageCycleAnalysis_ViewOvulationPredictionKitList_Selected";
    public static final String PageCycleAnalysis_ViewConfirmOvulationList_Selected = "PageCycleAnalysis_ViewConfirmOvulationList_Selected";
    //个人资料
    public static final String PageProfile = "PageProfile";
    /**
     * Profile keys end in "toSave", so they refer to confirming a change, apart from the bare
     * change keys further down such as "ChangeBirthday".
     */
    public static final String PageProfile_ButtonChangeBirthdaytoSave_Click = "PageProfile_ButtonChangeBirthdaytoSave_Click";
    public static final String PageProfile_ButtonChangePurposetoSave_Click = "PageProfile_ButtonChangePurposetoSave_Click";
    public static final String PageProfile_ButtonUploadNewPhototoSave_Click = "PageProfile_ButtonUploadNewPhototoSave_Click";
    public static final String PageProfile_ButtonChangeNickNametoSave_Click = "PageProfile_ButtonChangeNickNametoSave_Click";
    //发现
    public static final String PageDiscovery = "PageDiscovery";
    /**
     * Discovery tabs follow the same "_Selected" pattern as the cycle-analysis tabs, with one key
     * per tab.
     */
    public static final String PageDiscovery_ViewOnlineClass_Selected = "PageDiscovery_ViewOnlineClass_Selected";
    public static final String PageDiscovery_ViewMenstrualCycle_Selected = "PageDiscovery_ViewMenstrualCycle_Selected";
    public static final String PageDiscovery_ViewBirthControl_Selected = "PageDiscovery_ViewBirthControl_Selected";
    public static final String PageDiscovery_ViewGettingPregnant_Selected = "PageDiscovery_ViewGettingPregnant_Selected";
    public static final String PageDiscovery_ViewGotPregnant_Selected = "PageDiscovery_ViewGotPregnant_Selected";
    //探索
    public static final String PageFind = "PageFind";
    /**
     * Keys for the enroll, class-history and clear buttons on the find page.
     */
    public static final String PageFind_ButtonEnroll_Click = "PageFind_ButtonEnroll_Click";
    public static final String PageFind_ButtonHistroyClass_Click = "PageFind_ButtonHistroyClass_Click";
    public static final String PageFind_ButtonClear_Click = "PageFind_ButtonClear_Click";
    //我的
    public static final String PageMe = "PageMe";
    /**
     * Each entry button on the "Me" page has its own click key, eight in all.
     */
    public static final String PageMe_ButtonProfile_Click = "PageMe_ButtonProfile_Click";
    public static final String PageMe_ButtonCycleInformation_Click = "PageMe_ButtonCycleInformation_Click";
    public static final String PageMe_ButtonAlramfromMe_Click = "PageMe_ButtonAlramfromMe_Click";
    public static final String PageMe_ButtonSettings_Click = "PageMe_ButtonSettings_Click";
    public static final String PageMe_ButtonFeedback_Click = "PageMe_ButtonFeedback_Click";
    public static final String PageMe_ButtonMessage_Click = "PageMe_ButtonMessage_Click";
    public static final String PageMe_ButtonPoints_Click = "PageMe_ButtonPoints_Click";
    public static final String PageMe_ButtonOnlineMall_Click = "PageMe_ButtonOnlineMall_Click";
    //周期信息
    public static final String PageCycleInformation = "PageCycleInformation";
    /**
     * Saving cycle length and saving period length are separate keys, next to a plain click key
     * for the special-cycle button.
     */
    public static final String PageCycleInformation_ButtonChangeCycleDaytoSave_Click = "PageCycleInformation_ButtonChangeCycleDaytoSave_Click";
    public static final String PageCycleInformation_ButtonChangePeriodDaytoSave_Click = "PageCycleInformation_ButtonChangePeriodDaytoSave_Click";
    public static final String PageCycleInformation_ButtonSpecialCycle_Click = "PageCycleInformation_ButtonSpecialCycle_Click";
    //编辑日历页
    public static final String PageEditCalendar = "PageEditCalendar";
    public static final String PageEditCalendar_ButtonCancelChange_Click = "PageEditCalendar_ButtonCancelChange_Click";
    public static final String PageEditCalendar_ButtonSaveChange_Click = "PageEditCalendar_ButtonSaveChange_Click";
    /**
     * These long-press delete keys still end in "_Click", while the keys two lines below use a
     * "_LongClick" suffix, so a caller cannot tell the gesture from the suffix alone.
     */
    public static final String PageEditCalendar_ButtonLongPresstoDelete_Click = "PageEditCalendar_ButtonLongPresstoDelete_Click";
    public static final String PageEditCalendar_ButtonLongPresstoDeletePregnancy_Click = "PageEditCalendar_ButtonLongPresstoDeletePregnancy_Click";
    /**
     * The pregnancy-start control has two keys, "_LongClick" and "_Click", so the key the caller
     * sends records which gesture was used.
     */
    public static final String PageEditCalendar_ButtonPregnantStart_LongClick = "PageEditCalendar_ButtonPregnantStart_LongClick";
    public static final String PageEditCalendar_ButtonPregnantStart_Click = "PageEditCalendar_ButtonPregnantStart_Click";
    //曲线页
    public static final String PagePortraitCurve = "PagePortraitCurve";
    public static final String PagePortraitCurve_ButtonLandscapeCurve_Click = "PagePortraitCurve_ButtonLandscapeCurve_Click";
    /**
     * Screenshot keys have no control segment, here and in the landscape group below.
     */
    public static final String PagePortraitCurve_ScreenShot = "PagePortraitCurve_ScreenShot";
    public static final String PagePortraitCurve_ButtonExportCurve_Click = "PagePortraitCurve_ButtonExportCurve_Click";
    public static final String PagePortraitCurve_ButtonEditTemp_Click = "PagePortraitCurve_ButtonEditTemp_Click";
    /**
     * "MoreThanOnePage" carries no action suffix, unlike the other keys in this group.
     */
    public static final String PagePortraitCurve_MoreThanOnePage = "PagePortraitCurve_MoreThanOnePage";

    /**
     * The landscape page key is "PageLandscapeCurve", but its action keys below begin with
     * "PageLandscape_", so grouping action keys by this page key as a prefix would miss them.
     */
    public static final String PageLandscapeCurve = "PageLandscapeCurve";
    public static final String PageLandscape_ButtonModeSwitch_Click = "PageLandscape_ButtonModeSwitch_Click";
    /**
     * Real mode and easy mode are separate selection keys, chosen by the mode the caller ends up
     * in.
     */
    public static final String PageLandscape_ViewRealMode_Selected = "PageLandscape_ViewRealMode_Selected";
    public static final String PageLandscape_ViewEasyMode_Selected = "PageLandscape_ViewEasyMode_Selected";
    public static final String PageLandscape_ButtonReferenceCurve_Click = "PageLandscape_ButtonReferenceCurve_Click";
    /**
     * Browsing more cycles is split into three keys: moving left, moving right, and picking a
     * time.
     */
    public static final String PageLandscape_CheckMoreCycle_Left = "PageLandscape_CheckMoreCycle_Left";
    public static final String PageLandscape_CheckMoreCycle_Right = "PageLandscape_CheckMoreCycle_Right";
    public static final String PageLandscape_CheckMoreCycle_TimeSelected = "PageLandscape_CheckMoreCycle_TimeSelected";
    public static final String PageLandscape_ScreenShot = "PageLandscape_ScreenShot";

    //阅读
    public static final String PageReadingsView = "PageReadingsView";
    /**
     * The readings page has a single action key, for liking an item.
     */
    public static final String PageReadingsView_ButtonLikeReadings_Click = "PageReadingsView_ButtonLikeReadings_Click";

    //积分
    public static final String PagePoints = "PagePoints";
    /**
     * The points page has a single key, for opening the online mall from the points list.
     */
    public static final String PagePoints_ButtonOnlineMallfromPointslist_Click = "PagePoints_ButtonOnlineMallfromPointslist_Click";


    //今日分析
    public static final String PageTodayAnalysis_ButtonHistoryAnalysis_Click = "PageTodayAnalysis_ButtonHistoryAnalysis_Click";

    //蓝牙连接
    public static final String BluetoothConnectStartedManually = "BluetoothConnectStartedManually";
    /**
     * The connection keys carry no page prefix. One manual attempt maps to a start key and then a
     * success key or a failure key, three keys in all.
     */
    public static final String BluetoothConnectSuccessfullyManually = "BluetoothConnectSuccessfullyManually";
    public static final String BluetoothConnectFailedManually = "BluetoothConnectFailedManually";
    /**
     * A bare key with no page prefix, apart from the manual-connection keys above.
     */
    public static final String PairedSuccessful = "PairedSuccessful";//绑定成功

    //上传头像
    public static final String UploadNewPhototo = "UploadNewPhototo";

    //修改昵称
    public static final String ChangeNickName = "ChangeNickName";

    //修改生日
    public static final String ChangeBirthday = "ChangeBirthday";

    //周期时间修改
    public static final String ChangePeriodDays = "ChangePeriodDays";
    /**
     * Cycle-days and period-days changes are bare keys, apart from the
     * "PageCycleInformation_…toSave" click keys above.
     */
    public static final String ChangeCycleDays = "ChangeCycleDays";

    //文章分享成功
    public static final String ArticleSharedSuccessful = "ArticleSharedSuccessful";

    //微课分享成功
    public static final String MicroClassSharedSuccessful = "MicroClassSharedSuccessful";

    //录入体温
    public static final String RecordedBBT = "RecordedBBT";

    //记录体征
    public static final String RecordedBodyStatus = "RecordedBodyStatus";

    //智能教练引导页
    public static final String PageSmartCoachGuidelineSuspectedPregnancy = "PageSmartCoachGuidelineSuspectedPregnancy";//怀疑可能怀孕
    /**
     * Each smart-coach guideline has its own bare key, built as "PageSmartCoachGuideline" plus a
     * topic name, with no action suffix.
     */
    public static final String PageSmartCoachGuidelineNoOvulation = "PageSmartCoachGuidelineNoOvulation";//没有排卵
    public static final String PageSmartCoachGuidelineLutealPhaseClimbing = "PageSmartCoachGuidelineLutealPhaseClimbing";//黄体期爬升
    public static final String PageSmartCoachGuidelineMonitorTheStateOfEarlyPregnancy = "PageSmartCoachGuidelineMonitorTheStateOfEarlyPregnancy";//监测早孕状态
    public static final String PageSmartCoachGuidelineHypothermiaInTheLutealPhase = "PageSmartCoachGuidelineHypothermiaInTheLutealPhase";//黄体期低体温
    public static final String PageSmartCoachGuidelineSuspectedFetalPhaseInstability = "PageSmartCoachGuidelineSuspectedFetalPhaseInstability";//怀疑孕期不稳
    public static final String PageSmartCoachGuidelinePrepareForPregnancyByBBT = "PageSmartCoachGuidelinePrepareForPregnancyByBBT";//通过基础体温准备备孕
    public static final String PageSmartCoachGuidelineTooShortLutealPhase = "PageSmartCoachGuidelineTooShortLutealPhase";//黄体期过短
    public static final String PageSmartCoachGuidelineIrregularMenstruationAffectPregnancy = "PageSmartCoachGuidelineIrregularMenstruationAffectPregnancy";//经期不规律影响备孕
    public static final String PageSmartCoachGuidelineCervicalMucusObservationMethod = "PageSmartCoachGuidelineCervicalMucusObservationMethod";//宫颈粘液观察法
    public static final String PageSmartCoachGuidelineHowtoTakeFolicAcid = "PageSmartCoachGuidelineHowtoTakeFolicAcid";//如何服用叶酸
    public static final String PageSmartCoachGuidelineSetAlarm = "PageSmartCoachGuidelineSetAlarm";//设置闹钟
    public static final String PageSmartCoachGuidelineContraceptionMoreReliable = "PageSmartCoachGuidelineContraceptionMoreReliable";//更可靠的避孕方法
    /**
     * The "_A" and "_B" keys name two distinct variants of the same guideline topic, so callers
     * must pass the variant they show.
     */
    public static final String PageSmartCoachGuidelineImmediatelyEnterIntoFertilePhase_A = "PageSmartCoachGuidelineImmediatelyEnterIntoFertilePhase_A";//即将进入易孕期 A
    public static final String PageSmartCoachGuidelineImmediatelyEnterIntoFertilePhase_B = "PageSmartCoachGuidelineImmediatelyEnterIntoFertilePhase_B";//即将进入易孕期 B
    public static final String PageSmartCoachGuidelinePredictPeriodMoreAccurately = "PageSmartCoachGuidelinePredictPeriodMoreAccurately";//更准确地预测月经
    public static final String PageSmartCoachGuidelineConfirmOvulationDate = "PageSmartCoachGuidelineConfirmOvulationDate";//确定排卵日
    public static final String PageSmartCoachGuidelineBestTimeForBBT = "PageSmartCoachGuidelineBestTimeForBBT";//测体温的最佳时间
    public static final String PageSmartCoachGuidelineBBTconfirmOVULATION = "PageSmartCoachGuidelineBBTconfirmOVULATION";//如何用基础体温确定排卵
    /**
     * Like the other guideline keys, this value keeps the mixed capitals of its field name, so
     * matching on it is case-sensitive.
     */
    public static final String PageSmartCoachGuidelineBBTconfirmPREGNANCY = "PageSmartCoachGuidelineBBTconfirmPREGNANCY";//基础体温如何确定怀孕

}
