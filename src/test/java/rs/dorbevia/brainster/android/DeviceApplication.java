package rs.dorbevia.brainster.android;

/**
 * The application as the device installs it: the installer package, a fact of the device, comes
 * from -Ddevice.installer (the Google store by default) before the app reads it.
 */
public class DeviceApplication extends ApplicationService {

    @Override
    public void onCreate() {
        // Set before super.onCreate, as the app reads the installer while it starts.
        getPackageManager().setInstallerPackageName(getPackageName(), installer());
        super.onCreate();
    }

    protected String installer() {
        return System.getProperty("device.installer", "com.android.vending");
    }
}
