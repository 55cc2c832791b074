/*
 * Does two separate jobs. As a ContentProvider it answers only openFile, which hands out read-only
 * descriptors for files inside this app's internal files directory; every other provider operation
 * returns null or 0. The static getInstanceId reads an ID from two fixed content URIs in turn,
 * falls back to Google's InstanceID, and then writes the chosen value into a private file named
 * "instanceId" in the files directory. Because openFile resolves paths against that same
 * directory, a read of this provider's "/instanceId" path returns the stored ID.
 */
package com.basic.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentProviderUtils extends ContentProvider {

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // With no attached context there is no files directory to resolve against, so the base
        // implementation is used, and it throws FileNotFoundException.
        if (getContext() == null)
            return super.openFile(uri, mode);
        String basePath = getContext().getFilesDir().getPath();
        // substring(1) drops the leading slash, so a URI with path "/instanceId" maps to
        // filesDir/instanceId.
        File file = new File(basePath, uri.getPath().substring(1));
        String baseCanonical;
        String fileCanonical;
        // Canonical paths resolve ".." segments and symbolic links, so the check below compares
        // real locations; a path such as "/../shared_prefs/x.xml" resolves outside the files
        // directory and is refused.
        try {
            baseCanonical = new File(basePath).getCanonicalPath();
            fileCanonical = file.getCanonicalPath();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        // Adding the separator stops a sibling directory such as "files2" from passing the prefix
        // test, and it also rejects a request for the files directory itself.
        if (!fileCanonical.startsWith(baseCanonical + File.separator))
            throw new FileNotFoundException("File not found: " + uri.getPath());
        // The file opened is the canonical one that passed the check, and it is always read-only
        // whatever mode the caller passed.
        return ParcelFileDescriptor.open(new File(fileCanonical), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * query, getType, insert, delete and update all return null or 0 without touching any storage.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri ,@Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values , @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Sources are tried in a fixed order: first URI, second URI, then InstanceID. An empty result
     * counts as missing, because getStringFromUri returns "" on any failure. The value returned
     * does not depend on whether the file write below succeeds.
     */
    public static String getInstanceId(Context context) {
        String magaxyFile = "instanceId";
        // Both URIs use the same path segment as the local file name, with two fixed provider
        // authorities.
        String ursStringFemometer = "content://Femometer/" + magaxyFile;
        String ursStringBonBaby = "content://BonBaby/" + magaxyFile;

        String instanceId = getStringFromUri(context, ursStringFemometer);
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = getStringFromUri(context, ursStringBonBaby);
            if (TextUtils.isEmpty(instanceId))
                instanceId = InstanceID.getInstance(context).getId();
        }

        Logger.i("read instanceId");
        FileInputStream in = null;
        FileOutputStream output = null;
        try {
            in = context.openFileInput(magaxyFile);

            // available() sizes the buffer and a single read fills it. The whole file, decoded
            // with the default charset, is taken as the stored ID.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String text = new String(buffer);

            // The file is rewritten only when its content differs from the chosen ID. Opening with
            // MODE_PRIVATE truncates the file before the write.
            if (!instanceId.equals(text)) {
                output = context.openFileOutput(magaxyFile, Context.MODE_PRIVATE);
                output.write(instanceId.getBytes());
            }
        } catch (FileNotFoundException e) {
            try {
                output = context.openFileOutput(magaxyFile, Context.MODE_PRIVATE);
                output.write(instanceId.getBytes());
            } catch (FileNotFoundException e1) {
                Logger.i("read instanceId FileNotFoundException : " + e1.getMessage());
            } catch (IOException e1) {
                Logger.i("read instanceId IOException : " + e1.getMessage());
            }
        } catch (IOException e) {
            Logger.i("read instanceId IOException : " + e.getMessage());
        } finally {
            try {
                if (in != null)
                    in.close();
                // output is non-null only if a write was attempted, so flushing and closing are
                // skipped when the file already matched.
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException e) {
                Logger.i("read instanceId IOException : " + e.getMessage());
            }
        }

        return instanceId;
    }

    /**
     * Any failure returns "": a missing provider or file, a null stream, or an IOException.
     * Callers therefore read "" as "not found".
     */
    private static String getStringFromUri(Context context, String ursString) {
        InputStream in = null;
        String text = "";
        try {
            in = context.getContentResolver().openInputStream(Uri.parse(ursString));
            // openInputStream can return null, and in that case the initial "" is returned.
            if (in == null)
                return text;
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            text = new String(buffer);
            Logger.i("read instanceId from uri : " + ursString);
        } catch (FileNotFoundException e) {
            Logger.i("read instanceId from uri FileNotFoundException : " + ursString + ", " + e.getMessage());
        } catch (IOException e) {
            Logger.i("read instanceId from uri IOException : " + ursString + ", " + e.getMessage());
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Logger.i("read instanceId from uri IOException : " + ursString + ", " + e.getMessage());
            }
        }

        return text;
    }
}
