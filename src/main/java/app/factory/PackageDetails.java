/*
 * Immutable holder of one app's ApplicationInfo and PackageInfo, both from android.content.pm.
 * Both are stored as passed, without copying or null checks.
 */
package app.factory;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * An app's application info and package info.
 */
public final class PackageDetails {
    public final ApplicationInfo applicationInfo;
    public final PackageInfo packageInfo;

    public PackageDetails(ApplicationInfo applicationInfo, PackageInfo packageInfo) {
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
    }
}
