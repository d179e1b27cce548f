/*
 * Binds one RecyclerView list whose row layout and holder class are chosen by the ScreenType given
 * at construction. Each row reads its model from the raw arrayList by position and casts it to the
 * type that screen expects. arrayListNormal keeps the list used to restore a search in getFilter.
 * The click listeners are passed into holders as they are created, so they must be set before the
 * first row is created. Bind handlers then call the listeners back, and read shared state such as
 * totalChecks, selectedItemfilter and isSelectAllClick. Public fields record the holder of each
 * kind that was bound last, and callers read them back through getters and getSelectedPartners.
 */
package com.evberen.ott.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evberen.ott.DebugLogger;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.FiltersFragment;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.ContentFilterListener;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.UserProfile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public class ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Passed to every PackageItemViewHolder when a PAYMENTS row is created.
    private int cardPosition;
    public Context context;
    // Reloaded from the "pref_key_filter_selected_content" preference on each content-filter bind.
    // An empty value means no choice has been saved, so the items' default selections decide the
    // checked state.
    public String SavedFilterValue;
    // Holds the Filter given to the second constructor. updateFiltersList reads its code to find
    // that filter's saved selections.
    private Object itemObject;
    // Holds the rows currently shown. The list is raw-typed, so each bind branch casts the item to
    // the model its screen type expects. getFilter can replace it with arrayListNormal or with a
    // filtered list.
    public List arrayList = new ArrayList();
    // Holds the list a search starts from and restores. Only the first and third constructors fill
    // it, and updateData and clearAndUpdateData leave it unchanged.
    public List arrayListNormal = new ArrayList();

    /**
     * To show filters with different colors
     */
    public int colorArrayIndex = -1;
    // Colour list from R.array.filter_colors. It is loaded only for VIEW_FILTERS, which is the
    // only screen whose holder reads it during binding.
    private TypedArray mFiltersColorCodesArray;
    // Picks the row layout and holder in onCreateViewHolder. It also turns on country matching in
    // getFilter.
    public ScreenType listType;
    // Handed to each holder when it is created. notifyCbSelectAll also calls it, which requires a
    // FiltersFragment host.
    private ItemClickListener onItemClickListener;
    // Starts as true; only the Filter constructor can set it to false. It is passed to
    // FiltersViewHolder, and in that mode the check icon follows the item's selected flag.
    private boolean isMultiSelectable = true;
    // Only the third constructor sets this field. notifyCbSelectAll reports to the click listener
    // only when it is a FiltersFragment. The FILTER_CONTENT bind reads a preference through its
    // context, so that screen needs this constructor.
    public Fragment filtersFragment;
    // The context is cast here, so every constructor needs a FragmentActivity. Click handlers cast
    // it further to LoadScreenActivity.
    public FragmentActivity fragmentActivity;
    // Holds the row inflated last. Transaction and plan binding resolve colours through its
    // context, so at least one row must have been created before those binds run.
    public View itemView;
    // During PACKAGES_MAIN binding, each entry's code is looked up in the plan's featuresData
    // JSON. While the list is empty, no feature lines are added.
    private List<Feature> features = new ArrayList<Feature>();
    // Receives plan radio clicks from PACKAGES_MAIN rows, and is handed to PAYMENTS holders.
    private AdapterCallbacks adapterCallbacks;
    // Notified on each content-filter checkbox click, together with the position, the whole list
    // and the single-selection position.
    private ContentFilterListener contentFilterListener;
    // Set through setSelectAllClick before a select-all refresh, so that content-filter rows show
    // each item's stored selection instead of its default. Any single checkbox click sets it back
    // to false.
    private boolean isSelectAllClick = false;
    // Position of the single selected content filter, or -1 when none is selected. Clicking the
    // same position twice brings it back to -1.
    public int selectedItemfilter=-1;
    // Number of selected language filters. Each FILTER_CONTENT bind recomputes it from the model,
    // and each checkbox change moves it by one, so the configured maximum can be enforced.
    public int totalChecks = 0;

    // values of the content filter item being bound
    private String name;
    // Partner rows resolve their URL to an absolute path, while Data rows keep the URL as given.
    private String imageUrl;
    private boolean isSelected;
    private boolean defaultSelection;
    // Starts false. While false, content-filter clicks go through the single-selection toggle on
    // selectedItemfilter, and binding follows the item's own selected flag.
    private boolean isMultiSelectionSupported;
    // Each CONTENT_FILTER bind overwrites both this field and subscribedPartner with the
    // "SUBSCRIBED_CONTENT_PARTNERS" preference.
    public String subScribedContentPartners = "";
    public String subscribedPartner = "";
    // Holds the partner row bound last. getSelectedPartners takes the selection list from it, so
    // that method returns an empty string until a CONTENT_FILTER row has been bound.
    public ContentViewHolder contentViewHolder;
    // Copies the caller's list into both the shown list and the search list. Adding or removing
    // elements in the caller's list later does not affect the adapter, but the element objects
    // themselves are shared.
    public ListRecyclerViewAdapter(Context context, ScreenType type, List arrayList) {
        this.context = context;
        fragmentActivity = (FragmentActivity) context;
        listType = type;
        this.arrayList.addAll(arrayList);
        arrayListNormal.addAll(arrayList);
        if (type.equals(ScreenType.VIEW_FILTERS))
            mFiltersColorCodesArray = context.getResources().obtainTypedArray(R.array.filter_colors);
    }

    // Builds the rows from a Filter's items and marks the ones saved in preferences as selected.
    // Any other object leaves the list empty. This form fills neither arrayListNormal nor
    // filtersFragment.
    public ListRecyclerViewAdapter(Context context, ScreenType type, Object object, boolean isMultiSelectable) {
        this.context = context;
        fragmentActivity = (FragmentActivity) context;
        listType = type;
        if(object instanceof Filter) {
            this.arrayList.addAll((((Filter) object).getFilterItems()));
            itemObject = object;
            // This call must come after addAll, because it marks items that are already in
            // arrayList.
            updateFiltersList();
        }
        // Assigned after the list is built, and before any holder is created, so FiltersViewHolder
        // receives this value.
        this.isMultiSelectable = isMultiSelectable;
        if (type.equals(ScreenType.VIEW_FILTERS))
            mFiltersColorCodesArray = context.getResources().obtainTypedArray(R.array.filter_colors);
    }
    // Works like the list constructor, but also keeps the hosting fragment, which
    // notifyCbSelectAll and the FILTER_CONTENT bind rely on.
    public ListRecyclerViewAdapter(Fragment filtersFragment, Context context, ScreenType type, List arrayList) {
        this.context = context;
        this.filtersFragment = filtersFragment;
        fragmentActivity = (FragmentActivity) context;
        listType = type;
        this.arrayList.addAll(arrayList);
        arrayListNormal.addAll(arrayList);
        if (type.equals(ScreenType.VIEW_FILTERS))
            mFiltersColorCodesArray = context.getResources().obtainTypedArray(R.array.filter_colors);
    }

    // Compares every item with every saved item of this Filter's code, ignoring case, and sets
    // matches to selected. It only ever sets flags to true and never clears one. For example,
    // saved codes [hin] against items [eng, HIN] mark HIN.
    private void updateFiltersList(){
      HashMap<String, List<Filter.FilterItem>> filtersArray = OttSDK.getInstance().getPreferenceManager().getFiltersList();
      // Nothing changes when no saved map exists, when the map is empty, or when it has no entry
      // for this Filter's code.
      if(null!=filtersArray && filtersArray.size()>0 && filtersArray.containsKey(((Filter)itemObject).getCode())){
          List<Filter.FilterItem> selectedForList = filtersArray.get(((Filter)itemObject).getCode());
          if(null!=selectedForList) {
              for (int i = 0; i < arrayList.size(); i++) {
                  for (int j = 0; j < selectedForList.size(); j++) {
                      if (((Filter.FilterItem) arrayList.get(i)).getCode().equalsIgnoreCase(selectedForList.get(j).getCode())) {
                          ((Filter.FilterItem) arrayList.get(i)).setIsSelected(true);
                      }
                  }
              }

          }
      }
    }
    // Replaces the rows with the given list, then lets notifyCbSelectAll sync the select-all box
    // and redraw; a null list is ignored. Each element must be a Filter.FilterItem, since
    // notifyCbSelectAll casts every one. With an empty list that loop never runs, so no redraw is
    // issued from here.
    @SuppressLint("NotifyDataSetChanged")
    public void clearAndUpdateData(List list) {
        if (list == null) {
            return;
        }
        if (arrayList != null) {
            arrayList.clear();
            arrayList.addAll(list);
            notifyCbSelectAll(arrayList);
        }
    }

    // Counts the FilterItem rows whose selected flag is set. Rows of other types are skipped, so a
    // list of other models counts 0.
    public int countSelectedItems(){
        int count = 0;
        for (Object item : arrayList) {
            if (item instanceof Filter.FilterItem && ((Filter.FilterItem) item).getIsSelected()) {
                count++;
            }
        }
        return count;
    }

    // Clears the selected flag on the languages held by the last bound language holder, then
    // redraws every row. A LanguageViewHolder must have been bound first, because
    // languageViewHolder is null until then.
    public void getClearLanguages() {
        for (ContentLanguage lang : languageViewHolder.getLanguagesList()) {
            lang.setIsSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * To handle onClick of a country
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView countryName;
        public TextView countryCode;
        public ImageView countryFlagImageView;

        /**
         * The click passes the position together with the item at that position in the adapter's
         * current arrayList, not in the list given here. After a search has narrowed the list, a
         * tap therefore reports the filtered entry.
         */
        public CountryViewHolder(View view, ItemClickListener listener, List arrayList) {
            super(view);
            countryName = view.findViewById(R.id.countryNameTV);
            countryCode = view.findViewById(R.id.countrycodeTV);
            ImageView countryFlagImageView = view.findViewById(R.id.flagImageView);
            this.countryFlagImageView = countryFlagImageView;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(getAdapterPosition(), ListRecyclerViewAdapter.this.arrayList.get(getAdapterPosition()));
                }
            });
        }
    }

    // Set to the EPG filter holder bound last, and returned by getEPGFiltersViewHolder.
    public EPGFilterViewHolder epgFilterViewHolder;

    // Set to the language holder bound last. getClearLanguages depends on it.
    public LanguageViewHolder languageViewHolder;

    // Walks the list until the first item that is not selected. With a FiltersFragment host, that
    // item ends the walk: select-all is reported off and the list redraws. If the walk reaches the
    // last index and that item is selected, it redraws, and with a FiltersFragment host it reports
    // select-all on. Example: flags [true, false] stop at index 1 with cbSelectALl(false, false),
    // while [true, true] reach index 1 and call cbSelectALl(true, true). Without a FiltersFragment
    // an unselected item does not stop the walk.
    public void notifyCbSelectAll(List list) {
        for (int i = 0; i < list.size(); i++) {
            if (((Filter.FilterItem) list.get(i)).getIsSelected() == false) {
                if (filtersFragment instanceof FiltersFragment) {
                    onItemClickListener.cbSelectALl(false, false);
                    notifyDataSetChanged();
                    return;
                }
            } else if (i == list.size() - 1) {
                if (filtersFragment instanceof FiltersFragment)
                    onItemClickListener.cbSelectALl(true, true);
                notifyDataSetChanged();
            }
        }
    }

    // Row for FILTER_CONTENT. A tap anywhere on the layout flips the checkbox, and the title
    // colours and the selected background follow it. The bind step replaces the checkbox listener
    // set here with one that also enforces the language limit.
    public class NewEPGFilterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox tvFilterCotent;
        public TextView tvFilterTitle;
        public TextView altFilterTitle;
        public RelativeLayout filterRL;
        public ItemClickListener onItemClickListener;

        public NewEPGFilterViewHolder(View view, ItemClickListener listener) {
            super(view);
            tvFilterCotent = view.findViewById(R.id.tvFilterCotent);
            tvFilterTitle = view.findViewById(R.id.tvFilterTitle);
            altFilterTitle = view.findViewById(R.id.altFilterTitle);
            filterRL = view.findViewById(R.id.filterRL);
            this.onItemClickListener = listener;
            filterRL.setClickable(true);

            filterRL.setOnClickListener(v -> {
                // setChecked also fires whichever checked-change listener the box has at that
                // moment. The recolouring therefore runs through that listener as well as through
                // the direct call after it.
                tvFilterCotent.setChecked(!tvFilterCotent.isChecked());
                updateSelectionState();
            });

            tvFilterCotent.setOnCheckedChangeListener((buttonView, isChecked) -> updateSelectionState());
        }

        /**
         * Checked rows get white titles and a selected layout. Unchecked rows go back to
         * filter_text_color and an unselected layout.
         */
        private void updateSelectionState() {
            if (tvFilterCotent.isChecked()) {
                tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                altFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                filterRL.setSelected(true);
            } else {
                tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
                altFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
                filterRL.setSelected(false);
            }
        }
    }

    // Set to the login-type holder bound last.
    public SelectLoginTypePopupViewHolder selectLoginTypePopupViewHolder;

    // Content-filter row with a partner icon, a checkbox and a title. The NewFilterViewHolder
    // branch of onBindViewHolder fills it.
    public class NewFilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivFilterIcon;
        public CheckBox tvFilterCotent;
        public TextView tvFilterTitle;

        protected NewFilterViewHolder() {
            super(null);
        }
    }

    // Returns the filters holder bound last, or null before any has been bound.
    public FiltersViewHolder getFiltersViewHolder() {
        return filtersViewHolder;
    }

    public FiltersViewHolder filtersViewHolder;

    public CountryViewHolder countryViewHolder;

    public EPGFilterViewHolder getEPGFiltersViewHolder() {
        return epgFilterViewHolder;
    }

    public LanguageViewHolder getLanguageViewHolder() {
        return languageViewHolder;
    }

    public NewFilterViewHolder newFilterViewHolder;

    // Inflates the layout for listType and wraps it in the matching holder, handing over the
    // current click listener and arrayList. viewType is ignored, so all rows of one adapter share
    // one layout. Each call also overwrites itemView, which later binds use to reach colours.
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (listType) {
            case ACTIVE_PACKAGES:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_package_item_new, parent, false);
                viewHolder = new PackagesViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case TRANSACTIONS:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_item, parent, false);
                viewHolder = new TransactionViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case VIEW_LANGUAGES:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_item, parent, false);
                viewHolder = new LanguageViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case USER_PROFILES:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_profile, parent, false);
                viewHolder = new UserProfilesViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case PAYMENTS:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item, parent, false);
                // PAYMENTS holders receive adapterCallbacks and cardPosition instead of the item
                // click listener.
                viewHolder = new PackageItemViewHolder(itemView, adapterCallbacks, arrayList, cardPosition);
                break;
            case SHOW_COUNTRIES:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false);
                viewHolder = new CountryViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case VIEW_FILTERS:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
                viewHolder = new FiltersViewHolder(itemView, onItemClickListener, arrayList, isMultiSelectable);
                break;
            case PACKAGES_MAIN:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_main_item, parent, false);
                viewHolder = new PackagesMainViewHolder(itemView, onItemClickListener, arrayList);
                break;
            // Uses the same lang_item layout as VIEW_LANGUAGES; only the holder class differs.
            case EPG_FILTERS:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_item, parent, false);
                viewHolder = new EPGFilterViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case LOGIN_TYPE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_type, parent, false);
                viewHolder = new SelectLoginTypePopupViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case CONTENT_FILTER:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false);
                viewHolder = new ContentViewHolder(itemView, onItemClickListener, arrayList);
                break;
            case FILTER_CONTENT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_filter, parent, false);
                // This holder is given no list; its bind branch reads arrayList directly.
                viewHolder = new NewEPGFilterViewHolder(itemView, onItemClickListener);
                break;
        }
        return viewHolder;
    }

    // Dispatches on the holder's runtime class and fills the row at position from arrayList,
    // casting the item to that screen's model. A list that does not match the screen type fails
    // with ClassCastException. The package and transaction branches form one if/else chain and the
    // remaining branches form a second one, so only one branch handles any given holder.
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        if (holder instanceof PackagesViewHolder) {
            if (arrayList == null)
                return;
            final PackagesViewHolder packagesViewHolder = (PackagesViewHolder) holder;
            ActivePackagesResponse activePackagesResponse = (ActivePackagesResponse) this.arrayList.get(position);
            List<Feature> featureList = activePackagesResponse.getFeatures();
            // Uses "Rs" when the package gives no currency symbol.
            String currencySymbol = "Rs";
            if(activePackagesResponse.getCurrencySymbol() != null){
                currencySymbol = activePackagesResponse.getCurrencySymbol();
            }
            Double packageAmount = activePackagesResponse.getPackageAmount();
            String packageType = activePackagesResponse.getPackageType();

            packagesViewHolder.packageName.setText(activePackagesResponse.getName());
            // Shows the index as position + 1 with at least two digits: row 0 shows "01" and row
            // 11 shows "12". From 100 on, all digits are shown.
            DecimalFormat numberFormat = new DecimalFormat("00");
            String formatted = numberFormat.format(position+1);
            packagesViewHolder.packCount.setText(formatted);
            if(activePackagesResponse.getCurrentlyActivePlan())
                packagesViewHolder.currentPlan.setVisibility(View.VISIBLE);
            else
                packagesViewHolder.currentPlan.setVisibility(View.GONE);

                // A blank package type drops the " / type" suffix, leaving the currency symbol, a
                // space and the formatted amount. Otherwise " / " and the type are appended.
                if (!packageType.trim().isEmpty()) {
                    packagesViewHolder.packAmount.setText(currencySymbol + " " + UiUtils.getNumberFormat(packageAmount) + " / " + packageType);
                } else {
                    packagesViewHolder.packAmount.setText(currencySymbol + " " + UiUtils.getNumberFormat(packageAmount));
                }
            // The expiry line is written only when the package carries a non-blank message; that
            // message is not shown itself. The expiry value is turned into a string and formatted
            // as "dd MMM, yyyy".
            if (activePackagesResponse.getMessage() != null && activePackagesResponse.getMessage().trim().length() > 0) {
                String formatedDate = DateUtils.getDate(activePackagesResponse.getExpiryDate()+ "", "dd MMM, yyyy");
                packagesViewHolder.renewal_message.setText("Package Expires on " + formatedDate);
            }

              // The effective-from text is shown as given, and is hidden when it is null or empty.
              if (activePackagesResponse.getEffectiveFrom() != null && activePackagesResponse.getEffectiveFrom().length() > 0) {
                packagesViewHolder.activatesMessage.setText(activePackagesResponse.getEffectiveFrom());
                packagesViewHolder.activatesMessage.setVisibility(View.VISIBLE);
            } else packagesViewHolder.activatesMessage.setVisibility(View.GONE);

            // Free-trial packages show their expiry date in the trial layout. Other packages hide
            // both the trial layout and the after-trial view.
            if(activePackagesResponse.getFreeTrail()) {

                String formatedDate = DateUtils.getDate(activePackagesResponse.getExpiryDate() + "", "dd MMM, yyyy");
                packagesViewHolder.free_trail_availability_date.setText(formatedDate);
                packagesViewHolder.freeTrail_layout.setVisibility(View.VISIBLE);
            } else {
                packagesViewHolder.freeTrail_layout.setVisibility(View.GONE);
                packagesViewHolder.after_freetTrail.setVisibility(View.GONE);
            }
            packagesViewHolder.upgradePlan.setVisibility(View.GONE);
            }

        else if (holder instanceof TransactionViewHolder) {
            final TransactionViewHolder transactonViewHolder = (TransactionViewHolder) holder;
            final TransactionHistory transactionHistory = (TransactionHistory) arrayList.get(position);
            transactonViewHolder.transaction_id.setText(transactionHistory.getOrderId());
            transactonViewHolder.packageName.setText(transactionHistory.getPackageName());
            String formatedDate = DateUtils.getDate(transactionHistory.getPurchaseTime()+ "", "dd MMM, yyyy");
            transactonViewHolder.payment_date.setText(formatedDate);
            transactonViewHolder.payment_mode.setText(transactionHistory.getGateway() + "");
            transactonViewHolder.transactionStatus.setText(transactionHistory.getMessage());

            // A null currency leaves a leading space, so an amount of 99.0 shows as " 99.0".
            String amount = transactionHistory.getCurrency() != null ? transactionHistory.getCurrency() : "";
            amount +=" "+transactionHistory.getAmount();
            // A status of "S", in any case, colours the message with transaction_status_color.
            // Every other status uses bloodOrange.
            if(transactionHistory.getStatus().equalsIgnoreCase("S")){
                transactonViewHolder.transactionStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.transaction_status_color));
            }else {
                transactonViewHolder.transactionStatus.setTextColor(itemView.getContext().getResources().getColor(R.color.bloodOrange));
            }
            transactonViewHolder.amount.setText(amount);
            transactonViewHolder.amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guard shared with the activity: a tap only proceeds while isClicked is true.
                    // The flag is then cleared and isClickedRunnable is posted to run 2000 ms
                    // later, so repeat taps do nothing until the flag is set again.
                    LoadScreenActivity loadScreenActivity = (LoadScreenActivity) fragmentActivity;
                    if (loadScreenActivity.isClicked()){
                        loadScreenActivity.setClicked(false);
                        loadScreenActivity.ClickHandler.postDelayed(loadScreenActivity.isClickedRunnable, 2000L);
                        // The tax dialog receives the whole TransactionHistory under the
                        // "TransactionHistory" key. Both result callbacks are empty, so closing
                        // the dialog changes nothing here.
                        HashMap<String, Object> bundle = new HashMap<>();
                        bundle.put("TransactionHistory", transactionHistory);
                        NavigationUtils.showDialog(fragmentActivity, DialogType.TAX_INFO_DIALOG, bundle, new DialogListener() {
                            @Override
                            public void itemClicked(boolean isLongPress, int position, HashMap data) {

                            }

                            @Override
                            public void itemClicked(boolean isDialogConfirmed, int position, int value) {

                            }
                        });
                    }
                }
            });
        }
        // Starts a second if/else chain, separate from the package and transaction branches above.
        if (holder instanceof LanguageViewHolder) {
            // Also stores this holder in the field that getClearLanguages reads.
            final LanguageViewHolder languageViewHolder = this.languageViewHolder = (LanguageViewHolder) holder;
            ContentLanguage contentLanguage = (ContentLanguage) this.arrayList.get(position);
            languageViewHolder.langNameTV.setText(contentLanguage.getName());
            languageViewHolder.tvDisplayName.setText(contentLanguage.getDisplaytText());
            languageViewHolder.langCheckbox.setChecked(contentLanguage.getIsSelected());

            // Selected languages get the focused background and a visible checkbox. Unselected
            // ones get the unfocused background and the checkbox is hidden.
            languageViewHolder.lang_btn_layout.setBackground(contentLanguage.getIsSelected() ? context.getResources().getDrawable(R.drawable.lang_rect_selector_onfocus) : context.getResources().getDrawable(R.drawable.lang_rect_selector_offfocus));
            languageViewHolder.langCheckbox.setVisibility(contentLanguage.getIsSelected()? View.VISIBLE:View.GONE);
        }
        else if (holder instanceof CountryViewHolder) {
            final CountryViewHolder countryViewHolder = this.countryViewHolder = (CountryViewHolder) holder;
            // A position past the end of arrayList leaves the row unbound instead of throwing.
            if (this.arrayList != null && position < this.arrayList.size()) {
                Country country = (Country) this.arrayList.get(position);
                countryViewHolder.countryName.setText(country.getName());
                countryViewHolder.countryCode.setText(country.getIsdCode()+"");
                // The flag is loaded through the application context, so the request is not tied
                // to an activity's lifecycle.
                Glide.with(this.context.getApplicationContext()).load(country.getIconUrl()).into(countryViewHolder.countryFlagImageView);
            }

        }
        else if (holder instanceof SelectLoginTypePopupViewHolder) {
            SelectLoginTypePopupViewHolder selectLoginTypePopupViewHolder = this.selectLoginTypePopupViewHolder = (SelectLoginTypePopupViewHolder) holder;

            // Login-type items are plain strings shown as the radio button text. The bounds check
            // below only guards the log line.
            selectLoginTypePopupViewHolder.radioButton.setText((String) this.arrayList.get(position));
            if (this.arrayList != null && position < this.arrayList.size()) {
                CustomLog.d("list",this.arrayList.get(position).toString());
            }
        }

        else if (holder instanceof FiltersViewHolder) {
            if (arrayList == null)
                return;
            // The colour index advances once per bind and wraps to 0, so colours follow the order
            // of binds, not positions. With 4 colours, successive binds use 0, 1, 2, 3, 0, and a
            // row bound again after scrolling may get a different colour.
            if (colorArrayIndex + 1 >= mFiltersColorCodesArray.length() || colorArrayIndex < 0)
                colorArrayIndex = 0;
            else {
                colorArrayIndex++;
            }
            final FiltersViewHolder filterViewHolder = filtersViewHolder = (FiltersViewHolder) holder;

            filterViewHolder.filterTitle.setText(((Filter.FilterItem) arrayList.get(position)).getTitle());
            if (((Filter.FilterItem) arrayList.get(position)).getIsSelected()) {
                filterViewHolder.filterCheckIcon.setVisibility(View.VISIBLE);
            } else {
                filterViewHolder.filterCheckIcon.setVisibility(View.INVISIBLE);
            }
            // 0x000 is returned, as fully transparent, when the entry is not a colour.
            filterViewHolder.filterCard.setCardBackgroundColor(mFiltersColorCodesArray.getColor(colorArrayIndex, 0x000));
            // An item with a null or empty image hides the icon.
            if (((Filter.FilterItem) arrayList.get(position)).getImage() == null || ((Filter.FilterItem) arrayList.get(position)).getImage().length() < 1) {
                filterViewHolder.filterIcon.setVisibility(View.GONE);
            }
            // In single-select mode the check icon again follows the item's selected flag, which
            // gives the same result as the check above.
            if (!isMultiSelectable) {
                 filterViewHolder.filterCheckIcon.setVisibility(
                        ((Filter.FilterItem) arrayList.get(position)).getIsSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        }
        else if (holder instanceof EPGFilterViewHolder) {
            final EPGFilterViewHolder epgFilterViewHolder = this.epgFilterViewHolder = (EPGFilterViewHolder) holder;
            Filter.FilterItem filterItem = (Filter.FilterItem) arrayList.get(position);
            epgFilterViewHolder.filterName.setText(filterItem.getTitle());
            epgFilterViewHolder.filterCheckBox.setChecked(filterItem.getIsSelected());
            // The checkbox carries its FilterItem as the tag, linking the view to the model.
            epgFilterViewHolder.filterCheckBox.setTag(arrayList.get(position));
        }
        else if (holder instanceof PackagesMainViewHolder) {
            final PackagesMainViewHolder packagesMainViewHolder = (PackagesMainViewHolder) holder;
            // Plan rows show the title, the sale price with the plan value, and the list price
            // struck through.
            final PaymentsFragment.PurchaseItem purchaseItem = (PaymentsFragment.PurchaseItem) arrayList.get(position);
            packagesMainViewHolder.packageType.setText(purchaseItem.packTitle);
            // Both prices go through Double.valueOf before UiUtils formats them.
            packagesMainViewHolder.packAmount.setText(purchaseItem.currency + " " + UiUtils.getNumberFormat(Double.valueOf(purchaseItem.packSalePrice)));
            packagesMainViewHolder.packPlan.setText(" / " + purchaseItem.itemValue);
            packagesMainViewHolder.currentPlan.setVisibility(View.GONE);
            packagesMainViewHolder.packListPrice.setText(purchaseItem.currency + " " + UiUtils.getNumberFormat(Double.valueOf(purchaseItem.packListPrice)));
            // list price is shown struck through
            packagesMainViewHolder.packListPrice.setPaintFlags(packagesMainViewHolder.packListPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            packagesMainViewHolder.cardView.setBackgroundResource(R.drawable.plan_cardview_border);
            packagesMainViewHolder.packageSubTitleTv.setText(purchaseItem.itemValue);
            // When the two prices compare equal with ==, the list price is hidden.
            if (purchaseItem.packSalePrice == purchaseItem.packListPrice) {
                packagesMainViewHolder.packListPrice.setVisibility(View.GONE);
            } else {
                packagesMainViewHolder.packListPrice.setVisibility(View.VISIBLE);
            }
            // A selected plan gets a checked radio and the selected border, which replaces the
            // plain border set above.
            if (purchaseItem.isSelected) {
                packagesMainViewHolder.planRadio.setChecked(true);
                packagesMainViewHolder.cardView.setBackgroundResource(R.drawable.plan_cardview_selected_border);
            } else {
                packagesMainViewHolder.planRadio.setChecked(false);
                packagesMainViewHolder.cardView.setBackgroundResource(R.drawable.plan_cardview_border);
            }
            // A subscribed plan that cannot be selected stays checked, and its radio is marked as
            // not clickable.
            if (!purchaseItem.isSelectable && purchaseItem.isSubscribed) {
                packagesMainViewHolder.planRadio.setChecked(true);
                packagesMainViewHolder.planRadio.setClickable(false);
            }
            packagesMainViewHolder.planRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setOnClickListener makes the radio clickable again. This test is what keeps
                    // a locked, subscribed plan from reaching adapterCallbacks.
                    if (purchaseItem.isSelectable || !purchaseItem.isSubscribed) {
                        adapterCallbacks.onItemClicked("", purchaseItem, position);
                    }
                }
            });
            packagesMainViewHolder.textLinearLl.setVisibility(View.GONE);
            packagesMainViewHolder.viewV.setVisibility(View.GONE);
            // A new vertical container for the feature lines is built on every bind.
            LinearLayout featuresLayout = new LinearLayout(context.getApplicationContext());
            featuresLayout.setOrientation(LinearLayout.VERTICAL);
            featuresLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                // featuresData is parsed as a JSON object keyed by feature code. Each known
                // feature whose value is not blank adds a bullet line, and the first such line
                // reveals the description area and its divider. For example, {"HD":"Full HD"} with
                // a feature coded HD adds a bullet followed by Full HD.
                JSONObject featuresJson = new JSONObject(purchaseItem.featuresData);
                for (int i = 0; i < features.size(); i++) {
                    if (featuresJson.has(features.get(i).getCode())) {
                        String featureValue = featuresJson.get(features.get(i).getCode()).toString();
                        if (featureValue != null && featureValue.trim().length() > 0) {
                            // Clearing the container first lets the same featuresLayout be added
                            // again for each feature without it already having a parent.
                            packagesMainViewHolder.textLinearLl.removeAllViews();
                            TextView featureText = new TextView(context.getApplicationContext());
                            featureText.setTextSize(10f);
                            // Concatenating the Spanned turns it into plain text, so the font
                            // colour is dropped and only the bullet character remains.
                            featureText.setText(Html.fromHtml("<font color=#ffffffff> \u25cf </font>") + "   " + featureValue);
                            featureText.setTextColor(itemView.getContext().getResources().getColor(R.color.pricing_white));
                            featuresLayout.addView(featureText);
                            packagesMainViewHolder.textLinearLl.addView(featuresLayout);
                            packagesMainViewHolder.textLinearLl.setVisibility(View.VISIBLE);
                            packagesMainViewHolder.viewV.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (JSONException e) {
                // malformed feature data leaves the description hidden
            }
        }
        else if (holder instanceof UserProfilesViewHolder) {
            final UserProfilesViewHolder userProfilesViewHolder = (UserProfilesViewHolder) holder;
            UserProfile userProfile = (UserProfile) this.arrayList.get(position);

            // A null name shows as empty text.
            if (userProfile.getName() != null)
                userProfilesViewHolder.profileName.setText(userProfile.getName());
            else userProfilesViewHolder.profileName.setText("");
            // The lock and kids badges only appear when their Boolean is non-null and true.
            if (userProfile.getProfileLockActive() != null && userProfile.getProfileLockActive())
                userProfilesViewHolder.profileLock.setVisibility(View.VISIBLE);
            else userProfilesViewHolder.profileLock.setVisibility(View.GONE);
            if (userProfile.getChildren() != null && userProfile.getChildren())
                userProfilesViewHolder.profileKids.setVisibility(View.VISIBLE);
            else userProfilesViewHolder.profileKids.setVisibility(View.GONE);
            // A profile named "Add Profile", in any case, is the add tile. Its name is blanked,
            // the add icon and text are shown, and the gradient is hidden.
            if (userProfile.getName() != null && userProfile.getName().equalsIgnoreCase("Add Profile")) {
                // its add profile icon
                userProfilesViewHolder.profileName.setText("");
                userProfilesViewHolder.profileIcon.setBackgroundDrawable(fragmentActivity.getResources().getDrawable(R.drawable.user_profile_icon_bg));
                userProfilesViewHolder.addProfileIcon.setVisibility(View.VISIBLE);
                userProfilesViewHolder.addProfileText.setVisibility(View.VISIBLE);
                userProfilesViewHolder.gradient.setVisibility(View.GONE);
            } else {
                userProfilesViewHolder.addProfileIcon.setVisibility(View.GONE);
                userProfilesViewHolder.addProfileText.setVisibility(View.GONE);
                userProfilesViewHolder.gradient.setVisibility(View.VISIBLE);
                // Without an image URL the default avatar is used as the background. With one,
                // Glide loads the absolute path, center-cropped with rounded corners, and falls
                // back to the default avatar on error.
                if (userProfile.getImageUrl() == null || userProfile.getImageUrl().trim().isEmpty()) {
                    userProfilesViewHolder.profileIcon.setBackgroundDrawable(fragmentActivity.getResources().getDrawable(R.drawable.ic_user_profile_default));
                }
                if (userProfile.getImageUrl() != null && !userProfile.getImageUrl().trim().isEmpty()) {
                    userProfilesViewHolder.profileIcon.setBackgroundDrawable(fragmentActivity.getResources().getDrawable(R.drawable.user_profile_icon_bg));
                    RequestBuilder builder = Glide.with(this.context.getApplicationContext()).load(APIUtils.getAbsoluteImagePath(this.context.getApplicationContext(), userProfile.getImageUrl())).error(R.drawable.ic_user_profile_default);
                    ((RequestBuilder) builder.transform(
                            new CenterCrop(),
                            new RoundedCorners((int) fragmentActivity.getResources().getDimension(R.dimen.margin_default_6)))).into(userProfilesViewHolder.profileIcon);
                }
            }
            // Uses the same two-second click guard through LoadScreenActivity as the transaction
            // amount does.
            userProfilesViewHolder.profileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadScreenActivity loadScreenActivity = (LoadScreenActivity) fragmentActivity;
                    if (loadScreenActivity.isClicked()){
                        loadScreenActivity.setClicked(false);
                        loadScreenActivity.ClickHandler.postDelayed(loadScreenActivity.isClickedRunnable, 2000L);

                        // Tapping the add tile looks for the master profile, skipping the tile
                        // itself, and copies that profile's name, image, id and pin flags.
                        if(userProfile.getName() != null && userProfile.getName().equalsIgnoreCase("Add Profile")) {
                            String masterProfileName = "";
                            long masterProfileId = 0;
                            boolean isAddProfilePinEnable=false;
                            boolean isPinAvailable=false;
                            String url = "";
                            for (int i = 0; i < arrayList.size(); i++) {
                                UserProfile maserUser = (UserProfile) arrayList.get(i);
                                if(maserUser.getName().equalsIgnoreCase("Add Profile"))
                                    continue;
                                if(maserUser.getMasterProfile()) {
                                    CustomLog.d("DEBUG","Master ProfileId + "+maserUser.getProfileId());
                                    masterProfileName = maserUser.getName();
                                    isAddProfilePinEnable = maserUser.getAddProfilePinEnable();
                                    isPinAvailable = maserUser.getPinAvailable();
                                    masterProfileId = maserUser.getProfileId();
                                    url = maserUser.getImageUrl()!= null && !maserUser.getImageUrl().trim().isEmpty()?maserUser.getImageUrl():"";
                                    break;
                                }

                            }
                            // The add-profile web view opens at once unless the master profile
                            // both requires a pin for adding profiles and has a pin set. If no
                            // master profile is found, both flags stay false, so it also opens at
                            // once.
                            if (!isAddProfilePinEnable || !isPinAvailable) {
                                Fragment currentFragment = fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
                                // launch add profile
                                if (currentFragment instanceof ProfilesFragment) {
                                    ((ProfilesFragment) currentFragment).launchWebviewForUsrProfiles("add-profile");
                                }
                                return;
                            } else {
                                // add profile passcode enable
                                HashMap bundle = new HashMap();
                                bundle.put("imageUrl", url);
                                bundle.put("profileName", masterProfileName);
                                long finalMasterProfileId = masterProfileId;
                                NavigationUtils.showDialog(fragmentActivity, DialogType.ADD_USER_PROFILE_PASSCODE_DIALOG, bundle, new DialogListener() {
                                    @Override
                                    public void itemClicked(boolean isDialogConfirmed, int profilePosition, HashMap passCodeData) {
                                        if (isDialogConfirmed) {
                                            // A missing passcode is sent as an empty string.
                                            String passCode = (passCodeData!= null && passCodeData.containsKey("PassCode")) ? (String) passCodeData.get("PassCode"):"";
                                            OttSDK.getInstance().getUserManager().validateUserProfilePin(finalMasterProfileId, passCode, new UserManager.UserCallback<String>() {
                                                @Override
                                                public void onSuccess(String item) {
                                                    Fragment currentFragment = fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);

                                                    //handle navigation
                                                    if(currentFragment instanceof ProfilesFragment){
                                                        ProfilesFragment profilesFragment = (ProfilesFragment) currentFragment;
                                                        profilesFragment.launchWebviewForUsrProfiles("add-profile");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    // On failure the server message is shown as a toast
                                                    // and the error is logged together with the
                                                    // validate-pin endpoint.
                                                    Toast.makeText(loadScreenActivity,""+error.getMessage(),Toast.LENGTH_LONG).show();
                                                    NavigationUtils.logKibanaError(ListRecyclerViewAdapter.class.getSimpleName(),"API","/service/api/auth/validate/pin","NA","NA","NA",ErrorFormatter.formatError(error, new StringBuilder("")),error.getMessage());
                                                }

                                                @Override
                                                public void onEmptySuccess() {
                                                    UserCallbackDefaults.handleEmptySuccess(this);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void itemClicked(boolean isDialogConfirmed, int profilePosition, int value) {

                                    }
                                });
                                return;
                            }

                        }
                        // Locked profiles need a passcode first. The dialog's "PassCode" value, or
                        // null if it is absent, is sent with the profile id to
                        // activateUserProfile. On success the ProfilesFragment handles navigation.
                        if (userProfile.getProfileLockActive()) {
                            // The fragment is looked up before the dialog opens, so the callbacks
                            // act on the fragment that was showing when the profile was tapped.
                            Fragment currentFragment = fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);

                            // Passcode enable
                            HashMap bundle = new HashMap();
                            bundle.put("imageUrl", userProfile.getImageUrl() != null ? userProfile.getImageUrl() : "");
                            bundle.put("profileName", userProfile.getName() != null ? userProfile.getName() : "");
                            NavigationUtils.showDialog(fragmentActivity, DialogType.USER_PROFILE_PASSCODE_DIALOG, bundle, new DialogListener() {
                                @Override
                                public void itemClicked(boolean isDialogConfirmed, int profilePosition, HashMap passCodeData) {
                                    if (isDialogConfirmed) {
                                        String passCode = (passCodeData!= null && passCodeData.containsKey("PassCode")) ? (String) passCodeData.get("PassCode"):null;
                                        OttSDK.getInstance().getUserManager().activateUserProfile(userProfile.getProfileId(), passCode, new UserManager.UserCallback<String>() {
                                            @Override
                                            public void onSuccess(String item) {
                                                DebugLogger.log("activate profile success : ", item, "DEBUG");

                                                //handle navigation
                                                if(currentFragment instanceof ProfilesFragment){
                                                    ProfilesFragment profilesFragment = (ProfilesFragment) currentFragment;
                                                    profilesFragment.handleNavigation();
                                                }
                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                CustomLog.d("DEBUG","activate profile error : "+error.getMessage());
                                                Toast.makeText(loadScreenActivity,""+error.getMessage(),Toast.LENGTH_LONG).show();
                                                NavigationUtils.logKibanaError(ListRecyclerViewAdapter.class.getSimpleName(),"API","/service/api/auth/activate/user/profile","NA","NA","NA",ErrorFormatter.formatError(error, new StringBuilder("")),error.getMessage());
                                            }

                                            @Override
                                            public void onEmptySuccess() {
                                                UserCallbackDefaults.handleEmptySuccess(this);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void itemClicked(boolean isDialogConfirmed, int profilePosition, int value) {

                                }
                            });
                        } else {
                            // Unlocked profiles are activated at once with no passcode, and the
                            // fragment's progress is shown while the request runs. This code hides
                            // the progress again only on failure.
                            Fragment currentFragment = fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);

                            if(currentFragment instanceof ProfilesFragment){
                                ((ProfilesFragment) currentFragment).showProgress(true);
                            }
                            OttSDK.getInstance().getUserManager().activateUserProfile(userProfile.getProfileId(), null, new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String item) {
                                    DebugLogger.log("activate profile success : ", item, "DEBUG");

                                    //handle navigation
                                    if(currentFragment instanceof ProfilesFragment){
                                        ProfilesFragment profilesFragment = (ProfilesFragment) currentFragment;
                                        profilesFragment.handleNavigation();
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    CustomLog.d("DEBUG","activate profile error : "+error.getMessage());
                                    Toast.makeText(loadScreenActivity,""+error.getMessage(),Toast.LENGTH_LONG).show();

                                    if(currentFragment instanceof ProfilesFragment){
                                        ((ProfilesFragment) currentFragment).showProgress(false);
                                        NavigationUtils.logKibanaError(ListRecyclerViewAdapter.class.getSimpleName(),"API","/service/api/auth/activate/user/profile","NA","NA","NA",ErrorFormatter.formatError(error, new StringBuilder("")),error.getMessage());
                                    }
                                }

                                @Override
                                public void onEmptySuccess() {
                                    UserCallbackDefaults.handleEmptySuccess(this);
                                }
                            });
                        }
                    }
                }
            });
        }
        else if (holder instanceof  NewFilterViewHolder){
             // Reads the name, image, selection and default flag from whichever of the three
             // partner models sits at the holder's position. They go into the adapter's shared
             // fields, which the rest of this branch reads.
             newFilterViewHolder = (NewFilterViewHolder) holder;
            if(arrayList.get(holder.getAbsoluteAdapterPosition()) instanceof ContentFilterWithImage.Data){
                ContentFilterWithImage.Data data = (ContentFilterWithImage.Data) arrayList.get(holder.getAbsoluteAdapterPosition()) ;
                name= data.name;
                imageUrl=data.imageUrl;
                isSelected=data.isSelected();
                defaultSelection=data.defaultSelection;
            }
            if(arrayList.get(holder.getAbsoluteAdapterPosition()) instanceof ContentFilterWithImage.SubscribedPartner){
                ContentFilterWithImage.SubscribedPartner data = (ContentFilterWithImage.SubscribedPartner) arrayList.get(holder.getAbsoluteAdapterPosition()) ;
                name= data.name;
                // Partner images are resolved to absolute paths; plain Data items keep their URL
                // as given.
                imageUrl=APIUtils.getAbsoluteImagePath(context,data.imageUrl);
                isSelected=data.isSelected();
                defaultSelection=data.defaultSelection;
            }
            if(arrayList.get(holder.getAbsoluteAdapterPosition()) instanceof ContentFilterWithImage.OtherPartner){
                ContentFilterWithImage.OtherPartner data = (ContentFilterWithImage.OtherPartner) arrayList.get(holder.getAbsoluteAdapterPosition()) ;
                name= data.name;
                imageUrl=APIUtils.getAbsoluteImagePath(context,data.imageUrl);
                isSelected=data.isSelected();
                defaultSelection=data.defaultSelection;
            }
            newFilterViewHolder.tvFilterTitle.setText(name);

            // Installs a listener that only recolours, before the setChecked calls below. Those
            // calls therefore recolour the title as well.
            setCheckChangeListner(newFilterViewHolder.tvFilterTitle, newFilterViewHolder.tvFilterCotent);
                Glide.with(context.getApplicationContext()).load(imageUrl)
                        .placeholder(R.drawable.default_square_image).error(R.drawable.default_square_image).thumbnail(0.1f).into(((NewFilterViewHolder) holder).ivFilterIcon);

            // An empty saved-filter preference means no choice has been saved yet. In that case
            // default selections decide the checked state, unless a select-all refresh is running.
            SavedFilterValue = Preferences.instance(context).getStringPreference("pref_key_filter_selected_content");
            if(isMultiSelectionSupported){
                if(SavedFilterValue.isEmpty()) {
                    if(isSelectAllClick) {
                        newFilterViewHolder.tvFilterCotent.setChecked(isSelected);
                        if(isSelected) {
                            newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.greyFocus_stroke));
                        }
                    } else {
                        // Default-selected items are also marked selected in the model, so later
                        // binds and the click listener see them as chosen.
                        if(defaultSelection) {
                            if (arrayList.get(holder.getAbsoluteAdapterPosition()) instanceof ContentFilterWithImage.Data) {
                                ContentFilterWithImage.Data data = (ContentFilterWithImage.Data) arrayList.get(holder.getAbsoluteAdapterPosition());
                                data.setSelected(true);
                            }
                            if (arrayList.get(holder.getAbsoluteAdapterPosition()) instanceof ContentFilterWithImage.SubscribedPartner) {
                                ContentFilterWithImage.SubscribedPartner data = (ContentFilterWithImage.SubscribedPartner) arrayList.get(holder.getAbsoluteAdapterPosition());
                                data.setSelected(true);
                            }
                            if (arrayList.get(holder.getAbsoluteAdapterPosition()) instanceof ContentFilterWithImage.OtherPartner) {
                                ContentFilterWithImage.OtherPartner data = (ContentFilterWithImage.OtherPartner) arrayList.get(holder.getAbsoluteAdapterPosition());
                                data.setSelected(true);
                            }
                            newFilterViewHolder.tvFilterCotent.setChecked(true);
                            newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            newFilterViewHolder.tvFilterCotent.setChecked(false);
                            newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.greyFocus_stroke));
                        }
                    }
                } else {
                    newFilterViewHolder.tvFilterCotent.setChecked(isSelected);
                    if(isSelected) {
                        newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.greyFocus_stroke));
                    }
                }
            } else {
                // In single-selection mode the checkbox follows the item's own selected flag,
                // whether or not a select-all refresh is running.
                if (isSelected){
                    newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                    if(isSelectAllClick){
                        newFilterViewHolder.tvFilterCotent.setChecked(isSelected);
                    }else {
                        newFilterViewHolder.tvFilterCotent.setChecked(true);
                    }
                } else {
                    newFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.greyFocus_stroke));
                    if(isSelectAllClick) {
                        newFilterViewHolder.tvFilterCotent.setChecked(isSelected);
                    } else {
                        newFilterViewHolder.tvFilterCotent.setChecked(false);
                    }
                }
            }

            // Any click ends select-all mode. In single-select mode it toggles selectedItemfilter
            // between this position and -1 before telling the listener. For example, clicking row
            // 2 sets it to 2, clicking row 2 again sets -1, and a later click on row 4 sets 4.
            newFilterViewHolder.tvFilterCotent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSelectAllClick = false;
                        if (isMultiSelectionSupported) {
                            contentFilterListener.onClick(holder.getAbsoluteAdapterPosition(), arrayList, selectedItemfilter, isMultiSelectionSupported);
                        } else {
                            if (holder.getAbsoluteAdapterPosition() == selectedItemfilter) {
                                selectedItemfilter = -1;
                            } else {
                                selectedItemfilter = holder.getAbsoluteAdapterPosition();
                            }
                            contentFilterListener.onClick(holder.getAbsoluteAdapterPosition(), arrayList, selectedItemfilter, isMultiSelectionSupported);
                        }
                }
            });
        }
        else if (holder instanceof NewEPGFilterViewHolder) {
            NewEPGFilterViewHolder newEPGFilterViewHolder = (NewEPGFilterViewHolder) holder;
            Filter.FilterItem filterItem = (Filter.FilterItem) arrayList.get(position);
            newEPGFilterViewHolder.tvFilterTitle.setText(filterItem.getTitle());
            newEPGFilterViewHolder.altFilterTitle.setText(filterItem.getDisplaytText());
            // The previous listener is removed before setChecked, so restoring the bound state
            // neither runs the limit logic nor changes totalChecks.
            newEPGFilterViewHolder.tvFilterCotent.setOnCheckedChangeListener(null);
            newEPGFilterViewHolder.tvFilterCotent.setChecked(filterItem.getIsSelected());

            // A null or zero language maximum means there is no limit.
            int maxCount = 0;
            if(APIUtils.getUtilAppConfigurations(newEPGFilterViewHolder.tvFilterTitle.getContext()).getLanguageMaxCount()!= null)
                maxCount = APIUtils.getUtilAppConfigurations(newEPGFilterViewHolder.tvFilterTitle.getContext()).getLanguageMaxCount();
            final int finalMaxCount = maxCount;
            // Recomputed from the model on every bind, so the limit is measured against the stored
            // selections each time a row appears.
            totalChecks=countSelectedItems();
            // With no "languageSelected" preference saved, every row binds unchecked, and the
            // model flag below is cleared to match.
            if(Preferences.instance(filtersFragment.getContext()).getStringPreference("languageSelected").isEmpty()){
                newEPGFilterViewHolder.tvFilterCotent.setChecked(false);
            }

            // The model flag is set to whatever state the checkbox ended up in after the checks
            // above.
            final boolean f = newEPGFilterViewHolder.tvFilterCotent.isChecked();
            filterItem.setIsSelected(f);

            // On a check, if the limit has been reached, the box is unchecked again and the
            // configured text is shown with {LANGUAGE_MAX_COUNT} filled in. Otherwise the count
            // rises by one and the row turns white. Unchecking lowers the count and restores
            // filter_text_color. The model takes the box's final state, so a refused check stays
            // unselected. For example, with a maximum of 3 and 3 already checked, a fourth check
            // is undone with the message.
            newEPGFilterViewHolder.tvFilterCotent.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    if (finalMaxCount > 0 && totalChecks >= finalMaxCount) {
                        // Maximum reached: undo this check and tell the user
                        buttonView.setChecked(false);
                        Toast.makeText(newEPGFilterViewHolder.tvFilterTitle.getContext(), APIUtils.getUtilAppConfigurations(newEPGFilterViewHolder.tvFilterTitle.getContext()).getLanguageSelectionText() != null ? APIUtils.getUtilAppConfigurations(newEPGFilterViewHolder.tvFilterTitle.getContext()).getLanguageSelectionText().replace("{LANGUAGE_MAX_COUNT}", finalMaxCount+"") : "", Toast.LENGTH_SHORT).show();
                    } else {
                        totalChecks++;
                        newEPGFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                        newEPGFilterViewHolder.altFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                        newEPGFilterViewHolder.filterRL.setSelected(true);
                    }
                } else {
                    totalChecks--;
                    newEPGFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
                    newEPGFilterViewHolder.altFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
                    newEPGFilterViewHolder.filterRL.setSelected(false);
                }
                filterItem.setIsSelected(buttonView.isChecked());

            });
            // Colours for the bound state are set directly, because no listener was attached when
            // setChecked ran.
            if(f) {
                newEPGFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                newEPGFilterViewHolder.altFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                newEPGFilterViewHolder.filterRL.setSelected(true);
            }
            else {
                newEPGFilterViewHolder.tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
                newEPGFilterViewHolder.altFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.filter_text_color));
                newEPGFilterViewHolder.filterRL.setSelected(false);
            }

            // Once the limit is reached at bind time, the checkbox itself is disabled, including
            // on checked rows. A tap on the surrounding layout still calls setChecked.
            if (finalMaxCount > 0 && totalChecks >= finalMaxCount) {
                newEPGFilterViewHolder.tvFilterCotent.setEnabled(false);
            } else {
                newEPGFilterViewHolder.tvFilterCotent.setEnabled(true);
            }
        }
        else if (holder instanceof ContentViewHolder) {
            // Partner rows show the icon, and the name if it has one. Checkbox changes are written
            // straight into the Networks item.
            contentViewHolder = (ContentViewHolder) holder;
            Networks network = (Networks) this.arrayList.get(position);
            CustomLog.e("ListRecyclerViewAdapter1","name : "+network.getName()+" position : "+position+" selected : "+network.getIsSelected());
            Preferences preferences = Preferences.instance(context);
            preferences.getStringPreference("SUBSCRIBED_CONTENT_PARTNERS");
            Glide.with(this.context.getApplicationContext()).load(APIUtils.getAbsoluteImagePath(this.context,network.getIconUrl()))
                    .into(contentViewHolder.partnerIcon);
            if(network.getName() != null && !network.getName().isEmpty() && !network.getName().equalsIgnoreCase("")) {
                contentViewHolder.partnerName.setVisibility(View.VISIBLE);
                contentViewHolder.partnerName.setText(network.getName());
            } else {
                contentViewHolder.partnerName.setVisibility(View.GONE);
            }
            contentViewHolder.partnerSelectionCheckBox.setChecked(network.getIsSelected());
            // Both fields take the same preference value.
            subscribedPartner = subScribedContentPartners = preferences.getStringPreference("SUBSCRIBED_CONTENT_PARTNERS");
            contentViewHolder.partnerSelectionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(preferences!= null) {
                        CustomLog.e("ListRecyclerViewAdapter2","name : "+network.getName()+" position : "+position+" selected : "+isChecked);
                        network.setIsSelected(isChecked);
                    }
                }
            });
        }
    }

    // Replaces the checkbox's listener with one that only recolours the title: white when checked
    // and greyFocus_stroke otherwise.
    private void setCheckChangeListner(TextView tvFilterTitle, CheckBox tvFilterCotent) {
        tvFilterCotent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    tvFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.greyFocus_stroke));
                }
            }
        });
    }

    // Counts the current list, which may have been narrowed by a search.
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    // Replaces the rows with the given list and redraws; a null list is ignored, and type is not
    // used. arrayListNormal is left unchanged, so a later empty search brings back the list given
    // at construction.
    public void updateData(List list, ScreenType type) {
        if (list == null) {
            return;
        }
        if (arrayList != null) {
            arrayList.clear();
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    // Must be set before content-filter checkboxes are clicked, because their click handler calls
    // it without a check.
    public void setContentFilterListener(ContentFilterListener contentFilterListener) {
        this.contentFilterListener = contentFilterListener;
    }

    // Set before rows are created, because each holder receives the value at creation time.
    public void setItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // Goes through the partner list of the content holder bound last and appends the code of each
    // selected partner through SiteUrlBuilder. A comma goes before every code after the first.
    // With no holder bound, or with nothing selected, it returns an empty string.
    public String getSelectedPartners() {
        List<Networks> networks = new ArrayList<>();
        String partners = "";
        if(contentViewHolder!= null){
            networks.addAll(contentViewHolder.getSelectePartnersList());
        }
        for(int j=0; j<networks.size(); j++) {
            Networks networks1 = networks.get(j);

            if (networks1.getIsSelected()) {
                if (partners.trim().length() > 0)
                    partners += ",";
                partners = SiteUrlBuilder.startBuilder(partners).append(networks1.getCode()).toString();
            }
        }
        CustomLog.e("ListRecyclerViewAdapter"," selected partners : "+partners);
        return partners;
    }
    // An empty query restores the list kept for search. For SHOW_COUNTRIES, a query keeps the
    // countries whose name, code or ISD code starts with it, ignoring case. For example, "in"
    // matches the name India and the code IN, and "91" matches ISD code 91. Other screen types
    // keep the current list for a non-empty query.
    public android.widget.Filter getFilter() {
        return new android.widget.Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    arrayList = arrayListNormal;
                } else {
                    if (listType == ScreenType.SHOW_COUNTRIES) {
                        List<Country> filteredList = new ArrayList<>();
                        for (Object countryItem : arrayListNormal) {
                            Country country = (Country) countryItem;
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("Name : "+country.getName()+" querystring : "+charString.toLowerCase()+" code : "+country.getCode());
                            CustomLog.e("COUNTRIES FILTER",stringBuilder.toString());
                            if (country.getName().toLowerCase().startsWith(charString.toLowerCase()) || (country.getCode() + "").toLowerCase().startsWith(charString.toLowerCase()) || (country.getIsdCode() + "").toLowerCase().startsWith(charString.toLowerCase())) {
                                filteredList.add(country);
                            }
                        }
                        arrayList = filteredList;
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = arrayList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Assigns the result to arrayList again, then redraws every row.
                arrayList = (List<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    // Call with true before the refresh that follows a select-all, so that content-filter rows
    // show each item's stored selection. A single checkbox click sets it back to false.
    public void setSelectAllClick(boolean selectAllClick) {
        isSelectAllClick = selectAllClick;
    }
}
