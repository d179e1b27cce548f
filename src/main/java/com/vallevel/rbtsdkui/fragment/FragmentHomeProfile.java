/*
 * Shows the user's number and chosen avatar, and links to the account, language, FAQ and terms
 * screens and a feedback form. The avatar choice is a picture index kept in shared preferences
 * under a key built from the decrypted stored number, so each number keeps its own. initViews
 * binds the views and click handlers, and setupViews then fills them; it uses the fields initViews
 * sets, so it relies on initViews having run first. A pick in the bottom sheet is range-checked,
 * saved, drawn and announced with MyProfileUpdateEvent. Feedback runs from a dialog that checks
 * the comment through a progress dialog to the connector.
 */
package com.vallevel.rbtsdkui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.activities.RBTWebViewActivity;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.SetProfilePicFragment;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.event.MyProfileUpdateEvent;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vallevel.rbtsdkui.http.cache.SharedPrefProvider;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.AppConstant;

import org.greenrobot.eventbus.EventBus;

/**
 * The profile tab: the user's avatar (picked from SetProfilePicFragment, kept per number) and
 * number, and the way to the account, content language, help and FAQ, terms and feedback.
 */
public class FragmentHomeProfile extends BaseFragment {

    /** The avatars, in the order SetProfilePicFragment numbers them (0 to 8). */
    public static final int[] PROFILE_PICS = {
            R.drawable.ic_profile_pic_1, R.drawable.ic_profile_pic_2, R.drawable.ic_profile_pic_3,
            R.drawable.ic_profile_pic_4, R.drawable.ic_profile_pic_5, R.drawable.ic_profile_pic_6,
            R.drawable.ic_profile_pic_7, R.drawable.ic_profile_pic_8, R.drawable.ic_profile_pic_9};

    public AppCompatImageView avatarView;
    public AppCompatTextView numberView;

    /**
     * Shows avatar number picId; an id outside the set leaves the view as it is.
     */
    public static void loadProfileImage(int picId, AppCompatImageView view) {
        // The range check keeps the array index valid; -1, the value read when nothing is saved,
        // simply leaves the current image in place.
        if (view != null && picId >= 0 && picId < PROFILE_PICS.length) {
            view.setImageResource(PROFILE_PICS[picId]);
        }
    }

