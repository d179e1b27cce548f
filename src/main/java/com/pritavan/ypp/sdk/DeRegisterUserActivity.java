/*
 * Runs device de-registration as an activity that returns a result. onCreate shows a loader and
 * makes sure phone-state and SMS permissions are held. startDeRegistration then checks the launch
 * extras and device integrity, collectSimIds builds the SIM identifier list, and
 * sendDeRegistrationRequest encrypts and posts the request. Every exit, success or error, goes
 * through finishWithResult, which dismisses the loader and returns either RESULT_OK with a
 * "result" extra or RESULT_CANCELED with "status_code" and "error_msg". deviceId, deviceOS,
 * packageName and simIds are filled by earlier steps and read by later ones, so the steps must run
 * in that order.
 */
package com.pritavan.ypp.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.util.Base64;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritavan.ypp.sdk.Modules.GetTokenModule;

import java.security.SecureRandom;
import java.util.List;

import one.upswing.sdk.ApiClient;
import one.upswing.sdk.UrlParamAppender;
import one.upswing.sdk.DeviceIntegrityCheck;
import one.upswing.sdk.SimUtils;
import one.upswing.sdk.LoaderDialog;
import one.upswing.sdk.SecurityUtils;
import one.upswing.sdk.ApiCallback;
import one.upswing.sdk.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DeRegisterUserActivity extends AppCompatActivity {

    /**
     * Set in startDeRegistration before collectSimIds runs; sendDeRegistrationRequest copies them
     * into the request body.
     */
    public String deviceId, deviceOS, packageName;
    /**
     * Comma-joined list built by collectSimIds; it starts empty and each pass through the loop
     * appends to it.
     */
    public String simIds = "";
    public List<SubscriptionInfo> subscriptions;
    public DeRegisterUserActivity activity = this;
    /**
     * Request code for the permission dialog; onRequestPermissionsResult compares against the
     * literal 1, so the two must stay equal.
     */
    public int PERMISSION_REQUEST_CODE = 1;
    public LoaderDialog loader = LoaderDialog.getInstance();
    public boolean talsecImported = false;

    /**
     * Checks the launch extras in a fixed order and stops at the first failure with that failure's
     * own code, so a caller missing both key and mobile number only hears about the key (P006).
     */
    public void startDeRegistration() {
        try {
            // The match is case-sensitive: "True" or "TRUE" leave talsecImported false, and so
            // does a SecurityUtils check that reports it absent.
            if (getIntent().hasExtra("isTalsecImported") && ((getIntent().getStringExtra("isTalsecImported").equals("")) == false) && (getIntent().getStringExtra("isTalsecImported").equals("true")) && (SecurityUtils.isTalsecPresent(activity) == true)) {
                talsecImported = true;
            }
            SecurityUtils ypps = new SecurityUtils();
            // Order of checks is key, mobileNumber, encryptionkey, servicename; a missing or empty
            // value finishes with P006, a wrong key length with P001 and a wrong number length
            // with DB005.
            if ((getIntent().getStringExtra("key") != null)) {
                if (getIntent().getStringExtra("key").trim().equals("") == false) {
                    // Length is measured on the untrimmed key, so exactly 10 characters including
                    // any spaces are needed; a 9-character key fails with P001.
                    if (getIntent().getStringExtra("key").length() == 10) {
                        if ((getIntent().getStringExtra("mobileNumber") != null)) {
                            if ((getIntent().getStringExtra("mobileNumber").equals("") == false)) {
                                // The range is inclusive: "98765432" (8 characters) passes,
                                // "98765432101" (11) fails with DB005. Only the length is checked
                                // here, not the characters.
                                if (getIntent().getStringExtra("mobileNumber").length() >= 8 && getIntent().getStringExtra("mobileNumber").length() <= 10) {
                                    if ((getIntent().getStringExtra("encryptionkey") != null)) {
                                        if ((getIntent().getStringExtra("encryptionkey").equals("") == false)) {
                                            if ((getIntent().getStringExtra("servicename") != null)) {
                                                if (getIntent().getStringExtra("servicename").equals("") == false) {
                                                    // A true result from DeviceIntegrityCheck ends the
                                                    // flow with DB010; only a false result lets
                                                    // de-registration continue.
                                                    boolean isDeviceSafe = DeviceIntegrityCheck.isDeviceCompromised(activity, talsecImported);
                                                    if (isDeviceSafe) {
                                                        finishWithResult("error", "Device not supported", "DB010");
                                                    } else {

                                                        // Build.VERSION.RELEASE gives the release string, so
                                                        // a release of "13" becomes "Android 13".
                                                        deviceId = ypps.getDeviceId(this);
                                                        deviceOS = "Android " + Build.VERSION.RELEASE;
                                                        packageName = getApplicationContext().getPackageName();
                                                        // Called for its effect; nothing it returns is read
                                                        // here.
                                                        SecurityUtils.getTalsecDetails();

                                                        // An empty device ID or package name ends with DB011
                                                        // before any SIM IDs are collected.
                                                        if (deviceId.equals("") == false) {
                                                            if (packageName.equals("") == false) {
                                                                collectSimIds(activity);
                                                            } else {
                                                                finishWithResult("error", "Unknown Error", "DB011");
                                                            }
                                                        } else {
                                                            finishWithResult("error", "Unknown Error", "DB011");
                                                        }

                                                    }
                                                } else {
                                                    finishWithResult("error", "Please Provide service name", "P006");
                                                }
                                            } else {
                                                finishWithResult("error", "Please Provide service name", "P006");
                                            }
                                        } else {
                                            finishWithResult("error", "Please Provide encryption key", "P006");
                                        }
                                    } else {
                                        finishWithResult("error", "Please Provide encryption key", "P006");
                                    }
                                } else {
                                    finishWithResult("error", "Please Provide correct mobile number", "DB005");
                                }
                            } else {
                                finishWithResult("error", "Please Provide mobile number", "P006");
                            }
                        } else {
                            finishWithResult("error", "Please Provide mobile number", "P006");
                        }
                    } else {
                        finishWithResult("error", "Please Provide correct partner key", "P001");
                    }
                } else {
                    finishWithResult("error", "Please Provide partner key", "P006");
                }
            } else {
                finishWithResult("error", "Please Provide partner key", "P006");
            }
        } catch (Exception e) {
            // Any exception in the checks is returned with its own message and an empty status
            // code.
            finishWithResult("error", e.getMessage(), "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26 (Build.VERSION_CODES.O), where no
        // orientation is requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the flow
        // runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_de_register_user);
        // The loader stays hidden only when "showProgressDialog" equals "false", ignoring case. A
        // missing extra, "TRUE", or any other text such as "yes" shows it.
        if ((getIntent().getStringExtra("showProgressDialog") != null)) {
            if (getIntent().getStringExtra("showProgressDialog").equalsIgnoreCase("true")) {
                loader.show(activity, R.raw.clockwithborders);
            }
            else if (!getIntent().getStringExtra("showProgressDialog").equalsIgnoreCase("false")) {
                loader.show(activity, R.raw.clockwithborders);
            }
        }
        else {
            loader.show(activity, R.raw.clockwithborders);
        }

        // Both permissions must already be granted to start at once; otherwise the system dialog
        // is shown and the flow resumes in onRequestPermissionsResult.
        int phonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int smsPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS);

        if (phonePermission == PackageManager.PERMISSION_GRANTED && smsPermission == PackageManager.PERMISSION_GRANTED) {
            startDeRegistration();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An interrupted request delivers an empty results array; fewer than two entries is
            // reported as a phone-state denial (DB017).
            if (grantResults.length < 2) {
                finishWithResult("error", "READ_PHONE_STATE access denied", "DB017");
                return;
            }
            // Indexes follow the order of the array requested in onCreate: phone state first, then
            // SMS.
            int phonePermissionResult = grantResults[0];
            int smsPermissionResult = grantResults[1];

            if (phonePermissionResult == PackageManager.PERMISSION_DENIED) {
                finishWithResult("error", "READ_PHONE_STATE access denied", "DB017");
            }

            if (smsPermissionResult == PackageManager.PERMISSION_DENIED) {
                finishWithResult("error", "SEND_SMS access denied", "DB018");
            }

            // De-registration starts only when both entries are granted.
            if (phonePermissionResult == PackageManager.PERMISSION_GRANTED && smsPermissionResult == PackageManager.PERMISSION_GRANTED) {
                startDeRegistration();
            }
        }
    }

    /**
     * Empty override, so the back key does nothing and the activity closes only through
     * finishWithResult.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the plaintext JSON from the fields and intent extras and encrypts it with the
     * caller's "encryptionkey" under a fresh random 16-byte IV. It then sends an envelope holding
     * the Base64 IV, partner key, service name and ciphertext. A reply with api_status "00" means
     * success; any other status is returned as the error code along with the server's message.
     */
    public void sendDeRegistrationRequest(String simIds) {
        JsonObject json = new JsonObject();
        JsonObject jsonObject = new JsonObject();
        json.addProperty("deviceId", deviceId);
        json.addProperty("simId", simIds);
        json.addProperty("applicationPackageName", packageName);
        json.addProperty("deviceOS", deviceOS);
        // Reread from the intent; startDeRegistration already confirmed both are non-empty.
        json.addProperty("mobileNumber", getIntent().getStringExtra("mobileNumber"));
        json.addProperty("serviceName", getIntent().getStringExtra("servicename"));
        json.addProperty("deactivationReason", "PARTNER_INITIATED");
        json.addProperty("udf1", "");
        json.addProperty("udf2", "");
        json.addProperty("udf3", "");
        json.addProperty("udf4", "");
        try {
            boolean isIvDefined = SecurityUtils.ivDefined;
            // A new IV for every request; it travels with the ciphertext in the "iv" field so the
            // receiver can decrypt.
            byte[] ivRandom = new byte[16];
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(ivRandom);

            String encrypted = SecurityUtils.encrypt(json.toString(), getIntent().getStringExtra("encryptionkey"), ivRandom);

            // An empty ciphertext from SecurityUtils.encrypt is taken to mean a bad key and ends
            // with DB117.
            if (encrypted.equals("")) {
                finishWithResult("error", "Invalid encryption key passed", "DB117");
            } else {
                // NO_WRAP keeps the Base64 text on one line with no newline characters.
                jsonObject.addProperty("iv", Base64.encodeToString(ivRandom, Base64.NO_WRAP));
                jsonObject.addProperty("key", getIntent().getStringExtra("key"));
                jsonObject.addProperty("serviceName", getIntent().getStringExtra("servicename"));
                jsonObject.addProperty("body", encrypted);
                Call<GetTokenModule> call = ApiClient.getClient(activity)
                        .create(UrlParamAppender.class).deRegister(jsonObject, "3.17");
                // The call is queued asynchronously; each callback below ends the activity through
                // finishWithResult.
                ApiClient.enqueue(activity, call, new ApiCallback<GetTokenModule>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onResponse(Call<GetTokenModule> call, Response<GetTokenModule> response) {
                        try {
                            // Dismissed here and again inside finishWithResult.
                            loader.dismiss();

                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            // Parsing the Gson output throws when the body does not serialise to a
                            // JSON object, for example a null body. That lands in the catch below
                            // as DB011.
                            new JSONObject(json);
                            GetTokenModule deRegisterResponse = response.body();
                            // Example: api_status "00" returns RESULT_OK with "De Registration
                            // Successful", and finishWithResult drops the status code on success.
                            // Any other value, say "05", returns RESULT_CANCELED with status_code
                            // "05" and the server's message.
                            if (deRegisterResponse.getResult().getApi_status().equals("00")) {
                                finishWithResult("result", "De Registration Successful", "" + deRegisterResponse.getResult().getApi_status());
                            } else {
                                finishWithResult("error", deRegisterResponse.getResult().getApi_status_message(), deRegisterResponse.getResult().getApi_status());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            finishWithResult("error", "Unknown Error - " + e.getMessage(), "DB011");
                        }
                    }

                    @Override
                    public void onServerUnreachable() {
                        // A missing connection and a transport failure both map to DB118.
                        finishWithResult("error", "Server not reachable", "DB118");
                    }

                    @Override
                    public void onFailure(Call<GetTokenModule> call, Throwable t) {
                        finishWithResult("error", "Server not reachable", "DB118");
                    }

                });
            }
        } catch (Exception e) {
            // Covers failure to obtain the SecureRandom, encryption errors and request building;
            // each ends with DB011 and the exception message appended.
            e.getMessage();
            finishWithResult("error", "Unknown Error - " + e.getMessage(), "DB011");
        }
    }

    /**
     * Only the keys "result" and "error" finish the activity; any other key just dismisses the
     * loader and leaves it open. On success only the "result" extra is set, so status_code is not
     * returned.
     */
    public void finishWithResult(String result_key, String result, String status_code) {
        loader.dismiss();
        if (result_key.equals("result")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", result);
            setResult(Activity.RESULT_OK, resultIntent);
            this.finish();
        } else if (result_key.equals("error")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("status_code", status_code);
            resultIntent.putExtra("error_msg", result);
            setResult(Activity.RESULT_CANCELED, resultIntent);
            this.finish();
        }
    }

    /**
     * For each active subscription, appends the device ID followed by the subscription ID,
     * comma-joined, then sends the request. Example: device ID "abc" with subscriptions 1 and 2
     * gives "abc1,abc2". A null list ends with DB116 and an empty list with DB008.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void collectSimIds(Context context) {
        try {
            subscriptions = SimUtils.getSubscriptionInfoList(context);

            if (subscriptions != null) {
                if (subscriptions.size() > 0) {
                    SecurityUtils ypps = new SecurityUtils();
                    for (SubscriptionInfo sub : subscriptions) {
                        if (simIds.equals("")) {
                            simIds = ypps.getDeviceId(context) + String.valueOf(sub.getSubscriptionId());
                        } else {
                            simIds = simIds + "," + ypps.getDeviceId(context) + String.valueOf(sub.getSubscriptionId());
                        }
                    }
                    // This service name is refused with DB011 after the SIM IDs are built and
                    // before any request is sent.
                    if (getIntent().getStringExtra("servicename").equals("TPT_BANKING_SERVICES_CONSENT")) {
                        finishWithResult("error", "Unknown Error - " + "Service Not Allowed", "DB011");
                    } else {
                        if (simIds.equals("") == false) {
                            sendDeRegistrationRequest(simIds);
                        } else {
                            finishWithResult("error", "Unable to send SMS due to issue detected with selected sim", "DB116");
                        }
                    }
                } else {
                    finishWithResult("error", "SIM not present", "DB008");
                }
            } else {
                finishWithResult("error", "Unable to send SMS due to issue detected with selected sim", "DB116");
            }
        } catch (Exception e) {
            // Exceptions from reading subscriptions or building the list end with DB011 and the
            // exception message.
            e.getMessage();
            finishWithResult("error", "Unknown Error - " + e.getMessage(), "DB011");
        }
    }

}
