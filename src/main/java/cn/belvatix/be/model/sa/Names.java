package cn.belvatix.be.model.sa;

import cn.belvatix.be.ObjcExclude;

/**
 * None of these constants has a stored code, so only name() and ordinal() tell them apart.
 * Renaming or reordering one changes those. Femometer in AppName and in DeviceType are unrelated
 * constants.
 */
@ObjcExclude
public class Names {
    // SAU - App Name
    public enum AppName {
        Femometer , BonBaby
    }

    // SAD - Platform Type
    public enum PlatformType
    {
        Android , iOS , WebPC , WebMobile
    }

    // SAD - Device Type
    public enum DeviceType
    {
        Femometer , Earmo, Growp
    }

    // SAU - 更改TTG原因
    public enum ChangeGoalReason
    {
        Pregnant , Delivery , Miscarriage , Other
    }

    // SAU - TTG
    public enum Goal {
        TTC, TTA, TTT, Pregnant
    }

    // SA - Irregular flag
    public  enum IrregularFlag {
        Unset , Regular , Irregular
    }

    // SA - LH Photo from
    public enum LHPhotoSource {
        Camera , Album
    }

    // SA - LH Photo Mode
    public enum LHPhotoMode {
        HardCrop , FullScreen
    }

    // SA - LH Record Type
    public enum LHRecordType
    {
        ManualInput ,PhotoInput, DeviceMeasure
    }

    // SA - Measure Data type
    public enum MeasureDataType
    {
        BBT , LH , NormalBodyTemperature , Height , Weight
    }

    // SAU - Currency Unit
    public enum MoneyUnit
    {
        CNY , USD
    }

    // SAU - Account Type
    public enum AccountType
    {
        QQ , Weibo , Wechat , Google , Facebook
    }
}
