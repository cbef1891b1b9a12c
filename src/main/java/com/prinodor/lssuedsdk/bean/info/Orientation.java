/*
 * Game-side screen orientation, with the same two constants as FxInitConfig.Orientation.
 */
package com.prinodor.lssuedsdk.bean.info;

/**
 * 屏幕方向
 */
public enum Orientation {
    LANDSCAPE, PORTRAIT
}
