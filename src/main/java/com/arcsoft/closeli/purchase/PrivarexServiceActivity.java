package com.arcsoft.closeli.purchase;

/**
 * The plan screen under the name that the Privarex product opens.
 */
public class PrivarexServiceActivity extends DVRPlanActivity {
}
