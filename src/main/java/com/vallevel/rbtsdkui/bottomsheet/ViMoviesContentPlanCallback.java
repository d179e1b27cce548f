/*
 * Receives the tone with its pricing and fills the plan layout. Each subscription entry with a
 * price becomes a plan view, and the first one added is pre-checked. Without subscriptions, the
 * first individual price is shown and the full individual list is stored as layout extras, where
 * checkAndStartPurchase reads it. It then refreshes the fragment's contact map, button and count,
 * notifies the listener, sends the price event and applies the blacklisted state. Blocked and
 * failure results show their text in the layout and still notify the listener.
 */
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

class ViMoviesContentPlanCallback
        implements AppBaselineContentPlanCallback<RingBackToneDTO>
{
    public final SetCallerTunePlansBSFragmentForViMovies fragment;
    
    @Override
    public final void success(RingBackToneDTO dto)
    {
        // The fetch can finish after the sheet is detached, when views and resources are no longer
        // usable.
        if(!fragment.isAdded())
        {
            return;
        }
        
        // Keeps the chart and canonical names from the tone the sheet was opened with; this
        // fetched DTO then becomes the layout tone used for purchase and analytics.
        if(fragment.getRingBackTone() != null)
        {
            dto.setChartName(fragment.getRingBackTone().getChartName());
            dto.setCanonicalName(fragment.getRingBackTone().getCanonicalName());
        }
        
        fragment.getPlanLayout().setRingBackToneDTO(dto);
        
        List<PricingSubscriptionDTO> pricingSubscriptionDTOList = dto.getPricingSubscriptionDTOS();
        
        // Show the available subscription plans when the list is available
        if(pricingSubscriptionDTOList != null && pricingSubscriptionDTOList.size() > 0)
        {
            for(PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOList)
            {
                
                // A plan view is created for every entry but added only when a retail amount
                // exists, either in the first song price or on the subscription itself.
                PlanView planView = new PlanView(fragment.getAppContext());
                // prices may be nested inside the song prices so checking that first.
                if(pricingSubscriptionDTO.getSong_prices() != null && !pricingSubscriptionDTO.getSong_prices().isEmpty())
                {
                    UserSubscriptionDTO.Song_prices song_prices = (UserSubscriptionDTO.Song_prices) pricingSubscriptionDTO.getSong_prices().get(0);
                    if(song_prices.getRetail_price() != null && song_prices.getRetail_price().getAmount() != null)
                    {
                        fragment.getPlanLayout().addPlan(planView, pricingSubscriptionDTO);
                    }
                }
                else if(pricingSubscriptionDTO.getRetail_priceObject() != null && pricingSubscriptionDTO.getRetail_priceObject().getAmount() != null)
                {
                    // Pricing data exist in pricing subscription
                    fragment.getPlanLayout().addPlan(planView, pricingSubscriptionDTO);
                }
                            
                // The count reaches 1 on the first plan actually added, so that plan starts
                // checked and fires the selection listener's footer and button logic.
                if(fragment.getPlanLayout().getPlanCount() == 1)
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
                boolean priceAvailable =
                        fragment.getPlanLayout().addPlan(pricingIndividualDTOS.get(0));
                // As the setup extra data will be used for purchase combo request.
                fragment.getPlanLayout().setExtras(pricingIndividualDTOS);
                // For an already set tone the button is left to updateSetButtonState.
                if(!fragment.isAlreadySet())
                    fragment.getSetButton().setEnabled(priceAvailable);
            }
            else
            {
                // neither subscription nor individual pricing is available for the given
                // content.
                fragment.getPlanLayout().setMessage(fragment.getString(R.string.msg_empty_plan));
            }
        }
        
        // The contact map is rebuilt first because the button and count updates read it.
        fragment.refreshContactMap();
        fragment.refreshSetButton();
        fragment.refreshSelectedCount();
        fragment.notifyCompletion();
        
        SetCallerTunePlansBSFragmentForViMovies.sendPriceEvent(fragment, dto);
        
        BlacklistedUserHelper.applyBlacklistedState(fragment.getAppContext(), fragment.getPlanLayout(),
                fragment.getPlayForAllInfoView(), fragment.getSetButton(),
                fragment.getAllCallersView(), fragment.getSpecialCallersView(),
                fragment.getAddMoreChip());
    }
    
    @Override
    public final void blocked(String s)
    {
        if(!fragment.isAdded())
        {
            return;
        }
        
        fragment.planViewLayout.setMessage(s);
        if(fragment.fragmentListener != null)
        {
            fragment.fragmentListener.onLoaded(fragment);
        }
    }
    
    @Override
    public final void failure(String msg)
    {
        if(!fragment.isAdded())
        {
            return;
        }
    
        fragment.planViewLayout.setMessage(msg);
        if(fragment.fragmentListener != null)
        {
            fragment.fragmentListener.onLoaded(fragment);
        }
    }
    
    public ViMoviesContentPlanCallback(
            SetCallerTunePlansBSFragmentForViMovies fragment)
    {
        super();
        this.fragment = fragment;
    }
}
