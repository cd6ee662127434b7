/*
 * Holds one group of devices for a sectioned list: an optional header, an optional footer, an
 * ordered item list and a view type tag that the adapter reads back. SectionAdapter flattens
 * sections by adding up getCount and then calling getItemAt with an offset inside the section.
 */
package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.scene.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

class Section {
    private DeviceInfo2 header;
    private int viewType;
    private DeviceInfo2 footer;
    final AllDeviceManageFragment adapter;
    private List<DeviceInfo2> items;

    public Section(AllDeviceManageFragment adapter) {
        this.adapter = adapter;
        items = new ArrayList<DeviceInfo2>();
    }

    public void setHeader(DeviceInfo2 header) {
        this.header = header;
    }

    public DeviceInfo2 getHeader() {
        return header;
    }

    public void setFooter(DeviceInfo2 footer) {
        this.footer = footer;
    }

    /**
     * Clears the footer and every item but keeps the header and view type; the argument is not
     * read.
     */
    public void reset(DeviceInfo2 footer) {
        this.footer = null;
        items.clear();
    }

    public void addItem(DeviceInfo2 item) {
        items.add(item);
    }
    
    public void removeItem(DeviceInfo2 item) {
        items.remove(item);
    }

    public void setViewType(int type) {
        viewType = type;
    }

    public int getViewType() {
        return viewType;
    }

    // index 0 is the header, 1 the footer, the rest are the items
    public DeviceInfo2 getItemAt(int index) {
        if (index == 0) {
            return header;
        } else if (index == 1) {
            return footer;
        } else if(items.size() > index - 2) {
            return items.get(index - 2);
        } else {
            return null;
        }
    }

    public int getCount() {
        return items.size() + (header == null ? 0 : 1) + (footer == null ? 0 : 1);
    }
}
