/*
 * Runs a HyperServices process inside this screen and turns its outcome into an activity result.
 * onCreate shows a loading dialog that cannot be cancelled and rebuilds a ProcessDTO from the JSON
 * saved under "pg_process_data". It then hands that DTO to the service as a JSONObject, drawn into
 * the mainll container. Progress and outcome arrive later as DortaRixEventBus events on the main
 * thread. Success and failure both finish with result code 3, with the "error" extra telling them
 * apart. Back presses go to the service first.
 */
package com.vallevel.rbtsdkui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.http.api_action.digital.SharedPrefPg;
import com.vallevel.rbtsdkui.http.api_action.digital.dto.ProcessResponceDTO;
import com.vallevel.rbtsdkui.dortarix.DortaRixEventBus;
import com.vallevel.rbtsdkui.dortarix.PayloadProcess;
import com.vallevel.rbtsdkui.dortarix.ProcessDTO;

import in.dortarix.services.HyperServices;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainDortaRixActivity extends FragmentActivity {

    public HyperServices hyperServices = null;
    public ViewGroup container = null;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // The activity handles back itself only when there is no service or the service returns
        // false.
        if (this.hyperServices == null || !this.hyperServices.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dortarix);

        container = findViewById(R.id.mainll);
        // Created once and reused when a later event asks for the loading dialog again.
        if (progressDialog == null) {
            progressDialog = AppDialog.showLoadingDialog(MainDortaRixActivity.this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        this.hyperServices = AppManager.getInstance().getHyperServices();

        try {
            ProcessDTO processDTO = new ProcessDTO();
            String processResponseDTO = SharedPrefPg.INSTANCE.getString("pg_process_data");
            ProcessResponceDTO processResponceDTO = new Gson().fromJson(processResponseDTO, ProcessResponceDTO.class);
            // When nothing can be parsed, the payload fields are skipped and the empty ProcessDTO
            // is still sent.
            if (processResponceDTO != null) {
                processDTO.setRequestId(processResponceDTO.getRequestId());
                processDTO.setService(processResponceDTO.getService());
                PayloadProcess payloadProcess = new PayloadProcess();
                // A stored response without a payload throws here. The catch below then finishes
                // the screen with error set to true.
                payloadProcess.setAction(processResponceDTO.getPayload().getAction());
                payloadProcess.setMerchantId(processResponceDTO.getPayload().getMerchantId());
                payloadProcess.setClientId(processResponceDTO.getPayload().getClientId());
                payloadProcess.setOrderId(processResponceDTO.getPayload().getOrderId());
                payloadProcess.setAmount(processResponceDTO.getPayload().getAmount());
                payloadProcess.setCustomerId(processResponceDTO.getPayload().getCustomerId());
                payloadProcess.setCustomerEmail(processResponceDTO.getPayload().getCustomerEmail());
                payloadProcess.setCustomerMobile(processResponceDTO.getPayload().getCustomerMobile());
                payloadProcess.setOrderDetails(processResponceDTO.getPayload().getOrderDetails());
                payloadProcess.setSignature(processResponceDTO.getPayload().getSignature());
                payloadProcess.setMerchantKeyId(processResponceDTO.getPayload().getMerchantKeyId());
                payloadProcess.setEnvironment(processResponceDTO.getPayload().getEnvironment());
                processDTO.setPayload(payloadProcess);
            }

            String payload = new Gson().toJson(processDTO);
            // Round-trips through Gson because process takes a JSONObject rather than the DTO.
            JSONObject jsonObject_ = new JSONObject(payload);
            // Without a service instance no request is made, and the loading dialog stays shown.
            if(hyperServices!=null)
                hyperServices.process(MainDortaRixActivity.this, container, jsonObject_);
        } catch (Exception e) {
            e.toString();
            // Any failure while building or sending the request dismisses the dialog and returns
            // result code 3 with error set to true.
            progressDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("error", true);
            setResult(3, intent);
            finish();
        }

        // Runs on every path, including after finish() in the catch, so the unregister in
        // onDestroy always matches a registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DortaRixEventBus event) {
        // Event code 0 hides the loading dialog and 1 shows it. Codes 200 and 201 finish as a
        // success and 400 to 402 as an error. Any other code is ignored.
        switch (event.eventType) {
            case 0:
                progressDialog.dismiss();
                break;

            case 1:
                if (progressDialog == null) {
                    progressDialog = AppDialog.showLoadingDialog(MainDortaRixActivity.this);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
                break;

            // Uses the same result code 3 as the error cases, so callers must read the "error"
            // extra to tell the outcomes apart.
            case 200:
            case 201: {
                Intent intent = new Intent();
                intent.putExtra("error", false);
                setResult(3, intent);
                finish();
                break;
            }

            case 400:
            case 401:
            case 402: {
                Intent intent = new Intent();
                intent.putExtra("error", true);
                setResult(3, intent);
                finish();
                break;
            }

            default:
                break;
        }
    }
}
