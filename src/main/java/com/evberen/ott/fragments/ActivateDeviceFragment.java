/*
 * Despite its name, this is an activity that links another device to the logged-in user's account,
 * either by typing an activation code or by scanning a QR code, and lists the devices already
 * linked. onCreate reads an optional pre-filled code and a popupEvent flag from the intent, binds
 * views, starts fetching linked devices by the user's phone number, then sets up the scanner. If
 * the fetch fails or returns at least one device, a pre-filled code is validated automatically.
 * The linked-device count is checked against maxDeviceLimit before activation, and
 * isShowingQRScanner switches between the code-entry layout and the scanner and decides which
 * scanner lifecycle calls are forwarded.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.DeviceLimitPopupConfig;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserLinkedDevicesWithVersion;

import java.util.HashMap;
import java.util.List;

public class ActivateDeviceFragment extends AppCompatActivity implements DecoratedBarcodeView.TorchListener, View.OnClickListener{

    /**
     * Visible only while the code-entry layout shows; hidden when the scanner opens.
     */
    public LinearLayout orDivider_layout;
    /**
     * Holds the logged user's phone with "91" prepended; stays empty when there is no user or
     * phone, and then showLinkedDevices skips the fetch.
     */
    public String mobileNumber = "";
    public OttSDK ottSDK;
    /**
     * Set once a linked-device list is bound to the adapter, and cleared in onDestroy.
     */
    public boolean activeScreensVisible;
    /**
     * Device count from the last non-empty fetch; stays 0 if the fetch fails or is empty, so the
     * code-entry limit check then passes.
     */
    public int userLinkedDeviceSize;
    /**
     * Integer.MAX_VALUE means no limit applies unless the app configuration supplies a max session
     * count.
     */
    public int maxDeviceLimit = Integer.MAX_VALUE;
    public TextView toolbarTitle;
    public ImageView toolbarLogo;
    public Toolbar mToolbar;
    private TextView connectWithDeviceActivationCode,  scanQRCode;
    private DecoratedBarcodeView barcodeScannerView;
    private ImageView goBackToPreviousScreen;
    private RelativeLayout activateWithCodeRelativeLayout;
    private AppCompatButton activateDeviceUsingCode;
    private AppCompatEditText activationCodeTI;
    private Toast toast;
    /**
     * True while the scanner replaces the code-entry layout; back and close first collapse the
     * scanner, and lifecycle calls reach the capture manager only while it is true.
     */
    private boolean isShowingQRScanner;
    /**
     * Created in initializeScanner after the views are bound, because it wraps barcodeScannerView.
     */
    private CaptureManager capture;
    /**
     * Last fetched list with at least one device; null until such a fetch succeeds.
     */
    public UserLinkedDevicesWithVersion linkedDevicesV2;
    /**
     * Either the non-blank "activationCode" intent extra or the code typed by the user; when
     * non-empty, it is validated automatically once the linked-device fetch completes.
     */
    public String activationCode = "";
    public RecyclerView linkedDevicesRecyclerView;
    public RecyclerViewAdapter mAdapter;
    public LineSpinFadeLoaderView progressBar;
    public String source;
    public TextView currentDeviceTV;
    public View divider;
    public LinearLayout linkedDeviceLL;
    public Configs configs;
    /**
     * Parsed from the "popupEvent" intent extra; when true it suppresses one "popup displayed"
     * event in initViews.
     */
    public boolean popupEvent = false;

    /**
     * Sends the code for validation and returns silently if the SDK or its user manager is
     * missing. Success toasts the server message and closes the screen. isApiClicked is true on
     * the automatic path, where a failure sets result code 53 and finishes; manual entry keeps the
     * screen open so the user can retry.
     */
    private void activateDeviceAPICall(String activationCode, boolean isApiClicked) {
        OttSDK ottSDK = OttSDK.getInstance();
        if (ottSDK == null || ottSDK.getUserManager() == null )
            return;

        ottSDK.getUserManager().validatePasscode(activationCode, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // The message is shown with a leading space, offset 100 pixels up from the bottom
                // edge.
                toast = Toast.makeText(ActivateDeviceFragment.this, " " + message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
                finish();
            }

            @Override
            public void onFailure(Error error) {
                if (error != null && error.getMessage() != null) {
                    toast = Toast.makeText(ActivateDeviceFragment.this, " " + error.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 100);
                    toast.show();
                }

                if (isApiClicked){
                    setResult(53);
                    finish();
                }

                // Reports the failure with the endpoint path and the formatted error.
                NavigationUtils.logKibanaError(ActivateDeviceFragment.class.getSimpleName(), "API",
                        "/service/api/auth/validate/passcode", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
            }

            @Override
            public void onEmptySuccess() {
                // Defers to the interface default; the UI does not change.
                UserManager.UserCallback.super.onEmptySuccess();
            }
        });
    }

    /**
     * Null until initializeScanner has run.
     */
    private void destroyCaptureManager() {
        if (capture != null)
            capture.onDestroy();
    }

    /**
     * Sends an analytics popup event whose page is fixed to "active screens" and whose tab name
     * comes from MyRecoManager; author names the popup, element the button text, behaviour the
     * action.
     */
    public void ctEventPopup(String source,String author, String element, String behaviour) {
        CleverTap.moviesEventPopUp("", author, behaviour, "active screens", element, "", "", "na", "",
                "", source, null, MyRecoManager.getInstance().getTAB_NAME(), "", "na", -1, -1, null, "");
    }

    /**
     * Binds views and listeners, loads the logged user's phone, starts the linked-device fetch and
     * reads the device limit from the app configuration.
     */
    private void initViews() {
        mToolbar = findViewById(R.id.toolBarLayout);
        orDivider_layout = findViewById(R.id.orDivider_layout);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarLogo = findViewById(R.id.toolbar_logo);
        goBackToPreviousScreen = findViewById(R.id.goBackToPreviousScreen);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        connectWithDeviceActivationCode = findViewById(R.id.connectWithDeviceActivationCode);
        scanQRCode = findViewById(R.id.scanQRCode);
        activateWithCodeRelativeLayout = findViewById(R.id.activateWithCodeRelativeLayout);
        linkedDevicesRecyclerView = findViewById(R.id.fragment_recycler_view);
        currentDeviceTV = findViewById(R.id.current_deviceTV);
        progressBar = findViewById(R.id.progressBar);
        linkedDeviceLL = findViewById(R.id.linked_device_ll);
        divider = findViewById(R.id.divider_line);

        activateDeviceUsingCode = findViewById(R.id.activateDeviceUsingCode);
        activationCodeTI = findViewById(R.id.activationCode);

        barcodeScannerView.setTorchListener(this);
        barcodeScannerView.setStatusText(getResources().getString(R.string.scan_with_app));

        goBackToPreviousScreen.setOnClickListener(this);
        toolbarLogo.setOnClickListener(this);

        connectWithDeviceActivationCode.setOnClickListener(this);
        scanQRCode.setOnClickListener(this);
        activateDeviceUsingCode.setOnClickListener(this);
        // LinearLayoutManager(this) lays items out vertically by default, whatever the variable is
        // called.
        linkedDevicesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
        linkedDevicesRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        linkedDevicesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        User user = APIUtils.getUtilPreferenceManager(ActivateDeviceFragment.this).getLoggedUser();

        // Example: a stored phone "9876543210" becomes "919876543210", and that string is the id
        // sent to the linked-device fetch.
        if (user!=null && user.getPhoneNumber()!=null){
            mobileNumber = user.getPhoneNumber();
            mobileNumber = "91"+mobileNumber;
        }

        source = "hamburger menu";
        // Either flag suppresses a single "popup displayed" event; both are reset so the next
        // initialisation logs it. The OTTApplication flag is static and shared beyond this
        // activity.
        if (OTTApplication.isFromActivateDeviceFragment || popupEvent){
            OTTApplication.isFromActivateDeviceFragment = false;
            popupEvent = false;
        } else {
            ctEventPopup(source, "manage devices", "" ,"popup displayed");
        }

        showLinkedDevices(mobileNumber);
        configs = APIUtils.getUtilAppConfigurations(this);
        // Keeps the MAX_VALUE default when configs or the count is null.
        if (configs!=null && configs.getMaxSessionCount()!=null)
            maxDeviceLimit = configs.getMaxSessionCount();
    }

    /**
     * Builds the capture manager from the launching intent and saved state, turns off its
     * missing-permission dialog and requests a decode. The scanner view stays hidden until
     * scanQRCode is pressed, which resumes the capture.
     */
    private void initializeScanner(Bundle savedInstanceState) {
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.setShowMissingCameraPermissionDialog(false);
        capture.decode();

    }

    /**
     * Reads the device-limit dialog texts from preferences. With no config, the attribute map
     * stays empty and the logged button label is "". Element is the label of the button that
     * triggered the dialog.
     */
    private void showDialog(String element) {
        String buttonLabel = "";
        ctEventPopup(source, "device limit reached", element ,"popup displayed");
        HashMap<String, String> attributes = new HashMap<>();
        DeviceLimitPopupConfig popupConfig = APIUtils.getUtilPreferenceManager(ActivateDeviceFragment.this).getDeviceLimitPopupConfig();
        if (popupConfig != null) {
            buttonLabel = popupConfig.getButton();
            attributes.put(Constants.DIALOG_MSG, popupConfig.getTitle());
            attributes.put(Constants.DIALOG_SUBTITLE, popupConfig.getSubtitle());
            attributes.put(Constants.DIALOG_BUTTON_LABEL1, popupConfig.getButton());
        }
        // Copied into a final local so the anonymous listener can capture it.
        String finalButtonLabel = buttonLabel;

        NavigationUtils.showDialog(ActivateDeviceFragment.this, DialogType.LINKED_DEVICE_LIMIT_DIALOG, attributes, new DialogListener() {
            @Override
            public void itemClicked(boolean isPositiveAction, int type, int position) {}

            @Override
            public void itemClicked(boolean isPositiveAction, int type, HashMap hashMap) {
                // Only this overload logs the button click; the position-based overload does
                // nothing.
                ctEventPopup(source, "device limit reached", finalButtonLabel ,"button clicked");
            }
        });
    }

    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
     */
    public void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the scanner and restores the code-entry layout; a press
        // with the scanner hidden logs the close and leaves.
        if (isShowingQRScanner) {
            orDivider_layout.setVisibility(View.VISIBLE);
            isShowingQRScanner = false;
            activateWithCodeRelativeLayout.setVisibility(View.VISIBLE);
            barcodeScannerView.setVisibility(View.GONE);
        }else {
            ctEventPopup(source, "manage devices", "na" ,"popup closed");
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The logo and back arrow act like back, but leaving this way also tears down the capture
        // manager before finishing.
        if (view.getId() == R.id.toolbar_logo || view.getId() == R.id.goBackToPreviousScreen) {
            if (isShowingQRScanner){
                orDivider_layout.setVisibility(View.VISIBLE);
                isShowingQRScanner = false;
                activateWithCodeRelativeLayout.setVisibility(View.VISIBLE);
                barcodeScannerView.setVisibility(View.GONE);
            }else {
                destroyCaptureManager();
                ctEventPopup(source, "manage devices", "na" ,"popup closed");
                finish();
            }
        } else if (view.getId() == R.id.connectWithDeviceActivationCode){
            // Switches to code entry without changing orDivider_layout.
            isShowingQRScanner = false;
            barcodeScannerView.setVisibility(View.GONE);
            activateWithCodeRelativeLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.scanQRCode){
            ctEventPopup(source, "manage devices", scanQRCode.getText().toString() ,"button clicked");
            hideKeyboard();
            // The dialog needs a fetched non-empty list and a count at or above the limit.
            // Example: limit 3 and 3 devices shows the dialog; 2 devices opens the scanner.
            if (linkedDevicesV2!=null && !linkedDevicesV2.getDeviceList().isEmpty() && userLinkedDeviceSize>=maxDeviceLimit){
                showDialog(scanQRCode.getText().toString());
            }else {
                orDivider_layout.setVisibility(View.GONE);
                isShowingQRScanner = true;
                // Resumes the capture here because onResume skipped it while the scanner was
                // hidden.
                if (capture!=null)
                    capture.onResume();
                activateWithCodeRelativeLayout.setVisibility(View.GONE);
                barcodeScannerView.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.activateDeviceUsingCode){
            // The click is logged only when the trimmed field is non-empty.
            if (activationCodeTI.getText().toString().trim().length() > 0){
                ctEventPopup(source, "manage devices", activateDeviceUsingCode.getText().toString() ,"button clicked");
            }
            // The limit is checked before the field, so at the limit the dialog appears even with
            // an empty code. The code is sent untrimmed.
            if (userLinkedDeviceSize<maxDeviceLimit){
                if (activationCodeTI!=null && activationCodeTI.getText().toString().trim().length()>0){
                    activationCode = activationCodeTI.getText().toString();
                    activateDeviceAPICall(activationCode, false);
                }else {
                    toast = Toast.makeText(this,  getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 100);
                    toast.show();
                }
            }else {
                showDialog(activateDeviceUsingCode.getText().toString());
            }



        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reasserts portrait after any configuration change.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Zero resource ids turn off the enter transition animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.vilite_fragment_activate_device);
        ottSDK = APIUtils.getOTTSdkInstance(ActivateDeviceFragment.this);
        // The extra is used only when non-blank after trimming, but the untrimmed value is stored.
        if (getIntent()!=null && getIntent().hasExtra("activationCode") && getIntent().getStringExtra("activationCode").trim().length()>0)
            activationCode = getIntent().getStringExtra("activationCode");

        // Boolean.parseBoolean yields true only for "true" in any letter case; this must run
        // before initViews, which reads popupEvent.
        if (getIntent()!=null && getIntent().hasExtra("popupEvent"))
            popupEvent = Boolean.parseBoolean(getIntent().getStringExtra("popupEvent"));

        initViews();

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // Takes the title from the first hamburger-menu entry whose code matches "activate_device"
        // regardless of case; otherwise the layout's title stays.
        if (ottSDK != null && ottSDK.getPreferenceManager() != null && ottSDK.getPreferenceManager().getHmenus() != null) {
            List<Menu> menuList = ottSDK.getPreferenceManager().getHmenus();
            for (int i = 0 ; i < menuList.size(); i++){
                if (menuList.get(i).getCode().equalsIgnoreCase("activate_device")){
                    toolbarTitle.setText(menuList.get(i).getDisplayText());
                    break;
                }
            }
        }

        orDivider_layout.setVisibility(View.VISIBLE);
        // Runs after initViews because the capture manager needs barcodeScannerView.
        initializeScanner(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activeScreensVisible)
            activeScreensVisible = false;
        destroyCaptureManager();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and state saving are forwarded only while the scanner is visible.
        if (capture!=null && isShowingQRScanner)
            capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the camera permission result on to the capture manager.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (capture!=null && isShowingQRScanner)
            capture.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capture!=null && isShowingQRScanner)
            capture.onSaveInstanceState(outState);
    }

    /**
     * The torch callbacks are required by TorchListener, but no UI reacts to them.
     */
    @Override
    public void onTorchOff() {
    }

    @Override
    public void onTorchOn() {
    }

    /**
     * Does nothing for an empty id. Otherwise it hides the list, shows progress and fetches the
     * user's linked devices as "mobile". A non-empty result sets the count, triggers automatic
     * validation of a pending code, and binds the subtitle and adapter. An empty result only hides
     * the list.
     */
    public void showLinkedDevices(String id) {
        if (!TextUtils.isEmpty(id)) {
            showProgress(true);
            divider.setVisibility(View.GONE);
            linkedDeviceLL.setVisibility(View.GONE);
            APIUtils.getOTTSdkInstance(getApplicationContext()).getUserManager().getUserLinkedDevicesWithVersion(1, id.trim(), "mobile", new UserManager.UserCallback<UserLinkedDevicesWithVersion>() {
                @Override
                public void onSuccess(UserLinkedDevicesWithVersion linkedDevicesV2) {
                    if (linkedDevicesV2 != null && linkedDevicesV2.getDeviceList().size() > 0) {
                        userLinkedDeviceSize = linkedDevicesV2.getDeviceList().size();
                        if (!TextUtils.isEmpty(activationCode)){
                            activateDeviceAPICall(activationCode, true);
                        }
                        ActivateDeviceFragment.this.linkedDevicesV2 = linkedDevicesV2;
                        divider.setVisibility(View.VISIBLE);
                        linkedDeviceLL.setVisibility(View.VISIBLE);
                        if (linkedDevicesV2.getData().getSubtitle() != null) {
                            // Turns literal backslash-n sequences into <br> so Html.fromHtml
                            // renders line breaks; "Phone\\nActive" becomes "Phone<br>Active".
                            String subtitle = linkedDevicesV2.getData().getSubtitle().replace("\\n", "<br>");
                            currentDeviceTV.setText(Html.fromHtml(subtitle));
                        }

                        mAdapter = new RecyclerViewAdapter(ActivateDeviceFragment.this, ListType.LINKED_DEVICES, linkedDevicesV2.getDeviceList(), "activate_device", false);
                        linkedDevicesRecyclerView.setAdapter(mAdapter);
                        activeScreensVisible = true;
                    } else {
                        divider.setVisibility(View.GONE);
                        linkedDeviceLL.setVisibility(View.GONE);
                    }
                    // Progress is hidden whichever branch ran.
                    showProgress(false);
                }

                @Override
                public void onFailure(Error error) {
                    showProgress(false);
                    // A pending code is validated even when the device list could not be loaded.
                    if (!TextUtils.isEmpty(activationCode)){
                        activateDeviceAPICall(activationCode, true);
                    }
                    NavigationUtils.logKibanaError(ActivateDeviceFragment.class.getSimpleName(), "API",
                            "/service/api/auth/linked/v3/devices/list", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
                }

                @Override
                public void onEmptySuccess() {
                    UserManager.UserCallback.super.onEmptySuccess();
                }
            });
        }
    }

    /**
     * Toggles visibility and the spinner animation together; the instanceof test is false for
     * null, so a missing progress bar is skipped.
     */
    public void showProgress(boolean show) {
        if (progressBar != null)
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);

        if (progressBar instanceof LineSpinFadeLoaderView) {
            if (show)
                progressBar.startAnimation();
            else
                progressBar.stopAnimation();
        }
    }

    public void switchFlashlight(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key event is offered to the scanner view first, falling back to the activity's
        // default handling when the scanner view does not consume it.
        return (barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
    }
}
