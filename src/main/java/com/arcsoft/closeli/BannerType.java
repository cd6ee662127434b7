package com.arcsoft.closeli;

/** The screen a player menu is opened from. */
public enum BannerType {
    LivePreview
}
