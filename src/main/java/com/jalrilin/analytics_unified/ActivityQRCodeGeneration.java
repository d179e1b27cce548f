/*
 * Shows a referral screen with two tabs. One tab draws a QR code for the selected app's referral
 * link with that app's logo centred on it, and lets the user text the link to a phone number. The
 * other tab lists download counts per app. On creation the stored retailer number is posted to the
 * server, and parseResponse fills referralInfoArrayList, the download total and the spinner.
 * Picking a spinner item starts DisplayImageFromURL and stores the referral code and app id in
 * preferences, which OnSubmitClick later reads and sends.
 */
package com.jalrilin.analytics_unified;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both submit buttons and both info links, and as the tab
 * listener for the radio group.
 */
public class ActivityQRCodeGeneration extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private LinearLayout layout_scan, layout_downloads, layout_emptyinvite;
    private RadioButton radio_button_scan, radio_button_downloads;
    private Spinner spinnerRefLinks;
    private TextView referral_id;
    private RadioGroup radioGroup;
    Bitmap bitmap;
    /**
     * Used as both the width and the height asked of the QR encoder, so the generated matrix is
     * square.
     */
    public static final int QRcodeWidth = 500;
    private Button btn_submit, btn_submit1;
    private EditText etEnterMsisdn1;
    private TextView tv_tcText, tv_howWorks;
    private LinearLayout ll_download_count;
    /**
     * Tab label colours, parsed in initViews from optional intent extras (for example "#FF0000")
     * or taken from the gray and light_blue resources when an extra is absent.
     */
    private int tabSelectColorCode, tabUnselectColorCode;
    /**
     * Filled only by setSpinnerAdapter, and the same list backs the spinner and the per-app count
     * rows.
     */
    ArrayList<ReferralInfo> referralInfoArrayList = new ArrayList<>();
    private static final String TAG = ActivityQRCodeGeneration.class.getName();
    /**
     * Running sum of every app's download_count; it stays 0 until the server response is parsed,
     * and onCheckedChanged uses it to choose between the downloads layout and the empty-invite
     * layout.
     */
    private int downloadCount = 0;
    TextView tvNoActivation;
    EditText etEnterMsisdn;

    ImageView imageBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_generator);
        // Views must be bound before the request below, because its callback writes into the
        // spinner, text views and layouts.
        initViews();

        try {
            JSONObject accParams = new JSONObject();
            accParams.put("msisdn", PrefsManager.getString(this, "retailIdProfile", ""));
            accParams.put("type", "1");

            // Request 12 carries the retailer number saved under "retailIdProfile" with type "1";
            // the reply is handed to parseResponse.
            ServerUtil.postData(this, accParams.toString(), 12, new ServerUtil.CallbackHandler() {
                @Override
                public void getResponse(String json) {
                    Log.d("Success", json);

                    parseResponse(json);
                }

                @Override
                public boolean onProcessFinish(boolean flag) {
                    return false;
                }
            });


        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    private void initViews() {

        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for text it cannot parse.
        tabSelectColorCode = getIntent().hasExtra("tab_select_color_code") ?
                Color.parseColor(getIntent().getStringExtra("tab_select_color_code")) : ContextCompat.getColor(this, R.color.gray);
        tabUnselectColorCode = getIntent().hasExtra("tab_unselect_color_code") ?
                Color.parseColor(getIntent().getStringExtra("tab_unselect_color_code")) : ContextCompat.getColor(this, R.color.light_blue);

        layout_scan=(LinearLayout) findViewById(R.id.layout_scan);
        layout_downloads=(LinearLayout) findViewById(R.id.layout_downloads);
        layout_emptyinvite=(LinearLayout) findViewById(R.id.layout_emptyinvite);
        ll_download_count = (LinearLayout) findViewById(R.id.ll_download_count);

        imageBarcode = (ImageView) findViewById(R.id.imageBarcode);

        etEnterMsisdn = (EditText) findViewById(R.id.et_enter_msisdn);
        tvNoActivation = (TextView) findViewById(R.id.tv_no_activation);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        btn_submit1 = (Button) findViewById(R.id.btn_submit1);
        tv_tcText = (TextView) findViewById(R.id.tv_tcText);
        tv_howWorks = (TextView) findViewById(R.id.tv_howWorks);
        tv_howWorks.setOnClickListener(this);
        tv_tcText.setOnClickListener(this);
        btn_submit1.setOnClickListener(this);
        etEnterMsisdn1 = (EditText) findViewById(R.id.et_enter_msisdn1);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        radio_button_scan = (RadioButton) findViewById(R.id.radio_button_scan);
        radio_button_scan.setTextColor(ContextCompat.getColor(this, R.color.gray));
        radio_button_downloads = (RadioButton) findViewById(R.id.radio_button_downloads);
        radio_button_scan.setChecked(true);
        // Calling the handler directly applies the scan tab's visibility and colours at start-up,
        // without depending on whether setChecked fired the listener.
        onCheckedChanged(radioGroup, R.id.radio_button_scan);


        spinnerRefLinks = (Spinner) findViewById(R.id.spinnerRefLinks);
        referral_id = (TextView) findViewById(R.id.referral_id);
    }


    /**
     * Expects an object with a "status" string and, on success, response.apps as an array. A
     * missing key throws JSONException, which is only printed, so the screen stays empty.
     */
    private void parseResponse(String json) {
        try {
            JSONObject apiResponseData = new JSONObject(json);

            // The status comparison ignores case, so "SUCCESS" and "success" both fill the
            // spinner.
            if (apiResponseData.getString("status").equalsIgnoreCase("success")) {

                JSONObject responseData = apiResponseData.getJSONObject("response");
                JSONArray jsonArray = responseData.getJSONArray("apps");
                setSpinnerAdapter(jsonArray);
            } else {
                // The dialog is skipped once the activity is finishing, and pressing ok closes the
                // screen.
                if (!isFinishing()) {
                    new AlertDialog.Builder(this)
                            .setTitle("Error")
                            .setMessage("Details not available!")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                }
            }

        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // Runs after both branches and after a parse failure.
        Utility.hideSoftKeyboard(this);

    }

    /**
     * Shows the referral text that the spinner selection stored in preferences, and hides the view
     * when that text is empty.
     */
    private void setReferralText() {
        if (!PrefsManager.getString(this, "", "").isEmpty()) {
            referral_id.setVisibility(View.VISIBLE);
            referral_id.setText(PrefsManager.getString(this, "", ""));
        } else {
            referral_id.setVisibility(View.GONE);
        }
    }


    /**
     * Appends to the list and adds to downloadCount rather than resetting them. Each entry needs
     * all seven string keys, otherwise JSONException stops the loop part-way.
     */
    private void setSpinnerAdapter(JSONArray jsonArray) throws JSONException {

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject referral = jsonArray.getJSONObject(i);
            referralInfoArrayList.add(new ReferralInfo(referral.getString("app_id"),
                    referral.getString("app_name"),
                    referral.getString("link"),
                    referral.getString("download_count"),
                    referral.getString("referral_id"),
                    referral.getString("referral_text"),
                    referral.getString("logo")));
            // download_count must be a decimal integer string; for example, counts "3" and "5"
            // give a total of 8 and the text "Total Download : 8".
            downloadCount += Integer.parseInt(referral.getString("download_count"));
            Log.d(TAG, "parseResponse: REFRELL_TEXT=" + referralInfoArrayList.get(i).getReferral_text());
        }

        tvNoActivation.setText("Total Download : " + downloadCount);
        createTextView();


        ArrayAdapter<ReferralInfo> adapter = new SpinnerAdapter(this, R.layout.item_spinner, referralInfoArrayList);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinnerRefLinks.setAdapter(adapter);
        // The spinner normally reports its first item as selected once the adapter is set, so the
        // first app's QR code appears without any user action.
        spinnerRefLinks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ReferralInfo referralInfo = (ReferralInfo) parent.getItemAtPosition(position);
                if (parent.getItemAtPosition(position) != null) {
                    // Logo URL goes to doInBackground; the referral link is kept in the task and
                    // encoded there.
                    new DisplayImageFromURL(imageBarcode, referralInfo.getLink()).execute(referralInfo.getIconURL());
                    // These preference values are what OnSubmitClick sends, so the SMS always
                    // refers to the most recently selected app.
                    PrefsManager.setString(ActivityQRCodeGeneration.this, "referral_code", referralInfo.getReferral_id());
                    PrefsManager.setString(ActivityQRCodeGeneration.this, "SEPARATE_APP_ID", referralInfo.getApp_id());
                    PrefsManager.setString(ActivityQRCodeGeneration.this, "", referralInfo.getReferral_text());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Turns text into a QR bitmap of QRcodeWidth square. It returns null when the encoder rejects
     * the arguments, and a WriterException propagates to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Static access through an enum constant resolves to BarcodeFormat.QR_CODE; the null
            // hints leave the encoder's defaults in place.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.DATA_MATRIX.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row; for a 500-wide matrix, module (3, 2) lands at index 2 *
        // 500 + 3 = 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set modules become the black resource colour and unset ones white.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride, QRcodeWidth, must match the row length used to fill pixels, or rows are read
        // from the wrong offsets.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resCode, Intent data) {


        super.onActivityResult(requestCode, resCode, data);
    }


    /**
     * Draws bitmap full size and then overlay centred on top of it, returning a new bitmap with
     * the same size and config as bitmap.
     */
    public Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {


        int height = bitmap.getHeight();


        Bitmap mergedBitmaps = Bitmap.createBitmap(bitmap.getWidth(), height, bitmap.getConfig());

        Canvas canvas = new Canvas(mergedBitmaps);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bitmap, new Matrix(), null);


        // Example: a 500x500 QR code and a 100x60 logo give offsets 200 and 220. A logo larger
        // than the QR code gives negative offsets, so its edges are cut off.
        int paddingX = (canvasWidth - overlay.getWidth()) / 2;
        int paddingY = (canvasHeight - overlay.getHeight()) / 2;

        canvas.drawBitmap(overlay, paddingX, paddingY, null);

        return mergedBitmaps;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit1:
            // Both submit buttons share one path and differ only in which field they validate and
            // clear.
            case R.id.btn_submit:
                if (view.getId() == R.id.btn_submit) {
                    // Accepts any text of at least 10 characters; "98765" gets the error and sends
                    // nothing.
                    if (!etEnterMsisdn.getText().toString().isEmpty()
                            && etEnterMsisdn.getText().toString().length() >= 10) {
                        String msisdn = etEnterMsisdn.getText().toString();
                        etEnterMsisdn.setError(null);
                        OnSubmitClick(msisdn);
                    } else
                        etEnterMsisdn.setError("Enter valid msisdn");
                } else {
                    if (!etEnterMsisdn1.getText().toString().isEmpty()
                            && etEnterMsisdn1.getText().toString().length() >= 10) {
                        String msisdn = etEnterMsisdn1.getText().toString();
                        etEnterMsisdn1.setError(null);
                        OnSubmitClick(msisdn);
                    } else
                        etEnterMsisdn1.setError("Enter valid msisdn");
                }
                break;

            case R.id.tv_tcText:
                Intent intent = new Intent(this, TermsAndConditionsActivity.class);
                intent.putExtra("pageContent", 1);
                startActivity(intent);
                break;

            case R.id.tv_howWorks:
                Intent intentHowItWorks = new Intent(this, TermsAndConditionsActivity.class);
                intentHowItWorks.putExtra("pageContent", 2);
                startActivity(intentHowItWorks);

        }
    }

    /**
     * Request 13 sends the app id and referral code stored by the last spinner selection along
     * with the entered number. Before any selection these fall back to empty strings.
     */
    private void OnSubmitClick(String msisdn) {
        try {
            final JSONObject accParams = new JSONObject();
            accParams.put("app_id", PrefsManager.getString(this, "SEPARATE_APP_ID", ""));
            accParams.put("referral_code", PrefsManager.getString(this, "referral_code", ""));
            accParams.put("customer_msisdn", msisdn);


            // The progress dialog shown here is hidden at the start of the response callback.
            Utility.showProgressDialog(this);
            ServerUtil.postData(this, accParams.toString(), 13, new ServerUtil.CallbackHandler() {
                @Override
                public void getResponse(String json) {
                    Log.d("Success", json);
                    Utility.hideProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing statusCode defaults to 0 and so counts as an error. Only 200
                        // clears both number fields.
                        int statusCode = jsonObject.optInt("statusCode", 0);
                        if (statusCode == 200) {
                            etEnterMsisdn.setText("");
                            etEnterMsisdn1.setText("");
                            Utility.showAlert(ActivityQRCodeGeneration.this, "Success", "SMS Sent Successfully!");
                        } else {
                            Utility.showAlert(ActivityQRCodeGeneration.this, "Error", "SMS Sent error!");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also runs after a JSONException, which skips both alerts.
                    Utility.hideSoftKeyboard(ActivityQRCodeGeneration.this);

                }

                @Override
                public boolean onProcessFinish(boolean flag) {
                    return false;
                }
            });


        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * The scan tab changes nothing when its layout is already shown. The downloads tab shows the
     * empty-invite layout while downloadCount is 0, including before the server response has
     * arrived.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_button_scan) {
            // on scan section
            if (!layout_scan.isShown()) {
                layout_scan.setVisibility(View.VISIBLE);
                layout_downloads.setVisibility(View.GONE);
                layout_emptyinvite.setVisibility(View.GONE);
                radio_button_scan.setTextColor(tabSelectColorCode);
                radio_button_downloads.setTextColor(tabUnselectColorCode);
            }
        } else if (checkedId == R.id.radio_button_downloads) {
            // on download link call
            if (downloadCount == 0)
            {
                layout_downloads.setVisibility(View.GONE);
                layout_emptyinvite.setVisibility(View.VISIBLE);
            }
            else
            {
                layout_downloads.setVisibility(View.VISIBLE);
                layout_emptyinvite.setVisibility(View.GONE);
            }
            layout_scan.setVisibility(View.GONE);
            radio_button_downloads.setTextColor(tabSelectColorCode);
            radio_button_scan.setTextColor(tabUnselectColorCode);
        }


    }

    /**
     * Shows a progress dialog, then on a worker thread fetches the logo and encodes the referral
     * link, and finally merges both into the ImageView.
     */
    private class DisplayImageFromURL extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        String referralURL;

        public DisplayImageFromURL(ImageView bmImage, String referralURL) {
            this.bmImage = bmImage;
            this.referralURL = referralURL;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(ActivityQRCodeGeneration.this);

        }

        /**
         * Returns the decoded logo, or null when loading fails; the QR image travels through the
         * outer bitmap field instead of the return value.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // Try-with-resources closes the stream even when decoding throws.
            try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(urldisplay))) {
                mIcon11 = BitmapFactory.decodeStream(in);
                // This runs on the worker thread and stores the QR image in the outer bitmap
                // field, which onPostExecute reads after this returns. If opening or decoding the
                // logo throws, this line is skipped and the field is cleared.
                bitmap = TextToImageEncode(referralURL);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            if (!isFinishing()) {
                // If either image is missing the view is given null and shows nothing, rather than
                // a QR code without its logo.
                Bitmap mergedBitmap = (result != null && bitmap != null) ? mergeBitmaps(result, bitmap) : null;
                bmImage.setImageBitmap(mergedBitmap);
                bmImage.setAdjustViewBounds(true);
                bmImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                setReferralText();
                // Nothing in this method runs when the activity is finishing, including hiding the
                // dialog shown in onPreExecute.
                Utility.hideProgressDialog();
            }
        }
    }

    /**
     * Adds one row per referral, such as "AppX : 12", below any rows already in ll_download_count.
     * The array only holds the created views while the loop runs.
     */
    private void createTextView() {
        TextView[] myTextViews = new TextView[referralInfoArrayList.size()];
        for (int i = 0; i < myTextViews.length; i++) {
            TextView rowTextView = new TextView(this);
            rowTextView.setText(referralInfoArrayList.get(i).getApp_name() + " : " + referralInfoArrayList.get(i).getDownloadCount());
            ll_download_count.addView(rowTextView);
            myTextViews[i] = rowTextView;
        }
    }

}
