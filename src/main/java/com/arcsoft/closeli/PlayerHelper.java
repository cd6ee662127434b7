package com.arcsoft.closeli;

/** Helper of the player controls; the controls keep one but call none of it yet. */
class PlayerHelper {
}
