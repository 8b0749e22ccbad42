/*
 * Stand-in for the Android support library's FileProvider, which no registry here serves. It holds
 * only what this app calls: getUriForFile(...) turns a file under the app's files dir into a
 * content URI, and the provider declared in the manifest serves that file back, read-only.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {
    // content://<authority>/<the file's path below getFilesDir()>
    public static Uri getUriForFile(Context context, String authority, File file) {
        String root = context.getFilesDir().getAbsolutePath();
        String path = file.getAbsolutePath().substring(root.length());
        return new Uri.Builder().scheme("content").authority(authority).path(path).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), uri.getPath());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub; the support library's FileProvider gives the MIME type by file
        // extension.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
