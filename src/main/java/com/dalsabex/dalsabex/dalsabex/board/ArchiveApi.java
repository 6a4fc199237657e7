/*
 * Wraps two archive calls behind one lazily created shared instance: listing a team's archived
 * items and restoring a plan. Each public method passes PGNArchive a local Lambda handler together
 * with the request arguments. When the raw reply string arrives, the handler parses it with Gson
 * into the typed result and sends the result code to handleErrorCode, so a failure toast is
 * requested first. It then invokes the caller's callback with the parsed object. The static
 * instance field is shared by the static accessors and the companion, and ArchiveApiCompanion.get
 * creates it if it is absent.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGArchivedPlanResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNArchive;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArchiveApi {
    @Nullable
    private static ArchiveApi instance;
    /**
     * Companion exposing the instance accessors; it is built through the marker-argument
     * constructor because its no-argument constructor is private.
     */
    public static final ArchiveApi.ArchiveApiCompanion companion = new ArchiveApi.ArchiveApiCompanion((DefaultConstructorMarker)null);

    @Nullable
    public static final ArchiveApi getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable ArchiveApi archiveApi) {
        instance = archiveApi;
    }

    /**
     * Requests the archived list for teamId. The callback receives the parsed PGArchivedPlanResult
     * whatever its code, so callers that care about failure must check the code themselves.
     */
    public final void fetchChannels(int teamId, @NotNull final Function1<? super PGArchivedPlanResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Local handler that captures callback and the enclosing ArchiveApi; the arity 1 passed to
        // Lambda matches its single String argument.
        final class ChannelsHandler extends Lambda implements Function1 {
            ChannelsHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGArchivedPlanResult result = new Gson().fromJson(it, PGArchivedPlanResult.class);
                // The toast is requested before the callback runs, so a caller does not need to
                // show its own server error for the same reply.
                ArchiveApi.this.handleErrorCode(result.getCode(), result.getMsg());
                Function1<? super PGArchivedPlanResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            /**
             * Kotlin Function1 entry point; the cast means PGNArchive must deliver a String or
             * null, and anything else throws ClassCastException.
             */
            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNArchive.Companion.channels(teamId, new ChannelsHandler());
    }

    // Any code other than 1000 (success) is shown to the user as a server error toast.
    public final void handleErrorCode(int code, @Nullable String msg) {
        // Only the numeric code is appended to the localized text; for example, a code of 7
        // produces the server-error text followed by "[7]".
        if (code != PGCode.SUCCESS) {
            NotificationHelper.Companion.showToast(App.Companion.getAppContext().getString(R.string.text_server_error_occurred) + "[" + code + "]",
                    App.Companion.getAppContext());
        }

    }

    /**
     * Asks the server to restore planId, using the same parse, toast and callback order as
     * fetchChannels but with a PGCommonResult reply.
     */
    public final void restorePlan(int planId, @NotNull final Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class RestoreHandler extends Lambda implements Function1 {
            RestoreHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGCommonResult result = new Gson().fromJson(it, PGCommonResult.class);
                ArchiveApi.this.handleErrorCode(result.getCode(), result.getMsg());
                Function1<? super PGCommonResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNArchive.Companion.restore(planId, new RestoreHandler());
    }

    public ArchiveApi() {
    }

    public static final class ArchiveApiCompanion {
        @Nullable
        public final ArchiveApi getInstance() {
            return ArchiveApi.getInstance();
        }

        // Returns the shared instance, creating it on first use.
        @NotNull
        public final ArchiveApi get() {
            // On the first call the field is null, so a new instance is stored through the static
            // setter, and later calls reuse that object.
            if (this.getInstance() == null) {
                this.setInstance(new ArchiveApi());
            }
            ArchiveApi archiveApi = this.getInstance();
            // The field is read again after storing. The null branch runs only if the field was
            // cleared between the two reads, and then throwNpe raises a NullPointerException.
            if (archiveApi == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return archiveApi;
        }

        public final void setInstance(@Nullable ArchiveApi archiveApi) {
            ArchiveApi.setInstance(archiveApi);
        }

        private ArchiveApiCompanion() {
        }

        /**
         * Marker-argument constructor used by the static companion field initializer.
         */
        public ArchiveApiCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
