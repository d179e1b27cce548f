/*
 * Shows a titled HTML page chosen by the "load" extra: FAQ or terms text fetched through
 * RbtSdkManager in the user's cached language code, or a fixed string resource for KNOW_WHY.
 * onCreate reads the heading, value and content type from the intent, then loadContent sets up the
 * action bar title, the views and the web client before branching on the type. While a fetch runs,
 * the progress bar is visible. On success the web view shows the returned HTML; on failure the
 * error text view replaces it. Any started request is cancelled in onDestroy.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevel.rbtsdk.RbtSdkManager;
import com.vallevel.rbtsdk.dto.more.FAQDTO;
import com.vallevel.rbtsdk.dto.more.TermsAndConditionsDTO;
import com.vallevel.rbtsdk.io.ResponseCallback;
import com.vallevel.rbtsdk.request.CancellableRequest;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.RbtSdkManagerProvider;
import com.vallevel.rbtsdkui.provider.CachePreferences;
import com.vallevel.rbtsdkui.web.AppWebViewClient;
import com.vallevel.rbtsdkui.web.WebContent;

/**
 * used when user wants to view other contents like faq, terms and conditions etc.
 */

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private String heading;
    /**
     * Starts as the "value" extra, but fetched HTML overwrites it, and the KNOW_WHY branch never
     * reads it.
     */
    private String content;
    private WebContent.ContentType contentType;

    private Activity activity;
    private RbtSdkManager rbtService;
    private CancellableRequest faqRequest;
    private CancellableRequest tncRequest;
    private TextView errorView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activity = this;
        heading = getIntent().getStringExtra("heading");
        content = getIntent().getStringExtra("value");
        // The intent must carry this extra, because switching on a null enum in loadContent throws
        // NullPointerException.
        contentType = (WebContent.ContentType) getIntent().getSerializableExtra("load");
        rbtService = RbtSdkManagerProvider.getManager(activity);
        loadContent();
    }

    public void loadContent() {

        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView titleView = (TextView) actionBarView.findViewById(R.id.custom_action_bar_tile);
        titleView.setText(heading);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().a(heading);
        getSupportActionBar().d(true);
        getSupportActionBar().a(true);
        getSupportActionBar().c(true);
        getSupportActionBar().b(false);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorView = (TextView) findViewById(R.id.error_view);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new AppWebViewClient(this));
        // Is null if the user has never chosen a language, and is passed on unchanged in that
        // case.
        String userSelectedLanguageCode = CachePreferences.get("user_selected_language_code");

        switch (contentType) {
            case FAQ:

                progressBar.setVisibility(View.VISIBLE);
                faqRequest = rbtService.getFaq(userSelectedLanguageCode, new ResponseCallback<FAQDTO>() {
                    @Override
                    public void onSuccess(FAQDTO faqDTO) {
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        content = faqDTO.getFaq();
                        // A null base URL is passed, and the string is rendered as HTML in UTF-8.
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        webView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        // Only the general network-error text is shown verbatim; any other failure
                        // message is replaced by the generic err_webview text.
                        if (errorMessage.equals(getString(R.string.error_handler_general_network_error))) {
                            errorView.setText(errorMessage);
                        } else {
                            errorView.setText(R.string.err_webview);
                        }
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
                faqRequest.execute();

                break;

            case TNC:

                progressBar.setVisibility(View.VISIBLE);
                // Terms are fetched and shown with the same success and failure handling as the
                // FAQ branch.
                tncRequest = rbtService.getTermsAndConditions(userSelectedLanguageCode, new ResponseCallback<TermsAndConditionsDTO>() {
                    @Override
                    public void onSuccess(TermsAndConditionsDTO termsAndConditionsDTO) {
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        content = termsAndConditionsDTO.getTerms();
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        webView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        if (errorMessage.equals(getString(R.string.error_handler_general_network_error))) {
                            errorView.setText(errorMessage);
                        } else {
                            errorView.setText(R.string.err_webview);
                        }
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
                tncRequest.execute();

                break;

            case KNOW_WHY:

                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                // Shows static HTML from a string resource without any request, so the progress
                // bar is hidden straight away.
                webView.loadData(getString(R.string.no_search_result_html), "text/html; charset=utf-8", "UTF-8");
                webView.setVisibility(View.VISIBLE);

                break;

            // Any other type leaves the views in their layout's initial state.
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each request is created only for its own content type, so at most one of the two is
        // non-null.
        if (faqRequest != null) {
            faqRequest.cancel();
        }
        if (tncRequest != null) {
            tncRequest.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
