/*
 * Wraps the account and device endpoints: sign-in, social sign-in, sign-up, join mail, password
 * reset, profile update, avatar upload and push-token registration. A Retrofit interface declares
 * the routes, and a companion object turns domain objects into calls on it. Most companion methods
 * convert their argument with toMap() into form fields, build a new Sign proxy from PGNetwork, and
 * pass the Call and a String callback to PGNetwork.request. uploadAvatar first re-encodes the
 * image as a JPEG in the cache directory, then uploads it with progress reports. The companion
 * instance and the Android device type are set in the static initializer.
 */
package com.dalsabex.dalsabex.dalsabex.data.remote;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGDeviceToken;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGOfficeOn;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignup;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.MediaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public final class PGNSign {

    public interface Sign {
        @FormUrlEncoded
        @POST("account/login")
        @NotNull
        Call<ResponseBody> signin(@FieldMap @NotNull Map<String, String> fields);

        @FormUrlEncoded
        @POST("account/snslogin")
        @NotNull
        Call<ResponseBody> signinGoogle(@FieldMap @NotNull Map<String, String> fields);

        @FormUrlEncoded
        @POST("oo/param/conversion")
        @NotNull
        Call<ResponseBody> officeOn(@FieldMap @NotNull Map<String, String> fields);

        @FormUrlEncoded
        @POST("account/signup")
        @NotNull
        Call<ResponseBody> signup(@FieldMap @NotNull Map<String, String> fields);

        @FormUrlEncoded
        @POST("account/joinmail")
        @NotNull
        Call<ResponseBody> joinmail(@Field("email") @NotNull String email);

        @FormUrlEncoded
        @POST("device/regist")
        @NotNull
        Call<ResponseBody> registPushToken(@FieldMap @NotNull Map<String, String> fields);

        /**
         * Sends no body; the device type goes as a query parameter, and callSignout always passes
         * TYPE_ANDROID.
         */
        @POST("device/unregist")
        @NotNull
        Call<ResponseBody> unregist(@Query("type") @NotNull String type);

        @GET("account/resetpass")
        @NotNull
        Call<ResponseBody> resetPassword(@Query("mail") @NotNull String mail);

        /**
         * Unlike the other account routes, the profile goes as a converted request body rather
         * than as form fields.
         */
        @POST("account/profile")
        @NotNull
        Call<ResponseBody> updateProfile(@Body @NotNull PGMemberItem member);

        /**
         * The form field name and filename come from the Part built in uploadAvatar.
         */
        @Multipart
        @POST("account/profileupload")
        @NotNull
        Call<ResponseBody> uploadAvatar(@Part @NotNull MultipartBody.Part part);
    }

    public static final class Companion {

        /**
         * Private so that the instance made in the static block is the only one.
         */
        private Companion() {}

        /**
         * Takes the same PGSignin type as callSignin but posts it to the snslogin route instead of
         * login.
         */
        public final void googleSignin(@NotNull PGSignin data, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).signinGoogle(data.toMap()),
                    callback);
        }

        /**
         * The bare token is wrapped in a PGOfficeOn so it reaches the server in the same
         * form-field shape as the other calls.
         */
        public final void officeOn(@NotNull String token, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(token, "token");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).officeOn(new PGOfficeOn(token).toMap()),
                    callback);
        }

        public final void callSignup(@NotNull PGSignup data, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).signup(data.toMap()),
                    callback);
        }

        public final void callJoinmail(@NotNull String email, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(email, "email");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).joinmail(email),
                    callback);
        }

        public final void registPushToken(@NotNull PGDeviceToken data, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).registPushToken(data.toMap()),
                    callback);
        }

        /**
         * Signing out here only unregisters this device type; it does not clear any locally stored
         * token or cookies.
         */
        public final void callSignout(@NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).unregist(TYPE_ANDROID),
                    callback);
        }

        public final void callSignin(@NotNull PGSignin data, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).signin(data.toMap()),
                    callback);
        }

        public final void callResetPassword(@NotNull String email, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(email, "email");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).resetPassword(email),
                    callback);
        }

        public final void updateProfile(@NotNull PGMemberItem data, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Sign.class).updateProfile(data),
                    callback);
        }

        /**
         * Resizes the image into the cache directory and uploads it as the avatar.
         */
        public final void uploadAvatar(@NotNull Context context, @NotNull String stamp, @NotNull String mimeType, @NotNull String filepath,
                @NotNull Function2<? super Integer, ? super String, Unit> progress, @NotNull Function1<? super String, Unit> callback) {
            // Every checked IOException from the file work below is caught and rethrown through
            // sneakyThrow, so callers can still receive it even though the method declares none.
            try {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(stamp, "stamp");
                Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
                Intrinsics.checkParameterIsNotNull(filepath, "filepath");
                Intrinsics.checkParameterIsNotNull(progress, "progress");
                Intrinsics.checkParameterIsNotNull(callback, "callback");
                File orgFile = new File(filepath);
                // Decodes a reduced bitmap from the original path; that path is only read, and the
                // upload uses the copy written below.
                Bitmap reSized = MediaUtil.companion.decodeSampledBitmap(context, filepath, 800);
                // The copy keeps the original file name inside the cache directory, so uploading a
                // file with the same name again reuses and overwrites the same cache file.
                File resized = new File(context.getCacheDir(), orgFile.getName());
                // createNewFile returns false if the file already exists; that is harmless because
                // the FileOutputStream below truncates it anyway.
                resized.createNewFile();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // If decoding yields null, nothing is compressed, so an empty byte array is
                // written and an empty file is uploaded.
                if(reSized != null) {
                    // The stored bytes are always JPEG at quality 70, whatever mimeType says.
                    reSized.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                }
                byte[] bitmapData = bos.toByteArray();
                FileOutputStream fos = new FileOutputStream(resized);
                fos.write(bitmapData);
                fos.flush();
                fos.close();
                Logger.Companion.log(PGNTeam.Companion.getTAG(), "===> resized image = " + resized.length());
                // The length is taken after the write, so progress is measured against the resized
                // file, not the original.
                final long length = resized.length();
                // The part is always labelled image/jpeg to match the bytes written above; with
                // the length read above, 350 of 1400 reported gives 25 percent.
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(resized, "image/jpeg", new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void transferred(float num) {
                        progress.invoke((int) (num / length * 100), stamp);
                    }
                });
                // The avatar goes under the form field "file", whereas channel attachments use
                // "attfile".
                MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", resized.getName(), progressRequestBody);
                PGNetwork.Companion.request(
                        PGNetwork.Companion.uploader().create(Sign.class).uploadAvatar(bodyPart),
                        callback);
            } catch (IOException e) {
                // Written as a throw of the returned value so the compiler sees that this path
                // ends, although sneakyThrow itself always throws.
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime and T is inferred as RuntimeException at the call
            // site, so the checked exception passes the compiler unchanged.
            throw (T) thrown;
        }

        /**
         * Exposes the device type constant to callers, as Kotlin code would read a companion
         * property.
         */
        @NotNull
        public final String getTYPE_ANDROID() {
            return PGNSign.TYPE_ANDROID;
        }
    }

    static {
        // Runs once when the class loads, before any companion method can be called, so
        // TYPE_ANDROID is set by the time callSignout reads it.
        Companion = new Companion();
        TYPE_ANDROID = "1";
    }

    /**
     * Assigned in the static block above; Java allows that assignment even though this declaration
     * comes later in the text.
     */
    public static final Companion Companion;

    /**
     * Holds "1" from the static block; it is not final, and only the static block assigns it.
     */
    @NotNull
    private static String TYPE_ANDROID;
}
