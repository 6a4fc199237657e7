/*
 * Turns the text of one MQTT message into a read-only object: the text is split on tabs, the first
 * piece is a short code, the second a dash-separated payload, and the third and later pieces are
 * read by position in a way chosen by that code. The constructor is the only place fields are
 * filled. The public constants, MqttTopicKeys and the Companion getters are other names for the
 * same codes, so a caller can compare getType() with whichever name it uses. Malformed input never
 * escapes the constructor: the exception is logged and the fields filled before the failing piece
 * keep their values, the rest their defaults.
 */
package com.dalsabex.dalsabex.dalsabex.mqtt;

import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import com.dalsabex.dalsabex.dalsabex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * The class decomposes MQTT message, char-sequences separated by tabs, and the instance can be used elsewhere.
 * </p>
 *
 * @constructor creates a PlanMessage instance from a MQTT message.
 */

public final class PlanMessage {

    /**
     * Wire codes, each compared with the first tab piece by exact, case-sensitive equals in the
     * constructor; no two codes declared in this class share a value, so a message matches at most
     * one branch of each if-chain.
     */
    private static final String clientLogMessage = "ACLM";
    private static final String textClientLog = "TCLC";
    private static final String changeRequest = "CR";
    /** Public: ScrollToSectionTask compares a push code with it. */
    public static final String updateCameraSettings = "UCS";
    private static final String addBlockLayer = "ABL";
    private static final String updateBlockLayer = "UBL";
    private static final String deleteBlockLayer = "DBL";
    private static final String deleteCameraMessage = "DCM";
    private static final String addCameraCommand = "ACC";
    private static final String deleteCameraCommand = "DCC";
    private static final String updateCameraCommand = "UCC";
    private static final String updateCameraOrder = "UCO";
    private static final String updateLayerOrder = "ULO";
    private static final String moveCommand = "MC";
    private static final String moveLayer = "ML";
    private static final String updateLayer = "UL";
    private static final String deleteLayer = "DL";
    private static final String deleteCommand = "DC";
    private static final String addBlock = "AB";
    private static final String updateBlockState = "UBS";
    private static final String updateBlockAction = "UBA";
    private static final String addBlockMessage = "ABM";
    private static final String updateTimeSlot = "UTS";
    private static final String startTimeAlarm = "STA";
    private static final String resetTimeAlarm = "RTA";
    private static final String viewBlock = "VB";
    private static final String renameBlock = "RB";
    private static final String addMarker = "AM";
    private static final String viewCamera = "VC";
    private static final String viewLayer = "VL";
    private static final String updateBlockMessage = "UBM";
    private static final String deleteBlockMessage = "DBM";
    private static final String renameCamera = "RC";
    private static final String renameLayer = "RL";
    private static final String addHeader = "AH";
    private static final String addCameraAngle = "ACA";
    private static final String deleteCameraAngle = "DCA";
    private static final String addMatrix = "AMX";
    private static final String updateMarker = "UM";
    private static final String removeMarker = "RM";
    private static final String deleteMarker = "DM";
    private static final String joinTimeMessage = "JTM";
    private static final String deleteTimeMessage = "DTM";
    private static final String insertTimeMessage = "ITM";
    /**
     * Becomes the type when the text has fewer than two tab pieces; the whole text is then kept in
     * text and no field after that is parsed.
     */
    private static final String nullType = "NULL";
    /**
     * Top-level separator; only the second piece is split further on dashes, so a later piece such
     * as "-1" still parses as a negative number.
     */
    private static final String tabDelimiter = "\t";
    private static final String dashDelimiter = "-";

