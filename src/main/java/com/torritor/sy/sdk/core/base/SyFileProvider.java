/*
 * Empty subclass of AndroidX FileProvider that adds no behavior of its own.
 */
package com.torritor.sy.sdk.core.base;

import androidx.core.content.FileProvider;

public class SyFileProvider extends FileProvider {

}
