/*
 * Switches the app's launcher icon by enabling one of three launcher components and disabling the
 * other two through PackageManager. setIconName stores the desired name and an on/off flag, and
 * the switch is deferred to the lifecycle callbacks: whenever any activity stops or is destroyed,
 * the stored request is applied if a name is set and the flag is true. Because the handler watches
 * every activity in the application, the same request is reapplied on each such event until it is
 * replaced.
 */
package com.alnoto.selfcare.activity.appIcon;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Used only to reach PackageManager and the package name.
     */
    private final Context context;
    /**
     * Null until setIconName is first called, which keeps both callbacks from acting before any
     * request arrives.
     */
    private String iconName;
    /**
     * Gate on the stored name: when false, stop and destroy events change nothing, even if
     * iconName is set.
     */
    private boolean iconFlag;

    public AppLifecycleHandler(Context context) {
        this.context = context;
    }

    /**
     * Each call overwrites the previous request, so only the latest name and flag are applied at
     * the next stop or destroy.
     */
    public void setIconName(String iconName, boolean iconFlag) {
        this.iconName = iconName;
        this.iconFlag = iconFlag;
    }

    private void changeAppIcon(String iconName) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Component names are the package name plus a fixed suffix; for package com.example this
        // gives com.example.MainActivityic_launcher. They must match components the app declares.
        String defaultComponentName = packageName + ".MainActivityic_launcher";
        String activity2ComponentName = packageName + ".MainActivityic_independence";
        String festivalComponentName = packageName + ".MainActivityic_festival";

        ComponentName defaultComponent = new ComponentName(packageName, defaultComponentName);
        ComponentName activity2Component = new ComponentName(packageName, activity2ComponentName);
        ComponentName festivalComponent = new ComponentName(packageName, festivalComponentName);

        try {
            // iconName is never null here because both callers check it. The match is
            // case-sensitive. Each branch enables the chosen component before disabling the other
            // two, so all three are never disabled at once. DONT_KILL_APP keeps the running
            // process alive while the change takes effect.
            switch (iconName) {
                case "Default":
                    pm.setComponentEnabledSetting(defaultComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(activity2Component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(festivalComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    break;
                case "RedxIcon":
                    pm.setComponentEnabledSetting(activity2Component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(defaultComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(festivalComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    break;
                case "FestivalIcon":
                    pm.setComponentEnabledSetting(festivalComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(defaultComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(activity2Component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    break;
                // Any name that matches none of the cases, for example "default" in lower case,
                // ends in the same state as "Default".
                default:
                    // Fallback to default icon if the icon name is not recognized
                    pm.setComponentEnabledSetting(defaultComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(activity2Component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(festivalComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    break;
            }
        } catch (Exception e) {
            // A failure is only logged. The request stays stored, so the next stop or destroy
            // tries it again.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // This runs on every activity stop, including moves between the app's own activities, and
        // reapplies the same setting each time.
        if (iconName != null && iconFlag) {
            changeAppIcon(iconName);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Same condition as onActivityStopped, so an activity that stops and is then destroyed
        // applies the identical setting twice.
        if (iconName != null && iconFlag) {
            changeAppIcon(iconName);
        }
    }

    // Implement other required methods from Application.ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
}
