/*
 * Loads and orients images from file paths and reads the device contacts provider.
 * decodeSampledBitmap picks a power-of-two sample size from the fully decoded size and re-decodes
 * when shrinking helps. It then rotates the image by its EXIF orientation through exifToDegrees
 * and rotateBitmap. getContacts and getEmails query ContactsContract, read columns through
 * getCursorString, and close their cursors after walking them; emails are also filtered through
 * Validator.
 */
package com.dalsabex.dalsabex.dalsabex.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dalsabex.dalsabex.dalsabex.data.domain.MyContacts;
import com.dalsabex.dalsabex.dalsabex.data.domain.MyEmails;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaUtil {
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getTag() { return MediaUtil.getTAG(); }

        /**
         * Returns null when the file cannot be decoded, because the null bitmap's getWidth throws
         * inside the try and the exception is only printed. If decoding succeeds but reading EXIF
         * fails, the unrotated bitmap is returned.
         */
        @Nullable
        public final Bitmap decodeSampledBitmap(@NotNull Context context, @NotNull String imagePath, int reqSize) {
            Bitmap resizedBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                // The whole image is decoded once just to learn its size, and this bitmap is also
                // the result when no downsampling is needed.
                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                int width = bmp.getWidth();
                int height = bmp.getHeight();

                // halve the size while both sides stay at least reqSize
                int inSampleSize = 1;
                // Example: 4000x3000 with reqSize 700 halves to 2000x1500 (sample size 2), then
                // 1000x750 (4), and stops because 500 < 700. The file is then re-decoded at
                // inSampleSize 4, giving about 1000x750. An image with a side already below
                // 2*reqSize keeps sample size 1.
                while (width / 2 >= reqSize && height / 2 >= reqSize) {
                    width = width / 2;
                    height = height / 2;
                    inSampleSize = inSampleSize * 2;
                }
                if (inSampleSize == 1) {
                    resizedBitmap = bmp;
                } else {
                    options.inSampleSize = inSampleSize;
                    resizedBitmap = BitmapFactory.decodeFile(imagePath, options);
                }

                ExifInterface exif = new ExifInterface(imagePath);
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifToDegrees(exifOrientation);
                Logger.companion.logDebug(getTag(), "degree=" + exifDegree);
                // Only 90, 180 and 270 cause a rotation; mirrored or unknown orientations map to 0
                // and are left as decoded.
                if (exifDegree > 0) {
                    resizedBitmap = rotateBitmap(resizedBitmap, exifDegree);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resizedBitmap;
        }

        @NotNull
        public final Bitmap rotateBitmap(@NotNull Bitmap bitmap, float degrees) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Creates a rotated copy with filtering on. For 90 or 270 degrees the width and height
            // swap, so 1000x750 becomes 750x1000.
            Bitmap orientationBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return orientationBitmap;
        }

        public final int exifToDegrees(int exifOrientation) {
            int degree = 0;
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        }

        @NotNull
        public final ArrayList<MyContacts> getContacts(@NotNull Context context) {
            ArrayList<MyContacts> contactList = new ArrayList();
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            String[] projection = new String[]{"_id", "display_name", "photo_id"};
            String order = "display_name asc";
            // Results are sorted by display name ascending, and a null cursor yields an empty
            // list.
            Cursor cursor = context.getContentResolver().query(uri, projection, (String) null, (String[]) null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = companion.getCursorString(cursor, projection[0]);
                    String name = companion.getCursorString(cursor, projection[1]);
                    // The photo URI is only built from the id, with no lookup, so it is set even
                    // for contacts that have no photo.
                    Uri photoUri = companion.getContactPhotoUri(id);
                    MyContacts myContact = new MyContacts(id, photoUri, name, "", false, true);
                    contactList.add(myContact);
                }
                cursor.close();
            }
            return contactList;
        }

        @NotNull
        public final Uri getContactPhotoUri(@NotNull String contactId) {
            // Long.parseLong throws NumberFormatException for an empty or non-numeric id.
            Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
            return Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        }

        @NotNull
        public final String getCursorString(@NotNull Cursor cursor, @NotNull String column) {
            // A null column value becomes an empty string, so callers never see null.
            String value = cursor.getString(cursor.getColumnIndex(column));
            return value != null ? value : "";
        }

        @NotNull
        public final ArrayList<MyEmails> getEmails(@NotNull Context context) {
            ArrayList<MyEmails> validEmails = new ArrayList();
            Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String[] projection = new String[]{"data1",  "contact_id"};
            // No sort order is given. Every row whose address passes isValidEmail is kept, so a
            // contact with several addresses yields several entries.
            Cursor cursor = context.getContentResolver().query(uri, projection, (String) null, (String[]) null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String address = companion.getCursorString(cursor, projection[0]/*"data1"*/);
                    String id =  companion.getCursorString(cursor, projection[1]/*"contact_id"*/);
                    if (Validator.companion.isValidEmail(address))
                        validEmails.add(new MyEmails(id, address));
                }
                cursor.close();
            }
            return validEmails;
        }
    }

    @NotNull
    private static final String TAG = "MediaUtil";
    public static final Companion companion = new Companion();
    public static final Companion Companion = companion;

    public static final String getTAG() {
        return TAG;
    }
}
