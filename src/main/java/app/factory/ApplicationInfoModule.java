/*
 * Single-method interface through which an ApplicationInfo is obtained on demand.
 */
package app.factory;

import android.content.pm.ApplicationInfo;

/**
 * Module that provides the application info of a PackageDetails.
 */
public interface ApplicationInfoModule {
    ApplicationInfo provideApplicationInfo();
}
