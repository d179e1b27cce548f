/*
 * Sends JSON bodies as POST requests to the analytics backend and applies each reply to shared
 * preferences. postData maps a numeric event type to an endpoint name, appends it to the base URL
 * from resources and starts a BackgroundHttpTask. The task writes the body and reads the reply,
 * then sets per-type "sent" flags and stores fields from the parsed response. It hands the raw
 * text to an optional CallbackHandler on the main thread. An appInit reply (type 4) chains a
 * getConfig request (type 6). Failures other than a malformed URL are retried after five seconds,
 * limited by a process-wide counter.
 */
package com.jalrilin.analytics_unified;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalrilin.analytics_unified.exception.AnalyticsMetadataNotFoundException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ServerUtil {

    private static final String TAG = "ServerUtils";
    /**
     * Shared by every task and only ever incremented. It starts at 1 and retryLater acts while it
     * is 1, 2 or 3, so at most three retries are scheduled across the whole process. After that,
     * failures are only logged.
     */
    private static int retryCount = 1;
    /**
     * Milliseconds, used for both the connect and the read timeout, so each phase can wait up to
     * 30 s.
     */
    private static final int WAIT_TIMEOUT = 30000;

    /**
     * The return value of onProcessFinish is not read here. getResponse only ever receives
     * non-null reply text.
     */
    interface CallbackHandler {
        boolean onProcessFinish(boolean output);

        void getResponse(String mResponse);
    }
    static CallbackHandler callbackHandler;

    /**
     * params is the already serialized JSON body, and mCallbackHandler may be null. An event type
     * with no branch below, such as 11 or 0, creates the task but never executes it, so nothing is
     * sent and no callback fires.
     */
    static void postData(Context context, String params, int eventType, CallbackHandler mCallbackHandler) {
        Utility.printLog("eventValues", params.toString());

        BackgroundHttpTask httpTask = new BackgroundHttpTask(context, eventType, mCallbackHandler);
        httpTask.params = params;
        // The endpoint name is concatenated directly onto the resource value, for example base +
        // "trackEvent" for type 3, so the resource must end where a path segment can follow.
        String base = context.getString(R.string.analytics_unified_url);
        //extracting url from event

        if (eventType == 2) {
            httpTask.execute(base + "installApp");
        }
        else if (eventType == 1) {
            httpTask.execute(base + "updateProfile");
        }else if (eventType == 3) {
            httpTask.execute(base + "trackEvent");
        }else if (eventType == 4) {
            httpTask.execute(base + "appInit");
        }else if (eventType == 5) {
            httpTask.execute(base + "setReferral");
        }else if (eventType == 6) {
            httpTask.execute(base + "getConfig");
        }else if (eventType == 7) {
            httpTask.execute(base + "profileDetail");
        }else if (eventType == 8) {
            httpTask.execute(base + "logout");
        }else if (eventType == 9) {
            httpTask.execute(base + "setProfile");
        }else if (eventType == 10) {
            httpTask.execute(base + "setRetailerProfile");
        }  else if (eventType == 12) {
            httpTask.execute(base + "viewRetailerProfile");
        }else if (eventType == 13) {
            httpTask.execute(base + "sendRetailerLink");
        }else if (eventType == 14) {
            httpTask.execute(base + "setMyIdeaAppProfile");
        }
        else if (eventType == 15) {
            httpTask.execute(base + "referralClicks");
        }


    }

    /**
     * One instance per request. An AsyncTask runs only once, so each retry goes back through
     * postData to build a new task.
     */
    private static class BackgroundHttpTask extends AsyncTask<String, Void, String> {

        /**
         * Request body. It is kept apart from the doInBackground varargs, which carry only the
         * URL.
         */
        String params;
        Context mContext;
        int eventType;

        CallbackHandler callbackHandler;
        String response;

        public BackgroundHttpTask(Context context, int eventType, CallbackHandler mCallbackHandler) {
            this.mContext = context;
            this.eventType = eventType;
            this.callbackHandler = mCallbackHandler;
        }


        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the main thread. It returns the reply text only for HTTP 200 with a non-empty
         * body; every other outcome returns null.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection httpClient = null;
            try {
                Utility.printLog("URL=", params[0]);
                httpClient = buildHttpsURLConnection(mContext, params[0]);
                // The body is written and its stream closed first; connect and getResponseCode
                // then send the request and wait for the reply.
                OutputStream os = httpClient.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(this.params);
                writer.flush();
                writer.close();
                os.close();

                httpClient.connect();
                int status = httpClient.getResponseCode();

                if (status == HttpURLConnection.HTTP_OK) { // == 200
                    Utility.printLog("Status 200 ok", "");

                    // These flags are set as soon as the status is 200, before the body is read
                    // and whatever it says.
                    if (eventType == 2) {
                        PrefsManager.setBoolean(mContext, "isInstallationDataSent", true);
                    }
                    else if (eventType == 3) {
                        PrefsManager.setBoolean(mContext, "isDeviceDataSent", true);
                    }
                    else if (eventType == 4) {
                        PrefsManager.setBoolean(mContext, "appInitSent", true);
                    }
                    else if (eventType == 9) {
                        PrefsManager.setBoolean(mContext, "isProfileDataSent", true);
                    }
                    else if (eventType == 6) {
                        PrefsManager.setBoolean(mContext, "appGetConfig", true);
                    }

                    else if (eventType == 10) {
                        PrefsManager.setBoolean(mContext, "retailCreateEventSent", true);
                    }


                    InputStream input = httpClient.getInputStream();
                    StringBuffer output = new StringBuffer();
                    if (input == null) {
                        return null;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline, so a one-line reply
                        // {"status":"success"} becomes that text plus "\n".
                        output.append(line + "\n");
                    }

                    // An empty reply skips all parsing below, including the getConfig chain for
                    // type 4.
                    if (output.length() == 0) {
                        return null;
                    }

                    Utility.printLog("OUTPUT", output.toString());

                    // A body without a "status" or "response" key makes getString or getJSONObject
                    // throw. That lands in the generic catch below and retries the same request.
                    if (eventType == 4) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");
                                String installation_id = data.optString("installation_id");
                                String profile_id = data.optString("profile_id");
                                String session_id = data.optString("session_id");
                                String device_id = data.optString("device_id");
                                if (installation_id != null) {
                                    PrefsManager.setString(mContext, "installation_id", installation_id);
                                    PrefsManager.setString(mContext, "profile_id", profile_id);
                                    PrefsManager.setString(mContext, "session_id", session_id);
                                    PrefsManager.setString(mContext, "deviceId", device_id);
                                }
                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                        // The getConfig request is sent whether or not status was "success". Its
                        // body holds only app_id, and it has no callback.
                        HashMap<String, String> mHashmap = new HashMap<>();
                        mHashmap.put("app_id", AnalyticsHandler.getAppId(mContext));
                        JSONObject mParamsJSONObject = new JSONObject(mHashmap);

                        postData(mContext, mParamsJSONObject.toString(), 6, null);
                    } else if (eventType == 6) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");
                                String refWelcomeText = data.optString("refWelcomeText");
                                String welcomeText = data.optString("welcomeText");
                                String benefitText = data.optString("benefitText");
                                String howInviteWorks = data.optString("howInviteWorks");
                                String termsConditions = data.optString("termsConditions");

                                PrefsManager.setString(mContext, "message_referral_welcome", refWelcomeText);
                                PrefsManager.setString(mContext, "message_welcome", welcomeText);
                                PrefsManager.setString(mContext, "message_welcome_benefit", benefitText);
                                PrefsManager.setString(mContext, "how_invite_works", howInviteWorks);
                                PrefsManager.setString(mContext, "terms_and_conditions", termsConditions);

                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                    }
                    else if (eventType == 9) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");

                                data.optString("profile_id");
                                String mReferralID = data.optString("referral_id");
                                String mShareURL = data.optString("share_url");
                                int isFirst_install = data.optInt("first_install",1);
                                Utility.printLog("TAG", "Referral of me:" + mReferralID);
                                PrefsManager.setString(mContext, "referral_id", mReferralID);
                                PrefsManager.setString(mContext,"share_url",mShareURL);
                                PrefsManager.setFirstInstall(mContext,isFirst_install == 1);
                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                    }else if (eventType == 7) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");
                                String profileDownloadCount = data.optString("downloadCount");
                                PrefsManager.setString(mContext, "downloadCount", profileDownloadCount);
                                String totalBenefit = data.optString("total_benefit");
                                PrefsManager.setString(mContext, "downloadCount", profileDownloadCount);
                                PrefsManager.setString(mContext, "total_benefit", totalBenefit);
                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                    } else if (eventType == 1) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");
                                data.optString("profile_id");
                                String mReferralID = data.optString("referral_id");
                                String mShareURL = data.optString("share_url");
                                int isFirst_install = data.optInt("first_install",1);
                                Utility.printLog("TAG", "Referral of me:" + mReferralID);
                                PrefsManager.setString(mContext, "referral_id", mReferralID);
                                PrefsManager.setString(mContext,"share_url",mShareURL);
                                PrefsManager.setFirstInstall(mContext,isFirst_install == 1);
                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                    }
                    else if (eventType == 10) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");
                                String mProfileID = data.optString("msisdn");
                                PrefsManager.setString(mContext, "retailIdProfile", (mProfileID));
                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                    } else if (eventType == 12) {
                        if (output.length() != 0) {
                            JSONObject json = new JSONObject(output.toString());
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                JSONObject data = json.getJSONObject("response");
                                String mHowInviteWorks = data.optString("how_it_works");
                                String mTermsCondition = data.optString("terms_conditions");
                                // These are the same keys the getConfig reply writes, so whichever
                                // reply arrives last decides what TermsAndConditionsActivity
                                // shows.
                                PrefsManager.setString(mContext, "how_invite_works", mHowInviteWorks);
                                PrefsManager.setString(mContext, "terms_and_conditions", mTermsCondition);
                            } else {
                                Utility.printLog("Reflib", json.getString("statusDescription"));
                            }
                        }
                    }
                    // For types without a parsing branch, the raw reply is still returned after
                    // the flags are set.
                    return output.toString();
                } else {
                    Utility.printLog("Error", String.valueOf(status));

                    // A non-200 reply is retried with the same body, event type and callback.
                    retryLater();
                }
            } catch (MalformedURLException mex) {
                // A malformed URL is logged and not retried.
                Utility.printLog("MalformedURLException", mex.toString());
                mex.printStackTrace();

            } catch (Exception e) {
                Utility.printLog("Exception", e.toString());
                e.printStackTrace();

                Utility.printLog("retry cunt", String.valueOf(retryCount));
                // Any other failure, including I/O errors, timeouts and JSON parse errors,
                // schedules a retry.
                retryLater();
            } finally {
                if (httpClient != null) {
                    // Runs on every path, including the early returns, so each task releases its
                    // connection.
                    httpClient.disconnect();
                }
            }
            return null;
        }

        /**
         * Trace: the first failure sees retryCount 1, raises it to 2 and re-posts after 5 s; a
         * failure that sees 4 gives up. Each retry uses its own single-thread executor. Calling
         * shutdown right after scheduling still lets the delayed task run, because a default
         * ScheduledThreadPoolExecutor keeps delayed tasks on shutdown. The thread then ends.
         */
        private void retryLater() {
            if (retryCount <= 3) {
                retryCount++;
                ScheduledExecutorService schedule = Executors.newSingleThreadScheduledExecutor();
                schedule.schedule(new Runnable() {
                    @Override
                    public void run() {
                        postData(mContext, BackgroundHttpTask.this.params, eventType, callbackHandler);
                    }
                }, 5, TimeUnit.SECONDS);
                schedule.shutdown();
            }
        }

        /**
         * Configures the connection but does not send anything; the Firebase Performance wrapper
         * only adds monitoring around it.
         */
        HttpURLConnection buildHttpsURLConnection(Context mContext, String urlString) throws IOException, AnalyticsMetadataNotFoundException {

            URL url = null;
            url = new URL(urlString);

            HttpURLConnection urlConnection;
            // prepare connection
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setReadTimeout(WAIT_TIMEOUT);
            urlConnection.setConnectTimeout(WAIT_TIMEOUT);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("app", mContext.getPackageName());
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("app-id", AnalyticsHandler.getAppId(mContext));
            urlConnection.setRequestProperty("secret-key", AnalyticsHandler.getSecretKey(mContext));
            // This header is empty until an appInit reply has stored a session_id.
            urlConnection.setRequestProperty("session-id", PrefsManager.getString(mContext, "session_id", ""));
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);


            return urlConnection;
        }

        /**
         * Runs on the main thread. onProcessFinish(true) is called even when the request failed,
         * so only a non-null output signals a usable reply.
         */
        @Override
        protected void onPostExecute(String output) {

            super.onPostExecute(output);
            if (callbackHandler != null) {
                callbackHandler.onProcessFinish(true);
                if (output != null)
                    callbackHandler.getResponse(output);
            }
        }

    }
}
