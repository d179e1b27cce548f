/*
 * Completes the consent step when the purchase returned no third-party URL: it fetches the return
 * URL and then hides loading. On success, if an offline consent config exists, it logs an SMS
 * consent event and shows the config's messageIOS text in an OK dialog. On failure it shows the
 * error text in the same kind of dialog.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;

class ViMoviesOfflineConsentCallback implements AppBaselineCallback<RUrlResponseDto>
{
    /**
     * The fragment whose loading state and dialogs this callback drives.
     */
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    /**
     * May be null, in which case a successful fetch only hides loading.
     */
    public final NonNetworkCGDTO consentDto;
    
    @Override
    public final void success(RUrlResponseDto object)
    {
        if(!fragment.isAdded())
        {
            return;
        }
    
        fragment.setLoading(false);
    
        if(this.consentDto != null)
        {
            fragment.sendConsentEvent("no 3rd party 2nd consent", "sms consent");
            String messageIOS = consentDto.getMessageIOS();
            if(fragment.isAdded())
            {
                AppDialog.showMessageDialog(fragment.getBaseActivity(), messageIOS, fragment.getString(R.string.cg_dialog_btn_ok));
            }
        }
    }
    
    @Override
    public final void failure(String errorMessage)
    {
        if(!fragment.isAdded())
        {
            return;
        }
        fragment.setLoading(false);
        if(fragment.isAdded())
        {
            AppDialog.showMessageDialog(fragment.getBaseActivity(), errorMessage, fragment.getString(R.string.cg_dialog_btn_ok));
        }
    }
    
    public ViMoviesOfflineConsentCallback(
            SetCallerTunePlansBSFragmentForViMovies fragment, NonNetworkCGDTO consentDto)
    {
        this.fragment = fragment;
        this.consentDto = consentDto;
    }
}
