package com.arcsoft.closeli.discovery;

/**
 * Steps of the setup wizard.
 */
public enum SetupStep {
    Step_Prepare0
}
