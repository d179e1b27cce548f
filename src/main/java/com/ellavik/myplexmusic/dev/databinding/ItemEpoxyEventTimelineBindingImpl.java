/*
 * Binds an event item's twelve mapped views to four variables: an Event model, an integer corner
 * radius and two click listeners. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the instance lock,
 * then derives the name, date, live badge, two price strings, thumbnail and button text from the
 * model, and writes only the views whose inputs changed. Clicks on the image and the button reach
 * _internalCallbackOnClick through two OnClickListener wrappers, and it reads the model and
 * listener current at that moment.
 */
package com.ellavik.myplexmusic.dev.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellavik.myplexmusic.dev.BR;
import com.ellavik.myplexmusic.dev.R;

public class ItemEpoxyEventTimelineBindingImpl extends ItemEpoxyEventTimelineBinding implements com.ellavik.myplexmusic.dev.generated.callback.OnClickListener.Listener {

    /**
     * Null, so no included layouts are mapped; the value is only passed on to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the four views that carry only an id into slots 8 to 11 of the twelve-slot array that
     * mapBindings fills; slots 0 to 7 hold the root and the views whose tags the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCircleDot, 8);
        sViewsWithIds.put(R.id.ivDashedLine, 9);
        sViewsWithIds.put(R.id.layoutMain, 10);
        sViewsWithIds.put(R.id.baseSupport, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The button in slot 7; it receives the model's button text, the handleActionButton adapter
     * and click source id 2.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    /**
     * mCallback23 and this field are built once in the constructor with source ids 1 and 2, which
     * _internalCallbackOnClick switches on; they are attached to the image and the button only
     * during a bind that has bit 0x10 set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;

    /**
     * Asks mapBindings to fill a twelve-slot view array from the inflated root, then hands that
     * array to the private constructor.
     */
    public ItemEpoxyEventTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemEpoxyEventTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the located views up with a local field count of 0, so no observable fields are
        // watched and onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags of the views that mapBindings placed in slots 0 to 7; the id-only views
        // in slots 8 to 11 are not touched.
        this.ivImage.setTag(null);
        this.ivLive.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatButton) bindings[7];
        this.mboundView7.setTag(null);
        this.tvDateTime.setTag(null);
        this.tvPrice.setTag(null);
        this.tvPriceFull.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback23 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 1);
        mCallback24 = new com.ellavik.myplexmusic.dev.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind, which attaches mCallback23 and mCallback24, so both must
        // exist before this call.
        invalidateAll();
    }

    /**
     * Sets only bit 0x10 and not every bit: each mask that executeBindings tests (0x10, 0x11,
     * 0x15) contains 0x10, so this one bit rewrites every view and attaches the click wrappers. It
     * replaces any pending bits rather than adding to them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including the listener bits 0x2 and 0x8 that executeBindings
     * never tests; it reads under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a BR variable id to its typed setter and returns false for any other id; a value
     * of the wrong type throws ClassCastException at the cast, while null is accepted for all four
     * variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.ellavik.myplexmusic.dev.data.model.Event) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener) variable);
        }
        else if (BR.radius == variableId) {
            setRadius((java.lang.Integer) variable);
        }
        else if (BR.listenerCTA == variableId) {
            setListenerCTA((com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before bit 0x1 is set, so a bind that sees the bit also sees the new
     * value; 0x1 falls inside masks 0x11 and 0x15, so every model-derived view and the thumbnail
     * are rewritten.
     */
    public void setModel(@Nullable com.ellavik.myplexmusic.dev.data.model.Event Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask that executeBindings tests; the listener is read only when the image
     * is clicked, so replacing it changes no view and takes effect on the next click.
     */
    public void setListener(@Nullable com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is only in mask 0x15, so a new radius reruns the thumbnail load but leaves the text
     * views and badge as they are; a null radius is unboxed to 0.
     */
    public void setRadius(@Nullable java.lang.Integer Radius) {
        this.mRadius = Radius;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.radius);
        super.requestRebind();
    }
    /**
     * Like setListener: bit 0x8 is tested nowhere in executeBindings, because the button's click
     * reads this listener when it happens.
     */
    public void setListenerCTA(@Nullable com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener ListenerCTA) {
        this.mListenerCTA = ListenerCTA;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.listenerCTA);
        super.requestRebind();
    }

    /**
     * Always false, since the binding watches no observable fields.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step; a setter that runs during the rest
        // of this pass sets fresh bits and requests another bind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model and radius are read once into locals, so the whole pass works on the same pair
        // even if a setter replaces them meanwhile.
        com.ellavik.myplexmusic.dev.data.model.Event model = mModel;
        java.lang.Integer radius = mRadius;
        java.lang.String modelDate = null;
        com.ellavik.myplexmusic.dev.data.model.Event.PriceDetails modelPriceDetails = null;
        boolean modelPriceDetailsPlan_priceJavaLangObjectNull = false;
        int ivLiveAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        boolean modelPriceDetailsDiscountInt0 = false;
        int radiusInt = 0;
        java.lang.String modelThumbnail = null;
        java.lang.String modelName = null;
        java.lang.String modelButtonText = null;
        java.lang.Integer modelPriceDetailsDiscount = null;
        java.lang.Integer modelPriceDetailsPlan_price = null;
        boolean modelPriceDetailsPlan_priceInt0 = false;
        java.lang.String modelPriceDetailsDiscountText = null;
        java.lang.String modelPriceDetailsPlan_priceText = null;

        // Mask 0x15 (model, radius or full invalidation) covers everything that can change the
        // thumbnail or the radius.
        if ((dirtyFlags & 0x15L) != 0) {
            // Mask 0x11 (model or full invalidation) is the only case where the model's fields are
            // read and the text, price and badge values are derived.
            if ((dirtyFlags & 0x11L) != 0) {
                java.lang.Integer modelEventStatus = null;

                // With a null model every read value stays null; safeUnbox later turns the null
                // numbers into 0, which hides the badge and leaves both prices empty.
                if (model != null) {
                    // read model.eventStatus
                    modelEventStatus = model.getEventStatus();
                    // read model.date
                    modelDate = model.getDate();
                    // read model.name
                    modelName = model.getName();
                    // read model.buttonText
                    modelButtonText = model.getButtonText();
                    // read model.priceDetails
                    modelPriceDetails = model.getPriceDetails();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(model.eventStatus)
                int modelEventStatusInt = androidx.databinding.ViewDataBinding.safeUnbox(modelEventStatus);
                // A null priceDetails leaves discount and plan_price null, and the code below
                // treats them like zero.
                if (modelPriceDetails != null) {
                    // read model.priceDetails.discount
                    modelPriceDetailsDiscount = modelPriceDetails.getDiscount();
                    // read model.priceDetails.plan_price
                    modelPriceDetailsPlan_price = modelPriceDetails.getPlan_price();
                }

                // a status of 2 marks a live event
                boolean modelEventStatusInt2 = (modelEventStatusInt) == (2);
                // read androidx.databinding.ViewDataBinding.safeUnbox(model.priceDetails.discount)
                int modelPriceDetailsDiscountInt = androidx.databinding.ViewDataBinding.safeUnbox(modelPriceDetailsDiscount);
                modelPriceDetailsPlan_priceJavaLangObjectNull = (modelPriceDetailsPlan_price) == (null);
                // These branches record each test's outcome as an extra bit in the local
                // dirtyFlags (see the flag mapping), so later steps build only the string the
                // chosen branch needs; these bits never reach mDirtyFlags.
                if((dirtyFlags & 0x11L) != 0) {
                    if(modelEventStatusInt2) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x11L) != 0) {
                    if(modelPriceDetailsPlan_priceJavaLangObjectNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // Example: eventStatus 2 gives VISIBLE; 1, 3 or null (unboxed to 0) gives GONE,
                // which removes the badge from the layout.
                ivLiveAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((modelEventStatusInt2)) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                modelPriceDetailsDiscountInt0 = (modelPriceDetailsDiscountInt) == (0);
                if((dirtyFlags & 0x11L) != 0) {
                    if(modelPriceDetailsDiscountInt0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }

            // Read outside the 0x11 block, so a change to the radius alone still passes the
            // current thumbnail along with the new radius.
            if (model != null) {
                // read model.thumbnail
                modelThumbnail = model.getThumbnail();
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(radius)
            radiusInt = androidx.databinding.ViewDataBinding.safeUnbox(radius);
        }
        // Reached only when bit 0x200 was set above, that is when plan_price is present; the
        // getters run again and the unboxed value is compared with 0 to choose bit 0x100 or 0x80.
        if((dirtyFlags & 0x200L) != 0) {
            if (model != null) {
                // read model.priceDetails
                modelPriceDetails = model.getPriceDetails();
            }
            if (modelPriceDetails != null) {
                // read model.priceDetails.plan_price
                modelPriceDetailsPlan_price = modelPriceDetails.getPlan_price();
            }

            // read (androidx.databinding.ViewDataBinding.safeUnbox(model.priceDetails.plan_price)) == (0)
            modelPriceDetailsPlan_priceInt0 = (androidx.databinding.ViewDataBinding.safeUnbox(modelPriceDetailsPlan_price)) == (0);
            if((dirtyFlags & 0x200L) != 0) {
                if(modelPriceDetailsPlan_priceInt0) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // prices are shown with a rupee sign; zero or missing values show empty text
        if((dirtyFlags & 0x20L) != 0) {
            // Example: a discount of 150 sets 0x20 and yields the prefixed 150; a discount of 0 or
            // null sets 0x40, and this concatenation is skipped.
            modelPriceDetailsDiscountText = "\u20b9" + modelPriceDetailsDiscount;
        }
        // Outside a model bind the result is null, but it is never used then, because the setters
        // that take it run under the same 0x11 mask.
        java.lang.String tvPriceFullText = ((dirtyFlags & 0x11L) != 0) ? (((modelPriceDetailsDiscountInt0)) ? ("") : (modelPriceDetailsDiscountText)) : (null);
        if((dirtyFlags & 0x80L) != 0) {
            modelPriceDetailsPlan_priceText = "\u20b9" + modelPriceDetailsPlan_price;
        }
        // Worked path for tvPrice: plan_price 499 sets 0x200 and then 0x80, so the inner choice
        // yields the prefixed 499 and the outer null test passes it on. plan_price 0 sets 0x100
        // and yields an empty string. A null plan_price sets 0x400, and the next line gives an
        // empty string without the inner value.
        java.lang.String modelPriceDetailsPlan_priceOrEmpty = ((dirtyFlags & 0x200L) != 0) ? (((modelPriceDetailsPlan_priceInt0)) ? ("") : (modelPriceDetailsPlan_priceText)) : (null);
        java.lang.String tvPriceText = ((dirtyFlags & 0x11L) != 0) ? (((modelPriceDetailsPlan_priceJavaLangObjectNull)) ? ("") : (modelPriceDetailsPlan_priceOrEmpty)) : (null);

        // Only full invalidation attaches the click wrappers; they are fixed objects, so later
        // binds leave them in place.
        if ((dirtyFlags & 0x10L) != 0) {
            this.ivImage.setOnClickListener(mCallback23);
            this.mboundView7.setOnClickListener(mCallback24);
        }
        // Passes the current thumbnail and radius (0 when null) to loadRoundedBgImage whenever the
        // model bit, the radius bit or the invalidation bit is set.
        if ((dirtyFlags & 0x15L) != 0) {
            com.ellavik.myplexmusic.dev.util.LoadImageBindingAdapter.loadRoundedBgImage(this.ivImage, modelThumbnail, radiusInt, 0);
        }
        // All model-derived values are written together; tvPriceFull takes the discount string
        // through strikeThroughText instead of plain setText, and the button gets both its text
        // and the whole model.
        if ((dirtyFlags & 0x11L) != 0) {
            this.ivLive.setVisibility(ivLiveAndroidVisibilityVISIBLEAndroidVisibilityGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelButtonText);
            com.ellavik.myplexmusic.dev.util.TextViewBindingAdapter.handleActionButton(this.mboundView7, model, 0);
            com.ellavik.myplexmusic.dev.util.TextViewBindingAdapter.convertTimelineDate(this.tvDateTime, modelDate, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, tvPriceText);
            com.ellavik.myplexmusic.dev.util.TextViewBindingAdapter.strikeThroughText(this.tvPriceFull, tvPriceFullText, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the image wrapper and 2 the button wrapper; each reads the model and its
        // listener at click time, does nothing when that listener is null, and may pass on a null
        // model.
        switch(sourceId) {
            case 1: {
                com.ellavik.myplexmusic.dev.data.model.Event model = mModel;
                com.ellavik.myplexmusic.dev.ui.listener.EventDetailClickListener listener = mListener;
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = ((listener) != (null));
                if (listenerJavaLangObjectNull) {
                    // listener callback
                    listener.onClick(model);
                }
                break;
            }
            // Same pattern for the button, routed to listenerCTA instead of listener.
            case 2: {
                com.ellavik.myplexmusic.dev.data.model.Event model = mModel;
                com.ellavik.myplexmusic.dev.ui.listener.EventContentClickListener listenerCTA = mListenerCTA;
                boolean listenerCTAJavaLangObjectNull = false;

                listenerCTAJavaLangObjectNull = ((listenerCTA) != (null));
                if (listenerCTAJavaLangObjectNull) {
                    // listener callback
                    listenerCTA.onClick(model);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
        flag 2 (0x4L): radius
        flag 3 (0x8L): listenerCTA
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(model.priceDetails.discount) != 0
        flag 6 (0x40L): safeUnbox(model.priceDetails.discount) == 0
        flag 7 (0x80L): safeUnbox(model.priceDetails.plan_price) != 0
        flag 8 (0x100L): safeUnbox(model.priceDetails.plan_price) == 0
        flag 9 (0x200L): model.priceDetails.plan_price != null
        flag 10 (0x400L): model.priceDetails.plan_price == null
        flag 11 (0x800L): safeUnbox(model.eventStatus) != 2
        flag 12 (0x1000L): safeUnbox(model.eventStatus) == 2
    flag mapping end*/
}
