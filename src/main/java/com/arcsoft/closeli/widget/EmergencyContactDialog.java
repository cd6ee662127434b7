/*
 * Turns each contact into a "name  phone" text row for a plain list adapter, so row positions line
 * up one to one with the contacts list. onItemClick indexes that list to build a dial intent.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.data.ContactInfo;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the emergency contacts; a tap on one opens the dialer with the contact's number and
 * closes the dialog.
 */
public class EmergencyContactDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final List<ContactInfo> contacts;

    public EmergencyContactDialog(Context context, int theme, List<ContactInfo> contacts) {
        super(context, theme);
        // The list is kept as given and read again on each tap, so it must not change after
        // construction or positions stop matching rows.
        this.contacts = contacts;
        setTitle(R.string.emergency_contact_title);
        List<String> rows = new ArrayList<String>();
        for (ContactInfo contact : contacts) {
            rows.add(contact.name + "  " + contact.phone);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(position).phone));
        // ACTION_DIAL only fills in the dialer, and the new-task flag lets it start from a context
        // that is not an activity.
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(dial);
        dismiss();
    }
}
