package testsupport;

import static org.robolectric.Shadows.shadowOf;

import com.lanneza.third.fx.shiyi.Application;

/** The program's Application with the sy platform named in FX_PLATFORM before the SDK starts. */
public class SyApp extends Application {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, which starts the SDK that reads FX_PLATFORM from
        // the meta-data.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                .putString("FX_PLATFORM", "com.torritor.fx.platform.sy.SyPlatform");
        super.onCreate();
    }
}
