/*
 * Base class for the SDK's screens: it fixes the order of the setup hooks in onCreate, applies the
 * app language when the activity context is attached, and records which screen is in front.
 * Subclasses supply the layout, screen name and hooks, then use the shared helpers for the
 * toolbar, status bar, messages and navigation. Launching the pre-buy screen when recording
 * permission is required goes through a single stored permissionCallback. requestPermissionsOrRun
 * either runs that callback at once or leaves it for onRequestPermissionsResult, and the three
 * launch paths show a one-time explanation dialog before the first request.
 */
package com.vallevel.rbtsdkui.activities.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.analytics.KibanaManager;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.listener.SpeechRecognizerListener;
import com.vallevel.rbtsdkui.musicplayback.BaselineMusicPlayer;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.util.PermissionUtil;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.AppSnackBar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Subclasses implement the abstract hooks, and onCreate calls them in a fixed order, so each hook
 * can rely on the work done by the hooks before it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Read from the "key:transition-supported" intent extra in onCreate; it stays false when the
     * extra or the intent is absent.
     */
    public boolean transitionSupported;
    /**
     * Holds only one pending callback: each permission-gated launch replaces it, and
     * onRequestPermissionsResult uses whichever callback was stored last.
     */
    public IHandlePermissionCallback permissionCallback;
    public Toolbar toolbar;
    public AppCompatTextView toolbarTitleView;
    public CoordinatorLayout snackBarLayout;
    /**
     * Filled lazily by getActivityContext and always refers to this activity itself.
     */
    public BaseActivity activityContext;
    public String screenName;
    /**
     * Detached and reattached by setupSearchField around clearing the field; nothing in this class
     * assigns it.
     */
    public TextWatcher textWatcher;
    public BaselineMusicPlayer musicPlayer;
    /**
     * Compared with the request code in onActivityResult; it keeps the int default of 0 unless a
     * subclass sets it.
     */
    public int speechRequestCode;
    public SpeechRecognizerListener speechRecognizerListener;

    public abstract void handleIntent(Intent intent);

    /**
     * Runs after super.onCreate but before setContentView, so it is the place for work that must
     * happen before the layout is inflated.
     */
    public abstract void initBeforeContent();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initObservers();

    public abstract void initViews();

    @LayoutRes
    public abstract int getLayoutId();

    @NonNull
    public abstract String getScreenName();

    /**
     * Reports the value read from the launching intent in onCreate; before onCreate it is false.
     */
    public final boolean isTransitionSupported() {
        return this.transitionSupported;
    }

    /**
     * Returns this activity; the field is set on first use, so the method works even before
     * onCreate.
     */
    public final Context getActivityContext() {
        if (this.activityContext == null) {
            this.activityContext = this;
        }
        return this.activityContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeContent();
        this.screenName = getScreenName();
        setContentView(getLayoutId());
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives false, which launchActivity callers can use to turn off
            // animations.
            this.transitionSupported = intent.getBooleanExtra("key:transition-supported", false);
        }
        // getIntent() is passed even when it is null, so handleIntent implementations must accept
        // null.
        handleIntent(getIntent());
        initViews();

        try {
            // The cast and lookup sit in a try so a layout whose R.id.toolbar is not a Toolbar
            // only logs the error instead of crashing the screen.
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (this.toolbar != null) {
                setSupportActionBar(this.toolbar);
                if (getSupportActionBar() != null) {
                    // The action bar title is cleared because the visible title is the separate
                    // tv_toolbar_title view set through setToolbarTitle.
                    getSupportActionBar().setTitle(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initObservers();
        initData();
        initListeners();
        // The resource is resolved to a color int here, before it is passed on to
        // setStatusBarColor2.
        setStatusBarColor2(getResources().getColor(R.color.store_bg));
    }

    /** The SDK's screen in front, for the questions its flows ask without a screen of their own. */
    private static java.lang.ref.WeakReference<BaseActivity> resumed = new java.lang.ref.WeakReference<>(null);

    /**
     * Returns null when no SDK screen is resumed, or when the last one has been garbage collected,
     * so callers must check the result.
     */
    public static BaseActivity resumedScreen() {
        return resumed.get();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A weak reference lets the activity be collected after it is destroyed without an
        // explicit clear.
        resumed = new java.lang.ref.WeakReference<>(this);
        // The application context is stored only when AppManager has none, so an earlier context
        // is never replaced.
        if (AppManager.getInstance().getContext() == null) {
            AppManager.getInstance().setContext(getApplicationContext());
        }
        // Reports the name cached in onCreate, not a fresh getScreenName() call.
        KibanaManager.INSTANCE.updateCurrentScreen(this.screenName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is cleared only if it still points to this screen, so it never removes a
        // reference that another screen's onResume has already set.
        if (resumed.get() == this) {
            resumed.clear();
        }
    }

    public final void makeStatusBarTranslucent() {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    @TargetApi(24)
    public final void attachBaseContext(Context base) {
        Context context = base;
        // A null or empty language sets context to null, which sends the final branch to
        // super.attachBaseContext(base).
        if (AppManager.getInstance().getLanguage() == null || AppManager.getInstance().getLanguage().isEmpty()) {
            context = null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String language = AppManager.getInstance().getLanguage();
            Locale locale = new Locale(language);
            // Both Locale.setDefault and LocaleList.setDefault change process-wide defaults, not
            // only this activity's, so formatting elsewhere in the app follows the chosen language
            // too.
            Locale.setDefault(locale);
            Configuration configuration = base.getResources().getConfiguration();
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            // The layout direction follows the locale, so right-to-left languages mirror the
            // layout.
            configuration.setLayoutDirection(locale);
            context = base.createConfigurationContext(configuration);
        } else {
            String language = AppManager.getInstance().getLanguage();
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Resources resources = base.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // Both setLocale and the public locale field are written, so code reading either sees
            // the new locale.
            configuration.locale = locale;
            configuration.setLayoutDirection(locale);
            // updateConfiguration changes base's Resources object itself, which is why this branch
            // leaves context equal to base.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        if (context == null) {
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(context);
        }
    }

    /**
     * Returns null until a toolbar has been found; after the first successful lookup the title
     * view is cached.
     */
    public final AppCompatTextView getToolbarTitleView() {
        if (this.toolbar == null) {
            return null;
        }
        if (this.toolbarTitleView == null) {
            this.toolbarTitleView = (AppCompatTextView) getToolbar().findViewById(R.id.tv_toolbar_title);
        }
        return this.toolbarTitleView;
    }

    /**
     * Repeats the onCreate lookup when the toolbar was not found then, for example when the view
     * was added later, and sets it as the action bar only once it is found.
     */
    public final Toolbar getToolbar() {
        Toolbar toolbar = null;
        if (this.toolbar == null) {
            try {
                this.toolbar = (Toolbar) findViewById(R.id.toolbar);
                if (this.toolbar != null) {
                    setSupportActionBar(this.toolbar);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            return this.toolbar;
        } catch (Exception e2) {
            return toolbar;
        }
    }

    /**
     * Makes the title view visible before setting the text, so a title that is hidden in the
     * layout still shows; nothing happens without a toolbar.
     */
    public final void setToolbarTitle(String title) {
        AppCompatTextView toolbarTitleView = getToolbarTitleView();
        if (toolbarTitleView != null) {
            toolbarTitleView.setVisibility(View.VISIBLE);
            toolbarTitleView.setText(title);
        }
    }

    /**
     * Takes a color resource id and resolves it with ContextCompat before applying it.
     */
    public final void setToolbarTitleColor(@ColorRes int colorRes) {
        AppCompatTextView toolbarTitleView = getToolbarTitleView();
        if (toolbarTitleView != null) {
            toolbarTitleView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public final void styleToolbarTitle() {
        AppCompatTextView toolbarTitleView = getToolbarTitleView();
        if (toolbarTitleView != null) {
            toolbarTitleView.setTextSize(20.0f);
            toolbarTitleView.setMaxLines(2);
        }
    }

    public final void setToolbarScrollable() {
        // Calls getToolbar(), so this throws if the screen has no toolbar; the cast assumes the
        // toolbar sits directly inside an AppBarLayout.
        ViewGroup.LayoutParams layoutParams = getToolbar().getLayoutParams();
        if (layoutParams != null) {
            ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(21);
        }
    }

    /**
     * Enables the up button and tints the icon with SRC_ATOP, which recolors the icon's visible
     * pixels and keeps its shape. Nothing happens when no action bar has been set.
     */
    public final void setHomeAsUpIcon(@DrawableRes int iconId, @ColorRes int colorResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable drawable = ContextCompat.getDrawable(this, iconId);
            if (drawable != null) {
                // Tinting changes the drawable returned by ContextCompat, so other users of the
                // same cached drawable can show the tint as well.
                drawable.setColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_ATOP);
            }
            actionBar.setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    public void onBackPressed() {
        Class<HomeActivity> classToRedirectInFuture = HomeActivity.class;
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String classRedirectActivityName = bundle.getString("key:class-redirect-activity", null);
                if (!TextUtils.isEmpty(classRedirectActivityName)) {
                    if (!classToRedirectInFuture.getName().equals(classRedirectActivityName)) {
                        classToRedirectInFuture = null;
                    }
                    if (classToRedirectInFuture != null) {
                        startTargetActivity(classToRedirectInFuture, null, true, false);
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Starts targetClass with the given extras. clearTask starts it in a fresh task with the old
     * one cleared, and finishAfterStart closes this screen after the launch.
     */
    public final void startTargetActivity(@NonNull final Class<?> targetClass, final Bundle extras, final boolean finishAfterStart, final boolean clearTask) {
        // Here the callback is stored and the permission is requested; the launch happens when
        // requestPermissionsOrRun or onRequestPermissionsResult invokes it. Granted and denied both start the same
        // intent, so the permission result never blocks navigation.
        if (targetClass == PreBuyActivity.class && AppConfigurationValues.isRecordPermissionRequired()) {
            this.permissionCallback = new IHandlePermissionCallback() {
                @Override
                public final void onPermissionGranted() {
                    Intent intent = new Intent(BaseActivity.this, targetClass);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    if (clearTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent);
                    if (finishAfterStart) {
                        finish();
                    }
                }

                @Override
                public final void onPermissionDenied() {
                    Intent intent = new Intent(BaseActivity.this, targetClass);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    if (clearTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent);
                    if (finishAfterStart) {
                        finish();
                    }
                }
            };
            requestPermissionsOrRun(102, this.permissionCallback, PermissionUtil.Permission.audioPermissions);
        } else {
            Intent intent = new Intent(this, targetClass);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (clearTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            if (finishAfterStart) {
                finish();
            }
        }
    }

    @SafeVarargs
    public final void startActivityWithPermissionCheck(@NonNull final Class targetClass, final Bundle bundle, Pair... sharedViewsPair) {
        if (targetClass == PreBuyActivity.class && AppConfigurationValues.isRecordPermissionRequired()) {
            this.permissionCallback = new IHandlePermissionCallback() {
                @Override
                public final void onPermissionGranted() {
                    BaseActivity activity = BaseActivity.this;
                    Class cls = targetClass;
                    Bundle extras = bundle;
                    boolean finishAfterStart = false;
                    boolean clearTask = false;
                    Intent intent = new Intent(activity, cls);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    if (clearTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    activity.startActivity(intent);
                    if (finishAfterStart) {
                        activity.finish();
                    }
                }

                @Override
                public final void onPermissionDenied() {
                    BaseActivity activity = BaseActivity.this;
                    Class cls = targetClass;
                    Bundle extras = bundle;
                    boolean finishAfterStart = false;
                    boolean clearTask = false;
                    Intent intent = new Intent(activity, cls);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    if (clearTask) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    activity.startActivity(intent);
                    if (finishAfterStart) {
                        activity.finish();
                    }
                }
            };
            // Once the explanation has been shown, later calls request the permission directly and
            // skip the dialog.
            if (SharedPrefProviderKt.INSTANCE.getBoolean("is_permission_record_explained")) {
                requestPermissionsOrRun(102, this.permissionCallback, PermissionUtil.Permission.audioPermissions);
                return;
            } else {
                // The explanation is shown only once, before the first permission request
                SharedPrefProviderKt.INSTANCE.putBoolean("is_permission_record_explained", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                // The dialog cannot be dismissed, so its only exit is OK, which requests the
                // permission with the callback stored just above.
                builder.setMessage(R.string.permission_record_info).setCancelable(false).setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.requestPermissionsOrRun(102, BaseActivity.this.permissionCallback, PermissionUtil.Permission.audioPermissions);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            Intent intent = new Intent(this, targetClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    /**
     * Positive-button handler used by startActivityIfPermitted; it requests the permission with
     * whatever callback is stored at the moment of the tap.
     */
    private void onRecordPermissionDialogConfirmed(DialogInterface dialog, int which) {
        requestPermissionsOrRun(102, this.permissionCallback, PermissionUtil.Permission.audioPermissions);
    }

    /**
     * Looks up R.id.snackBar_layout once and caches it; screens without that view leave the field
     * null, and the message helpers then fall back to toasts.
     */
    public final void ensureSnackBarLayout() {
        if (this.snackBarLayout == null) {
            try {
                this.snackBarLayout = (CoordinatorLayout) findViewById(R.id.snackBar_layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an INFO snackbar when the container exists and a long toast when it does not; an empty
     * or null message shows nothing.
     */
    public final void showInfoMessage(String msg) {
        ensureSnackBarLayout();
        if (this.snackBarLayout != null && !TextUtils.isEmpty(msg)) {
            WidgetUtils.showSnackBar(getActivityContext(), null, this.snackBarLayout, AppSnackBar.Type.INFO, msg);
        } else if (this.snackBarLayout == null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When the container, message, action label or listener is missing, this falls back to
     * showInfoMessage, so the message still appears without its action button.
     */
    public final void showSnackBarWithAction(String msg, String actionMsg, View.OnClickListener listener) {
        ensureSnackBarLayout();
        if (this.snackBarLayout == null || TextUtils.isEmpty(msg) || TextUtils.isEmpty(actionMsg) || listener == null) {
            showInfoMessage(msg);
            return;
        }
        Snackbar snackbar = Snackbar.make(this.snackBarLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction(actionMsg, listener);
        snackbar.show();
    }

    /**
     * The inner check is true only when the container is missing and the message is not empty. So
     * a missing container gives a short toast, an empty message shows nothing, and otherwise a
     * short snackbar appears.
     */
    public final void showSnackBarMessage(String msg) {
        ensureSnackBarLayout();
        if (this.snackBarLayout == null || TextUtils.isEmpty(msg)) {
            if (!(this.snackBarLayout != null || TextUtils.isEmpty(msg))) {
                showToast(msg);
                return;
            }
            return;
        }
        Snackbar.make(this.snackBarLayout, msg, Snackbar.LENGTH_SHORT).show();
    }

    public final void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a resolved color int, as onCreate passes, not a resource id. It clears translucency
     * and turns on system bar background drawing, because setStatusBarColor has no visible effect
     * without that flag.
     */
    public final void setStatusBarColor2(@ColorRes int statusBarColor) {
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(statusBarColor);
        }
    }

    /**
     * The watcher is removed before the text is cleared and added back afterwards, so clearing the
     * field does not fire it. The cursor is then placed at the end of the empty text.
     */
    public final void setupSearchField(AppCompatEditText searchField, AppCompatImageButton clearBtn, Drawable searchIcon, Drawable clearIcon, @ColorRes int hintColor, @ColorRes int textColor) {
        searchField.removeTextChangedListener(this.textWatcher);
        searchField.setText(null);
        searchField.setSelection(searchField.getText().length());
        searchField.addTextChangedListener(this.textWatcher);
        if (!TextUtils.isEmpty(null)) {
            throw null;
        }
        // The search icon is taken from R.drawable.ic_search_white_16dp and tinted with textColor;
        // the searchIcon argument is not used for it.
        WidgetUtils.setCompoundDrawable(getActivityContext(), searchField, R.drawable.ic_search_white_16dp, textColor, 1);
        clearBtn.setImageDrawable(clearIcon);
    }

    /**
     * When every permission is already held, the callback runs at once. Otherwise, both branches
     * send the same system request, and the callback runs later from onRequestPermissionsResult.
     * The callback passed here is not stored, so a delayed result reaches only
     * this.permissionCallback.
     */
    public final void requestPermissionsOrRun(int requestCode, IHandlePermissionCallback callback, String... requiredPermissions) {
        if (PermissionUtil.hasPermissions(this, requiredPermissions)) {
            callback.onPermissionGranted();
        } else if (PermissionUtil.shouldShowRationale(this, requiredPermissions)) {
            PermissionUtil.requestPermissions(this, requestCode, requiredPermissions);
        } else {
            PermissionUtil.requestPermissions(this, requestCode, requiredPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.permissionCallback != null) {
            if (PermissionUtil.allGranted(grantResults)) {
                this.permissionCallback.onPermissionGranted();
            } else {
                this.permissionCallback.onPermissionDenied();
            }
        }
    }

    @SafeVarargs
    public final void startActivityIfPermitted(@NonNull final Class targetClass, final Bundle bundle, Pair... sharedViewsPair) {
        if (targetClass == PreBuyActivity.class && AppConfigurationValues.isRecordPermissionRequired()) {
            this.permissionCallback = new IHandlePermissionCallback() {
                @Override
                public final void onPermissionGranted() {
                    BaseActivity.this.launchActivity(targetClass, bundle, false, false, true, false);
                }

                @Override
                public final void onPermissionDenied() {
                    BaseActivity.this.launchActivity(targetClass, bundle, false, false, true, false);
                }
            };
            if (SharedPrefProviderKt.INSTANCE.getBoolean("is_permission_record_explained")) {
                requestPermissionsOrRun(102, this.permissionCallback, PermissionUtil.Permission.audioPermissions);
                return;
            } else {
                // The explanation is shown only once, before the first permission request
                SharedPrefProviderKt.INSTANCE.putBoolean("is_permission_record_explained", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setMessage(R.string.permission_record_info).setCancelable(false).setPositiveButton(R.string.permission_ok, (dialog, which) -> onRecordPermissionDialogConfirmed(dialog, which));
                builder.create().show();
            }
        } else {
            launchActivity(targetClass, bundle, false, false, true, false);
        }
    }

    /**
     * Each setFlags call replaces the earlier flags, so the last true option decides the flags.
     * For example, transitionSupported false with reorder true leaves only CLEAR_TOP, and with
     * clearTask true only the three task flags remain. In both cases overridePendingTransition(0,
     * 0) still removes the animation.
     */
    public final void launchActivity(@NonNull Class targetClass, Bundle extras, boolean finishAfterStart, boolean clearTask, boolean reorder, boolean transitionSupported) {
        Intent intent = new Intent(this, targetClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!transitionSupported) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        if (reorder) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (!transitionSupported) {
            // Both animation ids are 0, so the transition into the new screen runs without
            // animation, whatever the intent flags are.
            overridePendingTransition(0, 0);
        }
        if (finishAfterStart) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivers the first speech recognition match to the listener
        if (requestCode == this.speechRequestCode && resultCode == -1 && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (this.speechRecognizerListener != null && results != null && results.size() > 0) {
                this.speechRecognizerListener.onSpeechResult(results.get(0));
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both methods are implemented by the launch helpers, and requestPermissionsOrRun and
     * onRequestPermissionsResult call them on the main thread.
     */
    public interface IHandlePermissionCallback {
        void onPermissionDenied();

        void onPermissionGranted();
    }

    static class TextChangeWatcher implements TextWatcher {

        @Override
        public final void afterTextChanged(Editable s) {
            throw null;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null) {
                s.toString();
            }
            throw null;
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                s.toString();
            }
            throw null;
        }
    }
}
