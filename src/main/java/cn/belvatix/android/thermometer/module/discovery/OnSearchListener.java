/*
 * Callback interface with one method that receives a search key string.
 */
package cn.belvatix.android.thermometer.module.discovery;

public interface OnSearchListener {

    void onSearch(String key);
}
