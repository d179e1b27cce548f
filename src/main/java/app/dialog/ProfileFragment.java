/*
 * Builds the profile screen of the ringback-tone app: a list of rows for account, language, help,
 * terms, feedback, about, contest, personalized shuffle, unsubscribe and a phone-number spinner.
 * The base fragment's lifecycle calls bindViews to look up views and show or hide rows by feature
 * flags, then populateViews to fill in padding and the displayed number. Row taps and switch
 * changes go through one shared listener, which opens other screens or starts network tasks behind
 * a blocking progress dialog. Whenever the fragment becomes visible or a child screen returns,
 * updateVisibleState re-syncs the shuffle switch, the account summary and the unsubscribe
 * controls, with the subscription check rate-limited through a stored timestamp.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.AboutUsActivity;
import com.vallevel.rbtsdkui.activities.FeedbackActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.activities.WebViewActivity;
import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.widget.LabeledView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.startup.AppComponent;
import app.rbt.ui.AppUtils;
import app.rbt.ui.account.AccountDetails;
import app.rbt.ui.adapter.MsisdnAdapter;
import app.rbt.ui.callback.ResultCallback;
import sdk.catalog.CatalogRepository;
import sdk.catalog.LanguagePrefs;
import app.rbt.ui.catalog.ProfileFetchHandler;
import app.rbt.ui.catalog.ShuffleUpdateHandler;
import app.rbt.ui.color.ColorHelper;
import app.rbt.ui.config.AppState;
import app.rbt.ui.dialog.base.BaseFragment;
import app.rbt.ui.event.ProfileUpdatedEvent;
import app.rbt.ui.network.ApiClient;
import app.rbt.ui.network.RequestWrapper;
import app.rbt.ui.network.http.tasks.FetchProfileTask;
import app.rbt.ui.network.http.tasks.UpdateShuffleTask;
import app.rbt.ui.network.offline.OfflineMode;
import app.rbt.ui.popup.LoadingDialog;
import app.rbt.ui.popup.confirm.ConfirmDialog;
import app.rbt.ui.popup.listener.ConfirmListener;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created lazily by showProgress and reused for every request this fragment starts.
     */
    public ProgressDialog progressDialog;
    public NestedScrollView scrollView;
    /**
     * Screen density cached in populateViews to turn dp values into pixels.
     */
    public float density;

    /**
     * UI Labeled View To Carry The Different Profile Field
     */
    public LabeledView myAccountView;
    public LabeledView changeNumberView;
    public LabeledView changeLanguageView;
    public LabeledView helpFaqView;
    public LabeledView aboutAppView;
    public LabeledView termsConditionView;
    public LabeledView feedbackView;
    public LabeledView playWinPrizesView;
    public LabeledView unsubscribeView;
    /**
     * Host activity cast in onAttach; used to switch to the store screen after the contest page
     * returns.
     */
    public BaseFragment.FragmentCallback parentCallback;
    public LabeledView personalizedShuffleView;
    public AppCompatImageView profilePicture;
    public CardView avatarSelectorCard;

    /**
    * UI Element for Multiple MsisdnNumber
    */
    public android.widget.RelativeLayout multiNumberLayout;
    public android.widget.Spinner msisdnSpinner;
    /**
     * Holds the same list object as the session's msisdnDetails, so reordering it here also
     * reorders the session's list.
     */
    public List<MSISDNDetail> msisdnList;
    public MsisdnAdapter msisdnAdapter;
    /**
     * Set to true in onCreate so the first selection event after creation is ignored, and cleared
     * after every selection event.
     */
    public boolean suppressSpinnerEvents;
    public TextView unsubscribeButton;
    public int topPadding;
    /**
     * Color loaded in bindViews from the unsubscription overlay resource.
     */
    public int unsubscribeOverlayColor;


    // Color Change
    public ColorHelper accentTinter;

    /**
     * One listener serves all rows; each branch compares the tapped view's id with a bound row, so
     * the rows must be bound in bindViews before any tap arrives.
     */
    public LabeledView.Listener labeledViewListener = new LabeledView.Listener() {
        @Override
        public void onItemClick(LabeledView labeledView) {

            // The three branches launch the same intent; the reorder flag brings an existing
            // account screen to the front instead of stacking a new one.
            if (labeledView.getId()==myAccountView.getId()){
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult under request code 2342.
                if(OfflineMode.isEnabled()){
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, 2342);

                }else if(AppState.isSplitLayout()) {
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    getActivity().startActivityForResult(intent, 2342);
                }else {
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, 2342);
                }
            }else if (labeledView.getId() == helpFaqView.getId()) {
                // The heading extra is the title the web screen shows, and the load extra picks
                // which page it opens.
                Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.label_help_faq));
                intent.putExtra("load", AppConstant.WebViewType.FAQ);
                startActivity(intent);

            } else if (labeledView.getId() == termsConditionView.getId()) {
                Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.label_terms_conditions));
                intent.putExtra("load", AppConstant.WebViewType.TNC);
                startActivity(intent);

            } else if (labeledView.getId() == feedbackView.getId()) {
                Intent intent = new Intent(getBaseActivity(), FeedbackActivity.class);
                startActivity(intent);

            } else if (labeledView.getId() == aboutAppView.getId()) {
                Intent intent = new Intent(getBaseActivity(), AboutUsActivity.class);
                startActivity(intent);

            } else if (labeledView.getId() == changeLanguageView.getId()) {

                // Tags the language screen with where it was opened from.
                Bundle bundle = new Bundle();
                bundle.putString("key:intent-caller-source", "profile page");
                getBaseActivity().openScreen(MusicLanguageActivity.class,bundle,false,false);

            } else if (labeledView.getId() == unsubscribeView.getId()) {
                Context context = getBaseActivity();
                // Confirming does not unsubscribe on the spot; it starts the profile fetch, and
                // cancelling leaves everything unchanged.
                ConfirmListener confirmListener = new ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        fetchProfileData(ProfileFragment.this);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog, int which) {
                        // nothing to do.
                    }
                };

                // When no activity context is available, no dialog is shown and the tap has no
                // effect.
                if (context != null) {
                    String title = context.getString(R.string.unsubscribe_dialog_title);
                    String message = context.getString(R.string.unsubscribe_dialog_message);
                    String positiveButtonText = context.getString(R.string.unsubscribe_dialog_positive_button);
                    String negativeButtonText = context.getString(R.string.unsubscribe_dialog_negative_button);
                    Dialog unsubConfirmationDialog = new ConfirmDialog(context, true, title, false, message, false,
                            positiveButtonText, negativeButtonText, confirmListener);
                    unsubConfirmationDialog.setCancelable(true);
                    unsubConfirmationDialog.show();
                }

            } else if (labeledView.getId() == playWinPrizesView.getId()) {
                Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.app_name));
                intent.putExtra("load", AppConstant.WebViewType.CONTEST_PROMOTION);
                // Request code 2343 makes onActivityResult send the user to the store screen when
                // the contest page closes.
                startActivityForResult(intent, 2343);
            }
        }

        @Override
        public void onCheckedChange(LabeledView labeledView, boolean isChecked) {
            // The switch moves to the new state at once, before the server answers, and the
            // progress dialog blocks further input until the task ends.
            if (labeledView.getId() == personalizedShuffleView.getId()) {
                if (isChecked) {
                    personalizedShuffleView.setOn();
                } else {
                    personalizedShuffleView.setOff();
                }
                showProgress(true);
                CatalogRepository catalog = AppComponent.getSession().getCatalog();
                // The request is built as a chain: callback inside handler inside wrapper. The
                // handler also gets the catalog, a source label and the requested state, and the
                // task runs it with the same flag.
                ShuffleUpdateCallback callback = new ShuffleUpdateCallback(ProfileFragment.this, isChecked);
                ShuffleUpdateHandler handler = new ShuffleUpdateHandler(catalog, "Profile page", isChecked, callback);
                RequestWrapper request = new RequestWrapper(handler);
                new UpdateShuffleTask(isChecked, request).execute();
            }
        }
    };

    public AdapterView.OnItemSelectedListener msisdnSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Runs only for real user choices; the event fired after creation is skipped because
            // onCreate set the flag.
            if (!suppressSpinnerEvents) {
                // Moves the chosen entry to the front: remove, then insert at index 0. If the
                // entry was not in the list, remove changes nothing and it is still added at the
                // front.
                MSISDNDetail selected = (MSISDNDetail) parent.getItemAtPosition(position);
                // move the chosen number to the top of the list
                msisdnList.remove(selected);
                msisdnList.add(0, selected);
                // A new adapter is built over the reordered list and stored in the field; the
                // spinner is not given this adapter here.
                msisdnAdapter = new MsisdnAdapter(AppComponent.appContext, android.R.layout.simple_spinner_dropdown_item, msisdnList);
                msisdnAdapter.notifyDataSetChanged();
                // The new number is stored on the session and saved before the catalog switches,
                // so the switch works against the new number.
                AppComponent.getSession().currentMsisdn = selected.getMsisdnNumber();
                AppComponent.getSession().saveMsisdn(AppComponent.appContext);
                showProgress(true);
                // On failure the progress dialog closes and the server message appears as a toast.
                // On success any registered number-change listener is told, then the home screen
                // is relaunched.
                AppComponent.getSession().getCatalog().switchMsisdn(new ResultCallback() {
                    @Override
                    public void failure(String s) {
                        showProgress(false);
                        Toast.makeText(AppComponent.appContext, s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(Object o) {
                        showProgress(false);
                        if (AppComponent.getSession().msisdnChangeListener != null) {
                            AppComponent.getSession().msisdnChangeListener.onMSISDNChange(selected);
                        }
                        AppUtils.launchActivity(AppComponent.appContext, HomeActivity.class, null, true, true);
                    }
                });
            }
            // Cleared on every event, ignored or not, so only the first event after creation is
            // ever skipped.
            setSuppressSpinnerEvents(ProfileFragment.this, false);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Static helper that sets the flag on the given fragment and returns the value it was passed.
     */
    public static boolean setSuppressSpinnerEvents(ProfileFragment profileFragment, boolean suppress) {
        profileFragment.suppressSpinnerEvents = suppress;
        return suppress;
    }

    /**
     * Looks up all views and shows or hides each row by feature flags; each row that stays visible
     * is given the shared listener.
     */
    @Override
    public void bindViews(View rootView) {
        CardView profilePictureCard = (CardView) rootView.findViewById(R.id.card_profile_picture);
        avatarSelectorCard = (CardView) rootView.findViewById(R.id.card_avatar_selector);
        profilePicture = (AppCompatImageView) rootView.findViewById(R.id.iv_profile_picture);
        myAccountView = (LabeledView) rootView.findViewById(R.id.labeled_my_account);
        changeNumberView = (LabeledView) rootView.findViewById(R.id.labeled_change_number);
        changeLanguageView = (LabeledView) rootView.findViewById(R.id.labeled_change_language);
        helpFaqView = (LabeledView) rootView.findViewById(R.id.labeled_help_faq);
        aboutAppView = (LabeledView) rootView.findViewById(R.id.labeled_about_app);
        termsConditionView = (LabeledView) rootView.findViewById(R.id.labeled_terms_condition);
        feedbackView = (LabeledView) rootView.findViewById(R.id.labeled_feedback);
        personalizedShuffleView = (LabeledView) rootView.findViewById(R.id.labeled_personalized_shuffle);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.profile_nested_scroll_view);
        unsubscribeView = (LabeledView) rootView.findViewById(R.id.labeled_unsubscribe);
        playWinPrizesView = (LabeledView) rootView.findViewById(R.id.labeled_play_win_exciting_prizes);
        msisdnSpinner=(android.widget.Spinner)rootView.findViewById(R.id.spinner);
        multiNumberLayout=(android.widget.RelativeLayout) rootView.findViewById(R.id.multi_number_layout);
        unsubscribeButton = (TextView) rootView.findViewById(R.id.btn_unsubscribe);
        // Needs an attached activity, because getActivity supplies the context for the color
        // lookup.
        unsubscribeOverlayColor = ContextCompat.getColor(getActivity(), R.color.overlay_color_unsubscription);
        msisdnList=AppComponent.getSession().msisdnDetails;
        // The multi-number section always starts hidden, and the change-number row always shows
        // the current number.
        multiNumberLayout.setVisibility(View.GONE);
        changeNumberView.setVisibility(View.VISIBLE);

		// My Account feature
        if(AppState.isAccountEnabled()){
            myAccountView.setListener(labeledViewListener);
            myAccountView.setVisibility(View.VISIBLE);
        }else{
            myAccountView.setVisibility(View.GONE);
        }

        Map languageMap = AppConfigDataManipulator.getConfigLanguage();

        // The language row appears only when the config lists more than one language and selection
        // is on; a missing map or a single language hides it.
        if ((languageMap!=null)&&(languageMap.size()>1)&&(AppState.isLanguageSelectionEnabled())) {
            changeLanguageView.setListener(labeledViewListener);
            changeLanguageView.setVisibility(View.VISIBLE);
        } else {
            changeLanguageView.setVisibility(View.GONE);
        }

        helpFaqView.setListener(labeledViewListener);
        aboutAppView.setListener(labeledViewListener);
        termsConditionView.setListener(labeledViewListener);
        feedbackView.setVisibility(View.VISIBLE);
        feedbackView.setListener(labeledViewListener);
        personalizedShuffleView.setListener(labeledViewListener);
        // Tapping this button starts the profile fetch directly, with no confirmation dialog.
        unsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchProfileData(ProfileFragment.this);
            }
        });
        // With a subscription, the row handles unsubscribing and the button is hidden and dropped.
        // Because the field is then null, refreshUnsubscribeState skips its button logic for the
        // rest of this fragment's life.
        if (AppComponent.getSession().getCatalog().hasCatalogSubscription()){
            unsubscribeView.setListener(labeledViewListener);
            unsubscribeView.setVisibility(View.VISIBLE);
            unsubscribeButton.setVisibility(View.GONE);
            unsubscribeButton = null;
        }else {
            unsubscribeView.setVisibility(View.GONE);
            unsubscribeButton.setVisibility(View.GONE);
        }

        // The contest row needs both a running contest and prizes enabled.
        if ((AppState.isContestRunning()) && (AppState.isPrizeEnabled())) {

            playWinPrizesView.setListener(labeledViewListener);
            playWinPrizesView.setVisibility(View.VISIBLE);
        }else{
            playWinPrizesView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initColorHelper() {
        // Tinter built from the host activity and the accent color resource.
        accentTinter = new ColorHelper(getBaseActivity(), R.color.sdkcolorAccent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_profile;
    }

    @Override
    public String getFragmentTag() {
        // The simple class name is the tag the base fragment uses for this fragment.
        return ProfileFragment.class.getSimpleName();
    }

    @Override
    public void onFragmentReady(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The dialog cannot be cancelled by the user, so each show(true) must be matched by
     * show(false) from a callback, or the screen stays blocked.
     */
    public void showProgress(boolean show) {
        if (progressDialog == null){
            progressDialog = LoadingDialog.create(getBaseActivity());
            progressDialog.setCancelable(false);
        }

        if (show) {
            progressDialog.show();
        }else {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the My Account row's value; returns early without touching the row when the feature is
     * off.
     */
    public final void refreshAccountInfo(){
        // Do nothing if My Account Feature is Disabled
        if (!AppState.isAccountEnabled())
            return;

        if(OfflineMode.isEnabled()){
            try {
                // Turns the parsed multi-line account text into one line, e.g. "Plan A\nValid"
                // becomes "Plan A / Valid". Any exception while parsing leaves the value empty.
                String text = new AccountDetails.AccountInfoParser().parse(getContext(),
                        AppUtils.getDefaultFontName()).displayText.replaceAll("\n", " / ");
                myAccountView.setValue(text);
            } catch (Exception e) {
                e.printStackTrace();
                myAccountView.setValue("");
            }
        }else{
            myAccountView.setValue(getString(R.string.my_account_title_value));
        }
    }

    @Override
    public void populateViews(View rootView) {
        // Converts 80 dp to pixels, rounding to the nearest whole pixel: at density 3.0, 80 * 3.0
        // + 0.5 = 240.5, which truncates to 240. Both branches apply the same top padding.
        density = getResources().getDisplayMetrics().density;
        if(AppState.isSplitLayout()) {
            topPadding = (int) (80 * density + 0.5f);
            scrollView.setPadding(0, topPadding, 0, 0);
        } else {
            topPadding = (int) (80 * density + 0.5f);
            scrollView.setPadding(0, topPadding, 0, 0);
        }

        // The avatar selector card is always shown and the profile picture always hidden.
        avatarSelectorCard.setVisibility(View.VISIBLE);
        profilePicture.setVisibility(View.GONE);

        String phoneNumber = LanguagePrefs.getInstance(getBaseActivity()).getLanguage();
        // With the zero-prefix option on, a leading 0 is added only if missing, e.g. "1712"
        // becomes "01712" while "01712" stays unchanged.
        if (AppState.isZeroPrefixEnabled()) {
            if (!phoneNumber.startsWith("0")) {
                phoneNumber = "0" + phoneNumber;
            }
        }
        //For Bengali Users it Converts the Display Format of the Phone Number to Bengali.
        if ("bn".equals(AppComponent.getSession().getLanguage())){
            if (!phoneNumber.isEmpty()){
                phoneNumber = phoneNumber
                        .replaceAll("0", "০")
                        .replaceAll("1", "১")
                        .replaceAll("2", "২")
                        .replaceAll("3", "৩")
                        .replaceAll("4", "৪")
                        .replaceAll("5", "৫")
                        .replaceAll("6", "৬")
                        .replaceAll("7", "৭")
                        .replaceAll("8", "৮")
                        .replaceAll("9", "৯");
            }
        }
        changeNumberView.setValue(phoneNumber);
        aboutAppView.setValue("2.1.23");

        // In split layout the fragment may not get a visibility hint from a pager, so it marks
        // itself visible and refreshes its state here.
        if (AppState.isSplitLayout()) {
            super.setUserVisibleHint(true);
            updateVisibleState(true);
        }
    }

    /**
     * Only acts when visible; a false argument, as from onPause, does nothing.
     */
    public void updateVisibleState(boolean isVisible) {
        if (isVisible) {
            // The shuffle row appears only when shuffle and offline mode are both enabled, and the
            // switch then shows the stored opt-in state.
            if(AppState.isShuffleEnabled() && OfflineMode.isEnabled()) {
                if(AppComponent.getSession().getCatalog().isUdsOptedIn()){
                    personalizedShuffleView.setOn();
                }else{
                    personalizedShuffleView.setOff();
                }
                personalizedShuffleView.setVisibility(View.VISIBLE);
            } else {
                personalizedShuffleView.setVisibility(View.GONE);
            }
            refreshAccountInfo();
            // Not forced, so the server check is skipped if the last one was recent.
            refreshUnsubscribeState(false);
        }
    }

    /**
     * Static entry point used by the unsubscribe confirmation and the unsubscribe button. It shows
     * progress, reads the stored value from LanguagePrefs and passes it to the callback as the
     * number.
     */
    public static void fetchProfileData(ProfileFragment profileFragment) {
        profileFragment.showProgress(true);
        String msisdn = LanguagePrefs.getInstance(profileFragment.getBaseActivity()).getLanguage();
        CatalogRepository catalog = AppComponent.getSession().getCatalog();
        ProfileFetchCallback callback = new ProfileFetchCallback(profileFragment, msisdn);
        ProfileFetchHandler handler = new ProfileFetchHandler(catalog, callback);
        // The API client is initialized before the task runs, so the task's request has a client
        // to use.
        ApiClient.initialize();
        new FetchProfileTask(handler).execute();
    }

    /**
     * Shows a non-cancellable message that reports the shuffle result; tapping OK sets the switch
     * to match isOptedIn.
     */
    public final void showPersonalizedShuffleDialog(boolean isOptedIn) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        String message = isOptedIn
                ? getString(R.string.personalized_shuffle_enabled_success_message)
                : getString(R.string.personalized_shuffle_disable_success_message);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.personalized_shuffle_ok_button,
                        (dialog, id) -> onShuffleDialogOk(isOptedIn, dialog, id));
        AlertDialog alert = builder.create();
        alert.show();

     }

    private void onShuffleDialogOk(boolean isOptedIn, DialogInterface dialog, int id) {
        if (isOptedIn) {
            personalizedShuffleView.setOn();
        } else {
            personalizedShuffleView.setOff();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2342 is the account screen. A result code of 2343 from it means go to the store: in
        // split layout that code is passed on to the host activity, otherwise the home activity
        // switches to the store screen. Any other result re-syncs this screen.
        if (requestCode == 2342) {


            if (resultCode == 2343) {
                if(AppState.isSplitLayout()) {
                    Intent intent = new Intent();
                    getBaseActivity().setResult(2343,intent);
                }
                else {
                    ((HomeActivity) getBaseActivity()).navigateTo(ProfileFragment.this, StoreFragment.class, null);
                }
            } else {
                super.setUserVisibleHint(true);
                updateVisibleState(true);
            }
        }

        // 2343 is the contest web page; however it closes, the host switches to the store screen.
        if (requestCode == 2343) {
            parentCallback.navigateTo(ProfileFragment.this, StoreFragment.class, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement FragmentCallback; a host that does not makes the attach fail
            // with an IllegalFragmentBindingException.
            parentCallback = (BaseFragment.FragmentCallback) context;

        }catch (ClassCastException cce){
            throw new IllegalFragmentBindingException("Must implement AdapterInternalCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms the spinner guard before the views exist, so the first selection callback is
        // skipped.
        suppressSpinnerEvents=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (accentTinter != null) {
            Activity activity = accentTinter.activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change re-syncs the screen, though only becoming visible does any work.
        updateVisibleState(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibleState(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 102 || !AppUtils.hasAllPermissions(grantResults) || !isAdded()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }



    /**
     * Updates the unsubscribe button from cached subscription flags at once, then maybe asks the
     * server again. Corporate or blacklisted accounts hide both the button and the row.
     */
    public final void refreshUnsubscribeState(boolean isForceReload) {
        if (unsubscribeButton != null) {
            if (AppComponent.getSession().getCatalog().hasCatalogSubscription()) {
                if (!AppComponent.getSession().getCatalog().isCorporateAccount()
                        && !AppComponent.getSession().getCatalog().isBlacklisted()) {
                    unsubscribeButton.setVisibility(View.VISIBLE);
                } else {
                    unsubscribeView.setVisibility(View.GONE);
                    unsubscribeButton.setVisibility(View.GONE);
                }
            } else {
                unsubscribeButton.setVisibility(View.GONE);
            }
        }

        // check infrequently
        long requestInterval = AppState.getStatusCheckIntervalSeconds() * 1000;
        long lastCheckedTimeInMilies = LanguagePrefs.getInstance(AppComponent.appContext).prefs.getLong("user_status_check_in_millies", 0L);
        long delta = System.currentTimeMillis() - lastCheckedTimeInMilies;

        // Example: an interval of 300 s gives 300000 ms. If the last check was 120000 ms ago, the
        // call returns here unless isForceReload is set.
        if (!isForceReload && (delta < requestInterval)) {
            return;
        }

        AppComponent.getSession().getCatalog().fetchAccountId(new ResultCallback() {
            @Override
            public void failure(String s) {
                handleFetchFailure();
            }

            @Override
            public void success(Object o) {
                // The callback may arrive after the fragment has left the screen, so views are
                // touched only while it is attached and not being removed.
                if (isAdded() && !isRemoving()) {
                    if (unsubscribeButton != null) {
                        if (AppComponent.getSession().getCatalog().hasCatalogSubscription()) {
                            if (!AppComponent.getSession().getCatalog().isCorporateAccount()
                                    && !AppComponent.getSession().getCatalog().isBlacklisted()) {
                                unsubscribeButton.setVisibility(View.VISIBLE);
                            } else {
                                unsubscribeView.setVisibility(View.GONE);
                                unsubscribeButton.setVisibility(View.GONE);
                            }
                        } else {
                            unsubscribeButton.setVisibility(View.GONE);
                        }
                    }

                    // Posts a profile-updated event on the default EventBus so other subscribers
                    // can refresh, then refreshes the account row here.
                    EventBus.getDefault().post(new ProfileUpdatedEvent(true));
                    refreshAccountInfo();
                }
            }
        });

    }

}
