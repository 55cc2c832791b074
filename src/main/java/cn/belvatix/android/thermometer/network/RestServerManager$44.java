/*
 * Maps each TempUserType ordinal to a case number: Weibo to 1, Weixin to 2 and QQ to 3. Any other
 * constant maps to 0. The array is sized from values().length, so it has a slot for every constant
 * present when the class loads.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.model.TempUser;

// Maps temp user types to switch case indices
class RestServerManager$44 {
    static final int[] $SwitchMap$cn$belvatix$android$thermometer$model$TempUser$TempUserType = new int[TempUser.TempUserType.values().length];

    static {
        try {
            // If the enum lacks this constant at run time, the NoSuchFieldError is swallowed and
            // the slot stays 0, as do the two slots below in the same case.
            $SwitchMap$cn$belvatix$android$thermometer$model$TempUser$TempUserType[TempUser.TempUserType.Weibo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$belvatix$android$thermometer$model$TempUser$TempUserType[TempUser.TempUserType.Weixin.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$belvatix$android$thermometer$model$TempUser$TempUserType[TempUser.TempUserType.QQ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
