/*
 * Exposes a location lookup to JavaScript running in a WebView and answers by calling the page's
 * fillAddress function. getLocation checks location permission, reads the fused provider's last
 * known location and passes the coordinates to getAddressFromLocation. That method
 * reverse-geocodes them and injects the first address line into the page. The page gets no reply
 * when permission is missing, no last location exists, or geocoding finds nothing or fails.
 */
package com.alnoto.selfcare.activity.viweb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class WebAppInterface {

    /**
     * Must be an Activity, because getLocation casts it for the permission request and for the
     * success listener.
     */
    private Context mContext;
    private WebView mWebView;
    private FusedLocationProviderClient fusedLocationClient;

    public WebAppInterface(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    private void getAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            // Asks for at most one match; Geocoder performs a blocking lookup on the calling
            // thread.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String fullAddress = address.getAddressLine(0); // Full address
                // Quote the address as a JS string literal so quotes in it cannot break out of the call
                mWebView.post(() -> mWebView.evaluateJavascript("javascript:fillAddress(" + JSONObject.quote(fullAddress) + ")", null));
            }
        } catch (IOException e) {
            // On failure only the stack trace is printed and fillAddress is not called.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getLocation() {
        // Proceeds when either fine or coarse permission is held. Otherwise it requests fine
        // location with request code 1 and returns, so the page must call getLocation again after
        // the user grants it.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }

        // getLastLocation returns a cached fix without requesting new updates, so it can be null,
        // for example on a device with no recent fix, and then nothing happens; passing the
        // activity ties the listener to its lifecycle.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener((Activity) mContext, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            getAddressFromLocation(latitude, longitude);
                        }
                    }
                });
    }
}
