/*
 * Holds a mutable group id, name and expanded flag, plus a list of CameraSlot entries; a new group
 * starts expanded. Title and name share one field, and each slot accessor has a camera twin over
 * the same list. getSlots returns that list itself, so a caller's changes alter the group.
 */
package com.arcsoft.closeli;

import java.util.ArrayList;

/**
 * A section of the main camera list: the cameras of one store or company group, shown under its
 * name, collapsed or expanded.
 */
public class CameraGroup {
    private int id;
    private String name;
    private boolean expanded = true;
    private final ArrayList<CameraSlot> slots = new ArrayList<CameraSlot>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void addSlot(CameraSlot slot) {
        slots.add(slot);
    }

    public void addCamera(CameraSlot slot) {
        slots.add(slot);
    }

    public ArrayList<CameraSlot> getSlots() {
        return slots;
    }

    public ArrayList<CameraSlot> getCameras() {
        return slots;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
     */
    public CameraSlot getSlot(int index) {
        return slots.get(index);
    }

    public CameraSlot getCamera(int index) {
        return slots.get(index);
    }
}
