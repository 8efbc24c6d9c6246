/*
 * Stands in for the media store under MediaStore.AUTHORITY during Robolectric tests. add stores a
 * file and returns a content URI whose id is its 1-based position in the list. query answers with
 * _ID and DATA rows from that list, and openFile opens the file read-only. The lists are static,
 * so every instance shares them. Each cursor handed out is kept so that allClosed can check it
 * later.
 */
package com.obnerix.perfectcamerastudio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests: images by _ID with their file path in DATA.
 */
public class FakeMediaProvider extends ContentProvider {

    private static final List<File> FILES = new ArrayList<>();
    private static final List<Cursor> CURSORS = new ArrayList<>();
    private static Object registeredFor;

    /** Registers the provider for this test's application on first use, empty. */
    static Uri add(File file) {
        // Robolectric gives each test a new application, so the first add in a test clears the
        // previous test's files and cursors and registers a fresh provider; later adds in the same
        // test only append.
        if (registeredFor != RuntimeEnvironment.getApplication()) {
            FILES.clear();
            CURSORS.clear();
            Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
            registeredFor = RuntimeEnvironment.getApplication();
        }
        FILES.add(file);
        // Ids are 1-based list positions: the third file added gets id 3.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size());
    }

    /** Whether the app has closed every cursor it was given. */
    static boolean allClosed() {
        for (Cursor cursor : CURSORS) if (!cursor.isClosed()) return false;
        return true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < FILES.size(); i++) {
            long id = i + 1;
            // The collection URI matches every row, while an item URI matches only its own id. So
            // .../media/2 returns the second file's row, and an id that no file has gives an empty
            // cursor. The collection check comes first, so parseId is never called on the
            // collection URI.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == id) {
                cursor.addRow(new Object[]{id, FILES.get(i).getAbsolutePath()});
            }
        }
        // Kept so allClosed can tell whether the code under test closed it.
        CURSORS.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Turns the 1-based id back into a list index; the id must be one that add returned.
        return ParcelFileDescriptor.open(FILES.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
