/*
 * Exposes the device call log to React Native JavaScript through one promise-based method,
 * fetchCallTypeLogs, which pages through call log rows filtered by call type and turns each row
 * into a map. For every row it calls private helpers. One maps the row's phone account id to a SIM
 * slot. The other checks the contacts provider, either to keep only numbers with no saved contact
 * or to attach a contact name. Each helper checks its own permission and falls back to "", false
 * or -1 instead of throwing, so only a failed call log permission check or a query failure rejects
 * the promise.
 */
package com.alnoto.selfcare.activity.callblocking;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.alnoto.selfcare.activity.callblocking.utils.PermissionUtils;

import java.util.List;

public class CallBlockingModule extends ReactContextBaseJavaModule {
  /**
   * Static, so every instance shares it, and the most recently constructed module's context is the
   * one the helpers use for permission checks and queries.
   */
  private static ReactApplicationContext reactContext;

  public CallBlockingModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  @NonNull
  public String getName() {
    // JavaScript reaches this module through NativeModules under this exact string, so renaming it
    // breaks callers.
    return "CallBlockingModule";
  }

  /**
   * Returns the display name of the first contact whose number or normalized number contains
   * phoneNumber as a substring. It returns "" when phoneNumber is empty, READ_CONTACTS is not
   * granted or nothing matches.
   */
  @SuppressLint("Range")
  private String getContactName(String phoneNumber) {
    if (phoneNumber != null && !phoneNumber.isEmpty() && PermissionUtils.isReadContactGranted(reactContext)) {
      // Cursor to query the contacts
      String name = "";
      Uri uri = ContactsContract.Data.CONTENT_URI;
      String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
      // Both columns are matched with LIKE against the number wrapped in %, so "5550100" matches a
      // stored "+1 5550100"; no sort order is passed, so when several contacts match, the
      // provider's row order decides which name is returned.
      String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ? OR "
        + ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + " LIKE ?";
      String[] selectionArgs = new String[] { "%" + phoneNumber + "%", "%" + phoneNumber + "%" };

      Cursor cursor = this.getReactApplicationContext().getContentResolver().query(
        uri,
        projection,
        selection,
        selectionArgs,
        null
      );
      try {
        // Only the first matching row is read; the finally block closes the cursor both on the
        // early return and on the no-match path.
        if (cursor != null && cursor.moveToFirst()) {
          name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
          return name;
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return "";
  }

  private boolean isContactExists(String phoneNumber) {
    try {
      if (PermissionUtils.isReadContactGranted(reactContext)) {
        // PhoneLookup matches the number through the contacts provider's phone lookup rather than
        // the substring LIKE search in getContactName, so the rows found here need not be the ones
        // getContactName finds.
        Cursor cursor = reactContext.getContentResolver().query(
          Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
          new String[] { ContactsContract.PhoneLookup._ID },
          null,
          null,
          null
        );
        boolean contactExists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
          cursor.close();
        }
        return contactExists;
      }
    } catch (Exception ignored) {}
    return false;
  }

  /**
   * Returns the SIM slot index for a call log PHONE_ACCOUNT_ID, or -1 when READ_PHONE_STATE is
   * missing, nothing matches or any step throws.
   */
  private int getSimSlotFromSubscriptionId(String subscriptionId) {
    try {
      int simSlotIndex = -1;
      if (ContextCompat.checkSelfPermission(reactContext, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        return simSlotIndex;
      }
      SubscriptionManager subscriptionManager = (SubscriptionManager) reactContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
      if (subscriptionInfoList != null) {
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
          int subscriptionIdInt = subscriptionInfo.getSubscriptionId();
          String subscriptionIdString = subscriptionInfo.getIccId();
          // An active subscription matches when the id equals either its numeric subscription id
          // as text, for example "2", or its ICC id.
          if (String.valueOf(subscriptionIdInt).equals(subscriptionId) || subscriptionIdString.equals(subscriptionId)) {
            return subscriptionInfo.getSimSlotIndex();
          }
        }
      }

      // If still not found, attempt to match via PhoneAccountHandles from TelecomManager
      TelecomManager telecomManager = (TelecomManager) reactContext.getSystemService(Context.TELECOM_SERVICE);
      List<PhoneAccountHandle> phoneAccountHandles = telecomManager.getCallCapablePhoneAccounts();
      if (phoneAccountHandles != null) {
        for (PhoneAccountHandle handle : phoneAccountHandles) {
          if (handle.getId().equals(subscriptionId)) {
            // The fallback result is the handle's position in the call-capable account list, so an
            // id matching the second account yields 1.
            simSlotIndex = phoneAccountHandles.indexOf(handle);
            break;
          }
        }
      }
      return simSlotIndex;
    } catch (Exception ignore) {
      return -1;
    }
  }

  @ReactMethod
  public void fetchCallTypeLogs(int limit, int offset, ReadableArray types, boolean includeUnknown, Promise promise) {
    if (PermissionUtils.isReadCallLogGranted(reactContext)) {
      try {
        // limit and offset reach the call log provider as URI query parameters rather than SQL
        // clauses, and rows come back newest first because of the DATE DESC sort order.
        ContentResolver resolver = reactContext.getContentResolver();

        // Query URI with pagination
        Uri uri = CallLog.Calls.CONTENT_URI.buildUpon()
          .appendQueryParameter("limit", String.valueOf(limit))
          .build().buildUpon()
          .appendQueryParameter("offset", String.valueOf(offset))
          .build();

        // Projection fields
        String[] projection = new String[] {
          CallLog.Calls.DATE,
          CallLog.Calls.NUMBER,
          CallLog.Calls.DURATION,
          CallLog.Calls.TYPE,
          CallLog.Calls.PHONE_ACCOUNT_ID,
        };

        // Where clause for types
        StringBuilder typesClause = new StringBuilder();
        // Builds one TYPE=? term per requested type joined with OR; types [1, 3] gives "type=? OR
        // type=?" with arguments ["1", "3"], so the values are bound, not pasted into the SQL.
        String[] typesArgs = new String[types.size()];
        for(int i = 0; i< types.size(); i++) {
          typesClause.append(CallLog.Calls.TYPE).append("=?");
          if(i < (types.size() - 1)) {
            typesClause.append(" OR ");
          }
          typesArgs[i] = String.valueOf(types.getInt(i));
        }
        String selection = typesClause.toString();

        // Query call logs
        Cursor cursor = resolver.query(uri, projection, selection, typesArgs, CallLog.Calls.DATE + " DESC");

        // A null cursor means the provider could not run the query, which is reported as a
        // rejection rather than an empty list.
        if (cursor == null) {
          promise.reject("Error", "Failed to retrieve call logs.");
          return;
        }

        WritableArray callLogs = Arguments.createArray();

        int indexPhone    = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int indexType     = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int indexDate     = cursor.getColumnIndex(CallLog.Calls.DATE);
        int indexDuration = cursor.getColumnIndex(CallLog.Calls.DURATION);
        int indexSimSlot = cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID);

        // Iterate through the cursor
        while (cursor.moveToNext()) {
          String phoneNumber = cursor.getString(indexPhone);
          int callTypeCode = cursor.getInt(indexType);
          long callDate = cursor.getLong(indexDate);
          long callDuration = cursor.getLong(indexDuration);
          String subscriptionId = cursor.getString(indexSimSlot);

          // Map PHONE_ACCOUNT_ID/SUBSCRIPTION_ID to SIM slot
          int simSlot = getSimSlotFromSubscriptionId(subscriptionId);

          // With includeUnknown, only rows whose number has no contact are kept, with an empty
          // name; rows with a saved contact are skipped and not replaced, so a page can hold fewer
          // than limit entries. Without it, every row is kept with its looked-up name or "".
          if (includeUnknown && !isContactExists(phoneNumber)) {
            WritableMap callLog = Arguments.createMap();
            callLog.putString("phoneNumber", phoneNumber);
            callLog.putString("name", "");
            callLog.putInt("type", callTypeCode);
            // The date goes out as a string of epoch milliseconds, and the duration in seconds is
            // narrowed to int for the bridge.
            callLog.putString("timestamp", String.valueOf(callDate));
            callLog.putInt("duration", (int) callDuration);
            callLog.putInt("simSlot", simSlot);
            callLog.putString("subscriptionId", subscriptionId);

            callLogs.pushMap(callLog);
          } else if (!includeUnknown) {
            String name = getContactName(phoneNumber);
            WritableMap callLog = Arguments.createMap();
            callLog.putString("phoneNumber", phoneNumber);
            callLog.putString("name", name);
            callLog.putInt("type", callTypeCode);
            callLog.putString("timestamp", String.valueOf(callDate));
            callLog.putInt("duration", (int) callDuration);
            callLog.putInt("simSlot", simSlot);
            callLog.putString("subscriptionId", subscriptionId);

            callLogs.pushMap(callLog);
          }
        }

        cursor.close();
        promise.resolve(callLogs);
      } catch (Exception e) {
        promise.reject("Error", e);
      }
      return;
    }
    // Reached only when the call log permission check fails; the earlier return keeps a promise
    // that was already resolved or rejected from being settled twice.
    promise.reject("Error", "Call Log Permission not granted!");
  }
}
