/*
 * Stores the Application passed to init in a private field and does nothing further with it.
 */
package site.leojay.yw.utils.mdid2;

import android.app.Application;

/**
 * 设备标识（OAID）辅助：移动安全联盟 SDK 不在此构建中，初始化只保存 Application
 */
public class Device2 {

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}
