/*
 * Reads and writes the app's signed-in user state in one SharedPreferences file named "pref":
 * tokens, sign-in type, ids, profile fields, cookies and a first-run flag. Writes go through
 * putValue, which opens an editor via edit and commits synchronously. Reads go through
 * getPreferences, which caches the SharedPreferences in the static prefs field on first use.
 * saveSignInInfo and saveMemberInfo copy fields from server result objects into these keys,
 * putting empty strings in place of nulls.
 */
package com.dalsabex.dalsabex.dalsabex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import kotlin.jvm.internal.TypeIntrinsics;

import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PrefUtil {
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getFcmToken(@NotNull Context context) {
            // A missing string key reads as "", and the null check guarantees a non-null result.
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_fcm_token", "");
            return value != null ? value : "";
        }
        /**
         * Defaults to false when pref_signed has never been written.
         */
        public final boolean isSigned(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            return pref.getBoolean("pref_signed", false);
        }

        @NotNull
        public final String getSignedType(@NotNull Context context) {
            // Holds "google", "nextti" or "email" once saveSignInInfo has run, and "" before that.
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_signed_type", "");
            return value != null ? value : "";
        }
        @NotNull
        public final String getUserAgent() {
            // Uses the application context from App rather than a passed-in context to read
            // pref_token. With no token stored, the result is just "Android-".
            return "Android-" + companion.getToken(App.Companion.getAppContext());
        }
        public final int getTeamId(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            // -1 means no team id has been stored; setTeamId writes this key.
            int teamid = pref.getInt("pref_teamid", -1);
            return teamid;
        }

        @NotNull
        public final String getToken(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_token", "");
            return value != null ? value : "";
        }

        @NotNull
        public final String getNextTiToken(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            // Filled by saveSignInInfo only when sns is "nextti".
            String value = pref.getString("pref_token_nextti", "");
            return value != null ? value : "";
        }

        public final int getUid(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            // -1 means no uid has been saved; saveSignInInfo stores it from the sign-in result.
            int uid = pref.getInt("pref_uid", -1);
            return uid;
        }

        @NotNull
        public final String getEmail(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_email", "");
            return value != null ? value : "";
        }

        public final boolean isFirst(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            // Defaults to true, so a fresh install reports a first run until pref_first is set to
            // false.
            return pref.getBoolean("pref_first", true);
        }

        @NotNull
        public final String getSentJoinMail(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_sentjoinmail", "");
            return value != null ? value : "";
        }

        @NotNull
        public final String getPassword(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_password", "");
            return value != null ? value : "";
        }

        @NotNull
        public final String getFirstName(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_firstname", "");
            return value != null ? value : "";
        }

        @NotNull
        public final String getLastName(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_lastname", "");
            return value != null ? value : "";
        }

        @NotNull
        public final String getAlias(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_alias", "");
            return value != null ? value : "";
        }

        @NotNull
        public final String getAvatar(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            String value = pref.getString("pref_avatar", "");
            return value != null ? value : "";
        }

        @NotNull
        public final Set<String> getCookies(@NotNull Context context) {
            SharedPreferences pref = companion.getPreferences(context);
            // The default is a new empty set, so an absent key never returns null; the final check
            // only guards the declared nullable result.
            Set<String>  cookie = pref.getStringSet("pref_cookie", new HashSet<>());
            return cookie != null ? cookie : new HashSet<>();
        }

        /**
         * Writes pref_signed_type first, then the email, password, names, alias, avatar, uid and
         * token, each in its own commit. An sns of "google" or "nextti" also stores pgSign's token
         * under a per-provider key. Any other value, or null, counts as "email".
         */
        public final void saveSignInInfo(@NotNull Context context, @NotNull PGSignResultData info, @NotNull String token, @NotNull PGSignin pgSign) {
            if(pgSign.getSns() != null ) {
                switch(pgSign.getSns()) {
                    case "google":
                        companion.putValue(context, "pref_signed_type", "google");
                        // requireNonNull throws NullPointerException for a null provider token.
                        // This happens after pref_signed_type is committed and before any other
                        // field is saved.
                        companion.putValue(context, "pref_token_google", Objects.requireNonNull(pgSign.getToken()));
                        break;
                    case "nextti":
                        companion.putValue(context, "pref_signed_type", "nextti");
                        companion.putValue(context, "pref_token_nextti", Objects.requireNonNull(pgSign.getToken()));
                        break;
                    default:
                        companion.putValue(context, "pref_signed_type", "email");
                        break;
                }
            } else {
                companion.putValue(context, "pref_signed_type", "email");
            }
            companion.putValue(context, "pref_email", info.getEmail());
            String password = pgSign.getPassword();
            // Null fields are replaced with "" because putValue writes nothing for a null value,
            // which would leave the previous user's value in place.
            companion.putValue(context, "pref_password", password != null ? password : "");
            String name = info.getFirstName();
            companion.putValue(context, "pref_firstname", name != null ? name : "");
            name = info.getLastName();
            companion.putValue(context, "pref_lastname", name != null ? name : "");

            String alias = info.getAlias();
            companion.putValue(context, "pref_alias", alias != null ? alias : "");
            String avatarUrl = info.getAvatarUrl();
            companion.putValue(context, "pref_avatar", avatarUrl != null ? avatarUrl : "");

            companion.putValue(context, "pref_uid", info.getUid());
            // pref_token is also the key that getUserAgent and the static getToken read.
            companion.putValue(context, "pref_token", token);
        }

        /**
         * Names and alias are always overwritten, with "" for null. The avatar is written only
         * when the new URL is non-empty, so a null or empty URL keeps the stored one.
         */
        public final void saveMemberInfo(@NotNull Context context, @NotNull PGMemberItem info) {
            String name = info.getFirstName();
            companion.putValue(context, "pref_firstname", name != null ? name : "");
            name = info.getLastName();
            companion.putValue(context, "pref_lastname", name != null ? name : "");
            String alias = info.getAlias();
            companion.putValue(context, "pref_alias", alias != null ? alias : "");

            String avatarUrl = info.getAvatarUrl();
            String avatar = avatarUrl != null ? avatarUrl : "";
            if (!avatar.equals("")) {
                String url = info.getAvatarUrl();
                companion.putValue(context, "pref_avatar", url != null ? url : "");
            }
        }

        /**
         * Picks the typed setter from the runtime type of value; for example, setTeamId's int is
         * boxed to Integer and stored with putInt. A value that matches no branch is dropped, but
         * commit still runs.
         */
        public final void putValue(@NotNull Context context, @NotNull String key, @NotNull Object value) {
            Editor editor = companion.edit(context);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean)value);
            } else if (value instanceof String) {
                editor.putString(key, (String)value);
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Number)value).intValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Number)value).longValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Number)value).floatValue());
            } else if (TypeIntrinsics.isMutableSet(value)) {
                editor.putStringSet(key, (Set<String>)value);
            }
            // commit writes synchronously on the calling thread, so each putValue call does disk
            // work; its boolean result is not used.
            editor.commit();
        }

        public final void setTeamId(@NotNull Context context, int teamid) {
            Logger.companion.logDebug("PrefUtil", "called SetTeamId=" + teamid);
            companion.putValue(context, "pref_teamid", teamid);
        }

        @NotNull
        public final Editor edit(@NotNull Context context) {
            return companion.getPreferences(context).edit();
        }

        @NotNull
        public final SharedPreferences getPreferences(@NotNull Context context) {
            // The first caller's context fixes the instance, and later contexts are ignored. Mode
            // 0 is Context.MODE_PRIVATE.
            if (prefs == null) {
                prefs = context.getSharedPreferences("pref", 0);
            }

            return Objects.requireNonNull(prefs);
        }
    }

    /**
     * Shared cache of the "pref" file, filled lazily by getPreferences.
     */
    private static SharedPreferences prefs;
    public static final Companion companion = new Companion();
    public static final Companion Companion = companion;

    /**
     * The static shortcuts cover only uid, team id, email and token.
     */
    public static int getUid(@NotNull Context context) {
        return companion.getUid(context);
    }

    public static int getTeamId(@NotNull Context context) {
        return companion.getTeamId(context);
    }

    @NotNull
    public static String getEmail(@NotNull Context context) {
        return companion.getEmail(context);
    }

    @NotNull
    public static String getToken(@NotNull Context context) {
        return companion.getToken(context);
    }
}
