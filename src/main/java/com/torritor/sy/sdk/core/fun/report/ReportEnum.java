/*
 * Lists the event keys passed to the report methods: the first five tag floating-ball reports and
 * the remaining ten mark steps of the login flow, from opening the app to the exit dialog's
 * buttons.
 */
package com.torritor.sy.sdk.core.fun.report;

public enum ReportEnum {

    /**
     * enum for float location
     */
    SDK_FLOAT_ACTIVITY_EXPOSE,
    SDK_FLOAT_ACTIVITY,
    SDK_FLOAT_NORMAL,
    SDK_FLOAT_BUBBLE,
    SDK_FLOAT_BUBBLE_EXPOSE,
    /**
     * enum for login flow
     */
    LOGIN_OPEN_APP,
    LOGIN_PERSON_INFO_PROTECT,
    LOGIN_MAIN_BEGIN,
    LOGIN_MAIN_BOX_AUTHORIZE_SHOW,
    LOGIN_MAIN_BOX_AUTHORIZE_CLICK,
    LOGIN_MAIN_BOX_AUTHORIZE_OHTER_CLICK,
    LOGIN_SUCCESS,
    LOGIN_EXIT_SHOW,
    LOGIN_EXIT_EXIT_CLICK,
    LOGIN_EXIT_THINK_CLICK,
}
