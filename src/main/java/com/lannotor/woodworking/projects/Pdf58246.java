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

/**
 * Class file associated with pdf file:
 *
 *     * R.string.Pdf58246_pdf
 */
public class Pdf58246
{
    /*
     * push our pdf resource into a local file
     * then fire up the file-provider (fires up viewer)
     */
    public void runIntent(Context context)
    {

        // grab resource name
        String mName_Asset_Pdf = context.getApplicationContext().getResources().getString(R.string.Pdf58246_pdf);

        // good resource name?
        if (mName_Asset_Pdf.isEmpty())
            return;

        // verify our local folder space
        if (!createActivityFolder(context))
            return;

        // push our pdf asset to a local file space
        File mPdfLocal = new File(context.getFilesDir(), mName_Asset_Pdf);
        // The copy must finish before a URI is built for the file. If it fails, the method returns
        // and no viewer is started, so a viewer is never given a missing or partial file.
        if (!createProviderFile(context, mName_Asset_Pdf, mPdfLocal))
            return;

        // call for a new fileprovider
        Uri uri = FileProvider.getUriForFile(context, "com.lannotor.woodworking.projects", mPdfLocal);

        // display our local file
        if (isPDFReaderInstalled(context, uri))
        {
            // This branch is taken when at least one activity can handle a PDF view intent. It
            // passes the URI with a read grant so any of those apps can open the file.
            openUsingGenericViewer(context, uri);
        }else{
            // This branch is taken when no PDF handler was found. It aims at one fixed package,
            // which ends in an install prompt if that app is absent too.
            openUsingAdobe(context, uri);
        }// done

    }// end method

    /*
     * closing my assets
     */
    private void close(Closeable c)
    {
        if(c == null)
            return;
        try
        {
            c.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    } // end method

    /*
     * creating our local application folder
     * for housing our asset(s)
     */
    private boolean createActivityFolder(Context context)
    {
        File mActivityFile = new File(context.getFilesDir() + File.separator + "Pdf58246");
        // The exists() check comes first because mkdirs() returns false for a folder that already
        // exists. Without it, a second run would report failure and stop runIntent.
        return mActivityFile.exists() || mActivityFile.mkdirs();
    }

    /*
     * creating local file version of our asset
     */
    private boolean createProviderFile(Context context, String names, File outFile)
    {
        // Any earlier copy is removed so the file always matches the current asset. The result of
        // delete() is ignored.
        if(outFile.exists())
            outFile.delete();

        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = context.getAssets().open(names);
            out = new FileOutputStream(outFile);
            int read;
            byte[] buffer = new byte[1024];
            // read() returns -1 at end of stream, which ends the loop. Each write uses only the
            // count read, so a last partial chunk, such as 300 bytes of a 1024 buffer, is written
            // without stale bytes.
            while((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);

            return true;
        } catch(IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            // This runs on both the success and the IOException path. close() skips nulls, so a
            // failed open() leaves nothing to close and no exception escapes.
            close(in);
            close(out);
        }
    }

    /*
     * builds a view intent for the
     * pdf mime-type --->> application/pdf
     */
    private Intent getBasePDFIntent(Uri uri)
    {
        Intent mPDFIntent = new Intent(Intent.ACTION_VIEW);
        mPDFIntent.setDataAndType(uri, "application/pdf");
        mPDFIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return mPDFIntent;
    }

    /*
     * builds a view intent for the
     * pdf mime-type --->> application/pdf
     * granting the viewer read access to the uri
     */
    private Intent getDataAndTypePDFIntent(Uri uri)
    {
        Intent mPDFIntent = new Intent(Intent.ACTION_VIEW);
        mPDFIntent.setDataAndType(uri, "application/pdf");
        // setFlags replaces all flags rather than adding to them. The read grant is what lets
        // another app open this content URI.
        mPDFIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mPDFIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return mPDFIntent;
    }

    /*
     * check for installation of any pdf viewer
     */
    boolean isPDFReaderInstalled(Context context, Uri uri)
    {
        // is context good?
        if (context == null)
            return false;

        // grab the base pdf intent
        Intent mPDFIntent = getBasePDFIntent(uri);
        PackageManager pdfPackageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities with CATEGORY_DEFAULT, the same set that
        // startActivity can resolve for this intent. An empty or null list means no handler.
        List<ResolveInfo> mPDFList = pdfPackageManager.queryIntentActivities(mPDFIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return mPDFList != null && !mPDFList.isEmpty();
    }

    /*
     * open pdf using the adobe viewer
     */
    void openUsingAdobe(final Context context, Uri uri)
    {
        // is context good?
        if ((context == null) || (uri == null))
            return;

        // grab the pdf intent with read permission
        Intent mPDFIntent = getDataAndTypePDFIntent(uri);

        // set the adobe app package
        mPDFIntent.setPackage("com.adobe.reader");

        // can we open the pdf w/ a viewer?
        try
        {
            // The package is pinned, so this throws when that app is not installed even if other
            // PDF viewers exist.
            context.startActivity(mPDFIntent);
        }catch (ActivityNotFoundException e)
        {
            try
            {
                // create pop-up box allowing user to navigate to a free reader
                // in the store the device uses (amazon, samsung, google play)
                AlertDialog.Builder MobileAppAlert = new AlertDialog.Builder(context);
                MobileAppAlert.setTitle("Adobe Reader").a().b().setPositiveButton(new DialogInterface.OnClickListener()
                {
                    // link to download app
                    public void onClick(DialogInterface dialogInterface, int i)
                    {

                        if (AppStore.isAmazonDevice())
                        {
                            AppStore.open(context, "amzn://apps/android?p=com.adobe.reader",
                                    "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                        } else {
                            if (AppStore.isSamsungDevice())
                            {
                                String mStorePkg = "com.adobe.reader";

                                // grab our store uri for the package
                                mStorePkg = AppStore.samsungUri(mStorePkg);

                                // samsung market
                                AppStore.open(context, mStorePkg, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                            }else{
                                AppStore.open(context,"market://details?id=com.adobe.reader",
                                        "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }
                        }

                    }// end event

                }).setNegativeButton(new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // Cancel only dismisses the dialog; nothing is opened.
                        dialogInterface.cancel();
                    }
                });

                // build our dialog
                AlertDialog mDialog = MobileAppAlert.create();
                mDialog.show();
            }catch (ActivityNotFoundException ee)
            {
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }// end try

    }// end method

    /*
     * open pdf under a generic viewer
     */
    void openUsingGenericViewer(Context context, Uri uri)
    {
        // is context good?
        if ((context == null) || (uri == null))
            return;

        // grab the pdf intent with read permission
        Intent mPDFIntent = getDataAndTypePDFIntent(uri);

        // can we open the pdf w/ a viewer?
        try
        {
            context.startActivity(mPDFIntent);
        }catch (ActivityNotFoundException e)
        {
            // If the chooser path fails, this falls back to the pinned package. openUsingAdobe
            // never calls back here, so the two methods cannot loop.
            openUsingAdobe(context,uri);
        }// end try

    }

}// end class