    public static String profileKey() {
        // The key is the prefix followed by the decrypted stored number, so a different number
        // reads and writes a different avatar entry.
        return "_profile_id_".concat(String.valueOf(SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"))));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_profile;
    }

    @Override
    public void handleArguments(Bundle arguments) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        avatarView = view.findViewById(R.id.iv_profile_avatar);
        numberView = view.findViewById(R.id.tv_profile_number);
        avatarView.setOnClickListener(v -> openAvatarPicker());
        view.findViewById(R.id.tv_profile_my_account).setOnClickListener(v ->
                getBaseActivity().startTargetActivity(MyAccountActivity.class, null, false, false));
        view.findViewById(R.id.tv_profile_language).setOnClickListener(v -> {
            Bundle args = new Bundle();
            // Tells the language screen it was opened from the profile.
            args.putString("key:intent-caller-source", "profile");
            getBaseActivity().startTargetActivity(MusicLanguageActivity.class, args, false, false);
        });
        view.findViewById(R.id.tv_profile_faq).setOnClickListener(v ->
                openWebPage(AppConstant.WebViewType.FAQ, getString(R.string.more_faq)));
        view.findViewById(R.id.tv_profile_terms).setOnClickListener(v ->
                openWebPage(AppConstant.WebViewType.TNC, getString(R.string.more_terms_conditions)));
        view.findViewById(R.id.tv_profile_feedback).setOnClickListener(v -> openFeedback());
    }

    @Override
    public void setupViews(View view) {
        numberView.setText(AppManager.getInstance().getMsisdn());
        // -1 when no avatar has been saved for this number, which loadProfileImage ignores.
        int picId = SharedPrefProvider.getInstance(getAppContext()).prefs.getInt(profileKey(), -1);
        loadProfileImage(picId, avatarView);
    }

    public final void openWebPage(AppConstant.WebViewType type, String heading) {
        Intent intent = new Intent(getAppContext(), RBTWebViewActivity.class);
        intent.putExtra("load", type);
        intent.putExtra("heading", heading);
        startActivity(intent);
    }

    public final void openAvatarPicker() {
        SetProfilePicFragment sheet = new SetProfilePicFragment();
        Bundle args = new Bundle();
        // Hands the current choice (or -1) to the sheet.
        args.putInt("key:intent-profile-pic-id", SharedPrefProvider.getInstance(getAppContext()).prefs.getInt(profileKey(), -1));
        sheet.setArguments(args);
        // Of the three callbacks only onSheetClosedWithCode acts; showing the sheet or closing it
        // without a code changes nothing here.
        sheet.changeListener = new OnBottomSheetChangeListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }

            @Override
            public void onSheetClosed(DialogInterface dialog, boolean isSet, String message) {
            }

            @Override
            public void onSheetClosedWithCode(DialogInterface dialog, boolean isSet, String message, Integer picId) {
                // The same range check as loadProfileImage, so an index that can't be drawn is
                // never stored.
                if (isSet && picId != null && picId >= 0 && picId < PROFILE_PICS.length) {
                    SharedPrefProvider.getInstance(getAppContext()).prefs.edit().putInt(profileKey(), picId).apply();
                    loadProfileImage(picId, avatarView);
                    // Lets other subscribers, such as screens showing the avatar, pick up the new
                    // choice.
                    EventBus.getDefault().post(new MyProfileUpdateEvent());
                }
            }
        };
        sheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Using the child fragment manager ties the sheet to this fragment.
        sheet.show(getChildFragmentManager(), sheet.getTag());
    }

    /**
     * A rating with a comment; an empty comment is not sent.
     */
    public final void openFeedback() {
        View form = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_feedback, null);
        RatingBar ratingBar = form.findViewById(R.id.rating_feedback);
        EditText commentField = form.findViewById(R.id.et_feedback_comment);
        // The positive button gets a null listener here and is wired in the show listener below.
        // That replaces AlertDialog's own click handling, which would close the dialog even on an
        // empty comment.
        AlertDialog dialog = new AlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.help_title)
                .setView(form)
                .setPositiveButton(R.string.feedback_submit, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // getButton returns the button only once the dialog is shown, which is why the handler is
        // attached inside the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String comment = commentField.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                commentField.setError(getString(R.string.feedback_empty_comment));
                return;
            }
            dialog.dismiss();
            // The rating is truncated to an int, so 3.5 stars is sent as 3.
            sendFeedback((int) ratingBar.getRating(), comment);
        }));
        dialog.show();
    }

    public final void sendFeedback(int rating, String comment) {
        final ProgressDialog progress = AppDialog.createProgressDialog(getBaseActivity(), getString(R.string.submitting_feedback));
        progress.show();
        AppManager.getInstance().getRbtConnector().submitFeedback(new FeedBackRequestParameters(rating, comment), new AppBaselineCallback<String>() {
            @Override
            public void success(String result) {
                // The progress dialog is closed on both outcomes. The toast is shown only while
                // the fragment is still added, because getString and getBaseActivity need an
                // attached fragment.
                progress.dismiss();
                if (isAdded()) getBaseActivity().showToast(getString(R.string.feedback_success));
            }

            @Override
            public void failure(String message) {
                progress.dismiss();
                // A non-empty server message is shown as it is; otherwise the generic error text
                // is shown.
                if (isAdded()) getBaseActivity().showToast(TextUtils.isEmpty(message) ? getString(R.string.feedback_error) : message);
            }
        });
    }

    @NonNull
    @Override
    public String provideScreenName() {
        return "FragmentHomeProfile";
    }
}
