// Stand-in for the esafirm image picker, which no registry serves here: only the members the app calls, picking
// images through the system's document picker (ACTION_GET_CONTENT, image/*) and reading its result into Images.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    /** Request code of the picker's activity result. */
    static final int RC_IMAGE_PICKER = 553;
    private static final String TAG = "ImagePicker";
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;
    private String title;
    private boolean single;
    private boolean log = true;

    private ImagePicker(Activity activity, Fragment fragment, Context context) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = context.getApplicationContext();
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity, null, activity);
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(null, fragment, fragment.requireContext());
    }

    /** The system picker has no folder view; the title is given to it with the image title. */
    public ImagePicker toolbarFolderTitle(String folderTitle) {
        if (title == null) title = folderTitle;
        return this;
    }

    public ImagePicker toolbarImageTitle(String imageTitle) {
        title = imageTitle;
        return this;
    }

    /** The system picker has its own folder browsing. */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    /** The system picker draws its own toolbar. */
    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker single() {
        single = true;
        return this;
    }

    /** The system picker returns as soon as the user picks, which is ReturnMode.ALL. */
    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    /** The system picker offers the camera's gallery itself; no capture is started from here. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /** Only used for camera captures, which the system picker does not make. */
    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** The system picker uses its own theme. */
    public ImagePicker theme(int themeResId) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
        if (title != null) intent.putExtra(Intent.EXTRA_TITLE, title);
        if (log) Log.d(TAG, "start " + intent);
        if (activity != null) {
            activity.startActivityForResult(intent, RC_IMAGE_PICKER);
        } else {
            fragment.startActivityForResult(intent, RC_IMAGE_PICKER);
        }
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The picked images (data's clip items, else its data Uri), or null without a result Intent. */
    public static List<Image> getImages(Intent data) {
        if (data == null) return null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        }
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) images.add(toImage(context(), uri));
        return images;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    private static Image toImage(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return new Image(file.getPath().hashCode(), file.getName(), file.getPath());
        }
        long id;
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException notNumeric) {
            id = uri.toString().hashCode();
        }
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "image";
        return new Image(id, name, resolvePath(context, uri, name));
    }

    /** The Uri's file: its MediaStore DATA path when that file is readable, else a copy in the cache dir. */
    private static String resolvePath(Context context, Uri uri, String name) {
        if (context == null) return uri.toString();
        String data = queryString(context, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) return data;
        File dir = new File(context.getCacheDir(), "imagepicker");
        File copy = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
        if (!dir.isDirectory() && !dir.mkdirs()) return uri.toString();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return uri.toString();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            copy.delete();
            return uri.toString();
        }
    }

    private static String queryString(Context context, Uri uri, String column) {
        if (context == null) return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (RuntimeException unsupportedColumn) {
            // providers without the column may throw
        }
        return null;
    }

    /** The running application, else the context saved by create(). */
    private static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
            // fall back to create()'s context
        }
        return appContext;
    }
}
