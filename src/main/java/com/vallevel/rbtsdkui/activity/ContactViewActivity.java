/*
 * Lets the user pick contacts and returns them to the caller. Once PermissionHelper reports the
 * permission granted, ContactLoadTask fetches contacts off the UI thread. It keeps a full copy in
 * allContacts and shows the fetched list. Typing in the search box rebuilds that list from
 * allContacts and attaches a new adapter. The add button returns the adapter's selected contacts
 * with RESULT_OK. Back, the cancel button and an empty selection all end without returning any
 * contacts.
 */
package com.vallevel.rbtsdkui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.a.ContactLoader;
import com.vallevel.rbtsdkui.b.ContactListAdapter;
import com.vallevel.rbtsdkui.customview.RecyclerViewFastScroller;
import com.vallevel.rbtsdkui.e.ContactItem;
import com.vallevel.rbtsdkui.e.PermissionHelper;

import java.util.ArrayList;
import java.util.Locale;

public class ContactViewActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ArrayList<ContactItem> contacts;
    /**
     * The full set of loaded contacts, kept apart from contacts so that every filter starts again
     * from all of them.
     */
    private ArrayList<ContactItem> allContacts = new ArrayList<>();
    /**
     * Replaced by a new instance on every load and every filter. The add button reads the
     * selection from whichever instance is current.
     */
    private ContactListAdapter contactAdapter;
    private EditText searchEdit;
    private Button cancelButton;
    private Button addButton;

    /**
     * Back skips the default handling: the caller gets RESULT_CANCELED and the screen closes.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The cancel button finishes without calling setResult, so the caller receives Activity's
        // default canceled result.
        if(v.getId() == R.id.cancel_contact) {
            hideKeyboard(ContactViewActivity.this, getWindow().getDecorView().getRootView());
            finish();
        }
        else if(v.getId() == R.id.add_contact) {
            hideKeyboard(ContactViewActivity.this, getWindow().getDecorView().getRootView());
            // RESULT_OK with the selected contacts is sent only when an adapter exists and reports
            // a selected item. Every other path returns RESULT_CANCELED.
            if(contactAdapter != null) {
                if(contactAdapter.getSelectedItem() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("item_extra_contacts", contactAdapter.getSelectedContacts());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
            else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callers_contact_activity);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        cancelButton = (Button) findViewById(R.id.cancel_contact);
        cancelButton.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.add_contact);
        addButton.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.edt_tool_search);

        final RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) findViewById(R.id.fastscroller);

        // The overridden c recomputes whether the fast scroller is shown, based on the value from
        // m().
        recyclerView.setLayoutManager(new LinearLayoutManager(ContactViewActivity.this,LinearLayoutManager.VERTICAL, false) {
            @Override
            public void c(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.c(recycler, state);
                int firstVisiblePosition = m();
                // Only the values 0 and -1 change the scroller. Any other first position leaves
                // its visibility as it was.
                switch (firstVisiblePosition) {
                    case 0:
                        // show the fast scroller only when not all items fit on screen
                        final int visibleRange = n() - firstVisiblePosition + 1;
                        // Worked example: firstVisiblePosition is 0 and n() returns 9, so
                        // visibleRange is 10. Then 25 contacts make the scroller visible and 8
                        // contacts hide it.
                        final int itemsCount =contactAdapter.getCount();
                        fastScroller.setVisibility(itemsCount > visibleRange ? View.VISIBLE : View.GONE);

                        break;
                    case -1:
                        fastScroller.setVisibility(View.GONE);
                        break;
                    default:
                        // do nothing here
                        break;
                }
            }

        });

        // The scroller is bound to the list and given its layout, bubble and handle ids before any
        // data arrives.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setLayoutIds(R.layout.recycler_view_fast_scroller,
                R.id.fastscroller_bubble, R.id.fastscroller_handle);


        // Contacts load only on the granted path. On denial a toast is shown and the list stays
        // empty.
        PermissionHelper.requestPermission(ContactViewActivity.this,new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                new ContactLoadTask(ContactViewActivity.this).execute();
            }

            @Override
            public void onDenied() {
                showToast(getString(R.string.contact_permission_denied_msg));
            }
        });

        // Touching the list hides the keyboard. Returning false leaves the touch unconsumed, so
        // scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(ContactViewActivity.this,v);
                return false;
            }
        });

        hideKeyboard(this, searchEdit);

        setupSearchWatcher();
        setupSearchAction();

    }

    private void setupSearchAction() {
        // Action ids 3 and 4 both hide the keyboard. False is returned for every action, so the
        // EditText's default handling still runs.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == 3) {
                    hideKeyboard(ContactViewActivity.this, getWindow().getDecorView().getRootView());
                }
                if (actionId == 4) {
                    hideKeyboard(ContactViewActivity.this, getWindow().getDecorView().getRootView());
                    return false;
                }
                return false;
            }
        });
    }

    public void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale, the same way names are
                // lowercased in filterContacts, so matching ignores case.
                String newText = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                if(contacts != null) {
                    filterContacts(newText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Refills contacts in place from allContacts. An empty query restores every contact; otherwise
     * only names containing the query are kept. Example: the query "an" keeps "Dance Studio" and
     * "Main Office" but drops "Home". A fresh adapter is attached afterwards.
     */
    private void filterContacts(String text) {
        // Clearing leaves allContacts intact, because onPostExecute copied the items into it
        // rather than sharing the list.
        contacts.clear();
        if (text.length() > 0) {
            recyclerView.setAdapter(null);
            for (ContactItem c : allContacts) {
                if (c.getName().toLowerCase(Locale.getDefault()).contains(text))
                    contacts.add(c);
            }
        } else {
            contacts.addAll(allContacts);
        }
        contactAdapter = new ContactListAdapter(ContactViewActivity.this, contacts);
        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1009 starts loading on a grant and shows the denial toast otherwise, matching
            // the PermissionHelper callback. Other codes get no handling here.
            case 1009: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new ContactLoadTask(ContactViewActivity.this).execute();

                } else {

                    showToast(getString(R.string.contact_permission_denied_msg));

                }
                return;
            }

        }
    }

    /**
     * Loads contacts behind a progress dialog built from the given context. The dialog is shown
     * before the background work starts and dismissed when the result arrives on the UI thread.
     */
    class ContactLoadTask extends AsyncTask<Void, Void, ArrayList<ContactItem>> {

        private Context context;
        private ProgressDialog progressDialog;


        public ContactLoadTask(Context context){
            this.context=context;
            progressDialog = new ProgressDialog(this.context);
            progressDialog.setMessage(getString(R.string.loading_contacts));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ArrayList<ContactItem> doInBackground(Void... voids) {
            // The activity's contacts field is set from this result in onPostExecute. Search filters
            // that same list and stays inactive while the field is null.
            return ContactLoader.fetchContacts(context);
        }

        @Override
        protected void onPostExecute(ArrayList<ContactItem> contacts) {
            super.onPostExecute(contacts);
            progressDialog.dismiss();
            // The result is both copied into allContacts and kept as the contacts list itself.
            // Later filters change contacts, while allContacts keeps the full set.
            allContacts.addAll(contacts);
            ContactViewActivity.this.contacts = contacts;

            contactAdapter = new ContactListAdapter(ContactViewActivity.this, contacts);
            recyclerView.setAdapter(contactAdapter);
        }


    }


}
