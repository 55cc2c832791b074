/*
 * Declares a view contract, plus a nested listener that passes event text out.
 */
package cn.belvatix.android.thermometer;

public interface IbaseView {

    void initView(BaseViewFields field);

    void notifyEvent();

    //接口回调方式,将value传递出去
    public interface AnalyticsListener {
        public void onEvent(String content);
    }

}
