/*
 * Binds the chat routes to handlers over the shared Store. Each handler first resolves {ch}
 * through channel(), which gives null both for an unknown channel and for one the user may not
 * use. Most handlers answer that null with the same ACCESS_NOT_ALLOWED reply; the file URL and
 * download routes answer "no such file" instead. New posts, replies, forwards and file messages
 * all go through newChat, then readOwn, then publishChat, so a writer with a member record has
 * their read mark raised to the new chatId before the message is published. Edits and deletes
 * publish UM and DM events instead.
 */
package stub.server;

import stub.server.StubServer.Codes;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Router;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Chat channel calls of API.md §2.3 (C1–C9) and the channel file URL F3.
 */
final class ChatRoutes {
    private final Store s;

    ChatRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.user("POST", "chat/{ch}/message", this::message);
        r.user("POST", "chat/{ch}/reply", this::reply);
        r.user("POST", "chat/{ch}/forward", this::forward);
        r.user("POST", "chat/{ch}/delete", this::delete);
        r.user("GET", "chat/{ch}/detail", this::detail);
        r.user("GET", "chat/{ch}/messages", this::messages);
        r.user("GET", "chat/{ch}/readto", this::readTo);
        r.user("POST", "chat/{ch}/file", this::file);
        r.user("GET", "chat/{ch}/fileurl", this::fileUrl);
        r.user("GET", "chat/{ch}/filedown", this::fileDown);
    }

    private Store.Channel channel(Req req) {
        Store.Channel c = s.channels.get(req.id(0));
        return s.canUseChannel(c, req.user.uid) ? c : null;
    }

    private static Reply noChannel() {
        return Reply.fail(Codes.ACCESS_NOT_ALLOWED, "no such channel");
    }

    /** Marks the writer's own message as read up to itself. */
    private void readOwn(Store.Channel c, Store.Chat chat) {
        Store.ChannelMember me = c.members.get(chat.creatorId);
        if (me != null) {
            me.lastReadId = Math.max(me.lastReadId, chat.chatId);
        }
    }

    // C1: chatId > 0 edits that message, otherwise a new one (cardId links a card)
    private Reply message(Req req) {
        Store.Channel c = channel(req);
        if (c == null) {
            return noChannel();
        }
        Long chatId = req.longOrNull("chatId");
        String text = Store.nz(req.str("message"));
        if (chatId != null && chatId > 0) {
            Store.Chat old = s.chats.get(chatId);
            if (old == null || old.channelId != c.channelId || old.status == 2) {
                return Reply.fail(Codes.INVALID_PARAM, "no such message");
            }
            if (old.creatorId != req.user.uid) {
                return Reply.fail(Codes.PERMISSION_DENIED, "only the writer may edit a message");
            }
            old.message = text;
            old.modifiedAt = Store.now();
            s.publish("chat-" + c.channelId, "UM", req.user.uid, c.channelId, System.currentTimeMillis(),
                    req.user.uid, Store.json(s.chatView(old)));
            return Reply.ok(s.chatView(old));
        }
        Integer cardId = req.intOrNull("cardId");
        Store.Card card = cardId == null ? null : s.cards.get(cardId);
        if (text.isEmpty() && card == null) {
            return Reply.fail(Codes.INVALID_PARAM, "message required");
        }
        Store.Chat chat = s.newChat(c, req.user.uid, text, req.str("stamp"));
        if (card != null && !card.archived) {
            chat.linkedCard = card.cardId;
            chat.linkedCardDetail = s.cardLink(card);
        }
        readOwn(c, chat);
        s.publishChat(c, chat, req.user.uid);
        return Reply.ok(s.chatView(chat));
    }

    // C2
    private Reply reply(Req req) {
        Store.Channel c = channel(req);
        if (c == null) {
            return noChannel();
        }
        Store.Chat parent = s.chats.get(req.longOrNull("parentId") == null ? 0L : req.longOrNull("parentId"));
        if (parent == null || parent.channelId != c.channelId) {
            return Reply.fail(Codes.INVALID_PARAM, "no such message");
        }
        Store.Chat chat = s.newChat(c, req.user.uid, Store.nz(req.str("message")), req.str("stamp"));
        quote(chat, parent);
        readOwn(c, chat);
        s.publishChat(c, chat, req.user.uid);
        return Reply.ok(s.chatView(chat));
    }

    /** Copies what a reply or forward shows of its original. */
    private void quote(Store.Chat chat, Store.Chat org) {
        chat.orgChat = org.chatId;
        chat.orgFile = org.linkedFile;
        chat.orgText = Store.desc("modifiedAt", org.modifiedAt.isEmpty() ? org.createAt : org.modifiedAt,
                "creatorId", org.creatorId, "message", org.message);
        if (org.linkedCard > 0 && s.cards.containsKey(org.linkedCard)) {
            chat.orgCard = s.cardLink(s.cards.get(org.linkedCard));
        }
    }

    // C3: {ch} is the target; parentId the message forwarded
    private Reply forward(Req req) {
        Store.Channel target = channel(req);
        if (target == null) {
            return noChannel();
        }
        Long parentId = req.longOrNull("parentId");
        Store.Chat org = parentId == null ? null : s.chats.get(parentId);
        if (org == null || org.status == 2 || !s.canUseChannel(s.channels.get(org.channelId), req.user.uid)) {
            return Reply.fail(Codes.INVALID_PARAM, "no such message to forward");
        }
        Store.Chat chat = s.newChat(target, req.user.uid, org.message, req.str("stamp"));
        quote(chat, org);
        chat.linkedFile = org.linkedFile;
        chat.linkedCard = org.linkedCard;
        chat.linkedCardDetail = org.linkedCardDetail;
        readOwn(target, chat);
        s.publishChat(target, chat, req.user.uid);
        return Reply.ok(s.chatView(chat));
    }

    // C4: status 2 = deleted
    private Reply delete(Req req) {
        Store.Channel c = channel(req);
        if (c == null) {
            return noChannel();
        }
        Long chatId = req.longOrNull("chatId");
        Store.Chat chat = chatId == null ? null : s.chats.get(chatId);
        if (chat == null || chat.channelId != c.channelId) {
            return Reply.fail(Codes.INVALID_PARAM, "no such message");
        }
        if (chat.creatorId != req.user.uid) {
            return Reply.fail(Codes.PERMISSION_DENIED, "only the writer may delete a message");
        }
        chat.status = 2;
        chat.modifiedAt = Store.now();
        s.publish("chat-" + c.channelId, "DM", req.user.uid, c.channelId, req.user.uid, chat.chatId);
        return Reply.ok(null);
    }

    // C5
    private Reply detail(Req req) {
        Store.Channel c = channel(req);
        return c == null ? noChannel() : Reply.ok(s.channelView(c, req.user.uid));
    }

    /**
     * C6: lastdate = created or changed since then; otherwise asc=0 the newest page below chatId
     * (all when absent), asc=1 the oldest page above it. Always in chatId order.
     */
    private Reply messages(Req req) {
        Store.Channel c = channel(req);
        if (c == null) {
            return noChannel();
        }
        List<Store.Chat> all = s.chats.values().stream().filter(x -> x.channelId == c.channelId)
                .sorted(Comparator.comparingLong(x -> x.chatId)).collect(Collectors.toList());
        String since = req.str("lastdate");
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 50));
        List<Store.Chat> out;
        if (since != null && !since.isEmpty()) {
            out = all.stream().filter(x -> x.createAt.compareTo(since) > 0 || x.modifiedAt.compareTo(since) > 0)
                    .collect(Collectors.toList());
        } else {
            Long chatId = req.longOrNull("chatId");
            boolean asc = req.integer("asc", 0) == 1;
            if (asc) {
                long from = chatId == null ? 0 : chatId;
                out = all.stream().filter(x -> x.chatId > from).skip((long) (page - 1) * size).limit(size)
                        .collect(Collectors.toList());
            } else {
                long below = chatId == null || chatId <= 0 ? Long.MAX_VALUE : chatId;
                List<Store.Chat> older = all.stream().filter(x -> x.chatId < below).collect(Collectors.toList());
                int end = Math.max(0, older.size() - (page - 1) * size);
                out = older.subList(Math.max(0, end - size), end);
            }
        }
        List<Map<String, Object>> views = out.stream().map(s::chatView).collect(Collectors.toList());
        return Reply.ok(views);
    }

    // C7
    private Reply readTo(Req req) {
        Store.Channel c = channel(req);
        if (c == null) {
            return noChannel();
        }
        Store.ChannelMember me = c.members.get(req.user.uid);
        Long chatId = req.longOrNull("chatId");
        if (me != null && chatId != null) {
            me.lastReadId = Math.max(me.lastReadId, chatId);
            me.lastAccess = Store.now();
        }
        return Reply.ok(null);
    }

    // C8
    private Reply file(Req req) {
        Store.Channel c = channel(req);
        if (c == null) {
            return noChannel();
        }
        Req.Part part = req.part("attfile");
        if (part == null) {
            return Reply.fail(Codes.INVALID_PARAM, "file required");
        }
        Store.FileItem f = BoardRoutes.newFile(s, c.channelId, 0, req.user.uid, part, req.str("stamp"));
        Store.Chat chat = s.newChat(c, req.user.uid, Store.nz(req.str("message")), req.str("stamp"));
        chat.linkedFile = f.fileId;
        readOwn(c, chat);
        s.publishChat(c, chat, req.user.uid);
        return Reply.ok(s.chatView(chat));
    }

    private Store.FileItem channelFile(Store.Channel c, Req req) {
        Store.FileItem f = s.files.get(req.integer("fileId", 0));
        return f != null && f.channelId == c.channelId ? f : null;
    }

    // C9
    private Reply fileUrl(Req req) {
        Store.Channel c = channel(req);
        Store.FileItem f = c == null ? null : channelFile(c, req);
        return f == null ? Reply.fail(Codes.INVALID_PARAM, "no such file") : Reply.ok(s.fileView(f).get("fileUrl"));
    }

    // F3
    private Reply fileDown(Req req) {
        Store.Channel c = channel(req);
        Store.FileItem f = c == null ? null : channelFile(c, req);
        return f == null ? Reply.fail(Codes.INVALID_PARAM, "no such file") : Reply.file(f.bytes, f.contentType, f.fileName);
    }
}
