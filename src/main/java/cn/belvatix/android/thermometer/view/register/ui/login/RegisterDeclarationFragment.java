/*
 * Registration declaration fragment whose two links open the service terms or the privacy policy
 * in WebViewActivity. Each link logs a tracking event, picks a Chinese or English page by
 * CommonUtil.isChinese(), and passes the same string as both title and summary. Taps go through
 * onClick, which drops fast repeats and routes by view id.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.android.thermometer.manager.EventTracker;
import cn.belvatix.android.thermometer.manager.TrackEvent;
import cn.belvatix.android.thermometer.ui.WebViewActivity;
import cn.belvatix.android.thermometer.view.register.R;

import com.basic.util.CommonUtil;

public class RegisterDeclarationFragment extends Fragment implements View.OnClickListener{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View convertView = inflater.inflate(R.layout.fragment_register_declaration,container,false);

        TextView serviceItem = (TextView)convertView.findViewById(R.id.serviceItemLink);
        TextView privacy = (TextView)convertView.findViewById(R.id.privacyStrategyLink);
        serviceItem.setOnClickListener(this);
        privacy.setOnClickListener(this);
        return convertView;
    }

    public void onServiceItemClick(View view){
        // The event records the page and which button was pressed before the page opens.
        EventTracker.track(getActivity(),new TrackEvent("page_serviceItem_privacyPolicy","button_serviceItem"));
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        if(CommonUtil.isChinese())
            intent.putExtra("WEBVIEW_URL","https://cdn.app.example/service-item.html");
        else
            intent.putExtra("WEBVIEW_URL","https://cdn.app.example/service-item-en.html");
        intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.service_item));
        intent.putExtra("WEBVIEW_SUMMARY", getActivity().getString(R.string.service_item));
        // Started through the host activity, so this needs the fragment to be attached.
        getActivity().startActivity(intent);
    }

    public void onPrivacyClick(View view){
        EventTracker.track(getActivity(),new TrackEvent("page_serviceItem_privacyPolicy","button_privacyPolicy"));
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        if(CommonUtil.isChinese())
            intent.putExtra("WEBVIEW_URL","https://cdn.app.example/privacy-stratery.html");
        else
            intent.putExtra("WEBVIEW_URL","https://cdn.app.example/privacy-stratery-en.html");
        intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.privacy_strategy));
        intent.putExtra("WEBVIEW_SUMMARY", getActivity().getString(R.string.privacy_strategy));
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(!CommonUtil.isFastDoubleClick()){
            // Ids other than the two links are ignored.
            if(v.getId() == R.id.serviceItemLink){
                onServiceItemClick(v);
            }else if(v.getId() == R.id.privacyStrategyLink){
                onPrivacyClick(v);
            }
        }
    }
}
