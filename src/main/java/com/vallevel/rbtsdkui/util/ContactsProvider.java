/*
 * Loads the device's phone contacts into a static list. It checks the contact permission, queries
 * the phone data table sorted by display name, and keeps rows whose numbers pass the checks. Each
 * number is reduced to digits and has to be 7 to 14 digits long. Duplicates are removed while
 * keeping order. A non-empty earlier result can be returned instead of querying again.
 */
package com.vallevel.rbtsdkui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.vallevel.rbtsdkui.model.ContactModelDTO;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class ContactsProvider {

    /**
     * Shared cache, replaced on every load that passes the permission check, even when that load
     * finds no contacts. It stays null until such a load happens.
     */
    public static ArrayList<ContactModelDTO> contacts;

    @SuppressLint("Range")
    public static ArrayList<ContactModelDTO> getContacts(Context context, boolean useCache) {
        if (useCache && contacts != null && contacts.size() > 0) {
            return contacts;
        }

        if (!PermissionUtil.hasPermissions(context, PermissionUtil.Permission.contactPermissions)) {
            return null;
        }

        ArrayList<ContactModelDTO> arrayList = new ArrayList<>();
        String[] projection;
        String[] selectionArgs = null;
        Cursor phones;

        projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI};

        phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    selectionArgs,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        if (phones != null) {
            try {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs and the result is an empty list.
                phones.moveToFirst();
                while (!phones.isAfterLast()) {


                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String personName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // A null or non-numeric flag makes parseInt throw. The catch below then ends
                    // the loop, keeping the rows collected before that point.
                    int hasPhoneNumber = Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)));

                    // The check runs on digits only: "+91 98765-43210" becomes "919876543210"
                    // before isGlobalPhoneNumber is applied. The raw string must be at least 2
                    // characters long.
                    if (phoneNumber != null && hasPhoneNumber > 0 && phoneNumber.length() >= 2 && PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber.replaceAll(" ", "").replaceAll("[^0-9]", "").replaceAll(" ", ""))) {
                        ContactModelDTO contactDTO = new ContactModelDTO();
                        String photoUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                        if (photoUri != null) {
                            Uri photoUrl = Uri.parse(photoUri);
                            Objects.toString(photoUrl);
                            Logger.ensureInstance();
                            // String concatenation stores the parsed Uri's string form.
                            contactDTO.setPhotoURI("" + photoUrl);
                        }

                        contactDTO.setName(personName);
                        // Stored number is digits only: "+1 (555) 123-4567" becomes "15551234567",
                        // which has 11 digits and passes the 7-to-14 check below.
                        contactDTO.setMobileNumber(phoneNumber.replaceAll(" ", "").replaceAll("[^0-9]", ""));
                        // contains relies on ContactModelDTO.equals. The length bounds 7 and 14
                        // are both inclusive.
                        if (!arrayList.contains(contactDTO))
                            if (contactDTO.getMobileNumber().length() >= 7 && contactDTO.getMobileNumber().length() <= 14)
                                arrayList.add(contactDTO);
                    }

                    phones.moveToNext();
                }
            } catch (java.lang.Exception e) {

            } finally {

                // The cursor is closed whether the loop finishes or throws.
                phones.close();
            }

            // The LinkedHashSet drops entries that are equal by equals and hashCode and keeps
            // first-seen order, which is the name-sorted query order.
            Set<ContactModelDTO> linkedHashSet = new LinkedHashSet<>();
            linkedHashSet.addAll(arrayList);
            arrayList.clear();
            arrayList.addAll(linkedHashSet);
        }

        // When the query returned no cursor, an empty list is cached and returned.
        contacts = arrayList;
        return contacts;
    }
}
