/*
 * Serves MediaStore content URIs in Robolectric tests from an in-memory SQLite database with
 * images and video tables. register() must run before insert() or add(), which go through the
 * application's content resolver. Registering builds a new provider, whose onCreate sets a fresh
 * database as current after the previous one is closed. Every CRUD method takes the table from the
 * second path segment and narrows item URIs to their _id through where().
 */
package com.image.singleselector;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's MediaStore in tests: content://media/external/{images,video}/media[/id] in SQLite. */
public class MediaStoreProvider extends ContentProvider {

    /** The last registered provider's database; registering closes it. */
    private static SQLiteDatabase current;
    private SQLiteDatabase db;

    public static void register() {
        if (current != null) {
            current.close();
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static void insert(Uri table, String path, long seconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        // DATE_MODIFIED holds seconds, so callers pass seconds, not milliseconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /** Writes a file under the app's files dir/folder and adds its row; returns its path. */
    public static String add(Uri table, String folder, String name, long seconds) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // An empty file is enough: only its path is stored, and the stream is closed at once.
        new FileOutputStream(file).close();
        insert(table, file.getPath(), seconds);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each registration starts with empty tables.
        db = current = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        // A collection path external/images/media has three segments, while an item path
        // external/images/media/5 has four; the item path gives "_id=5", or "_id=5 AND (x)" with
        // selection x.
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        return "_id=" + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(uri.getPathSegments().get(1), projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so the returned URI then ends in -1.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(1), where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(1), values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
