/*
 * Holds compile-time int constants, one per identifier name, which other code reads as static
 * fields; there is no state and there are no methods.
 */
package com.facebook.a;

/**
 * Because every field is a static final int set from a literal, Java inlines these values into
 * calling classes, so a changed value only reaches callers after they are recompiled.
 */
public final class c
{

    /**
     * All 25 values are distinct. The values are not in declaration order: the names in this run,
     * plus picker_subtitle and search_box, fill 0x7f0e02aa through 0x7f0e02bf with no gaps.
     */
    public static final int com_facebook_fragment_container = 0x7f0e02aa;
    public static final int com_facebook_login_activity_progress_bar = 0x7f0e02ad;
    public static final int com_facebook_picker_activity_circle = 0x7f0e02ac;
    public static final int com_facebook_picker_checkbox = 0x7f0e02af;
    public static final int com_facebook_picker_checkbox_stub = 0x7f0e02b3;
    public static final int com_facebook_picker_divider = 0x7f0e02b7;
    public static final int com_facebook_picker_done_button = 0x7f0e02b6;
    public static final int com_facebook_picker_image = 0x7f0e02b0;
    public static final int com_facebook_picker_list_section_header = 0x7f0e02b4;
    public static final int com_facebook_picker_list_view = 0x7f0e02ab;
    public static final int com_facebook_picker_profile_pic_stub = 0x7f0e02b1;
    public static final int com_facebook_picker_row_activity_circle = 0x7f0e02ae;
    public static final int com_facebook_picker_title = 0x7f0e02b2;
    public static final int com_facebook_picker_title_bar = 0x7f0e02b9;
    public static final int com_facebook_picker_title_bar_stub = 0x7f0e02b8;
    public static final int com_facebook_picker_top_bar = 0x7f0e02b5;
    public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f0e02ba;
    public static final int com_facebook_usersettingsfragment_login_button = 0x7f0e02bf;
    public static final int com_facebook_usersettingsfragment_logo_image = 0x7f0e02bd;
    public static final int com_facebook_usersettingsfragment_profile_name = 0x7f0e02be;
    /**
     * The three size names take lower values, 0x7f0e001c, 0x7f0e0025 and 0x7f0e0027, which lie
     * outside the block above and are not adjacent.
     */
    public static final int large = 0x7f0e0025;
    public static final int normal = 0x7f0e001c;
    public static final int picker_subtitle = 0x7f0e02bc;
    public static final int search_box = 0x7f0e02bb;
    public static final int small = 0x7f0e0027;

}
