package com.arcsoft.closeli.analytics;

/**
 * Step1 marks the start of an operation, Step2 its end.
 */
public enum EventStep {
    Step1,
    Step2
}
