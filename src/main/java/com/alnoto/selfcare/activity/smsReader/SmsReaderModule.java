/*
 * Native React module that starts the Play services SMS Retriever and keeps a broadcast receiver
 * for its SMS_RETRIEVED broadcast registered while the host activity is active. The receiver is
 * built once in the constructor and registered at once if an activity exists. The lifecycle
 * callbacks then register it on resume and unregister it on pause and destroy, and
 * isReceiverRegistered keeps unregistering to receivers that were actually registered. getOtp only
 * starts listening; any message arrives through the receiver. getHash returns the strings from
 * SignatureHelper.getAppSignatures.
 */
package com.alnoto.selfcare.activity.smsReader;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class SmsReaderModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

  private BroadcastReceiver mReceiver;
  /**
   * Set only after a successful register and cleared only after a successful unregister, so
   * unregisterReceiver skips the call when nothing is held.
   */
  private boolean isReceiverRegistered = false;
  private final ReactApplicationContext reactContext;

  public SmsReaderModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
    mReceiver = new SmsReaderBroadcastReceiver(context);
    // The listener is added before the first register attempt, so onHostResume can still register
    // the receiver when no activity existed at construction.
    getReactApplicationContext().addLifecycleEventListener(this);
    registerReceiverIfNecessary(mReceiver);
  }

  @ReactMethod
  public void getOtp(final Promise verifyDeviceSuccess) {
    SmsRetrieverClient client = SmsRetriever.getClient(reactContext);

    Task<Void> task = client.startSmsRetriever();

    task.addOnSuccessListener(new OnSuccessListener<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
        // Resolves true as soon as listening has started; it does not wait for a message.
        verifyDeviceSuccess.resolve(true);
      }
    });

    task.addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception exception) {
        verifyDeviceSuccess.reject(exception);
      }
    });
  }

  private void registerReceiverIfNecessary(BroadcastReceiver receiver) {
    // With no current activity nothing is registered and the flag stays false. The next
    // onHostResume tries again.
    if (getCurrentActivity() == null) return;

    try {
      // Passing SmsRetriever.SEND_PERMISSION limits delivery to senders that hold that permission.
      getCurrentActivity().registerReceiver(receiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"), SmsRetriever.SEND_PERMISSION, null);
      this.isReceiverRegistered = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unregister the SMS receiver
   */
  private void unregisterReceiver(BroadcastReceiver receiver) {
    if (this.isReceiverRegistered && getCurrentActivity() != null && receiver != null) {
      try {
        getCurrentActivity().unregisterReceiver(receiver);
        this.isReceiverRegistered = false;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onHostResume() {
    this.registerReceiverIfNecessary(this.mReceiver);
  }

  @Override
  public void onHostPause() {
    // Remove receiver
    this.unregisterReceiver(this.mReceiver);
  }

  @Override
  public void onHostDestroy() {
    this.unregisterReceiver(this.mReceiver);
  }

  @ReactMethod
  public void getHash(final Promise promise) {
    // Resolves with an array of strings, which can be empty. Any exception while building the list
    // rejects the promise instead.
    try {
      SignatureHelper helper = new SignatureHelper(reactContext);
      ArrayList<String> hash = helper.getAppSignatures();
      WritableArray array = Arguments.createArray();
      for (String item : hash) array.pushString(item);
      promise.resolve(array);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  public String getName() {
    return "SmsReader";
  }
}