    /**
     * Each getter below forwards to a static getter or returns a constant of the outer class, so
     * the Companion and the static API always give the same string.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getRenameCamera() {
            return PlanMessage.getRenameCamera();
        }

        @NotNull
        public final String getRenameLayer() {
            return PlanMessage.getRenameLayer();
        }

        @NotNull
        public final String getTrimCameraCommand() {
            return PlanMessage.getTrimCameraCommand();
        }

        @NotNull
        public final String getTextClientLog() {
            return PlanMessage.getTextClientLog();
        }

        @NotNull
        public final String getUpdateBlockAction() {
            return PlanMessage.getUpdateBlockAction();
        }

        @NotNull
        public final String getUpdateBlockLayer() {
            return PlanMessage.getUpdateBlockLayer();
        }

        @NotNull
        public final String getUpdateBlockMessage() {
            return PlanMessage.getUpdateBlockMessage();
        }

        @NotNull
        public final String getUpdateBlockState() {
            return PlanMessage.getUpdateBlockState();
        }

        @NotNull
        public final String getUpdateCameraCommand() {
            return PlanMessage.getUpdateCameraCommand();
        }

        @NotNull
        public final String getUpdateCameraOrder() {
            return PlanMessage.getUpdateCameraOrder();
        }

        @NotNull
        public final String getUpdateCameraSettings() {
            return PlanMessage.getUpdateCameraSettings();
        }

        @NotNull
        public final String getUpdateLayer() {
            return PlanMessage.getUpdateLayer();
        }

        @NotNull
        public final String getUpdateLayerOrder() {
            return PlanMessage.getUpdateLayerOrder();
        }

        @NotNull
        public final String getUpdateMarker() {
            return PlanMessage.getUpdateMarker();
        }

        @NotNull
        public final String getUpdateTimeSlot() {
            return PlanMessage.getUpdateTimeSlot();
        }

        @NotNull
        public final String getViewBlock() {
            return PlanMessage.getViewBlock();
        }

        @NotNull
        public final String getViewCamera() {
            return PlanMessage.getViewCamera();
        }

        @NotNull
        public final String getViewLayer() {
            return PlanMessage.getViewLayer();
        }

        @NotNull
        public final String getAddCommand() {
            return PlanMessage.getAddCommand();
        }

        @NotNull
        public final String getAddBlock() {
            return PlanMessage.getAddBlock();
        }

        @NotNull
        public final String getAddBlockLayer() {
            return PlanMessage.getAddBlockLayer();
        }

        @NotNull
        public final String getAddBlockMessage() {
            return PlanMessage.getAddBlockMessage();
        }

        @NotNull
        public final String getAddCamera() {
            return PlanMessage.getAddCamera();
        }

        @NotNull
        public final String getAddCameraAngle() {
            return PlanMessage.getAddCameraAngle();
        }

        @NotNull
        public final String getAddCameraCommand() {
            return PlanMessage.getAddCameraCommand();
        }

        @NotNull
        public final String getClientLogMessage() {
            return PlanMessage.getClientLogMessage();
        }

        @NotNull
        public final String getAddCameraMessage() {
            return PlanMessage.getAddCameraMessage();
        }

        @NotNull
        public final String getAddLayer() {
            return PlanMessage.getAddLayer();
        }

        @NotNull
        public final String getAddMarker() {
            return PlanMessage.getAddMarker();
        }

        @NotNull
        public final String getAddMatrix() {
            return PlanMessage.getAddMatrix();
        }

        @NotNull
        public final String getChangeRequest() {
            return PlanMessage.getChangeRequest();
        }

        @NotNull
        public final String getDeleteBlockLayer() {
            return PlanMessage.getDeleteBlockLayer();
        }

        @NotNull
        public final String getDeleteBlockMessage() {
            return PlanMessage.getDeleteBlockMessage();
        }

        @NotNull
        public final String getDeleteCommand() {
            return PlanMessage.getDeleteCommand();
        }

        @NotNull
        public final String getDeleteCameraAngle() {
            return PlanMessage.getDeleteCameraAngle();
        }

        @NotNull
        public final String getDeleteCameraCommand() {
            return PlanMessage.getDeleteCameraCommand();
        }

        @NotNull
        public final String getDeleteCameraMessage() {
            return PlanMessage.getDeleteCameraMessage();
        }

        @NotNull
        public final String getDeleteLayer() {
            return PlanMessage.getDeleteLayer();
        }

        @NotNull
        public final String getDeleteMarker() {
            return PlanMessage.getDeleteMarker();
        }

        @NotNull
        public final String getDeleteTimeMessage() {
            return PlanMessage.getDeleteTimeMessage();
        }

        @NotNull
        public final String getInsertTimeMessage() {
            return PlanMessage.getInsertTimeMessage();
        }

        @NotNull
        public final String getJoinTimeMessage() {
            return PlanMessage.getJoinTimeMessage();
        }

        @NotNull
        public final String getMoveCommand() {
            return PlanMessage.getMoveCommand();
        }

        @NotNull
        public final String getMoveLayer() {
            return PlanMessage.getMoveLayer();
        }

        // Card activity codes (PGCardActivityDesc.code), named as CardActivityAdapter reads them.

        @NotNull
        public final String getAddCard() {
            // All getters in this group return codes already defined above, so an activity code
            // from the server is matched by the same string the parser uses.
            return PlanMessage.ADD_CARD;
        }

        @NotNull
        public final String getDeleteCard() {
            return PlanMessage.DELETE_CARD;
        }

        @NotNull
        public final String getAddColumn() {
            return PlanMessage.ADD_LIST;
        }

        @NotNull
        public final String getDeleteColumn() {
            return PlanMessage.DELETE_LIST;
        }

        /**
         * ACM: the parser reads value from the fourth piece and the id list from the fifth.
         */
        @NotNull
        public final String getAddMember() {
            return addCameraMessage;
        }

