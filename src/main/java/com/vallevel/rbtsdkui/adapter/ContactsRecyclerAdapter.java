/*
 * Adapter for a contact picker whose first row (position 0) holds a nested list of already-set
 * numbers; later rows show contacts with a single-choice radio button. A position p above 0 shows
 * contacts[p - 1], so the item count is the contact count plus one. selectedPosition tracks the
 * selection: tapping a row sends a Boolean payload that unchecks the previous row and checks the
 * tapped one. The nested AlreadySetAdapter toggles the selected flag on shared AdapterData
 * objects. It matches each number to a contact from filteredContacts when that is set, and from
 * contacts otherwise.
 */
package com.vallevel.rbtsdkui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.adapter.base.SimpleRecyclerAdapter;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.holder.RootViewHolder;
import com.vallevel.rbtsdkui.listener.OnItemClickListener;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.util.AppExtensionsKt;
import com.vallevel.rbtsdkui.util.Util;
import com.vallevel.rbtsdkui.widget.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
   implements RecyclerViewFastScroller.BubbleTextGetter {

  public final Context context;
  public final ArrayList<ContactModelDTO> contacts;
  /**
   * Optional subset used only by the already-set rows to look up names; while it is null, the full
   * contacts list is searched.
   */
  public ArrayList<ContactModelDTO> filteredContacts;
  /**
   * The same list backs the nested adapter, so selection toggles there change these objects in
   * place.
   */
  public final ArrayList<AdapterData> alreadySetData;
  /**
   * Adapter position of the checked contact row; -1 means no row has been checked yet.
   */
  public int selectedPosition = -1;
  public final LayoutInflater inflater;
  public AlreadySetAdapter alreadySetAdapter;

  public ContactsRecyclerAdapter(Context context, ArrayList<ContactModelDTO> contacts,
                                 ArrayList<AdapterData> alreadySetData) {
    this.context = context;
    this.contacts = contacts;
    this.alreadySetData = alreadySetData;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // getItemViewType returns the position, so view type 0 is the first row and every other type
    // gets a contact row.
    if (viewType == 0) {
      View view = inflater.inflate(R.layout.contacts_row_rec, parent, false);
      holder = new ContentViewHolderAlreadySet(view);
    } else {
      View convertView = inflater.inflate(R.layout.contacts_row, parent, false);
      holder = new ContentViewHolder(convertView);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Positions above 0 are contact rows, and position 0 is the already-set section.
    if (position > 0) {
      bindContact((ContentViewHolder) holder, position);
    } else {


      ContentViewHolderAlreadySet alreadySet = (ContentViewHolderAlreadySet) holder;
      // With a null or empty list, the nested RecyclerView is hidden instead of bound.
      if (alreadySetData != null && alreadySetData.size() > 0) {
        alreadySet.recyclerView.setVisibility(View.VISIBLE);
        alreadySetAdapter = new AlreadySetAdapter(alreadySetData, new OnItemClickListener<AdapterData>() {
          @SafeVarargs
          @Override
          public final void onItemClick(View v, AdapterData item, int viewPosition, Pair<View, String>... sharedElements) {
            toggleSelection(item, viewPosition);

          }

          private void toggleSelection(AdapterData item, int viewPosition) {
            // Writes through to the shared AdapterData, so the selection lives in the data rather
            // than in the holder.
            alreadySetData.get(viewPosition).setSelected(!item.isSelected());
            // The change notification is posted to the nested list so it runs after the current
            // click dispatch returns.
            alreadySet.recyclerView.post(new Runnable() {

              public void run() {
                notifyItemChangedAt(viewPosition);
              }
            });
          }

          private void notifyItemChangedAt(int position) {
            alreadySetAdapter.notifyItemChanged(position);
          }
        });
        // A new nested adapter and layout manager are set on each bind of row 0. Item animations
        // are off, so a toggle redraws the row without a change animation.
        alreadySet.recyclerView.setHasFixedSize(true);
        alreadySet.recyclerView.setItemAnimator(null);
        alreadySet.recyclerView.setItemViewCacheSize(10);
        alreadySet.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        alreadySet.recyclerView.setAdapter(alreadySetAdapter);
      } else {
        alreadySet.recyclerView.setVisibility(View.GONE);
      }
    }
  }

  private void onContactSelected(ContentViewHolder holder, int position, View view) {
    // Tapping an already checked row does nothing. Otherwise the old row gets a FALSE payload and
    // the tapped holder is checked directly. For example, with row 3 checked, tapping row 5
    // rebinds row 3 unchecked and sets selectedPosition to 5.
    if (!holder.radioButton.isChecked()) {
      // Uncheck the previously selected contact
      notifyItemChanged(selectedPosition, Boolean.FALSE);

      // Check the currently selected contact
      selectedPosition = position;
      holder.radioButton.setChecked(true);
    }
  }

  public void bindContact(ContentViewHolder holder, int lookUpKeyPosition) {
    // The index is shifted by one because row 0 is the already-set section, so row 1 shows
    // contacts[0].
    ContactModelDTO singleContact = contacts.get(lookUpKeyPosition - 1);

    if (singleContact != null) {
      holder.numberView.setText(singleContact.getMobileNumber());
      holder.nameView.setText(singleContact.getName());
      // Recomputed on each full bind so a recycled holder does not keep another row's checked
      // state.
      holder.radioButton.setChecked(lookUpKeyPosition == selectedPosition); // Calculate the radio button state
      // The listener captures this holder and position, so it is set again on every bind.
      holder.rootLayout.setOnClickListener(v1 -> onContactSelected(holder, lookUpKeyPosition, v1));
      AppExtensionsKt.loadImageWithPlaceholder(holder.picture, singleContact.getPhotoURI(), R.drawable.ic_contct_selectn_icon, R.drawable.ic_contct_selectn_icon);

    }
  }


  public void setFilteredContacts(ArrayList<ContactModelDTO> filteredContacts) {
    this.filteredContacts = filteredContacts;
  }

  @Override
  public int getItemCount() {
    // One extra row is added for the already-set section, so an empty contacts list still yields
    // one row.
    return contacts.size() + 1;
  }

  @Override
  public long getItemId(int position) {
    return position != 0 ? 1 : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Using the position as the type gives every row its own type, so a holder is only reused for
    // the same position.
    return position;
  }


  @Override
  public String getBubbleText(int pos) {
    if (pos == 0) {
      return null;
    }
    // The bubble text is the first character of the name of the contact at pos - 1; for example,
    // pos 1 with name Anna gives A. Row 0 has no bubble.
    return Character.toString(contacts.get(pos - 1).getName().charAt(0));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // A payload bind only updates the radio button; without payloads the call falls through to the
    // full onBindViewHolder.
    if (!payloads.isEmpty()) {
      // Payload carries only the new checked state of the radio button
      boolean checked = (Boolean) payloads.get(0);
      ((ContentViewHolder) holder).radioButton.setChecked(checked);
    } else {
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  /**
   * A phone number paired with a mutable selected flag; these objects are shared by alreadySetData
   * and the nested adapter.
   */
  public static class AdapterData {
    public String number;
    public boolean selected;

    public AdapterData(String number, boolean selected) {
      this.number = number;
      this.selected = selected;
    }

    public String getNumber() {
      return number;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public boolean isSelected() {
      return selected;
    }
  }

  /**
   * Nested adapter for row 0. It inflates contacts_already_set_row for each item and delegates
   * binding to the holder's bindData.
   */
  public class AlreadySetAdapter extends SimpleRecyclerAdapter<RootViewHolder<AdapterData>, AdapterData> {

    public AlreadySetAdapter(@NonNull ArrayList<AdapterData> items, OnItemClickListener<AdapterData> itemClickListener) {
      super(items, itemClickListener);
    }

    @Override
    public RootViewHolder<AdapterData> createItemViewHolder(@NonNull ViewGroup parent, int source) {
      View v = layoutInflater.inflate(R.layout.contacts_already_set_row, parent, false);
      return new ViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(@NonNull RootViewHolder<AdapterData> rootViewHolder, int position) {
      rootViewHolder.bindData(items.get(position), position);
    }

    public class ViewHolder extends RootViewHolder implements View.OnClickListener {

      public AppCompatImageView avatar;
      public TextView nameView, numberView;
      public AppCompatCheckBox checkBox;
      public RelativeLayout rootLayout;
      /**
       * Cache of the last contact lookup. Together with lookedUpNumber, it skips rescanning the
       * contacts when the holder is rebound to the same number.
       */
      public boolean lookupDone;
      public ContactModelDTO matchedContact;
      private String lookedUpNumber;

      public ViewHolder(View view) {
        super(view);
      }

      @Override
      public void bindViews(View view) {
        avatar = view.findViewById(R.id.contact_pic);
        numberView = view.findViewById(R.id.contact_num);
        nameView = view.findViewById(R.id.contact_name);
        rootLayout = view.findViewById(R.id.root_layout);
        checkBox = view.findViewById(R.id.check_contact);

      }

      @Override
      public void prepareView() {

      }

      @Override
      public void onViewsBound() {
        rootLayout.setOnClickListener(this);

      }

      @Override
      public void bindData(@NonNull Object data, int position) {
        AdapterData adapterData = (AdapterData) data;
        // The lookup runs when this holder first binds or is bound to a different number. Later
        // binds of the same number reuse the matchedContact found then.
        if (!lookupDone || !TextUtils.equals(lookedUpNumber, adapterData.getNumber())) {
          lookupDone = true;
          lookedUpNumber = adapterData.getNumber();
          matchedContact = null;
          if (getVisibleContacts() != null && !TextUtils.isEmpty(adapterData.getNumber())) {
            // Matching is a substring test of the normalized number inside each contact's stored
            // mobile number, and the first hit in list order wins.
            String number = Util.normalizeNumber(adapterData.getNumber());
            for (ContactModelDTO contact : getVisibleContacts()) {
              if (contact != null && !TextUtils.isEmpty(contact.getMobileNumber())) {
                if (contact.getMobileNumber().contains(number)) {
                  matchedContact = contact;
                  break;
                }
              }
            }
          }
        }
        String uri, name;
        // Without a match, the row shows the raw number as both name and number, and the photo URI
        // is empty.
        name = adapterData.getNumber();
        String contactNumber = adapterData.getNumber();
        if (matchedContact != null) {
          name = matchedContact.getName();
          uri = matchedContact.getPhotoURI();
          contactNumber = matchedContact.getMobileNumber();
        } else {
          uri = "";
        }
        numberView.setText(contactNumber);
        nameView.setText(name);
        checkBox.setChecked(adapterData.isSelected());
        AppExtensionsKt.loadImageWithPlaceholder(avatar, uri, R.drawable.ic_contct_selectn_icon, R.drawable.ic_contct_selectn_icon);
      }

      @Override
      public void onClick(View view) {
        OnItemClickListener<AdapterData> listener = itemClickListener;
        if (listener != null) {
          // Passes the current adapter position, which toggleSelection uses to index
          // alreadySetData.
          listener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
        }
      }
    }
  }

  public class ContentViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView, numberView;
    public AppCompatRadioButton radioButton;
    public ImageView picture;
    public RelativeLayout rootLayout;

    public ContentViewHolder(View convertView) {
      super(convertView);
      picture = convertView.findViewById(R.id.contact_pic);
      picture.setImageResource(R.drawable.ic_contct_selectn_icon);
      numberView = convertView.findViewById(R.id.contact_num);
      nameView = convertView.findViewById(R.id.contact_name);
      rootLayout = convertView.findViewById(R.id.root_layout);
      radioButton = convertView.findViewById(R.id.check_contact);
      // Optional tint: the first color applies when the button is unchecked and the second when it
      // is checked. The two state arrays map in order to the two colors.
      if (AppConfigurationValues.isCustomRadioTintEnabled()) {
        ColorStateList colorStates = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
            },
            new int[]{
                0xFFCCCCCC, //Gray
                0xFFFFC600
            });
        radioButton.setSupportButtonTintList(colorStates);
      }
    }
  }

  public class ContentViewHolderAlreadySet extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;

    public ContentViewHolderAlreadySet(View convertView) {
      super(convertView);
      recyclerView = convertView.findViewById(R.id.recyclerView_already_set);
    }
  }

  /**
   * Falls back to the full contacts list while no filtered list has been set.
   */
  private ArrayList<ContactModelDTO> getVisibleContacts() {
    return filteredContacts == null ? contacts : filteredContacts;
  }
}
