/*
 * Wraps the chat-channel REST endpoints: a Retrofit interface describes each HTTP route, and a
 * companion object turns plain arguments into a call on it. Each companion method builds a fresh
 * Channel proxy from PGNetwork, either retrofit() or, for file upload, uploader(). It hands the
 * resulting Call to PGNetwork.request together with a callback that takes a String. No state is
 * kept between calls. The file upload also wraps the file in a ProgressRequestBody so the caller
 * gets percentage updates tagged with a stamp.
 */
package com.dalsabex.dalsabex.dalsabex.data.remote;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqChat;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class PGNChannel {
    /**
     * The single companion instance; the constructor is private, so this and its alias below are
     * the only references.
     */
    public static final Companion Companion = new Companion();
    /** The same object under a name Kotlin callers reach (there PGNChannel.Companion names the class), as ChannelApi.companion. */
    public static final Companion companion = Companion;

    /**
     * Route templates are relative to the base URL of whichever Retrofit instance creates the
     * proxy; {channelId} is filled from the int argument, and every route returns the raw
     * ResponseBody.
     */
    public interface Channel {
        @POST("chat/{channelId}/message")
        @NotNull
        Call<ResponseBody> sendMessage(@Path("channelId") int channelId, @Body @NotNull PGReqChat msg);

        @POST("chat/{channelId}/reply")
        @NotNull
        Call<ResponseBody> replyMessage(@Path("channelId") int channelId, @Body @NotNull PGReqChat msg);

        @POST("chat/{channelId}/forward")
        @NotNull
        Call<ResponseBody> forwardMessage(@Path("channelId") int channelId, @Body @NotNull PGReqChat msg);

        @POST("chat/{channelId}/delete")
        @NotNull
        Call<ResponseBody> deleteMessage(@Path("channelId") int channelId, @Query("chatId") long chatId);

        @GET("chat/{channelId}/detail")
        @NotNull
        Call<ResponseBody> channelDetail(@Path("channelId") int channelId);

        @GET("chat/{channelId}/messages")
        @NotNull
        Call<ResponseBody> getMessages(@Path("channelId") int channelId, @Query("asc") @Nullable Integer asc, @Query("chatId") @Nullable Long chatId, @Query("page") @Nullable Integer page, @Query("pagesize") @Nullable Integer pageSize, @Query("lastdate") @Nullable String lastDate);

        /**
         * chatId is a nullable Long here, but the companion always passes a boxed primitive long,
         * so the query is always sent from that path.
         */
        @GET("chat/{channelId}/readto")
        @NotNull
        Call<ResponseBody> lastReadId(@Path("channelId") int channelId, @Query("chatId") @Nullable Long chatId);

        /**
         * Multipart call: stamp and message travel as URL query parameters, and only the file part
         * goes in the body.
         */
        @Multipart
        @POST("chat/{channelId}/file")
        @NotNull
        Call<ResponseBody> sendFile(@Path("channelId") int channelId, @Query("stamp") @NotNull String stamp, @Query("message") @NotNull String message, @Part @NotNull MultipartBody.Part part);

        @GET("chat/{channelId}/fileurl")
        @NotNull
        Call<ResponseBody> getFileurl(@Path("channelId") int channelId, @Query("fileId") int fileId);
    }

    public static final class Companion {

        private Companion() {}

        /**
         * Sends msg as the request body of a new message; the body is encoded by whatever
         * converter PGNetwork's Retrofit instance carries.
         */
        public final void sendMessage(int channelId, @NotNull PGReqChat msg, @NotNull Function1<? super String, Unit> callback) {
            // Null arguments fail fast with the parameter name before any proxy or network call is
            // made.
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).sendMessage(channelId, msg),
                    callback);
        }

        public final void replyMessage(int channelId, @NotNull PGReqChat msg, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).replyMessage(channelId, msg),
                    callback);
        }

        public final void forwardMessage(int channelId, @NotNull PGReqChat msg, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).forwardMessage(channelId, msg),
                    callback);
        }

        /**
         * chatId is sent as a query parameter, not in the path, so the delete route is the same
         * for every message in the channel.
         */
        public final void deleteMessage(int channelId, long chatId, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).deleteMessage(channelId, chatId),
                    callback);
        }

        public final void channelDetail(int channelId, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).channelDetail(channelId),
                    callback);
        }

        /**
         * Forwards all six filter arguments untouched, with nulls kept, so the server receives
         * only the non-null ones.
         */
        public final void getMessages(int channelId, @Nullable Integer asc, @Nullable Long chatId,
                                      @Nullable Integer page, @Nullable Integer pageSize, @Nullable String lastDate,
                                      @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).getMessages(channelId, asc, chatId, page, pageSize, lastDate),
                    callback);
        }

        public final void lastReadId(int channelId, long chatId, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).lastReadId(channelId, chatId),
                    callback);
        }

        /**
         * The argument order differs from the interface: here message comes before stamp, while
         * Channel.sendFile takes stamp first, and the call below maps them by name.
         */
        public final void sendFile(int channelId, @NotNull String message, @NotNull String stamp, @NotNull String mimeType, @NotNull String filepath, @NotNull Function2<? super Integer, ? super String, Unit> progress, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            Intrinsics.checkParameterIsNotNull(stamp, "stamp");
            Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
            Intrinsics.checkParameterIsNotNull(filepath, "filepath");
            Intrinsics.checkParameterIsNotNull(progress, "progress");
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            File file = new File(filepath);
            // The length is read once, before the upload starts, and fixed as the denominator for
            // every progress report.
            final long length = file.length();
            // The listener scales the reported amount against the file length: 512 of a 2048-byte
            // file gives (int)(512 / 2048 * 100) = 25, passed with the stamp so the caller can
            // tell which upload it belongs to.
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, mimeType, new ProgressRequestBody.ProgressListener() {
                @Override
                public void transferred(float num) {
                    progress.invoke((int) (num / length * 100), stamp);
                }
            });
            // The server receives the file under the form field "attfile", with the file's own
            // name as its filename.
            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("attfile", file.getName(), progressRequestBody);
            // Uses the uploader() Retrofit instance from PGNetwork instead of retrofit(), as
            // uploadAvatar in PGNSign also does.
            PGNetwork.Companion.request(
                    PGNetwork.Companion.uploader().create(Channel.class).sendFile(channelId, stamp, message, bodyPart),
                    callback);
        }

        public final void getFileurl(int channelId, int fileId, @NotNull Function1<? super String, Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            PGNetwork.Companion.request(
                    PGNetwork.Companion.retrofit().create(Channel.class).getFileurl(channelId, fileId),
                    callback);
        }
    }
}
