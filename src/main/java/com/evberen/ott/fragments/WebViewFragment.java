package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Params;

/**
 * Web page of a menu entry or a sub tab. The address comes from the menu's "Params" when given,
 * else from NavigationConstants.WEB_URL.
 */
public class WebViewFragment extends Fragment {

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            Params params = arguments.getParcelable("Params");
            url = params != null ? params.getUrl() : arguments.getString(NavigationConstants.WEB_URL);
        }
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }
}
