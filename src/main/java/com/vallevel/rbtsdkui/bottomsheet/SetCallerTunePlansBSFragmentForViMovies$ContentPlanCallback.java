package com.vallevel.rbtsdkui.bottomsheet;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.BlacklistedUserHelper;
import com.vallevel.rbtsdkui.widget.PlanView;

import java.util.List;

/**
 * Fills the plan area once the tone's pricing has loaded.
 */
class SetCallerTunePlansBSFragmentForViMovies$ContentPlanCallback
        implements AppBaselineContentPlanCallback<RingBackToneDTO>
{
    public final SetCallerTunePlansBSFragmentForViMovies movies;
    
    @Override
    public final void success(RingBackToneDTO dto)
    {
        if(!movies.isAdded())
        {
            return;
        }
        
        // Keeps the chart and canonical names of the tone the sheet opened with on the fetched
        // tone.
        if(movies.getRingBackTone() != null)
        {
            dto.setChartName(movies.getRingBackTone().getChartName());
            dto.setCanonicalName(movies.getRingBackTone().getCanonicalName());
        }
        
        movies.getPlanLayout().setRingBackToneDTO(dto);
        
        List<PricingSubscriptionDTO> pricingSubscriptionDTOList = dto.getPricingSubscriptionDTOS();
        
        // Show the available subscription plans when the list is available
        if(pricingSubscriptionDTOList != null && pricingSubscriptionDTOList.size() > 0)
        {
            for(PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOList)
            {
                
                PlanView planView = new PlanView(movies.getAppContext());
                // prices may be nested inside the song prices so checking that first.
                if(pricingSubscriptionDTO.getSong_prices() != null && !pricingSubscriptionDTO.getSong_prices().isEmpty())
                {
                    UserSubscriptionDTO.Song_prices song_prices = (UserSubscriptionDTO.Song_prices) pricingSubscriptionDTO.getSong_prices().get(0);
                    if(song_prices.getRetail_price() != null && song_prices.getRetail_price().getAmount() != null)
                    {
                        movies.getPlanLayout().addPlan(planView, pricingSubscriptionDTO);
                    }
                }
                else if(pricingSubscriptionDTO.getRetail_priceObject() != null && pricingSubscriptionDTO.getRetail_priceObject().getAmount() != null)
                {
                    // Pricing data exist in pricing subscription
                    movies.getPlanLayout().addPlan(planView, pricingSubscriptionDTO);
                }
                            
                // A view is checked while exactly one plan has been added.
                if(movies.getPlanLayout().getPlanCount() == 1)
                {
                    planView.setChecked(true);
                }
            }
        }
        else
        { // we dont have the pricing subscription data we will display the individual data
          // in case that is there
            List<PricingIndividualDTO> pricingIndividualDTOS = dto.getPricingIndividualDTOS();
            if(pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0)
            {
                // Only the first individual price is shown. The whole list is stored as extras for
                // the pre-buy check in checkAndStartPurchase.
                boolean priceAvailable =
                        movies.getPlanLayout().addPlan(pricingIndividualDTOS.get(0));
                // As the setup extra data will be used for purchase combo request.
                movies.getPlanLayout().setExtras(pricingIndividualDTOS);
                // For a tone that is not yet set, the button follows whether a price is available.
                if(!movies.isAlreadySet())
                    movies.getSetButton().setEnabled(priceAvailable);
            }
            else
            {
                // neither subscription nor individual pricing is available for the given
                // content.
                movies.getPlanLayout().setMessage(movies.getString(R.string.msg_empty_plan));
            }
        }
        
        // The contact map is built first because the button state and count read it.
        movies.refreshContactMap();
        movies.refreshSetButton();
        movies.refreshSelectedCount();
        movies.notifyCompletion();
        
        SetCallerTunePlansBSFragmentForViMovies.sendPriceEvent(movies, dto);
        
        // Applied last so the blacklisted state overrides the enabled states set above.
        BlacklistedUserHelper.applyBlacklistedState(movies.getAppContext(), movies.getPlanLayout(),
                movies.getPlayForAllInfoView(), movies.getSetButton(),
                movies.getAllCallersView(), movies.getSpecialCallersView(),
                movies.getAddMoreChip());
    }
    
    @Override
    public final void blocked(String s)
    {
        if(!movies.isAdded())
        {
            return;
        }
        
        // Blocked content shows the server message and still reports the sheet as loaded.
        movies.planViewLayout.setMessage(s);
        if(movies.fragmentListener != null)
        {
            movies.fragmentListener.onLoaded(movies);
        }
    }
    
    @Override
    public final void failure(String msg)
    {
        if(!movies.isAdded())
        {
            return;
        }
    
        movies.planViewLayout.setMessage(msg);
        if(movies.fragmentListener != null)
        {
            movies.fragmentListener.onLoaded(movies);
        }
    }
    
    public SetCallerTunePlansBSFragmentForViMovies$ContentPlanCallback(
            SetCallerTunePlansBSFragmentForViMovies aviMovies)
    {
        super();
        this.movies = aviMovies;
    }
}
