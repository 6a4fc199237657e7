/*
 * Receives Firebase Cloud Messaging data pushes for the team saved in preferences, stores each one
 * in the local push table, and builds a notification whose title and text depend on the push's
 * code. onMessageReceived parses the string payload into a PGPushNotice and inserts it. It then
 * reads back the stored notices for the same card, or for the same channel when the code is "AM",
 * so the text and counts can cover earlier pushes too. The list size, a total count from the DAO,
 * the texts and the ids go to NotificationHelper.showNotification. onNewToken stores each
 * refreshed FCM token in preferences. The payload key names are private static fields, readable
 * through the Companion getters.
 */
package com.dalsabex.dalsabex.dalsabex.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGPushNotice;
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase;
import com.dalsabex.dalsabex.dalsabex.data.local.PushDao;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs as the app's FCM messaging service. The framework creates it, calls onCreate, and then
 * delivers each data message to onMessageReceived on a background thread.
 */
public final class PushDeviceTokenService extends FirebaseMessagingService {
    public static final Companion Companion = new Companion();
    /**
     * Key names of the push data map, looked up in RemoteMessage.getData(). The shown code never
     * reassigns them, even though they are not final.
     */
    @NotNull
    private static String CARDCOMMENT = "cardComment";
    @NotNull
    private static String CARDID = "cardId";
    @NotNull
    private static String CARDSTATUS = "cardStatus";
    @NotNull
    private static String CARDTITLE = "cardTitle";
    @NotNull
    private static String CHANNELID = "channelId";
    @NotNull
    private static String CHANNELTITLE = "channelTitle";
    @NotNull
    private static String CHANNELTYPE = "channelType";
    @NotNull
    private static String CHATID = "chatId";
    @NotNull
    private static String CODE = "code";
    @NotNull
    private static String COLUMNTITLE = "columnTitle";
    @NotNull
    private static String MESSAGE = "message";
    @NotNull
    private static String TEAMID = "teamId";
    @NotNull
    private static String TEAMTITLE = "teamTitle";
    @NotNull
    private static String WRITER = "writer";
    @NotNull
    private static String WRITERID = "writerId";
    /**
     * Holds no value until onCreate runs. Runnables posted to it run on the UI thread.
     * onMessageReceived does not post to it.
     */
    @NotNull
    public Handler handler;
    private final String TAG = "PushDeviceTokenService";

