/*
 * Lets callers treat different box apps the same way when offering one-key login.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.net.Uri;

/**
 * 一种盒子应用的信息：是否安装、包名、名称与一键登录地址
 */
public interface GameBoxFactory {

    boolean isInstall();

    String getBoxPackage();

    String getBoxName();

    Uri getOneKeyLoginBoxUrl();
}
