package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.user.Configs;

class ActionBottomSheetDialogFragment$29$23 implements View.OnClickListener {
    public final ActionBottomSheetDialogFragment$29 this$1;
    public final BottomTemplateInfo.TemplateInfo val$data;

    public ActionBottomSheetDialogFragment$29$23(ActionBottomSheetDialogFragment$29 parent,
            BottomTemplateInfo.TemplateInfo data) {
        this$1 = parent;
        val$data = data;
    }

    @Override
    public void onClick(View view) {
        // Configs stay null while the fragment is detached, and that leads to an empty site URL
        // below.
        Configs utilAppConfigurations = null;
        if (this$1.this$0.getActivity() != null) {
            utilAppConfigurations = APIUtils.getUtilAppConfigurations(this$1.this$0.getActivity());
        }

        String siteURL = (utilAppConfigurations != null &&
                utilAppConfigurations.getSiteURL() != null) ? utilAppConfigurations.getSiteURL() : "";

        // Ensure siteURL is not null
        if (siteURL != null) {
            // Separator needed when siteURL does not already end with '/'
            String lastChar = siteURL.endsWith("/") ? "" : "/";
            String targetPathShareUrl;
            // A site URL of zero or one character gives an empty share link instead of a link made
            // from the path alone.
            if (siteURL.length() > 1) {
                targetPathShareUrl = siteURL + lastChar + this$1.val$finalTarget_path;
            } else {
                targetPathShareUrl = "";
            }
            CustomLog.e("targetPathShareUrl", siteURL);
            // The share text is the name and the description separated by a blank line. The link
            // is passed separately and may be empty.
            this$1.this$0.share(view.getContext(),
                    val$data.getShareImageUrl(),
                    val$data.getShareName() +
                            " \n \n " +
                            val$data.getShareDescription(),
                    targetPathShareUrl);
        }
    }
}
