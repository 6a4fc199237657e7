/*
 * Client-side wrapper for channel chat requests: loading channel details and pages of messages,
 * sending and forwarding messages, and passing a last-read message id. Every request goes to
 * PGNChannel with a local handler that receives the raw reply string and parses it with Gson into
 * that endpoint's result type. The handler then sends the result code through handleErrorCode so a
 * non-success code is toasted, and finally calls the caller's callback. loadMessages unwraps the
 * result and passes on only the message list, substituting an empty list when the reply carries
 * none. One shared instance lives in the static field and is reached through
 * ChannelApiCompanion.get, since the no-argument constructor is private.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChannelDetailResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatListResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqChat;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqChatResult;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNChannel;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelApi {
    @Nullable
    private static ChannelApi instance;
    /**
     * Companion giving access to the shared instance; it is created with the marker constructor
     * because its own no-argument constructor is private.
     */
    public static final ChannelApi.ChannelApiCompanion companion = new ChannelApi.ChannelApiCompanion((DefaultConstructorMarker)null);

    @Nullable
    public static final ChannelApi getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable ChannelApi channelApi) {
        instance = channelApi;
    }

    /**
     * Fetches details for channelId. The callback gets the whole PGChannelDetailResult even when
     * its code is a failure, after the toast has been requested.
     */
    public final void loadChannelDetail(int channelId, @NotNull final Function1<? super PGChannelDetailResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class ChannelDetailHandler extends Lambda implements Function1 {
            ChannelDetailHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGChannelDetailResult result = new Gson().fromJson(it, PGChannelDetailResult.class);
                ChannelApi.this.handleErrorCode(result.getCode(), result.getMsg());
                callback.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNChannel.Companion.channelDetail(channelId, new ChannelDetailHandler());
    }

    // Any code other than 1000 (success) is shown to the user as a server error toast.
    public final void handleErrorCode(int code, @Nullable String msg) {
        if (code != PGCode.SUCCESS) {
            NotificationHelper.Companion.showToast(App.Companion.getAppContext().getString(R.string.text_server_error_occurred) + "[" + code + "]",
                    App.Companion.getAppContext());
        }

    }

    /**
     * Forwards the message described by data into channelId; the reply is parsed as
     * PGReqChatResult and handed to callback after the error check.
     */
    public final void forwardMessage(int channelId, @NotNull PGReqChat data, @NotNull final Function1<? super PGReqChatResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class ForwardHandler extends Lambda implements Function1 {
            ForwardHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGReqChatResult result = new Gson().fromJson(it, PGReqChatResult.class);
                ChannelApi.this.handleErrorCode(result.getCode(), result.getMsg());
                Function1<? super PGReqChatResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNChannel.Companion.forwardMessage(channelId, data, new ForwardHandler());
    }

    /**
     * Loads one page of messages for channelId. The nullable ordering, anchor id, page, page size
     * and date arguments are passed unchanged to PGNChannel.getMessages. Because the callback only
     * sees the list, a failure code reaches the user solely through the toast.
     */
    public final void loadMessages(int channelId, @Nullable Integer asc, @Nullable Long chatId, @Nullable Integer page, @Nullable Integer pageSize, @Nullable String lastDate, @NotNull final Function1<? super ArrayList<PGChatItem>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class MessagesHandler extends Lambda implements Function1 {
            MessagesHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGChatListResult result = new Gson().fromJson(it, PGChatListResult.class);
                ChannelApi.this.handleErrorCode(result.getCode(), result.getMsg());
                ArrayList<PGChatItem> list = result.getData();
                Function1<? super ArrayList<PGChatItem>, Unit> listener = callback;
                // A reply whose data field is absent or null becomes an empty list, so the
                // callback always receives a list it can iterate without a null check.
                if (list == null) {
                    list = new ArrayList<>();
                }

                listener.invoke(list);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNChannel.Companion.getMessages(channelId, asc, chatId, page, pageSize, lastDate, new MessagesHandler());
    }

    /**
     * Passes channelId and lastReadId to PGNChannel.lastReadId; the callback gets the
     * PGCommonResult after any error toast.
     */
    public final void loadLastRead(int channelId, long lastReadId, @NotNull final Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class LastReadHandler extends Lambda implements Function1 {
            LastReadHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGCommonResult result = new Gson().fromJson(it, PGCommonResult.class);
                ChannelApi.this.handleErrorCode(result.getCode(), result.getMsg());
                Function1<? super PGCommonResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNChannel.Companion.lastReadId(channelId, lastReadId, new LastReadHandler());
    }

    /**
     * Sends a new chat message. The flow matches forwardMessage, but the request goes through
     * PGNChannel.sendMessage instead.
     */
    public final void sendMessage(int channelId, @NotNull PGReqChat data, @NotNull final Function1<? super PGReqChatResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class SendHandler extends Lambda implements Function1 {
            SendHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGReqChatResult result = new Gson().fromJson(it, PGReqChatResult.class);
                ChannelApi.this.handleErrorCode(result.getCode(), result.getMsg());
                Function1<? super PGReqChatResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNChannel.Companion.sendMessage(channelId, data, new SendHandler());
    }

    /**
     * Private, so instances come from the companion, which calls the marker constructor below.
     */
    private ChannelApi() {
    }

    public ChannelApi(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class ChannelApiCompanion {
        @Nullable
        public final ChannelApi getInstance() {
            return ChannelApi.getInstance();
        }

        // Returns the shared instance, creating it on first use.
        @NotNull
        public final ChannelApi get() {
            // The first call finds the field null and stores a new instance; later calls return
            // that same object.
            if (this.getInstance() == null) {
                this.setInstance(new ChannelApi((DefaultConstructorMarker)null));
            }
            ChannelApi channelApi = this.getInstance();
            // Reached only if the field was cleared between the store and this read; throwNpe then
            // raises a NullPointerException.
            if (channelApi == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return channelApi;
        }

        public final void setInstance(@Nullable ChannelApi channelApi) {
            ChannelApi.setInstance(channelApi);
        }

        private ChannelApiCompanion() {
        }

        public ChannelApiCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
