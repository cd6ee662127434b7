package com.arcsoft.closeli;

/**
 * Data holder for one setting entry: title, summary, icon URL, extra text and a width and height,
 * tied to its page.
 */
class SettingItem {
    final MainPhonePage page;

    SettingItem(MainPhonePage page) {
        this.page = page;
    }

    String title;
    String summary;
    String iconUrl;
    String extra;
    int width;
    int height;
}
