/*
 * Exposes device radio and SIM details to React Native JavaScript through callbacks, each reply
 * being a JSON string. getSignalStrength scans the telephony cell list for registered cells, keeps
 * the dBm reading and band label of the last one, and passes them to calculateStrength, which
 * sorts the value into a strength word. getDataRoamingStatus reads the data roaming setting, and
 * getSimOperators lists the carrier name and number of each active subscription that has a
 * carrier. No state is shared between calls apart from the band label constants.
 */
package com.alnoto.selfcare.activity.simInfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimInfo extends ReactContextBaseJavaModule {

  /**
   * Band labels written to the band key. calculateStrength switches on these same constants, so
   * changing one changes both the output text and which branch matches.
   */
  private final String WCDMA = "3G";
  private final String GSM = "2G";
  private final String LTE = "4G";
  private final String CDMA = "CDMA";

  public SimInfo(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name, so renaming it breaks every caller.
    return "SimInfo";
  }

  @ReactMethod
  public void getSignalStrength(Callback successCallback) {
    // Uses the app context, so it answers with no screen showing. If reading cell info is not
    // permitted, the SecurityException declared below is not caught anywhere on this path.
    successCallback.invoke(getSignalStrength(getReactApplicationContext()));
  }

  private String getSignalStrength(Context context) throws SecurityException {
    // data holds the dBm reading as text and stays null when no registered cell is found, which
    // selects the empty reply at the end.
    String data = null;
    String type = null;
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // A null list is handled like an empty one: the loop is skipped and the empty reply is
    // returned.
    List<CellInfo> cellInfoList = manager.getAllCellInfo();
    if (cellInfoList != null) {
      // The last registered cell in the list wins
      for (int i = 0; i < cellInfoList.size(); ++i) {
        // Unregistered cells are skipped. A registered cell of a type not tested below also leaves
        // data and type unchanged.
        if (cellInfoList.get(i).isRegistered()) {
          if (cellInfoList.get(i) instanceof CellInfoWcdma) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfoList.get(i);
            CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
            data = String.valueOf(cellSignalStrengthWcdma.getDbm());
            type = WCDMA;
          } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfoList.get(i);
            data = String.valueOf(cellInfoGsm.getCellSignalStrength().getDbm());
            type = GSM;
          } else if (cellInfoList.get(i) instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cellInfoList.get(i);
            CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
            data = String.valueOf(cellSignalStrengthLte.getDbm());
            type = LTE;
          } else if (cellInfoList.get(i) instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfoList.get(i);
            data = String.valueOf(cellInfoCdma.getCellSignalStrength().getDbm());
            type = CDMA;
          }
        }
      }
    }

    // Example: a registered LTE cell at -95 dBm gives data "-95", and calculateStrength then
    // yields {"band":"4G","strength":"Good"}. The fallback keeps the same two keys with empty
    // values, so callers can parse both shapes the same way.
    return data != null ? calculateStrength(type, Integer.parseInt(data)).toString() : "{\"band\": \"\", \"strength\": \"\"}";
  }

  /**
   * The branches are tested in order. For example, -85 dBm gives Excellent and -95 gives Good. On
   * 3G, -105 is Good even though it is also below -100. The band key always holds the type;
   * values that match no branch, and CDMA readings, leave the strength key out.
   */
  private JSONObject calculateStrength(String type, int strength) {
    JSONObject result = new JSONObject();
    try {
      // The band is written before classification, so it is present even when no strength branch
      // matches.
      result.put("band", type);
      // Classify the dBm value per band; CDMA is not classified
      switch (type) {
        case WCDMA:
          // Above -90 counts as Excellent, e.g. -70 dBm.
          if (strength > -90) {
            result.put("strength", "Excellent");
          } else if (strength <= -90 && strength > -110) {
            result.put("strength", "Good");
          } else if (strength < -100) {
            result.put("strength", "Weak");
          }
          break;
        case LTE:
          if (strength > -90) {
            result.put("strength", "Excellent");
          } else if (strength <= -90 && strength > -110) {
            result.put("strength", "Good");
          } else if (strength <= -110) {
            result.put("strength", "Weak");
          }
          break;
        case GSM:
          if (strength > -90) {
            result.put("strength", "Excellent");
          } else if (strength <= -90 && strength > -110) {
            result.put("strength", "Good");
          } else if (strength < -100) {
            result.put("strength", "Weak");
          }
          break;
      }
    } catch (Exception e) {
      // The exception is only printed, and the object is returned as filled so far.
      e.printStackTrace();
    }

    return result;
  }

  @ReactMethod
  public void getDataRoamingStatus(Callback successCallback) {
    // isDataRoamingEnabled returns a Boolean, so the text is {"data_roaming": true},
    // {"data_roaming": false} or {"data_roaming": null} when the setting could not be read.
    successCallback.invoke("{\"data_roaming\": " + isDataRoamingEnabled(getReactApplicationContext()) + "}");
  }

  /**
   * Reads the roaming flag as an integer with default 0. Only a stored 1 counts as enabled, 0 or a
   * missing entry gives false, and any exception gives null instead of false.
   */
  public Boolean isDataRoamingEnabled(Context context) {
    try {
      // Chooses how to read the setting by platform level: below API 17 through Settings.System,
      // otherwise through Settings.Global.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
      } else {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
      }
    } catch (Exception ex) {
      return null;
    }
  }

  @ReactMethod
  public void getSimOperators(Callback successCallback) {
    // Replies with the JSON array as text, for example [{"operator":"X","number":"Y"}], or "[]"
    // when nothing could be read.
    successCallback.invoke(getPhoneNumbers().toString());
  }

  private JSONArray getPhoneNumbers() {
    JSONArray response = new JSONArray();
    try {
      // Subscription lookup runs only on API 23 or later; on older platforms the array stays
      // empty.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        SubscriptionManager manager = SubscriptionManager.from(getReactApplicationContext());
        List<SubscriptionInfo> list = manager.getActiveSubscriptionInfoList();
        if (list != null) {
          for (int i = 0; i < list.size(); ++i) {
            SubscriptionInfo info = list.get(i);
            CharSequence carrier = info.getCarrierName();
            // Subscriptions without a carrier name are left out, so the array can be shorter than
            // the active list. The number is stored as returned.
            if (carrier != null) {
              JSONObject simEntry = new JSONObject();
              simEntry.put("operator", carrier);
              simEntry.put("number", info.getNumber());
              response.put(simEntry);
            }
          }
        }
      }
    } catch (Exception e) {
      // Any exception is printed, and the entries added before it are still returned.
      e.printStackTrace();
    }

    return response;
  }
}