        @NotNull
        public final String getRemoveMember() {
            return deleteCameraMessage;
        }

        @NotNull
        public final String getAddComment() {
            return addCameraCommand;
        }

        @NotNull
        public final String getDeleteComment() {
            return deleteCameraCommand;
        }

        @NotNull
        public final String getAddLabel() {
            return PlanMessage.ADD_LABEL;
        }

        @NotNull
        public final String getDeleteLabel() {
            return PlanMessage.DELETE_LABEL;
        }

        /**
         * ACF and DCF fill value from the fourth piece and counter from the fifth.
         */
        @NotNull
        public final String getAddFile() {
            return addCameraFrame;
        }

        @NotNull
        public final String getDeleteFile() {
            return deleteCameraFrame;
        }

        /**
         * UBM and DBM have no branch past the third piece; such a message keeps only type,
         * payload, planId, sequenceNumber and count.
         */
        @NotNull
        public final String getUpdatePlanMember() {
            return updateBlockMessage;
        }

        @NotNull
        public final String getDeletePlanMember() {
            return deleteBlockMessage;
        }

        @NotNull
        public final String getUpdateCardStatus() {
            return PlanMessage.COMPLETE_CARD;
        }

        @NotNull
        public final String getEditCard() {
            return PlanMessage.UPDATE_CARD;
        }

        @NotNull
        public final String getMoveCard() {
            return PlanMessage.MOVE_CARD_FROM_PLAN;
        }

        // Bot feed codes: the part before the separator in a bot chat message.

        @NotNull
        public final String getTccBotCode() {
            // The same string is also COMPLETE_CARD and MqttTopicKeys.cardComplete, so one message
            // satisfies all three names; its parse fills value and limit.
            return trimCameraCommand;
        }

        @NotNull
        public final String getCrBotCode() {
            return changeRequest;
        }

