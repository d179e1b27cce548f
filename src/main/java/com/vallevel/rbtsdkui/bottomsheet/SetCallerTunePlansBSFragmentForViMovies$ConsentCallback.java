package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;

/**
 * Handles the offline second consent used when the purchase response has no third party url. The
 * resolved content is not read. Loading is hidden in every attached case, but the configured
 * message dialog appears only when a consent config exists.
 */
class SetCallerTunePlansBSFragmentForViMovies$ConsentCallback implements AppBaselineCallback<RUrlResponseDto>
{
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    public final NonNetworkCGDTO consentDto;
    
    @Override
    public final void success(RUrlResponseDto object)
    {
        if(!movies.isAdded())
        {
            return;
        }
    
        movies.setLoading(false);
    
        if(this.consentDto != null)
        {
            movies.sendConsentEvent("no 3rd party 2nd consent", "sms consent");
            String messageIOS = consentDto.getMessageIOS();
            // Checked again before showing the dialog, which needs an attached activity.
            if(movies.isAdded())
            {
                AppDialog.showMessageDialog(movies.getBaseActivity(), messageIOS, movies.getString(R.string.cg_dialog_btn_ok));
            }
        }
    }
    
    @Override
    public final void failure(String errorMessage)
    {
        if(!movies.isAdded())
        {
            return;
        }
        movies.setLoading(false);
        if(movies.isAdded())
        {
            AppDialog.showMessageDialog(movies.getBaseActivity(), errorMessage, movies.getString(R.string.cg_dialog_btn_ok));
        }
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$ConsentCallback(
            SetCallerTunePlansBSFragmentForViMovies aviMovies, NonNetworkCGDTO cgdto)
    {
        this.movies = aviMovies;
        this.consentDto = cgdto;
    }
}
