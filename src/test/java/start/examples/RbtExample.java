package start.examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.Environment;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.RbtSdkClient;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.RbtSdkInitialisationException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import start.Example;

/**
 * The host's part for the caller-tune SDK: it builds the client with the user's number (the
 * setting host_mobile_number, or -Dmsisdn=) and operator (-Doperator=, by default the value the
 * music player hands in for its first operator, passed on as given), on the qa servers, and starts the SDK once the SDK reports it is ready. A
 * number or operator the SDK doesn't take is the harmless mistake its builder checks for: it
 * throws and nothing starts.
 */
public class RbtExample implements Example {

    RbtSdkClient client;

    @Override
    public void start(Context context) {
        // Robolectric's media player plays what it is told about: a preview lasts half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The user lets the SDK read the contacts (a tune for one caller); this device has those of
        // -Dcontacts= ("Meera=98100 22334,Ravi=98100 55667"), none by default.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        String msisdn = System.getProperty("msisdn", context.getString(R.string.host_mobile_number));
        String operator = System.getProperty("operator", "aWRlYW1vdmllcw==");
        try {
            client = new RbtSdkClient.Builder()
                    .init(context, "DATA", "en", new IRBTSDKEventlistener() {
                        @Override
                        public void onStart(Bundle params) {
                            System.out.println("caller-tune SDK: ready, starting it");
                            client.startSDK();
                        }

                        @Override
                        public void onExitSDK(Bundle params) {
                            System.out.println("caller-tune SDK: left");
                        }

                        @Override
                        public void onFailed(int errorCode, String description) {
                            System.out.println("caller-tune SDK: failed " + errorCode + " " + description);
                        }
                    })
                    .setMsisdn(msisdn)
                    .setMsisdnType(MsisdnType.PRIMARY)
                    .setOperator(operator)
                    .setUserDetails(userDetails(msisdn))
                    .setUpEnvironment(Environment.QA)
                    .build();
        } catch (RbtSdkInitialisationException e) {
            System.out.println("caller-tune SDK: not built: " + e.getMessage());
        }
    }

    /** The device's phone book: the name=number pairs of -Dcontacts=. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID, Phone.HAS_PHONE_NUMBER, Phone.PHOTO_URI});
            String[] contacts = System.getProperty("contacts", "").split(",");
            for (int i = 0; i < contacts.length; i++) {
                if (contacts[i].contains("=")) {
                    String[] contact = contacts[i].split("=", 2);
                    cursor.addRow(new Object[]{contact[1].trim(), contact[0].trim(), String.valueOf(i + 1), "1", null});
                }
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The user as the host knows them (the OTP request names the customer). */
    public static UserDetails userDetails(String msisdn) {
        UserDetails details = new UserDetails();
        details.setCustomerId("customer-" + msisdn);
        return details;
    }
}