        @NotNull
        public final String getMessageCode() {
            return addMarker;
        }

    }

    /**
     * The string fields below are compile-time constants, so they already hold their values when
     * this initializer runs even though they are declared after it.
     */
    public static final PlanMessage.Companion Companion = new PlanMessage.Companion(null);
    private static final String addCamera = "AC";
    private static final String addCommand = "A";
    private static final String addLayer = "AL";
    private static final String addCameraMessage = "ACM";
    private static final String addCameraFrame = "ACF";
    private static final String deleteCameraFrame = "DCF";
    private static final String trimCameraCommand = "TCC";

    /** Same instance as Companion, for callers that write it in lower case. */
    public static final PlanMessage.Companion companion = Companion;

    /**
     * The callers' names for the codes above. Each points at the existing code whose field layout
     * the parser gives it, so a name and its code cannot drift apart. The stub server
     * (stubs/server) publishes exactly these values.
     */
    // first payload piece of every server message: "A-<actor uid>-<millis>"
    public static final String PLAN_TOPIC = addCommand;
    /**
     * Same value as PLAN_TOPIC; both are the single letter code.
     */
    public static final String AddCommand = addCommand;

    // channel-<channelId>: the open plan (BoardFragment)
    public static final String ADD_CARD = addCamera;
    /**
     * DC, UCS, RC and VC are parsed like AC: the fourth piece is the only extra field, stored in
     * value.
     */
    public static final String DELETE_CARD = deleteCommand;
    public static final String UPDATE_CARD = updateCameraSettings;
    public static final String UPDATE_CARD_SIMPLE = renameCamera;
    public static final String ARCHIVE_CARD = viewCamera;
    public static final String COMPLETE_CARD = trimCameraCommand;
    // a risk change; the server sends UPDATE_CARD for it, since this code carries no card id
    public static final String PIN_CARD = changeRequest;
    /**
     * UCO fills value, position and rank from the fourth to sixth pieces; getTargetListId and
     * getTargetCardId read the last two.
     */
    public static final String MOVE_CARD = updateCameraOrder;
    /**
     * MC fills value, offset and position from the fourth to sixth pieces.
     */
    public static final String MOVE_CARD_FROM_PLAN = moveCommand;
    // no code of the parser fits these two; the server does not send them
    public static final String MOVE_CARD_TO_ANOTHER = "MCT";
    public static final String MOVE_CARD_ALT = "MCA";
    /**
     * AL, UL, DL, VL and RL store their fourth piece in level only.
     */
    public static final String ADD_LIST = addLayer;
    public static final String UPDATE_LIST = updateLayer;
    public static final String DELETE_LIST = deleteLayer;
    public static final String ARCHIVE_LIST = viewLayer;
    public static final String RESTORE_LIST = renameLayer;
    /**
     * ULO: level from the fourth piece; position from the fifth if present and numeric, otherwise
     * left at 0.
     */
    public static final String MOVE_LIST = updateLayerOrder;
    /**
     * ML: level from the fourth piece, offset from the fifth.
     */
    public static final String MOVE_LIST_TO_ANOTHER = moveLayer;
    /**
     * ABL and UBL fill group, threshold and label from the fourth to sixth pieces; DBL fills only
     * group.
     */
    public static final String ADD_LABEL = addBlockLayer;
    public static final String UPDATE_LABEL = updateBlockLayer;
    public static final String DELETE_LABEL = deleteBlockLayer;

    // chat-<channelId> (ChatRoomActivity)
    public static final String AddChat = addMarker;
    /**
     * UM, like AM, reads timestamp, counter and text from the fourth to sixth pieces.
     */
    public static final String UpdateChat = updateMarker;
    /**
     * DM reads counter first and timestamp second, the reverse of AM and UM.
     */
    public static final String DeleteChat = deleteMarker;

    // push codes that open a card section (ScrollToSectionTask)
    public static final String clientLogMessageCode = clientLogMessage;
    /**
     * ACC: value, index and text are read, text from the eighth piece.
     */
    public static final String addCameraCommandCode = addCameraCommand;

    /**
     * Codes of the user-<uid> and team-<teamId> topics (MainActivity) and the comment codes of an
     * open card (CardActivity).
     */
    public static final class MqttTopicKeys {
        /**
         * Holds constants only and is never instantiated.
         */
        private MqttTopicKeys() {
        }

        /**
         * ITM keeps the third piece in counter and the fourth in text.
         */
        public static final String inviteTeam = insertTimeMessage;
        /**
         * These four codes return right after the third piece, so later pieces are ignored even
         * when present.
         */
        public static final String boardUpdate = addBlock;
        public static final String boardDetail = updateBlockState;
        public static final String boardRemove = renameBlock;
        public static final String boardIgnore = viewBlock;
        // no code of the parser fits; the server does not send it
        public static final String memberList = "TML";
        /**
         * ABM and AH keep their fourth piece in text.
         */
        public static final String botChannel = addBlockMessage;
        public static final String chatMessage = addMarker;
        public static final String channelEvent = addHeader;
        public static final String cardUpdate = addCamera;
        public static final String cardDelete = deleteCommand;
        public static final String cardEdit = updateCameraSettings;
        public static final String cardComplete = trimCameraCommand;
        /**
         * For UTS the third piece must parse as an integer but is discarded; the fourth piece goes
         * to text.
         */
        public static final String teamUpdate = updateTimeSlot;
        /**
         * JTM: the third piece is checked and dropped, then counter comes from the fourth and text
         * from the fifth.
         */
        public static final String memberUpdate = joinTimeMessage;
        /**
         * DTM carries a bracketed id list in its fourth piece, parsed into planIds.
         */
        public static final String memberRemove = deleteTimeMessage;
        /**
         * The qualified name is required: an unqualified addCameraCommand here would name this
         * field itself.
         */
        public static final String addCameraCommand = PlanMessage.addCameraCommand;
        public static final String deleteCameraCommandCode = deleteCameraCommand;
    }

    /**
     * First tab piece, or NULL for text with fewer than two pieces; empty only if the first piece
     * was empty.
     */
    @NotNull
    private String type = "";

    /**
     * Second tab piece as received, before the dash split.
     */
    @NotNull
    private String payload = "";

    /**
     * Fourth piece as an integer for the card, member, frame, comment and move codes listed above.
     */
    private int value;

    /**
     * Third piece as an integer for every code except NULL, ITM and the five time codes.
     */
    private int count;

    /**
     * Epoch-style long from AM, AMX, UM (fourth piece) or DM (fifth piece).
     */
    private long timestamp;

    /**
     * Fifth piece of ABL and UBL, also exposed as getColorId.
     */
    private int threshold;

    /**
     * Fifth piece of ACC, UCC and DCC.
     */
    private int index;

    /**
     * Fourth piece of ABL, UBL and DBL, also exposed as getLabelId.
     */
    private int group;

    @NotNull
    private String label = "";

    /**
     * Fourth piece of the list codes, ULO and ML.
     */
    private int level;

    /**
     * Filled only by ACM, DCM and DTM; stays empty on any other code or when the list piece is
     * empty.
     */
    @NotNull
    private ArrayList<Integer> planIds = new ArrayList<Integer>();

    /**
     * Holds the whole raw text for NULL messages, otherwise a code-specific piece; empty when no
     * branch sets it.
     */
    @NotNull
    private String text = "";

    /**
     * First dash piece of the payload, kept as a string, not parsed.
     */
    @NotNull
    private String planId = "";

    /**
     * Second dash piece of the payload as an integer.
     */
    private int sequenceNumber;

    /**
     * Fifth piece of TCC.
     */
    private int limit;

    /**
     * Sixth piece of UCO.
     */
    private int rank;

    /**
     * Fifth piece of MC and ML.
     */
    private int offset;

    /**
     * Fifth piece of UCO and ULO, sixth piece of MC.
     */
    private int position;

    /**
     * Set by ITM, AM, AMX, UM, RM, DM, JTM, ACF and DCF from differing pieces.
     */
    private int counter;

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getCount() {
        return this.count;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getThreshold() {
        return this.threshold;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getGroup() {
        return this.group;
    }

    @NotNull
    public final String getLabel() {
        return this.label;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this message's ids.
     */
    @NotNull
    public final ArrayList<Integer> getPlanIds() {
        return this.planIds;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @NotNull
    public final String getPlanId() {
        return this.planId;
    }

    public final int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getCounter() {
        return this.counter;
    }

    // Names BoardFragment reads, over the fields the parser fills for those codes.

    @NotNull
    public final String getPlan_id() {
        // Same field as getPlanId.
        return this.planId;
    }

    /**
     * Same field as getSequenceNumber.
     */
    public final int getSequence_no() {
        return this.sequenceNumber;
    }

    /** MOVE_CARD and MOVE_LIST: the list the item went to. */
    public final int getTargetListId() {
        // Reads position, which UCO and ULO fill from the fifth piece.
        return this.position;
    }

    /** MOVE_CARD: the card now below the moved one, -1 for the end of the list. */
    public final int getTargetCardId() {
        // Reads rank, set only by UCO.
        return this.rank;
    }

    /** ADD_LABEL, UPDATE_LABEL, DELETE_LABEL. */
    public final int getLabelId() {
        // Reads group, set by ABL, UBL and DBL.
        return this.group;
    }

    /**
     * Reads label, set only by ABL and UBL.
     */
    @NotNull
    public final String getLabelName() {
        return this.label;
    }

    /**
     * Reads threshold, set only by ABL and UBL.
     */
    public final int getColorId() {
        return this.threshold;
    }

    /**
     * Parses the message in one pass, e.g. "AC\t12-3-99\t5\t42" gives type AC, planId "12",
     * sequenceNumber 3, count 5 and value 42. Each code's branch returns as soon as its fields are
     * read, so later branches never see it.
     */
    public PlanMessage(@NotNull MqttMessage orgMsg) {
        // separate string with '\t'
        String message = orgMsg.toString();
        // Kotlin split keeps empty pieces, trailing ones included: "AC\t\t" gives three pieces,
        // the last two empty, and text without a tab gives one piece.
        List<String> parts = StringsKt.split(message, new String[]{tabDelimiter}, false, 0);

        // This catch covers every index and number error below, so a short or malformed message
        // still produces an instance with partly filled fields.
        try {
            if (parts.size() >= 2) {
                this.type = parts.get(0);
                this.payload = parts.get(1);
                // the payload is "planId-sequenceNumber-..." and needs at least three parts
                List<String> payloadParts = StringsKt.split(this.payload, new String[]{dashDelimiter}, false, 0);
                // A payload "12-3" sets planId and sequenceNumber and then fails on the third dash
                // piece, which must exist though it is not stored.
                this.planId = payloadParts.get(0);
                this.sequenceNumber = Integer.parseInt(payloadParts.get(1));
                payloadParts.get(2);
            } else {
                this.type = nullType;
                this.text = orgMsg.toString();
            }

            // These five codes must carry a numeric third piece but do not keep it; a two-piece
            // message of any non-NULL code fails on this index.
            if (type.equals(updateTimeSlot) || type.equals(startTimeAlarm) || type.equals(resetTimeAlarm)
                    || type.equals(joinTimeMessage) || type.equals(deleteTimeMessage)) {
                // the third part has to be a number but is not kept
                Integer.parseInt(parts.get(2));
            } else if (type.equals(insertTimeMessage)) {
                this.counter = Integer.parseInt(parts.get(2));
            } else if (!type.equals(nullType)) {
                // Stored for every code not handled above, including codes with no branch further
                // down.
                this.count = Integer.parseInt(parts.get(2));
            }

            // Only NULL messages and messages of exactly three pieces stop here; every branch
            // below may index the fourth piece safely.
            if (parts.size() < 4) {
                return;
            }

            if (type.equals(addBlock) || type.equals(updateBlockState) || type.equals(viewBlock) || type.equals(renameBlock)) {
                return;
            }
            if (type.equals(updateBlockAction)) {
                // Only requires the fourth piece to exist; nothing from it is kept.
                parts.get(3);
                return;
            }
            if (type.equals(addMarker)) {
                this.timestamp = Long.parseLong(parts.get(3));
                this.counter = Integer.parseInt(parts.get(4));
                this.text = parts.get(5);
                return;
            }
            // ITM and the three time codes reach here as well, so their fourth piece lands in text
            // while the third was handled above.
            if (type.equals(addBlockMessage) || type.equals(updateTimeSlot) || type.equals(startTimeAlarm)
                    || type.equals(resetTimeAlarm) || type.equals(addHeader) || type.equals(insertTimeMessage)) {
                this.text = parts.get(3);
                return;
            }
            if (type.equals(addCamera) || type.equals(deleteCommand) || type.equals(updateCameraSettings)
                    || type.equals(viewCamera) || type.equals(renameCamera)) {
                this.value = Integer.parseInt(parts.get(3));
                return;
            }
            // A four-piece ACM or DCM sets value and then fails on the fifth piece, ending in the
            // outer catch.
            if (type.equals(addCameraMessage) || type.equals(deleteCameraMessage)) {
                this.value = Integer.parseInt(parts.get(3));
                // An empty fifth piece means no ids and leaves planIds empty.
                if (parts.get(4) == null || parts.get(4).length() <= 0) {
                    return;
                }
                // the ids come as "[1,2,3]"
                try {
                    // "[1,2,3]" becomes "1,2,3" and then 1, 2, 3; "[]" becomes "" whose single
                    // empty piece fails to parse.
                    String idList = StringsKt.replace(StringsKt.replace(parts.get(4), "[", "", false), "]", "", false);
                    for (String id : StringsKt.split(idList, new String[]{","}, false, 0)) {
                        // A space after a comma breaks parsing: "[1, 2]" adds 1, then " 2" throws
                        // and planIds keeps only 1.
                        this.planIds.add(Integer.valueOf(Integer.parseInt(id)));
                    }
                    return;
                } catch (Exception e) {
                    // The error is logged and the message kept, with whatever ids parsed before
                    // the failure.
                    Logger.Companion.logError("PlanMessage", e.getLocalizedMessage());
                }
                return;
            }
            if (type.equals(addLayer) || type.equals(updateLayer) || type.equals(deleteLayer)
                    || type.equals(viewLayer) || type.equals(renameLayer)) {
                this.level = Integer.parseInt(parts.get(3));
                return;
            }
            if (type.equals(deleteBlockLayer)) {
                this.group = Integer.parseInt(parts.get(3));
                return;
            }
            if (type.equals(addCameraFrame) || type.equals(deleteCameraFrame)) {
                this.value = Integer.parseInt(parts.get(3));
                this.counter = Integer.parseInt(parts.get(4));
                return;
            }
            if (type.equals(trimCameraCommand)) {
                this.value = Integer.parseInt(parts.get(3));
                this.limit = Integer.parseInt(parts.get(4));
                return;
            }
            if (type.equals(addBlockLayer) || type.equals(updateBlockLayer)) {
                this.group = Integer.parseInt(parts.get(3));
                this.threshold = Integer.parseInt(parts.get(4));
                this.label = parts.get(5);
                return;
            }
            // The sixth and seventh pieces are skipped; a message shorter than eight pieces keeps
            // value and index but fails on text.
            if (type.equals(addCameraCommand)) {
                this.value = Integer.parseInt(parts.get(3));
                this.index = Integer.parseInt(parts.get(4));
                this.text = parts.get(7);
                return;
            }
            // Like ACC but text sits in the seventh piece.
            if (type.equals(updateCameraCommand)) {
                this.value = Integer.parseInt(parts.get(3));
                this.index = Integer.parseInt(parts.get(4));
                this.text = parts.get(6);
                return;
            }
            if (type.equals(deleteCameraCommand)) {
                this.value = Integer.parseInt(parts.get(3));
                this.index = Integer.parseInt(parts.get(4));
                return;
            }
            if (type.equals(updateCameraOrder)) {
                this.value = Integer.parseInt(parts.get(3));
                this.position = Integer.parseInt(parts.get(4));
                // E.g. "UCO\t1-2-3\t0\t7\t9" fills value 7 and position 9, then fails on the sixth
                // piece, leaving rank 0.
                this.rank = Integer.parseInt(parts.get(5));
                return;
            }
            if (type.equals(updateLayerOrder)) {
                this.level = Integer.parseInt(parts.get(3));
                // the position is optional
                try {
                    // A missing or non-numeric fifth piece is swallowed here, so the message still
                    // counts as parsed with position 0.
                    this.position = Integer.parseInt(parts.get(4));
                } catch (Exception ignored) {
                }
                return;
            }
            if (type.equals(moveCommand)) {
                this.value = Integer.parseInt(parts.get(3));
                this.offset = Integer.parseInt(parts.get(4));
                this.position = Integer.parseInt(parts.get(5));
                return;
            }
            if (type.equals(moveLayer)) {
                this.level = Integer.parseInt(parts.get(3));
                this.offset = Integer.parseInt(parts.get(4));
                return;
            }
            if (type.equals(addMatrix)) {
                this.timestamp = Long.parseLong(parts.get(3));
                this.counter = Integer.parseInt(parts.get(4));
                this.text = parts.get(5);
                return;
            }
            if (type.equals(updateMarker)) {
                this.timestamp = Long.parseLong(parts.get(3));
                this.counter = Integer.parseInt(parts.get(4));
                this.text = parts.get(5);
                return;
            }
            if (type.equals(removeMarker)) {
                this.counter = Integer.parseInt(parts.get(3));
                return;
            }
            // Field order is counter then timestamp, unlike AM and UM.
            if (type.equals(deleteMarker)) {
                this.counter = Integer.parseInt(parts.get(3));
                this.timestamp = Long.parseLong(parts.get(4));
                return;
            }
            if (type.equals(joinTimeMessage)) {
                this.counter = Integer.parseInt(parts.get(3));
                this.text = parts.get(4);
                return;
            }
            // Any code no branch above matched ends here; only DTM with a non-empty fourth piece
            // continues to the id list.
            if (!type.equals(deleteTimeMessage) || parts.get(3) == null || parts.get(3).length() <= 0) {
                return;
            }
            // the ids come as "[1,2,3]"
            try {
                // Same bracket stripping as for ACM, but reading the fourth piece.
                String idList = StringsKt.replace(StringsKt.replace(parts.get(3), "[", "", false), "]", "", false);
                for (String id : StringsKt.split(idList, new String[]{","}, false, 0)) {
                    this.planIds.add(Integer.valueOf(Integer.parseInt(id)));
                }
                return;
            } catch (Exception e) {
                // Logged and swallowed; planIds keeps the ids read before the failing one.
                Logger.Companion.logError("PlanMessage", e.getLocalizedMessage());
            }
        } catch (Exception e) {
            // Logs at debug level and prints the trace; the constructor then returns normally with
            // the fields set so far.
            Log.d("PlanMessage", "Exception -> caused by " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * The static getters return the private codes; the Companion getters forward to these.
     */
    public static final String getRenameCamera() {
        return renameCamera;
    }

    public static final String getRenameLayer() {
        return renameLayer;
    }

    public static final String getTrimCameraCommand() {
        return trimCameraCommand;
    }

    public static final String getTextClientLog() {
        return textClientLog;
    }

    public static final String getUpdateBlockAction() {
        return updateBlockAction;
    }

    public static final String getUpdateBlockLayer() {
        return updateBlockLayer;
    }

    public static final String getUpdateBlockMessage() {
        return updateBlockMessage;
    }

    public static final String getUpdateBlockState() {
        return updateBlockState;
    }

    public static final String getUpdateCameraCommand() {
        return updateCameraCommand;
    }

    public static final String getUpdateCameraOrder() {
        return updateCameraOrder;
    }

    public static final String getUpdateCameraSettings() {
        return updateCameraSettings;
    }

    public static final String getUpdateLayer() {
        return updateLayer;
    }

    public static final String getUpdateLayerOrder() {
        return updateLayerOrder;
    }

    public static final String getUpdateMarker() {
        return updateMarker;
    }

    public static final String getUpdateTimeSlot() {
        return updateTimeSlot;
    }

    public static final String getViewBlock() {
        return viewBlock;
    }

    public static final String getViewCamera() {
        return viewCamera;
    }

    public static final String getViewLayer() {
        return viewLayer;
    }

    /**
     * Returns the single-letter code, the same value as PLAN_TOPIC and AddCommand.
     */
    public static final String getAddCommand() {
        return addCommand;
    }

    public static final String getAddBlock() {
        return addBlock;
    }

    public static final String getAddBlockLayer() {
        return addBlockLayer;
    }

    public static final String getAddBlockMessage() {
        return addBlockMessage;
    }

    public static final String getAddCamera() {
        return addCamera;
    }

    public static final String getAddCameraAngle() {
        return addCameraAngle;
    }

    public static final String getAddCameraCommand() {
        return addCameraCommand;
    }

    public static final String getClientLogMessage() {
        return clientLogMessage;
    }

    public static final String getAddCameraMessage() {
        return addCameraMessage;
    }

    public static final String getAddLayer() {
        return addLayer;
    }

    public static final String getAddMarker() {
        return addMarker;
    }

    public static final String getAddMatrix() {
        return addMatrix;
    }

    public static final String getChangeRequest() {
        return changeRequest;
    }

    public static final String getDeleteBlockLayer() {
        return deleteBlockLayer;
    }

    public static final String getDeleteBlockMessage() {
        return deleteBlockMessage;
    }

    public static final String getDeleteCommand() {
        return deleteCommand;
    }

    public static final String getDeleteCameraAngle() {
        return deleteCameraAngle;
    }

    public static final String getDeleteCameraCommand() {
        return deleteCameraCommand;
    }

    public static final String getDeleteCameraMessage() {
        return deleteCameraMessage;
    }

    public static final String getDeleteLayer() {
        return deleteLayer;
    }

    public static final String getDeleteMarker() {
        return deleteMarker;
    }

    /**
     * Returns DTM, the only code whose id list comes from the fourth piece instead of the fifth.
     */
    public static final String getDeleteTimeMessage() {
        return deleteTimeMessage;
    }

    public static final String getInsertTimeMessage() {
        return insertTimeMessage;
    }

    public static final String getJoinTimeMessage() {
        return joinTimeMessage;
    }

    public static final String getMoveCommand() {
        return moveCommand;
    }

    public static final String getMoveLayer() {
        // Returns ML, the code that fills level and offset.
        return moveLayer;
    }
}
