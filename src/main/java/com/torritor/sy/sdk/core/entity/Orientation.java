/*
 * Two screen orientations, landscape and portrait, with no extra data.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 屏幕方向：横屏、竖屏
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
