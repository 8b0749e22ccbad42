/*
 * Copies a PDF bundled in the app's assets into internal storage and asks the system to display
 * it. runIntent drives the whole chain: it reads the asset name from a string resource, makes sure
 * a folder named Pdf58240 exists, copies the asset, turns the copy into a content URI through
 * FileProvider, and then picks a viewer. When some activity resolves a PDF view intent, the intent
 * is launched without a package; otherwise, or if that launch fails, it targets one fixed reader
 * package. If that package is missing too, a dialog offers to install it from a store. No state is
 * kept between calls.
 */
package com.lannotor.woodworking.projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf58240 {
    /**
     * Closes quietly so cleanup in a finally block cannot throw; null is skipped because a stream
     * may never have been opened.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private boolean createActivityFolder(Context context) {
        // runIntent goes on only when this returns true, meaning the folder already exists or
        // mkdirs succeeded.
        File folder = new File(context.getFilesDir() + File.separator + "Pdf58240");
        return folder.exists() || folder.mkdirs();
    }

    // Copies the bundled asset into the given file, replacing any previous copy.
    private boolean createProviderFile(Context context, String assetName, File file) {
        InputStream input = null;
        OutputStream output = null;

        if (file.exists()) {
            file.delete();
        }

        try {
            // Opening throws IOException when no asset has this name, which ends the copy with
            // false.
            input = context.getAssets().open(assetName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];

            while(true) {
                // read returns -1 at end of stream, which stops the loop; a 1500-byte asset is
                // written as one 1024-byte block and then one 476-byte block.
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }

                // Only the bytes actually read are written, since the last block usually fills the
                // buffer only partly.
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure returns false, so runIntent stops before building a URI;
            // the finally block still runs first.
            return false;
        } finally {
            // Both streams are closed on every path; either may still be null if opening failed.
            this.close(input);
            this.close(output);
        }

        return true;
    }

    /**
     * Used only by isPDFReaderInstalled to ask which activities handle the PDF type, so it carries
     * no grant flag.
     */
    private Intent getBasePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Both open methods launch this intent; setFlags replaces any earlier flags, and here there
     * are none.
     */
    private Intent getDataAndTypePDFIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the viewer read the content URI this app owns.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * True when at least one activity resolves the plain view intent. A null context gives false.
     */
    boolean isPDFReaderInstalled(Context context, Uri uri) {
        boolean installed = false;
        List<ResolveInfo> readers;
        if (context != null) {
            // MATCH_DEFAULT_ONLY matches the DEFAULT category added to the intent.
            readers = context.getPackageManager().queryIntentActivities(this.getBasePDFIntent(uri), PackageManager.MATCH_DEFAULT_ONLY);
            // A null list and an empty list both count as no reader.
            if (readers != null && !readers.isEmpty()) {
                installed = true;
            } else {
                installed = false;
            }
        }

        return installed;
    }

    void openUsingAdobe(Context context, Uri uri) {
        // If either argument is null, the method does nothing.
        if (context != null && uri != null) {
            Intent intent = this.getDataAndTypePDFIntent(uri);
            // Tying the intent to one package makes startActivity throw ActivityNotFoundException
            // when that package is absent, and that exception brings up the install dialog below.
            intent.setPackage("com.adobe.reader");

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The listener captures context, so the parameter must stay effectively final.
                    builder.setTitle("Adobe Reader").a().b().setPositiveButton(new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // AppStore picks the store; each AppStore.open call gets a store URI
                            // and a web URI.
                            if (AppStore.isAmazonDevice()) {
                                AppStore.open(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                            } else if (AppStore.isSamsungDevice()) {
                                AppStore.open(context, AppStore.samsungUri("com.adobe.reader"), "http://www.samsungapps.com/topApps/search.as?q=PDF");
                            } else {
                                AppStore.open(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }

                        }
                    }).setNegativeButton(new DialogInterface.OnClickListener(){
                        public final void onClick(DialogInterface dialog, int which) {
                            // Cancelling only dismisses the dialog; the copied file stays in
                            // place.
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (ActivityNotFoundException e1) {
                    // Covers an ActivityNotFoundException raised while the dialog is built and
                    // shown; the store launch in the positive button runs later, in its click
                    // handler.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Lets the system pick any viewer for the PDF and falls back to the fixed-package path when
     * none accepts it; null arguments do nothing.
     */
    void openUsingGenericViewer(Context context, Uri uri) {
        if (context != null && uri != null) {
            Intent intent = this.getDataAndTypePDFIntent(uri);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // This fallback can end in the install dialog if the fixed package is also
                // missing.
                this.openUsingAdobe(context, uri);
            }
        }

    }

    /**
     * context must be non-null, since it is dereferenced at once, before any of the helpers' null
     * checks.
     */
    public void runIntent(Context context) {
        String pdfName = context.getApplicationContext().getResources().getString(R.string.Pdf58240_pdf);
        // An empty resource value means there is no PDF to show, so nothing happens.
        if (!"".equals(pdfName)) {
            if (this.createActivityFolder(context)) {
                // The copy goes into the files directory under the asset's own name, so an asset
                // named guide.pdf becomes filesDir/guide.pdf.
                File file = new File(context.getFilesDir(), pdfName);
                if (this.createProviderFile(context, pdfName, file)) {
                    // The authority must match a FileProvider declared in the manifest, and the
                    // file must sit under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, "com.lannotor.woodworking.projects", file);
                    // When a reader resolves, the generic path runs first; otherwise the fixed
                    // package is tried directly, and if it is missing the install dialog follows.
                    if (this.isPDFReaderInstalled(context, uri)) {
                        this.openUsingGenericViewer(context, uri);
                    } else {
                        this.openUsingAdobe(context, uri);
                    }
                }
            }
        }

    }
}
