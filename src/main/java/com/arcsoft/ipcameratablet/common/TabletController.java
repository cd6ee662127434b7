package com.arcsoft.ipcameratablet.common;

/** The tablet page's hold on a player; the phone player keeps none. */
public class TabletController {
}
