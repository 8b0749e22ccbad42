package com.lannotor.woodworking.projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * The device's app store: Amazon's or Samsung's by the device's maker, else Google Play.
 */
public class AppStore {
    // The device is an Amazon one, so its store is Amazon's.
    static boolean isAmazonDevice() {
        // equalsIgnoreCase matches any casing of the maker's name, and a null Build.MANUFACTURER
        // gives false rather than throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // The device is a Samsung one, so its store is Samsung's.
    static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // The Samsung store's URI for the package.
    static String samsungUri(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    // Views the store URI; when no installed app takes it, views the web URI instead.
    static void open(Context context, String storeUri, String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            // This second start is not caught, so with no app for the web URI either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
