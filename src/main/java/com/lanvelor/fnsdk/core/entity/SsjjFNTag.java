package com.lanvelor.fnsdk.core.entity;

/**
 * Function tag name for the platform's exit dialog.
 */
public class SsjjFNTag {
    public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
}
