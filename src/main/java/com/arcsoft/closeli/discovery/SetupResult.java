package com.arcsoft.closeli.discovery;

/**
 * How a camera setup ended.
 */
public enum SetupResult {
    Successed,
    Failed
}
