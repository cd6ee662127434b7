/*
 * Builds a plain ListView whose first row is the "all" entry and whose later rows are the stores
 * from AccountManager's getStores, in that order. A tap turns the row back into a
 * SelectedStoreInfo. Row 0 gives an empty id at level 0. Row n gives the store at index n-1, with
 * its numeric id as a string, at level 1. The info is parcelled into the result intent and the
 * activity finishes, so the caller reads it in onActivityResult.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.smb.AccountManager;
import com.arcsoft.closeli.smb.BossGuideItem;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

import java.util.ArrayList;

/**
 * Lists the business account's stores, "all stores" first; the chosen one goes back to the caller
 * as a SelectedStoreInfo under the ResultActionSelectStoreInfo action.
 */
public class AddressSelectorActivity extends BaseActivity {

    /** A store (or camera group) chosen to filter the camera list; an empty id means all. */
    public static class SelectedStoreInfo implements Parcelable {
        /**
         * Defaults hold for any field that is not set: an empty id, an empty name, and -1 for
         * state and country. The picker in this activity never sets state or country, so they stay
         * -1.
         */
        private String id = "";
        private int level;
        private String name = "";
        private int stateId = -1;
        private int countryId = -1;

        public SelectedStoreInfo() {
        }

        public SelectedStoreInfo(String id, int level) {
            this.id = id;
            this.level = level;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStoreName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(level);
            dest.writeString(name);
            dest.writeInt(stateId);
            dest.writeInt(countryId);
        }

        /**
         * createFromParcel must read the fields in exactly the order writeToParcel writes them:
         * id, level, name, stateId, countryId. Changing one side without the other shifts every
         * field after the change.
         */
        public static final Creator<SelectedStoreInfo> CREATOR = new Creator<SelectedStoreInfo>() {
            @Override
            public SelectedStoreInfo createFromParcel(Parcel in) {
                SelectedStoreInfo info = new SelectedStoreInfo(in.readString(), in.readInt());
                info.name = in.readString();
                info.stateId = in.readInt();
                info.countryId = in.readInt();
                return info;
            }

            @Override
            public SelectedStoreInfo[] newArray(int size) {
                return new SelectedStoreInfo[size];
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read once and captured as final, so the click handler indexes the same list
        // the rows were built from.
        final ArrayList<BossGuideItem> stores = AccountManager.getInstance().getStores();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        adapter.add(getString(R.string.smb_home_nation));
        for (BossGuideItem store : stores) {
            adapter.add(store.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectedStoreInfo info;
                // Position 0 is the prepended "all" row, so every store sits one row lower than
                // its index. For example, a tap on row 3 reads stores.get(2).
                if (position == 0) {
                    info = new SelectedStoreInfo("", 0);
                    info.setName(getString(R.string.smb_home_nation));
                } else {
                    BossGuideItem store = stores.get(position - 1);
                    info = new SelectedStoreInfo(String.valueOf(store.getId()), 1);
                    info.setName(store.getName());
                }
                Intent result = new Intent("com.privarex.privarex.ResultActionSelectStoreInfo");
                result.putExtra("com.privarex.privarex.SelectedStoreInfo", info);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(listView);
    }
}
