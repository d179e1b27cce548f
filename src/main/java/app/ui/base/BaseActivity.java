package app.ui.base;

import sdk.catalog.LanguagePrefs;
import app.listeners.SearchListener;
import app.listeners.SpeechResultListener;
import app.permissions.Permissions;
import app.session.SessionManager;
import app.state.AppState;
import app.startup.AppComponent;
import app.startup.FontHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.DiscoverActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.widget.AppSnackBar;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * screen tag of this activity
	 */
	public String tag;

	/**
	 * context of BaseActivity use in other class
	 */
	public Context context;

	/**
	 * instance of SessionManager
	 */
	public SessionManager manager;

	/**
	 * request code for voice search
	 */
	public int speechRequestCode;

	/**
	 * callback listener for speech callback implementation
	 */
	public SpeechResultListener speechListener;

	/**
	 * layout use for showing snackbar in Activity
	 */
	public CoordinatorLayout snackBarLayout;

	/**
	 * click search back icon
	 *
	 * @param listener
	 * @param v
	 */
	public static void onSearchBackClick(SearchListener listener, View v) {
		((BaseActivity) ((RBTSDKSearchActivity.SearchBarCallback) listener).activity
			.getAppContext()).onBackPressed();
	}

	@Override
	public void attachBaseContext(Context base) {

		// Stays null when no language code is set, and the unchanged base context is attached.
		Context context = null;
		String defaultLanguage = "";
		if (AppComponent.getInstance().getLanguageCode() != null)
			defaultLanguage = AppComponent.getInstance().getLanguageCode();

		if (defaultLanguage != null && !defaultLanguage.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					/*
					 * Android 8.0 or O or above requires different approach to
					 * change Locale as below
					 */

				Locale locale = new Locale(defaultLanguage);
				// Changes the process-wide default locale, which startVoiceSearch later sends as
				// the recognizer language.
				Locale.setDefault(locale);
				Configuration configuration = base.getResources()
											  .getConfiguration();
				configuration.setLocale(locale);
				LocaleList localeList = new LocaleList(locale);
				LocaleList.setDefault(localeList);
				configuration.setLocales(localeList);

				configuration.setLayoutDirection(locale);

				// From Android 8.0 the localized resources come from a new configuration context,
				// so that context must be attached instead of base.
				context = base.createConfigurationContext(configuration);

			} else {

				Locale locale = new Locale(defaultLanguage);
				Locale.setDefault(locale);
				Resources resources = base.getResources();
				Configuration configuration = resources.getConfiguration();
				configuration.setLocale(locale);

				configuration.locale = locale;
				configuration.setLayoutDirection(locale);

				// Before Android 8.0 the base resources are updated in place, so base itself is
				// attached.
				resources.updateConfiguration(configuration,
					resources.getDisplayMetrics());
				context = base;
			}

		}
		if (context == null) {
			super.attachBaseContext(base);
		} else {
			super.attachBaseContext(context);
		}
	}

	/**
	 * It will launch the screen
	 *
	 * @param screen
	 * @param bundle
	 * @param finish
	 * @param isTopLevel
	 */
	public final void launchScreen(Class screen, Bundle bundle,
		boolean finish, boolean isTopLevel) {

		Intent intent = new Intent(this, screen);

		if (bundle != null) {
			intent.putExtras(bundle);
		}

		if (isTopLevel) {
			// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK;
			// together they empty the task so the new screen becomes its root and back leaves the
			// app.
			intent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK
			);
		}

		startActivity(intent);
		// The current screen finishes only after the new one has been started.
		if (finish) {
			finish();
		}
	}

	/**
	 * get snack bar layout from view hierarchy
	 */
	public final void findSnackBarLayout(){
		// Cached once found. If the layout has no view with this id the field stays null, the
		// lookup repeats on each call, and messages fall back to toasts.
		if(snackBarLayout == null){
			try {
				snackBarLayout = findViewById(R.id.snackBar_layout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface PermissionCallback {
		void onGranted();

		void onDenied();
	}

	/**
	 * permission callback to check permission state
	 */
	public PermissionCallback permissionCallback;

	/**
	 * use to set transition flag on activity
	 */
	public boolean transitionSupported;

	/**
	 * get Manager instance
	 *
	 * @return
	 */
	public SessionManager getManager() {

		if (manager == null) {
			manager = SessionManager.getInstance();
		}
		return manager;
	}

	/**
	 * this method is use to show success/ error message to user
	 * and if the snack bar layout is missing then show toast
	 *
	 * @param message
	 */
	public void showInfoMessage(final String message) {

		findSnackBarLayout();

		// An empty or null message shows nothing at all.
		if (snackBarLayout != null && !TextUtils.isEmpty(
			message)) {
			FontHelper
				.showSnackBar(getAppContext(), null, snackBarLayout, AppSnackBar.Type.INFO, message);
		} else if (snackBarLayout == null && !TextUtils.isEmpty(
			message)) {
			showLongToast(message);
		}
	}

	/**
	 * it will show long length toast for error / success messages
	 *
	 * @param message
	 */
	public void showLongToast(String message) {

		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	//region Snack Bars
	/**
	 * show snack bar on view hiearchy
	 *
	 * @param message
	 */
	public void showSnackBar(final String message){

		findSnackBarLayout();

		if (snackBarLayout != null && !TextUtils.isEmpty(
			message)) {
			Snackbar.make(snackBarLayout, message, Snackbar.LENGTH_SHORT).show();
		} else if (snackBarLayout == null && !TextUtils.isEmpty(
			message)) {
			showShortToast(message);
		}
	}

	/**
	 * it will show short length toast for error / success messages
	 *
	 * @param message
	 */
	public void showShortToast(String message) {

		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * method to show showSnackBarAction
	 * @param message
	 * @param actionText
	 * @param clickListener
	 */
	public void showSnackBarAction(final String message, final String actionText, View.OnClickListener clickListener){


		findSnackBarLayout();

		// If the action text or listener is missing, the message is still shown as a plain info
		// message without the action.
		if(snackBarLayout != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(actionText) && clickListener != null){
			Snackbar.make(snackBarLayout, message, Snackbar.LENGTH_LONG)
					.setAction(actionText, clickListener).show();
		}else{
			showInfoMessage(message);
		}
	}
	//endregion


	/**
	 * get App context
	 *
	 * @return context
	 */
	public Context getAppContext() {
		// Returns this activity unless the public field was assigned something else.
		if (context == null) {
			context = this;
		}
		return context;
	}

	/**
	 * it will open the screen, asking for the record permission
	 * first when it is required for that screen
	 *
	 * @param screen
	 * @param bundle
	 * @param finish
	 * @param isTopLevel
	 * @param sharedViews
	 */
	@SafeVarargs
	public final void openScreenWithTransition(final Class<?> screen,
		final Bundle bundle, final boolean finish, final boolean isTopLevel,
		Pair<View, String>... sharedViews) {

		if (screen == PreBuyActivity.class && AppState.isRecordPermissionRequired()) {

			// Set before any request, because requestPermissionsCompat may call onGranted
			// synchronously and onRequestPermissionsResult reads this field later. Both outcomes
			// launch the screen, so the permission never blocks navigation.
			permissionCallback = new PermissionCallback() {
				@Override
				public void onGranted() {
					launchScreen(screen, bundle, finish, isTopLevel);
				}

				@Override
				public void onDenied() {
					launchScreen(screen, bundle, finish, isTopLevel);
				}
			};

			// The explanation dialog appears at most once per install: the flag is saved before
			// the dialog shows. The dialog cannot be cancelled, so the request happens only
			// through its OK button.
			if (!LanguagePrefs.getInstance(this).preferences.getBoolean("is_permission_record_explained", false)) {
				SharedPreferences.Editor editor = LanguagePrefs.getInstance(this).preferences.edit();
				editor.putBoolean("is_permission_record_explained", true);
				editor.apply();

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.permission_record_info)
					   .setCancelable(false)
					   .setPositiveButton(R.string.permission_ok,
						   (dialog, which) -> {
							   requestPermissionsCompat(
								   102, permissionCallback,
								   Permissions.RECORD_PERMISSIONS);
						   });

				AlertDialog alert = builder.create();
				alert.show();
			} else {
				requestPermissionsCompat(
					102, permissionCallback,
					Permissions.RECORD_PERMISSIONS);
			}
		} else {
			launchScreen(screen, bundle, finish, isTopLevel);
		}
	}

	/**
	 * it will open the screen; when the record permission is required
	 * for it, only the permission callback is set
	 *
	 * @param screen     name of the screen
	 * @param bundle     extra info if passed
	 * @param finish     set to finish
	 * @param isTopLevel set to top
	 */
	public void openScreen(final Class<?> screen,
		final Bundle bundle, final boolean finish, final boolean isTopLevel) {


		// Here the callback is only stored and no permission is requested, so the screen opens
		// only when some later onRequestPermissionsResult reaches this callback.
		if (screen == PreBuyActivity.class && AppState.isRecordPermissionRequired()) {

			permissionCallback = new PermissionCallback() {
				@Override
				public void onGranted() {
					startActivityNow(screen, bundle, finish, isTopLevel);
				}

				@Override
				public void onDenied() {
					startActivityNow(screen, bundle, finish, isTopLevel);
				}
			};
		} else {
			startActivityNow(screen, bundle, finish, isTopLevel);
		}
	}

	/**
	 * it will open the screen, asking for the record permission
	 * first when it is required for that screen
	 *
	 * @param screen
	 * @param bundle
	 * @param finish
	 * @param isTopLevel
	 */
	@SafeVarargs
	public final void openScreenWithFlagsAndTransition(final Class<?> screen,
		final Bundle bundle, final boolean finish, final boolean isTopLevel,
		boolean newTask, final boolean withTransition, Pair<View,
		String>... sharedViews) {

		if (screen == PreBuyActivity.class && AppState.isRecordPermissionRequired()) {

			permissionCallback = new PermissionCallback() {
				@Override
				public void onGranted() {
					startScreenWithFlags(screen, bundle, finish, isTopLevel, newTask, withTransition);
				}

				@Override
				public void onDenied() {
					startScreenWithFlags(screen, bundle, finish, isTopLevel, newTask, withTransition);
				}
			};

			if (!LanguagePrefs.getInstance(this).preferences.getBoolean("is_permission_record_explained", false)) {
				SharedPreferences.Editor editor = LanguagePrefs.getInstance(this).preferences.edit();
				editor.putBoolean("is_permission_record_explained", true);
				editor.apply();

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.permission_record_info)
					   .setCancelable(false)
					   .setPositiveButton(R.string.permission_ok,
						   this::onPermissionDialogConfirmed
					   );

				AlertDialog alert = builder.create();
				alert.show();
			} else {
				requestPermissionsCompat(
					102, permissionCallback,
					Permissions.RECORD_PERMISSIONS);
			}
		} else {
			startScreenWithFlags(screen, bundle, finish, isTopLevel, newTask, withTransition);
		}
	}

	private void onPermissionDialogConfirmed(DialogInterface dialog, int which) {
		requestPermissionsCompat(
				102, permissionCallback,
				Permissions.RECORD_PERMISSIONS);
	}

	/**
	 * it will start the screen with the given intent flags
	 *
	 * @param screen
	 * @param bundle
	 * @param finish
	 * @param isTopLevel
	 * @param newTask
	 * @param withTransition
	 */
	public final void startScreenWithFlags(Class screen, Bundle bundle,
		boolean finish, boolean isTopLevel, boolean newTask,
		boolean withTransition) {

		Intent intent = new Intent(this, screen);

		if (bundle != null) {
			intent.putExtras(bundle);
		}

		if (!withTransition) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (isTopLevel) {
			// setFlags replaces rather than adds, so later branches overwrite earlier ones:
			// isTopLevel wins over newTask, which wins over the no-animation flag. With
			// withTransition false and isTopLevel true, the intent carries no
			// FLAG_ACTIVITY_NO_ANIMATION, and only overridePendingTransition below suppresses the
			// animation.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}

		startActivity(intent);
		if (!withTransition) {
			// Must follow startActivity directly; passing 0, 0 turns off the enter and exit
			// animations for the switch just started.
			overridePendingTransition(0, 0);
		}

		if (finish) {
			finish();
		}
	}

	/**
	 * it will start the screen
	 *
	 * @param screen
	 * @param bundle
	 * @param finish
	 * @param isTopLevel
	 */
	public final void startActivityNow(Class<?> screen, Bundle bundle, boolean finish, boolean isTopLevel) {
		Intent intent = new Intent(this, screen);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (isTopLevel) {
			intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
			);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}

	//region Toolbar and other widgets
	/**
	 * toolbar instance
	 */
	public Toolbar toolbar;

	/**
	 * get Toolbar
	 *
	 * @return
	 */
	public Toolbar getToolbar() {
		if (toolbar == null) {
			initToolbar();
		}
		return toolbar;
	}

	/**
	 * toolbar title view
	 */
	public AppCompatTextView toolbarTitle;

	/**
	 * get search edit text view
	 *
	 * @return AppCompatEditText
	 */
	public AppCompatEditText getSearchEditText() {
		// Unlike getToolbar, this does not set up the toolbar and returns null until initToolbar
		// has found it.
		if(toolbar == null){
			return null;
		}
		try {
			return getToolbar()
				.findViewById(R.id.rbtsdk_et_search);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * get Toolbar title text view
	 *
	 * @return
	 */
	public AppCompatTextView getToolbarTitleView() {

		if(toolbar == null){
			return null;
		}

		// Cached on first lookup; the view with this id must be an AppCompatTextView or the cast
		// fails.
		if (toolbarTitle == null) {
			View child = getToolbar().findViewById(R.id.tv_toolbar_title);
			toolbarTitle = (AppCompatTextView) child;
		}
		return toolbarTitle;
	}

	/**
	 * it will create toolbar for current Activity
	 * and assign the action bar
	 *
	 */
	public final void initToolbar() {
		try {
			toolbar = findViewById(R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * it will set the toolbar title with message parameter
	 *
	 * @param message
	 */
	public void setToolbarTitle(String message) {
		AppCompatTextView toolbarTitleView = getToolbarTitleView();
		if (toolbarTitleView != null) {
			toolbarTitleView.setVisibility(View.VISIBLE);
			toolbarTitleView.setText(message);
		}
	}

	/**
	 * set title color for toolbar
	 * @param colorId
	 */
	public void setToolbarTitleColor(int colorId) {
		AppCompatTextView toolbarTitle = getToolbarTitleView();
		if (toolbarTitle != null) {
			toolbarTitle.setTextColor(
					ContextCompat.getColor(this, colorId)
			);
		}
	}

	/**
	 * set title style for toolbar
	 *
	 * @param textSizeId
	 * @param maxLines
	 */
	public void setToolbarTitleStyle(int textSizeId, int maxLines) {

		AppCompatTextView toolbarTitle = getToolbarTitleView();
		if (toolbarTitle != null) {
			toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(textSizeId));
			toolbarTitle.setMaxLines(maxLines);
		}
	}

	/**
	 * it will set the toolbar scroll feature
	 */
	public void setToolbarScrollFlags() {
		// The toolbar must already exist and sit inside an AppBarLayout, otherwise the call or the
		// cast throws.
		ViewGroup.LayoutParams params = getToolbar().getLayoutParams();
		if (params != null) {
			final AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) params;
			appBarParams.setScrollFlags(
				AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
					AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
					AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
			);
		}
	}

	/**
	 * it will set the action bar icon for current activity
	 * using its resource id
	 *
	 * @param resId
	 * @param tintColorResId
	 */
	public void setActionBarIcon(int resId, int tintColorResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			final Drawable upArrow = ContextCompat.getDrawable(this, resId);
			if (upArrow != null) {
				upArrow.setColorFilter(
					ContextCompat.getColor(this, tintColorResId),
					PorterDuff.Mode.SRC_ATOP);
			}
			// When the drawable could not be loaded, null is passed and the theme's default up
			// indicator is used.
			actionBar.setHomeAsUpIndicator(upArrow);
		}
	}

	/**
	 * it will set the action bar color for current activity
	 * using its resource id and optionally tint the status bar
	 *
	 * @param resId
	 * @param tintStatusBar
	 */
	public void setActionBarColor(int resId, boolean tintStatusBar) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {

			actionBar.setBackgroundDrawable(
				new ColorDrawable(ContextCompat.getColor(this, resId))
			);

			if (tintStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				if (getWindow() != null) {
					// setStatusBarColor only takes effect when translucent status is cleared and
					// the window draws the system bar backgrounds.
					getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					);
					getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
					);

					// The status bar uses the action bar color darkened by scaling its HSV value
					// by 0.85; for pure red the red channel goes from 255 to about 217, with hue
					// and saturation kept.
					final float[] hsv = new float[3];
					final int color = ContextCompat.getColor(this, resId);
					Color.colorToHSV(color, hsv);
					hsv[2] = (float) (hsv[2] * 0.85);

					getWindow().setStatusBarColor(Color.HSVToColor(hsv));
				}
			}
		}
	}

	/**
	 * it will set the action bar background drawable
	 *
	 * @param resId
	 */
	public void setActionBarBackground(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, resId));
		}
	}

	/**
	 * it will set the elevation to the action bar
	 *
	 * @param elevation
	 */
	public void setActionBarElevation(float elevation) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				actionBar.setElevation(elevation);
			}
		}
	}
	//endregion

	//region Status Bar Setup
	/**
	 * set the transparent status bar for activity
	 */
	public void setTransparentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getWindow() != null) {
			// The reverse of the flags set in setActionBarColor, so content can draw behind the
			// status bar.
			getWindow().addFlags(WindowManager.LayoutParams
				.FLAG_TRANSLUCENT_STATUS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}
	//endregion

	/**
	 * called in onCreate after the listeners are set up
	 */
	public abstract void setupData();

	/**
	 * return content view layout id
	 * must implemented by all child classes
	 *
	 * @return
	 */
	public abstract int getLayoutId();

	/**
	 * it will return the screen tag of this activity
	 *
	 * @return
	 */
	public abstract String getScreenTag();

	/**
	 * this method will be responsible for customizing default views UI
	 * and any operation is required at view bind stage
	 */
	public abstract void initViews();

	/**
	 * this method will be responsible for handling the intent received
	 * in launching this activity
	 *
	 * @param intent
	 */
	public abstract void handleIntent(Intent intent);

	/**
	 * This method will be called just after the toolbar is set up
	 * it will be called to attach click listener
	 */
	public abstract void initListeners();

	/**
	 * it will read the arguments provided by user
	 *
	 * @param savedInstanceState
	 */
	public abstract void readArguments(Bundle savedInstanceState);

	/**
	 * called last in onCreate with the saved instance state
	 */
	public abstract void restoreState(Bundle savedInstanceState);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: arguments are read before the layout is set, the intent is handled
		// before views are set up, and the toolbar exists before initListeners runs. restoreState
		// runs last, so saved state overrides values from setupData.
		readArguments(savedInstanceState);
		tag = getScreenTag();

		setContentView(getLayoutId());

		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is missing.
			transitionSupported = intent
				.getBooleanExtra("key:transition-supported", false);
		}
		handleIntent(getIntent());
		initViews();
		initToolbar();
		initListeners();
		setupData();
		restoreState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		/**
		 * keep the application context
		 * */
		if(AppComponent.appContext == null){
			AppComponent.appContext = getApplicationContext();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the first, best-ranked recognizer result is delivered. An empty or missing list is
		// ignored, and nothing happens while no voice search has set a listener.
		if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<String> results = data.getStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS);
				if (speechListener != null) {
					if (results != null && results.size() > 0) {
						speechListener.onResult(results.get(0));
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A redirect class name in the launch extras replaces the normal back action. Only
		// HomeActivity and DiscoverActivity are honoured; any other name falls through to the
		// default back behaviour.
		if (getIntent() != null && getIntent().getExtras() != null) {
			String className = getIntent().getExtras().getString(
				"key:class-redirect-activity", null);
			if (!TextUtils.isEmpty(className)) {
				Class clasz = null;
				if (HomeActivity.class.getName().equals(className)) {
					clasz = HomeActivity.class;
				} else if (DiscoverActivity.class.getName().equals(className)) {
					clasz = DiscoverActivity.class;
				}
				if (clasz != null) {
					// The target opens through openScreen with finish set and not top-level.
					openScreen(clasz, null, true, false);
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * this callback will be called after user will give permission
	 * or denied it
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
		int[] grantResults) {

		// The request code is not checked, so any permission result goes to the most recently
		// stored callback, and grantResults alone decides granted or denied.
		if (permissionCallback != null) {
			if (FontHelper.isGranted(grantResults)) {
				permissionCallback.onGranted();
			} else {
				permissionCallback.onDenied();
			}
		}
	}

	//region Search bar Setup
	/**
	 * search text view watcher
	 */
	public TextWatcher searchWatcher;

	/**
	 * it will setup search bar at top hierarchy layout
	 *
	 * @param listener
	 */
	public void setupSearchBar(final SearchListener listener) {

		// Must run after initToolbar. Before that getSearchEditText returns null, and the first
		// use throws, so the setup stops part way and the exception is only printed.
		try {

			final AppCompatImageButton back = getToolbar()
				.findViewById(R.id.ib_search_back);
			final AppCompatEditText searchText = getSearchEditText();
			final AppCompatImageButton voiceClear = getToolbar()
				.findViewById(R.id.ib_search_voice_clear);

			int alphaWhite = ContextCompat.getColor(
				getAppContext(), R.color.search_text_hint_color);
			int defultColor = ContextCompat.getColor(
				getAppContext(), R.color.search_text_hint_color);

			searchText.setGravity(Gravity.CENTER_VERTICAL);
			searchText.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);

			FontHelper.setCompoundDrawable(
				getAppContext(), searchText, R.drawable.ic_search_white_16dp,
				alphaWhite,
				1);

			searchText.setCompoundDrawablePadding((int) getResources()
				.getDimension(R.dimen.activity_padding_half));

			FontHelper.applyFont(getAppContext(), searchText);

			final Drawable keyboard = FontHelper.getDrawable(
				R.drawable.ic_keyboard_voice_white_24dp,
				getAppContext()
			);

			keyboard.setColorFilter(alphaWhite, PorterDuff.Mode.SRC_ATOP);

			final Drawable clear = FontHelper.getDrawable(R.drawable.ic_clear_white_24dp,
				getAppContext());
			clear.setColorFilter(defultColor, PorterDuff.Mode.SRC_ATOP);

			voiceClear.setImageDrawable(keyboard);

			back.setOnClickListener(view -> {
				onSearchBackClick(listener, view);
			});

			searchWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					// Every keystroke stores the query, turns suggestions on and schedules a
					// search. The listener must be a RBTSDKSearchActivity.SearchBarCallback or the
					// cast fails.
					String query = s != null ? s.toString() : null;
					RBTSDKSearchActivity.SearchBarCallback callback =
						(RBTSDKSearchActivity.SearchBarCallback) listener;
					RBTSDKSearchActivity activity = callback.activity;
					activity.searchQuery = query;
					RBTSDKSearchActivity.setShowSuggestions(activity, true);
					callback.activity.scheduleSearch();

					boolean hasText = !TextUtils.isEmpty(s) && s.toString().length() > 0;
					int resId;
					if (!hasText) {
						resId = alphaWhite;
					} else {
						resId = defultColor;
					}

					// drawable position follows the layout direction
					int gravity = getWindow().getDecorView().getLayoutDirection()
						!= View.LAYOUT_DIRECTION_LTR ? 2 : 1;

					FontHelper.setCompoundDrawable(
						getAppContext(), searchText,
						R.drawable.ic_search_white_16dp, resId, gravity);
					voiceClear.setImageDrawable(hasText ? clear : keyboard);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			searchText.addTextChangedListener(searchWatcher);

			searchText.setOnKeyListener((view, keyCode, event) -> {
				return onSearchKey(listener, searchText, view, keyCode, event);
			});

			voiceClear.setOnClickListener(view -> {
				onVoiceClearClick(searchText, voiceClear, clear, keyboard,
					defultColor, alphaWhite, listener, view);
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * it will handle process when search action performed
	 *
	 * @param listener
	 * @param searchText
	 * @param v
	 * @param keyCode
	 * @param event
	 * @return
	 */
	private boolean onSearchKey(final SearchListener listener,
		final AppCompatEditText searchText, View v, int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER
			|| keyCode == KeyEvent.KEYCODE_ENTER) ||
			keyCode == 7892) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				String query = searchText.getText().toString();
				((RBTSDKSearchActivity.SearchBarCallback) listener).activity.performSearch(query);
				FontHelper.hideKeyboard(getAppContext(), searchText);
			}
			return true;
		}
		return false;
	}

	/**
	 * it will handle voice clear button
	 *
	 * @param searchText
	 * @param right
	 * @param clear
	 * @param keyboard
	 * @param defultColor
	 * @param alphaWhite
	 * @param listener
	 * @param v
	 */
	private void onVoiceClearClick(final AppCompatEditText searchText,
		final AppCompatImageButton right, final Drawable clear,
		final Drawable keyboard,
		int defultColor, int alphaWhite,
		final SearchListener listener, View v) {

		final String text = searchText.getText().toString();

		// One button does two jobs: with an empty field it starts voice search, otherwise it
		// clears the text and shows the initial results again.
		if (TextUtils.isEmpty(text) || text.length() <= 0) {

			listener.onVoiceSearch();
			startVoiceSearch(209,
				(String result) -> {
					updateSearchText(searchText, result, right, clear, keyboard,
						defultColor, alphaWhite);
					RBTSDKSearchActivity activity =
						((RBTSDKSearchActivity.SearchBarCallback) listener).activity;
					activity.searchQuery = result;
					// Suggestions are turned off for a spoken query, and the pending scheduled
					// search is dropped so it cannot run after, and replace, the search for the
					// spoken text.
					RBTSDKSearchActivity.setShowSuggestions(activity, false);
					// cancel a pending search before searching for the spoken text
					Handler handler = activity.searchHandler;
					if (handler != null) {
						Runnable runnable = activity.searchRunnable;
						if (runnable != null) {
							handler.removeCallbacks(runnable);
							activity.searchRunnable = null;
						}
						activity.searchHandler = null;
					}
					activity.performSearch(result);
				});
		} else {

			updateSearchText(searchText, null, right, clear, keyboard,
				defultColor, alphaWhite);
			RBTSDKSearchActivity activity =
				((RBTSDKSearchActivity.SearchBarCallback) listener).activity;
			activity.clearResults();
			RBTSDKSearchActivity.setShowSuggestions(activity, true);
			activity.showResults(activity.initialResults, null);
		}
	}

	/**
	 * update search edit text with speech to text
	 *
	 * @param searchText
	 * @param text
	 * @param right
	 * @param clear
	 * @param voice
	 * @param defultColor
	 * @param alphaWhite
	 */
	public final void updateSearchText(final AppCompatEditText searchText, String text,
		final AppCompatImageButton right, final Drawable clear, final Drawable voice,
		int defultColor, int alphaWhite) {

		// The watcher is detached while the text is set in code, so the change neither schedules a
		// search nor turns suggestions on; it is attached again right after.
		searchText.removeTextChangedListener(searchWatcher);
		searchText.setText(text);
		// Moves the cursor to the end. A null text leaves the field empty, and the voice icon is
		// shown.
		searchText.setSelection(searchText.getText().length());
		searchText.addTextChangedListener(searchWatcher);

		// Unlike onTextChanged, this check trims, so text made only of spaces counts as blank here
		// and shows the voice icon.
		boolean isBlank = TextUtils.isEmpty(text) || text.trim().length() <= 0;
		int resId;
		if (isBlank) {
			resId = alphaWhite;
		} else {
			resId = defultColor;
		}
		FontHelper.setCompoundDrawable(getAppContext(), searchText, R.drawable.ic_search_white_16dp,
			resId,
			1);
		right.setImageDrawable(isBlank ? voice : clear);
	}
	//endregion

	/**
	 * allow screen to open on the basis of config response
	 * in current application
	 */
	public void routeToStartScreen() {

		if (!LanguagePrefs.getInstance(getAppContext()).isLanguageSelected()) {
			// only a single language is configured
			Map<String, String> mapLanguage = AppComponent.getInstance()
				.getAppConfigDataManipulator().getConfigLanguage();
			// With exactly one configured language and none chosen yet, that language is selected
			// automatically and the language screen is skipped. The loop runs once. An empty map
			// leads to the language screen.
			if (mapLanguage.size() == 1) {
				ArrayList<String> ids = new ArrayList<>();
				for (Map.Entry<String, String> entry : mapLanguage.entrySet()) {
					String languageKey = entry.getKey();
					ids.add(languageKey);
					LanguagePrefs.getInstance(getAppContext())
						.setSelectedLanguages(ids);
					LanguagePrefs.getInstance(getAppContext())
						.setLanguageSelected(true);
				}
			}
		}

		boolean isLanguageSelected = LanguagePrefs.getInstance(
			getAppContext()).isLanguageSelected();

		if (isLanguageSelected) {
			// Both targets open top-level and finish this screen, so back does not return here.
			openScreen(HomeActivity.class, null, true, true);
		} else {
			openScreen(MusicLanguageActivity.class, null, true, true);
		}
	}

	//region Permission checks
	/**
	 * it will execute the request permission for
	 *
	 * @param permissions
	 * @param callback
	 */
	public void requestPermissionsCompat(int requestCode,
		PermissionCallback callback,
		String... permissions) {

		// When every permission is already held, onGranted runs synchronously and
		// onRequestPermissionsResult is never called. Both remaining branches make the same
		// request.
		if (FontHelper.hasPermissions(this, permissions)) {
			callback.onGranted();
		} else if (FontHelper.shouldShowRationale(this, permissions)) {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		} else {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		}
	}
	//endregion

	//region Speech recognizer
	/**
	 * it will start the recognizer listener for speech result
	 *
	 * @param requestCode
	 * @param listener
	 */
	public void startVoiceSearch(int requestCode, SpeechResultListener listener) {

		try {
			// The session is released before the recognizer opens; a failure here does not stop
			// voice search.
			getManager().release();
		} catch (Exception ignored) {
		}

		// The request code and listener are stored before starting, so onActivityResult can match
		// the result to this request.
		speechRequestCode = requestCode;
		speechListener = listener;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(
			RecognizerIntent.EXTRA_LANGUAGE_MODEL,
			RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
		);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
		intent.putExtra(
			RecognizerIntent.EXTRA_PROMPT,
			getString(R.string.speech_recognizer_ready)
		);
		try {
			startActivityForResult(intent, speechRequestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	//endregion
}