    /**
     * Read-only access to the payload key names. Each getter returns the same String object the
     * service uses to read the data map, so callers match the keys exactly.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getCODE() {
            return PushDeviceTokenService.CODE;
        }

        @NotNull
        public final String getTEAMID() {
            return PushDeviceTokenService.TEAMID;
        }

        @NotNull
        public final String getTEAMTITLE() {
            return PushDeviceTokenService.TEAMTITLE;
        }

        @NotNull
        public final String getCHANNELID() {
            return PushDeviceTokenService.CHANNELID;
        }

        @NotNull
        public final String getCHANNELTITLE() {
            return PushDeviceTokenService.CHANNELTITLE;
        }

        @NotNull
        public final String getWRITERID() {
            return PushDeviceTokenService.WRITERID;
        }

        @NotNull
        public final String getWRITER() {
            return PushDeviceTokenService.WRITER;
        }

        @NotNull
        public final String getCHANNELTYPE() {
            return PushDeviceTokenService.CHANNELTYPE;
        }

        @NotNull
        public final String getCHATID() {
            return PushDeviceTokenService.CHATID;
        }

        @NotNull
        public final String getMESSAGE() {
            return PushDeviceTokenService.MESSAGE;
        }

        @NotNull
        public final String getCARDID() {
            return PushDeviceTokenService.CARDID;
        }

        @NotNull
        public final String getCARDTITLE() {
            return PushDeviceTokenService.CARDTITLE;
        }

        @NotNull
        public final String getCOLUMNTITLE() {
            return PushDeviceTokenService.COLUMNTITLE;
        }

        @NotNull
        public final String getCARDCOMMENT() {
            return PushDeviceTokenService.CARDCOMMENT;
        }

        @NotNull
        public final String getCARDSTATUS() {
            return PushDeviceTokenService.CARDSTATUS;
        }
    }

    @NotNull
    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper whatever thread created the service, so the handler always
        // targets the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMessageReceived(@Nullable RemoteMessage remoteMessage) {
        Map<String, String> payload;
        // Logs the sender; a null message logs the text null instead of failing.
        Logger.companion.logDebug(this.TAG, "=====> Push From: " + (remoteMessage != null ? remoteMessage.getFrom() : null));
        // Size is 0 when the message or its data map is null or empty. Such pushes skip the whole
        // block below and produce no notification.
        int size = remoteMessage != null && (payload = remoteMessage.getData()) != null ? payload.size() : 0;
        // Fallback value for the code and the team title when they are missing from the payload.
        String empty = "";
        if (size > 0) {
            Logger.companion.logDebug(this.TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            String pushTeamIdText = data.get(TEAMID);
            // A missing teamId becomes 0, which passes the team check only if the saved team id is
            // also 0.
            int pushTeamId = pushTeamIdText != null ? Integer.parseInt(pushTeamIdText) : 0;
            try {
                int currentTeamId = PrefUtil.companion.getTeamId(this);
                // Only pushes for the team currently saved in preferences are handled.
                if (pushTeamId != currentTeamId) {
                    return;
                }
                // Stored in the notice as the time it was received.
                long currentTimeMillis = System.currentTimeMillis();
                PGDatabase.Companion companion = PGDatabase.Companion;
                Context context = this;
                // The code key is required. Without it, control reaches the throw at the end of
                // the block, and the catch ends the method before anything is stored or shown.
                Object codeValue = data.get(CODE);
                if (codeValue != null) {
                    String code = (String) codeValue;
                    String teamIdText = data.get(TEAMID);
                    // Every numeric field is optional. A missing key leaves a null in the notice.
                    // A value that is present but not numeric throws NumberFormatException, the
                    // catch swallows it, and the insert never happens.
                    Integer teamId = teamIdText != null ? Integer.valueOf(Integer.parseInt(teamIdText)) : null;
                    String teamTitle = data.get(TEAMTITLE);
                    String channelIdText = data.get(CHANNELID);
                    Integer channelId = channelIdText != null ? Integer.valueOf(Integer.parseInt(channelIdText)) : null;
                    String channelTitle = data.get(CHANNELTITLE);
                    String writerIdText = data.get(WRITERID);
                    Integer writerId = writerIdText != null ? Integer.valueOf(Integer.parseInt(writerIdText)) : null;
                    String writer = data.get(WRITER);
                    String chatIdText = data.get(CHATID);
                    // chatId is the only field parsed as a long; the other ids are ints.
                    Long chatId = chatIdText != null ? Long.valueOf(Long.parseLong(chatIdText)) : null;
                    String message = data.get(MESSAGE);
                    String cardIdText = data.get(CARDID);
                    Integer cardId = cardIdText != null ? Integer.valueOf(Integer.parseInt(cardIdText)) : null;
                    String cardTitle = data.get(CARDTITLE);
                    String columnTitle = data.get(COLUMNTITLE);
                    String cardComment = data.get(CARDCOMMENT);
                    String cardStatusText = data.get(CARDSTATUS);
                    Integer cardStatus = null;
                    if (cardStatusText != null) {
                        cardStatus = Integer.valueOf(Integer.parseInt(cardStatusText));
                    }
                    // Built before the insert so that the history query below can also return this
                    // push.
                    PGPushNotice pushNotice = new PGPushNotice(0, currentTimeMillis, code, teamId, teamTitle, channelId, channelTitle, writerId, writer, chatId, message, cardId, cardTitle, columnTitle, cardComment, cardStatus);
                    // The insert has to come before the queries below. Otherwise the notification
                    // list and counts would leave out the push that just arrived.
                    companion.getInstance(context).getPushDao().insert(pushNotice);
                    List<PGPushNotice> pushNotices = new ArrayList<>();
                    List<PGPushNotice> allByChannel;
                    // Picks the grouping for the history list. ACC, ACM, TCC and any code not
                    // listed group by card id; only AM groups by channel id. A missing id is
                    // queried as 0.
                    switch (data.get(CODE)) {
                        case "ACC":
                        case "ACM":
                        case "TCC":
                            allByChannel = companion.getInstance(context).getPushDao().getAllByCard(pushNotice.getCardId() != null ? pushNotice.getCardId().intValue() : 0);
                            break;
                        case "AM":
                            allByChannel = companion.getInstance(context).getPushDao().getAllByChannel(pushNotice.getChannelId() != null ? pushNotice.getChannelId().intValue() : 0);
                            break;
                        default:
                            allByChannel = companion.getInstance(context).getPushDao().getAllByCard(pushNotice.getCardId() != null ? pushNotice.getCardId().intValue() : 0);
                            break;
                    }
                    // Copied into a local ArrayList, which the AM branch iterates and whose size
                    // becomes the notice count.
                    pushNotices.addAll(allByChannel);
                    // i serves as a flag: in the AM branch it first marks a non-empty channel
                    // title, then whether a message line has been written yet.
                    int i = 0;
                    String messages;
                    String title;
                    String msg;
                    // Builds title and msg from the code. Each card code gives the title
                    // "<localized label> > <card title>" and the msg "<channel title> > <column
                    // title>". Example: card "Login" in channel "Web", column "Doing" gives the
                    // msg "Web > Doing".
                    switch (data.get(CODE)) {
                        case "ACC": {
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_noti_code_acc));
                            titleBuilder.append(" > ");
                            titleBuilder.append(pushNotice.getCardTitle());
                            title = titleBuilder.toString();
                            StringBuilder commentBuilder = new StringBuilder();
                            // ACC takes writer and comment straight from the payload, not from the
                            // notice, and puts "writer : comment" on its own line before the
                            // channel path.
                            commentBuilder.append(data.get(WRITER));
                            commentBuilder.append(" : ");
                            commentBuilder.append(data.get(CARDCOMMENT));
                            msg = commentBuilder.toString();
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(msg);
                            // Platform line separator, so the comment and the channel path end up
                            // on separate lines of the notification text.
                            msgBuilder.append(System.getProperty("line.separator"));
                            msgBuilder.append(pushNotice.getChannelTitle());
                            msgBuilder.append(" > ");
                            msgBuilder.append(pushNotice.getColumnTitle());
                            msg = msgBuilder.toString();
                            break;
                        }
                        case "ACM": {
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_noti_code_acm));
                            titleBuilder.append(" > ");
                            titleBuilder.append(pushNotice.getCardTitle());
                            title = titleBuilder.toString();
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(pushNotice.getChannelTitle());
                            msgBuilder.append(" > ");
                            msgBuilder.append(pushNotice.getColumnTitle());
                            msg = msgBuilder.toString();
                            break;
                        }
                        // CR is missing from the first switch, so its history list comes from the
                        // default card-id query. Only its label differs from ACM.
                        case "CR": {
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_noti_code_cr));
                            titleBuilder.append(" > ");
                            titleBuilder.append(pushNotice.getCardTitle());
                            title = titleBuilder.toString();
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(pushNotice.getChannelTitle());
                            msgBuilder.append(" > ");
                            msgBuilder.append(pushNotice.getColumnTitle());
                            msg = msgBuilder.toString();
                            break;
                        }
                        case "TCC": {
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_noti_code_tcc));
                            titleBuilder.append(" > ");
                            titleBuilder.append(pushNotice.getCardTitle());
                            title = titleBuilder.toString();
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(pushNotice.getChannelTitle());
                            msgBuilder.append(" > ");
                            msgBuilder.append(pushNotice.getColumnTitle());
                            msg = msgBuilder.toString();
                            break;
                        }
                        // TCLC, like CR and ACLM, gets its history from the default card-id query.
                        case "TCLC": {
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_noti_code_tclc));
                            titleBuilder.append(" > ");
                            titleBuilder.append(pushNotice.getCardTitle());
                            title = titleBuilder.toString();
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(pushNotice.getChannelTitle());
                            msgBuilder.append(" > ");
                            msgBuilder.append(pushNotice.getColumnTitle());
                            msg = msgBuilder.toString();
                            break;
                        }
                        case "ACLM": {
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_noti_code_aclm));
                            titleBuilder.append(" > ");
                            titleBuilder.append(pushNotice.getCardTitle());
                            title = titleBuilder.toString();
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(pushNotice.getChannelTitle());
                            msgBuilder.append(" > ");
                            msgBuilder.append(pushNotice.getColumnTitle());
                            msg = msgBuilder.toString();
                            break;
                        }
                        // Chat messages. When the channel title is non-empty, the title is "<new
                        // messages label>(<count>) > <channel title>"; otherwise the channel part
                        // is dropped. Either way, msg lists every stored notice of the channel,
                        // one "writer : message" per line.
                        case "AM": {
                            if (pushNotice.getChannelTitle() != null) {
                                String noticeChannelTitle = pushNotice.getChannelTitle();
                                // Only a non-empty title sets the flag. An empty or null title
                                // falls through to the shorter title built after this if.
                                if (noticeChannelTitle.length() > 0) {
                                    i = 1;
                                }
                                if (i != 0) {
                                    StringBuilder titleBuilder = new StringBuilder();
                                    titleBuilder.append(getString(R.string.text_new_messages));
                                    titleBuilder.append('(');
                                    titleBuilder.append(pushNotices.size());
                                    titleBuilder.append(") > ");
                                    titleBuilder.append(pushNotice.getChannelTitle());
                                    title = titleBuilder.toString();
                                    messages = "";
                                    i = 0;
                                    // i starts at 0 and becomes 1 after the first line, so
                                    // separators go between lines and never before the first.
                                    // Example: notices A "hi" and B "ok" give "A : hi", a newline,
                                    // then "B : ok".
                                    for (PGPushNotice channelNotice : pushNotices) {
                                        if (i != 0) {
                                            StringBuilder separatorBuilder = new StringBuilder();
                                            separatorBuilder.append(messages);
                                            separatorBuilder.append(System.getProperty("line.separator"));
                                            messages = separatorBuilder.toString();
                                        }
                                        StringBuilder lineBuilder = new StringBuilder();
                                        lineBuilder.append(messages);
                                        lineBuilder.append(channelNotice.getWriter());
                                        lineBuilder.append(" : ");
                                        lineBuilder.append(channelNotice.getMessage());
                                        messages = lineBuilder.toString();
                                        i = 1;
                                    }
                                    msg = messages;
                                    // This break leaves the whole switch and skips the fallback
                                    // title below.
                                    break;
                                }
                            }
                            // Fallback for a null or empty channel title. The count in parentheses
                            // is still the size of the channel list.
                            StringBuilder titleBuilder = new StringBuilder();
                            titleBuilder.append(getString(R.string.text_new_messages));
                            titleBuilder.append('(');
                            titleBuilder.append(pushNotices.size());
                            titleBuilder.append(')');
                            title = titleBuilder.toString();
                            messages = "";
                            i = 0;
                            for (PGPushNotice channelNotice : pushNotices) {
                                if (i != 0) {
                                    StringBuilder separatorBuilder = new StringBuilder();
                                    separatorBuilder.append(messages);
                                    separatorBuilder.append(System.getProperty("line.separator"));
                                    messages = separatorBuilder.toString();
                                }
                                StringBuilder lineBuilder = new StringBuilder();
                                lineBuilder.append(messages);
                                lineBuilder.append(channelNotice.getWriter());
                                lineBuilder.append(" : ");
                                lineBuilder.append(channelNotice.getMessage());
                                messages = lineBuilder.toString();
                                i = 1;
                            }
                            msg = messages;
                            break;
                        }
                        // Any other code. If the payload has a positive cardId, the title is
                        // "<updated label> > <card title>" and msg is the channel path. Otherwise
                        // title and msg are both empty strings.
                        default: {
                            String updatedCardId = data.get(CARDID);
                            // cardId is parsed again from the payload; a missing one counts as 0
                            // and takes the empty-text path.
                            if ((updatedCardId != null ? Integer.parseInt(updatedCardId) : 0) > 0) {
                                StringBuilder titleBuilder = new StringBuilder();
                                titleBuilder.append(getString(R.string.text_updated));
                                titleBuilder.append(" > ");
                                titleBuilder.append(pushNotice.getCardTitle());
                                title = titleBuilder.toString();
                                StringBuilder msgBuilder = new StringBuilder();
                                msgBuilder.append(pushNotice.getChannelTitle());
                                msgBuilder.append(" > ");
                                msgBuilder.append(pushNotice.getColumnTitle());
                                msg = msgBuilder.toString();
                                break;
                            }
                            msg = "";
                            title = msg;
                            break;
                        }
                    }
                    PushDao pushDao;
                    int totalPushCnt;
                    // The total passed as totalPushCnt comes from a separate DAO count, by channel
                    // for AM and by card for every other code. noticeCount is the size of the list
                    // read above. A missing id is counted as 0.
                    if ("AM".equals(data.get(CODE))) {
                        pushDao = companion.getInstance(context).getPushDao();
                        totalPushCnt = pushDao.getTotalChannel(pushNotice.getChannelId() != null ? pushNotice.getChannelId().intValue() : 0);
                    } else {
                        pushDao = companion.getInstance(context).getPushDao();
                        totalPushCnt = pushDao.getTotalCard(pushNotice.getCardId() != null ? pushNotice.getCardId().intValue() : 0);
                    }
                    Logger.companion.logDebug(this.TAG, "title=" + title);
                    Logger.companion.logDebug(this.TAG, "msg=" + msg);
                    Logger.companion.logDebug(this.TAG, "channelId=" + data.get(CHANNELID));
                    Logger.companion.logDebug(this.TAG, "cardId=" + data.get(CARDID));
                    Logger.companion.logDebug(this.TAG, "totalPushCnt=" + totalPushCnt);
                    NotificationHelper.Companion notificationHelper = NotificationHelper.Companion;
                    // Size of the history list read after the insert; the AM title shows this same
                    // number.
                    int noticeCount = pushNotices.size();
                    String pushCode = data.get(CODE);
                    // A missing code becomes the empty string so showNotification always gets a
                    // non-null code.
                    if (pushCode == null) {
                        pushCode = empty;
                    }
                    String notifyTeamIdText = data.get(TEAMID);
                    // Team id, team title and channel id are read again from the raw payload, not
                    // from the notice. A missing id becomes 0 and a missing title becomes "".
                    Integer notifyTeamId = notifyTeamIdText != null ? Integer.valueOf(Integer.parseInt(notifyTeamIdText)) : Integer.valueOf(0);
                    String notifyTeamTitle = data.get(TEAMTITLE);
                    if (notifyTeamTitle == null) {
                        notifyTeamTitle = empty;
                    }
                    String notifyChannelIdText = data.get(CHANNELID);
                    Integer notifyChannelId = notifyChannelIdText != null ? Integer.valueOf(Integer.parseInt(notifyChannelIdText)) : Integer.valueOf(0);
                    String notifyCardIdText = data.get(CARDID);
                    // A missing cardId gives 0, the same default used by the DAO queries above.
                    int notifyCardId = 0;
                    if (notifyCardIdText != null) {
                        notifyCardId = Integer.parseInt(notifyCardIdText);
                    }
                    // Arguments go in this order: context, DAO total, history count, code, title,
                    // message, team id, team title, channel id, card id.
                    notificationHelper.showNotification(context, totalPushCnt, noticeCount, pushCode, title, msg, notifyTeamId, notifyTeamTitle, notifyChannelId, notifyCardId);
                    // Returns at this point so the success path never reaches the throw below.
                    return;
                }
                // Reached only when the payload has no code. The catch right below stops it, so no
                // push is stored.
                throw new NullPointerException();
            } catch (Exception e) {
                // a malformed push payload is ignored
            }
        }
    }

    @Override
    public void onNewToken(@Nullable String token) {
        if (token == null) {
            throw new NullPointerException();
        }
        Logger.companion.logDebug(this.TAG, "Refreshed token");
        // Writes through the App singleton instead of the service context.
        PrefUtil.companion.putValue(App.Companion.getInstance(), "pref_fcm_token", token);
    }

    /**
     * Replaces the handler created in onCreate; later users of getHandler see the new one.
     */
    public final void setHandler(@NotNull Handler handler) {
        this.handler = handler;
    }
}
