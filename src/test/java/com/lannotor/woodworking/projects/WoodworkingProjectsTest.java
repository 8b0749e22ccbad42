/*
 * Robolectric tests that check which intent each path starts. An installed PDF viewer gets a
 * content URI, Adobe Reader is targeted by package when no viewer resolves, and the dialog's
 * positive button opens the maker's app store. Viewers and stores are faked by registering intent
 * filters with the shadow package manager before the call. Started intents are then taken off one
 * at a time, oldest first, with getNextStartedActivity.
 */
package com.lannotor.woodworking.projects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WoodworkingProjectsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the list adapter exists before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Installs an activity of the given package that views the scheme (and type, when given).
    private void install(String pkg, String scheme, String type) throws Exception {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // The component is named from the package, so a second install with the same pkg, as the
        // browser gets for http and https, reuses one component and adds another filter to it.
        ComponentName component = new ComponentName(pkg, pkg + ".View");
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity resolution only matches filters with the default category, so
        // without this line the fake app would never be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // A null type leaves a scheme-only filter, which matches the untyped store and web URIs
        // but not the typed PDF intent.
        if (type != null) {
            filter.addDataType(type);
        }
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    // The viewer is started on a content URI with the read grant, and that URI serves the asset.
    private void assertViewerOpened(String asset) throws Exception {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // Flags are compared exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        assertEquals("content://com.lannotor.woodworking.projects/" + asset, intent.getData().toString());
        // Reading the asset and the URI's stream and comparing their bytes shows the provider
        // serves that asset's content.
        assertArrayEquals(read(activity.getAssets().open(asset)),
                read(activity.getContentResolver().openInputStream(intent.getData())));
    }

    @Test
    public void startListsThePdfsAndATapOpensOne() throws Exception {
        install("com.example.viewer", "content", "application/pdf");
        ListView list = activity.getListView();
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            // For example, i = 7 gives "Pdf58246.pdf".
            assertEquals("Pdf" + (58239 + i) + ".pdf", list.getAdapter().getItem(i));
        }

        shadowOf(list).performItemClick(0);
        // Runs the click handling queued on the main looper before the started intent is checked.
        ShadowLooper.idleMainLooper();
        assertViewerOpened("Pdf58239.pdf");
        shadowOf(list).performItemClick(7);
        ShadowLooper.idleMainLooper();
        assertViewerOpened("Pdf58246.pdf");
    }

    @Test
    public void installedViewerGetsThePdfEachTime() throws Exception {
        install("com.example.viewer", "content", "application/pdf");
        new Pdf58239().runIntent(activity);
        assertViewerOpened("Pdf58239.pdf");
        // A repeated call for the same PDF must still yield the same URI and identical bytes.
        new Pdf58239().runIntent(activity);
        assertViewerOpened("Pdf58239.pdf");
        new Pdf58246().runIntent(activity);
        assertViewerOpened("Pdf58246.pdf");
    }

    @Test
    public void withoutViewerThePdfGoesToAdobeReader() {
        new Pdf58243().runIntent(activity);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.adobe.reader", intent.getPackage());
        assertEquals("application/pdf", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        assertEquals("content://com.lannotor.woodworking.projects/Pdf58243.pdf", intent.getData().toString());
    }

    // With neither a viewer nor Adobe Reader, shows the "Adobe Reader" dialog.
    private AlertDialog adobeReaderDialog() {
        // Makes startActivity throw ActivityNotFoundException when nothing resolves, which pushes
        // the Adobe Reader path on to its dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        new Pdf58246().runIntent(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Adobe Reader", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    // Presses the dialog's positive button on a device of the given maker; gives the URI viewed.
    private String storeOpenedOn(String maker) {
        // Sets the Build.MANUFACTURER value that AppStore's maker checks read.
        ShadowBuild.setManufacturer(maker);
        adobeReaderDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void withoutAdobeReaderTheDialogOpensTheDevicesStore() throws Exception {
        // Installs add up through this test, so order matters. The browser makes the web fallbacks
        // resolvable. On Amazon without an amzn handler, AppStore.open catches the failure and
        // views the web URI; once amzn is installed, the store URI wins. Samsung's handler exists
        // before its check, and "samsung" matches case-insensitively. "Google" takes the Play
        // branch: the https URI until a market handler appears.
        install("com.example.browser", "http", null);
        install("com.example.browser", "https", null);
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader", storeOpenedOn("Amazon"));
        install("com.example.amazon", "amzn", null);
        assertEquals("amzn://apps/android?p=com.adobe.reader", storeOpenedOn("Amazon"));
        install("com.example.samsung", "samsungapps", null);
        assertEquals("samsungapps://ProductDetail/com.adobe.reader", storeOpenedOn("samsung"));
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader", storeOpenedOn("Google"));
        install("com.example.play", "market", null);
        assertEquals("market://details?id=com.adobe.reader", storeOpenedOn("Google"));
    }

    @Test
    public void cancellingTheDialogStartsNothing() {
        AlertDialog dialog = adobeReaderDialog();
        // Cancel must close the dialog and queue no intent.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }
}
