/*
 * An AsyncTask that, in the background, builds a ContactModelDTO whose mobile number is set to
 * null, and runs a contact-permission check with a null context whose result is ignored. The pre-
 * and post-execute hooks only call super.
 */
package com.vallevel.rbtsdkui.util;

import android.os.AsyncTask;

import com.vallevel.rbtsdkui.model.ContactModelDTO;

public class ContactDetailProvider extends AsyncTask<String, Void, ContactModelDTO> {

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final ContactModelDTO doInBackground(String... params) {
        String number = null;
        ContactModelDTO contact = new ContactModelDTO();
        contact.setMobileNumber(number);
        try {
            PermissionUtil.hasPermissions(null, PermissionUtil.Permission.contactPermissions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

    @Override
    public final void onPostExecute(ContactModelDTO contactDTO) {
        super.onPostExecute(contactDTO);
    }
}
