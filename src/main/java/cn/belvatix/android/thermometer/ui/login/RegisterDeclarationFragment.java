/*
 * Terms notice fragment with two links, one to the terms of service and one to the privacy policy.
 * Clicks go through onClick, which ignores fast repeated taps and dispatches by view id. Each
 * handler logs an analytics event and opens WebViewActivity with a URL chosen by
 * CommonUtil.isChinese, plus a title and summary taken from string resources.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.b.AppEvent;
import cn.belvatix.android.thermometer.b.Analytics;
import cn.belvatix.android.thermometer.ui.WebViewActivity;

import com.basic.util.CommonUtil;

public class RegisterDeclarationFragment extends Fragment implements View.OnClickListener{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_register_declaration, container, false);
        TextView serviceItemLink = (TextView)root.findViewById(R.id.serviceItemLink);
        serviceItemLink.setOnClickListener(this);
        TextView privacyStrategyLink = (TextView)root.findViewById(R.id.privacyStrategyLink);
        privacyStrategyLink.setOnClickListener(this);
        return root;
    }

    public void onServiceItemClick(View v) {
        // The event is logged before navigation; Chinese locales get the Chinese page and all
        // others the English one, and title and summary both use the service_item string.
        Analytics.logEvent(getActivity(), new AppEvent("page_serviceItem_privacyPolicy", "button_serviceItem"));
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        if(CommonUtil.isChinese()) {
            intent.putExtra(
                    "WEBVIEW_URL",
                    "https://cdn.thermometer.example/service-item.html");
        } else {
            intent.putExtra(
                    "WEBVIEW_URL",
                    "https://cdn.thermometer.example/service-item-en.html");
        }
        intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.service_item));
        intent.putExtra("WEBVIEW_SUMMARY", getActivity().getString(R.string.service_item));
        getActivity().startActivity(intent);
    }

    public void onPrivacyStrategyClick(View v){
        // This follows the same flow as onServiceItemClick, using the privacy pages and the
        // privacy_strategy string; the event keeps the same page name and differs only in its
        // button label.
        Analytics.logEvent(getActivity(), new AppEvent("page_serviceItem_privacyPolicy", "button_privacyPolicy"));
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        if(CommonUtil.isChinese()) {
            intent.putExtra(
                    "WEBVIEW_URL",
                    "https://cdn.thermometer.example/privacy-stratery.html");
        } else {
            intent.putExtra(
                    "WEBVIEW_URL",
                    "https://cdn.thermometer.example/privacy-stratery-en.html");
        }
        intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.privacy_strategy));
        intent.putExtra("WEBVIEW_SUMMARY", getActivity().getString(R.string.privacy_strategy));
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil reports as fast double clicks are dropped, so a quick second tap
        // does not open the page twice.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.serviceItemLink:
                    onServiceItemClick(v);
                    break;
                case R.id.privacyStrategyLink:
                    onPrivacyStrategyClick(v);
                    break;
            }
        }
    }
}
