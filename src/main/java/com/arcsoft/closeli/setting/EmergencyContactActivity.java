/*
 * Reads the contacts from the ContactInfo preferences in index order, stopping at the first
 * missing Phone key, and shows each as name and number. Adding a contact writes the pair under the
 * next index, which is the current row count, so the indices stay dense from 0. The adapter and
 * the stored keys advance together, one row per stored pair.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

/**
 * The account's emergency contacts page: lists the contacts kept so far and adds one from a name
 * and a number, kept as the player's Call reads them (ContactInfo: Name0/Phone0, Name1/Phone1, ...).
 */
public class EmergencyContactActivity extends BaseActivity {
    private SecurePreferences contacts;
    private ArrayAdapter<String> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_contact);
        setTitle(R.string.emergency_contact_title);
        contacts = SecurePreferences.open(this, "ContactInfo");
        rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // Counting stops at the first gap: if Phone2 is absent, Phone3 and later are not shown.
        for (int i = 0; contacts.contains("Phone" + i); i++) {
            rows.add(contacts.getString("Name" + i, "") + "  " + contacts.getString("Phone" + i, ""));
        }
        ((ListView) findViewById(R.id.emergency_contact_list)).setAdapter(rows);
        final EditText name = (EditText) findViewById(R.id.emergency_contact_name);
        final EditText phone = (EditText) findViewById(R.id.emergency_contact_phone);
        findViewById(R.id.emergency_contact_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String who = name.getText().toString().trim();
                String number = phone.getText().toString().trim();
                // The name may be empty; only an empty number is rejected.
                if (number.length() == 0) {
                    return; // nothing to call
                }
                // The row count equals the next free index; for example, after Phone0 and Phone1
                // were loaded, the new pair goes to Name2 and Phone2.
                int i = rows.getCount();
                contacts.putString("Name" + i, who).putString("Phone" + i, number).commit();
                rows.add(who + "  " + number);
                name.setText(null);
                phone.setText(null);
            }
        });
    }
}
