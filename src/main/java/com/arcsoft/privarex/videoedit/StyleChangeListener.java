package com.arcsoft.privarex.videoedit;

/**
 * Listener slot of TextStyleBar for style changes; the bar keeps one but nothing registers it,
 * and the choices go to its StyleCallback.
 */
interface StyleChangeListener {
}
