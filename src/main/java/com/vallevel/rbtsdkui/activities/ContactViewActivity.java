/*
 * Lets the user pick one contact once the contacts permission is granted, and returns the pick
 * with the ticks on numbers that already have the tune. handleIntent unpacks the incoming
 * ContactData into alreadySetData, which the adapter shows. showContacts builds the adapter over
 * the phone's contacts and marks any preselected one, and onDone reads the selection back into a
 * new ContactData. The selection is an adapter position that counts from 1 for the first contact,
 * so showContacts adds one and onDone subtracts one.
 */
package com.vallevel.rbtsdkui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.ContactsRecyclerAdapter;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.util.ContactsProvider;
import com.vallevel.rbtsdkui.util.PermissionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks one caller from the phone's contacts. The numbers that already have the tune are listed on
 * top and can be unticked. Done returns RESULT_OK with a ContactData under key:contact; back
 * returns RESULT_CANCELED.
 */
public class ContactViewActivity extends BaseActivity {

    /**
     * The key for ContactData both in the starting intent and in the result.
     */
    public static final String KEY_CONTACT = "key:contact";

    public ContactData contactData;
    public ArrayList<ContactModelDTO> contacts = new ArrayList<>();
    /**
     * Rows for the numbers that already have the tune; it is given to the adapter, and onDone
     * reads each row's tick from it.
     */
    public ArrayList<ContactsRecyclerAdapter.AdapterData> alreadySetData = new ArrayList<>();
    public ContactsRecyclerAdapter adapter;
    public RecyclerView recyclerView;
    public AppCompatButton doneButton;

    @Override
    public void handleIntent(Intent intent) {
        // With no intent or no contact extra, the picker starts from an empty ContactData, so
        // nothing is preselected or already set.
        contactData = intent != null && intent.hasExtra(KEY_CONTACT)
                ? (ContactData) intent.getSerializableExtra(KEY_CONTACT) : new ContactData();
        // Cleared first so that a second handleIntent does not list the same numbers twice.
        alreadySetData.clear();
        if (contactData.getAlreadySetContacts() != null) {
            for (Map.Entry<String, Boolean> entry : contactData.getAlreadySetContacts().entrySet()) {
                // A null tick counts as unticked.
                alreadySetData.add(new ContactsRecyclerAdapter.AdapterData(entry.getKey(), Boolean.TRUE.equals(entry.getValue())));
            }
        }
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_view;
    }

    @Override
    public void initViews() {
        setToolbarTitle(getString(R.string.select_contact));
        recyclerView = findViewById(R.id.recycler_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        doneButton = findViewById(R.id.btn_done);
    }

    @Override
    public void initListeners() {
        doneButton.setOnClickListener(this::onDone);
    }

    @Override
    public void initObservers() {
    }

    @Override
    public void initData() {
        permissionCallback = new IHandlePermissionCallback() {
            @Override
            public void onPermissionDenied() {
                showToast(getString(R.string.contact_permission_denied));
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onPermissionGranted() {
                showContacts();
            }
        };
        // The contacts are read only from the granted callback; a denial ends the picker cancelled
        // with a toast. The callback is also kept in permissionCallback.
        requestPermissionsOrRun(103, permissionCallback, PermissionUtil.Permission.contactPermissions);
    }

    public final void showContacts() {
        // A null list from the provider becomes an empty one, so the adapter and the bounds check
        // in onDone work on an empty list.
        contacts = ContactsProvider.getContacts(this, true);
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        adapter = new ContactsRecyclerAdapter(this, contacts, alreadySetData);
        ContactModelDTO preselected = contactData.getSelectedContact();
        if (preselected != null) {
            for (int i = 0; i < contacts.size(); i++) {
                // The first contact with the same mobile number wins, and a preselected contact
                // with no number marks nothing. For example, a match at index 2 stores
                // selectedPosition 3.
                if (preselected.getMobileNumber() != null && preselected.getMobileNumber().equals(contacts.get(i).getMobileNumber())) {
                    adapter.selectedPosition = i + 1;
                    break;
                }
            }
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands back the ticked contact (the adapter position less the header) and the already-set
     * numbers with their ticks.
     */
    public final void onDone(View view) {
        ContactData result = new ContactData();
        // A selectedPosition of 0 or out of range leaves no contact chosen, yet the result is
        // still RESULT_OK. With three contacts, position 3 takes contacts.get(2).
        if (adapter != null && adapter.selectedPosition > 0 && adapter.selectedPosition <= contacts.size()) {
            result.setSelectedContact(contacts.get(adapter.selectedPosition - 1));
        }
        // An empty already-set list gives back a null map rather than an empty one.
        if (!alreadySetData.isEmpty()) {
            HashMap<String, Boolean> alreadySet = new HashMap<>();
            for (ContactsRecyclerAdapter.AdapterData data : alreadySetData) {
                alreadySet.put(data.getNumber(), data.isSelected());
            }
            result.setAlreadySetContacts(alreadySet);
        }
        Intent data = new Intent();
        data.putExtra(KEY_CONTACT, result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "ContactViewActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back and ends the picker without a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * What the picker is given and gives back: the chosen contact and the numbers that already
     * have the tune, each with whether it stays.
     */
    public static class ContactData implements Serializable {
        private ContactModelDTO selectedContact;
        /**
         * Keyed by phone number; a value of true means the number stays ticked.
         */
        private Map<String, Boolean> alreadySetContacts;

        public ContactModelDTO getSelectedContact() {
            return selectedContact;
        }

        public void setSelectedContact(ContactModelDTO selectedContact) {
            this.selectedContact = selectedContact;
        }

        public Map<String, Boolean> getAlreadySetContacts() {
            return alreadySetContacts;
        }

        public void setAlreadySetContacts(Map<String, Boolean> alreadySetContacts) {
            this.alreadySetContacts = alreadySetContacts;
        }
    }
}
