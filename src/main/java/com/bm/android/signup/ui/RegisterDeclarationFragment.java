/*
 * Footer for the registration screen: a line of terms text with two tappable links, each opening a
 * web page in WebViewActivity. StringUtil.parseLinkString attaches the links from a list of spans.
 * Each handler checks the network first and shows a toast instead when offline.
 */
package com.bm.android.signup.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.util.StringUtil;
import com.bm.android.signup.R;
import com.bm.android.signup.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册界面Footer
 */

public class RegisterDeclarationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_declaration, container, false);
        TextView linkTv = (TextView) view.findViewById(R.id.link_tv);
        // The first span opens the privacy page and the second the service terms, and they are
        // handed to parseLinkString in this order.
        List<ClickableSpan> listeners = new ArrayList<>();
        listeners.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPrivacyStrategyClicked();
            }
        });
        listeners.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onServiceItemClicked();
            }
        });
        // The last two arguments are the normal and pressed colors for the link text.
        StringUtil.parseLinkString(linkTv, getString(R.string.common_register_terms_remind), listeners, getResources().getColor(R.color.sign_up_link_normal_text_color), getResources().getColor(R.color.sign_up_link_press_text_color));
        return view;
    }

    public void onServiceItemClicked() {
        // getActivity() is null once the fragment is detached, so these handlers assume the
        // fragment is still attached.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // The page address and title are passed in extras named WEBVIEW_URL and WEBVIEW_TITLE.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", getActivity().getString(R.string.service_item_url));
            intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.service_item));
            getActivity().startActivity(intent);
        } else {
            // When offline, no page opens and a short toast says it cannot be opened.
            Toast.makeText(getActivity(), getActivity().getString(R.string.remind_cannnot_open), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like onServiceItemClicked, but with the privacy URL and title.
     */
    public void onPrivacyStrategyClicked() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", getActivity().getString(R.string.privacy_url));
            intent.putExtra("WEBVIEW_TITLE", getActivity().getString(R.string.privacy_strategy));
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.remind_cannnot_open), Toast.LENGTH_SHORT).show();
        }
    }
}
