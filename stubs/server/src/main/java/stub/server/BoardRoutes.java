/*
 * Serves plan (board), list, card, comment, file and archive calls on the shared Store, and after
 * a change publishes a message under the plan's "channel-" name or the team's "team-" name. Most
 * handlers first resolve the path's plan through plan, which gives null unless canSeePlan admits
 * the caller, and then look up a card or list of that plan that is not archived. The archive
 * routes use anyPlan instead, which checks team membership, the channel type and openType or plan
 * membership itself. The placeCard and placeList methods keep order as a sort numbered from 1,
 * renumbering every entry after inserting before a target id or at the end.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.StubServer.Codes;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Router;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Plan (board) calls of API.md §2.2 (B1–B35), the file URLs F1/F2 of §2.5 and the archive calls
 * of §2.4 (A1–A6), with the MQTT messages of §3.3 after each change.
 */
final class BoardRoutes {
    private final Store s;

    BoardRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.user("GET", "board/{ch}/lists", this::lists);
        r.user("GET", "board/{ch}/cards", this::cards);
        r.user("GET", "board/{ch}/detail", this::detail);
        r.user("GET", "board/{ch}/list", this::list);
        r.user("GET", "board/{ch}/card", this::card);
        r.user("POST", "board/{ch}/label", this::label);
        r.user("POST", "board/{ch}/archivelist", this::archiveList);
        r.user("POST", "board/{ch}/archivecard", this::archiveCard);
        r.user("POST", "board/{ch}/cardfollow", this::follow);
        r.user("POST", "board/{ch}/cardcomplete", this::complete);
        r.user("POST", "board/{ch}/cardorder", this::cardOrder);
        r.user("POST", "board/{ch}/listorder", this::listOrder);
        r.user("GET", "board/{ch}/comments", this::comments);
        r.user("GET", "board/{ch}/activities", this::activities);
        r.user("POST", "board/{ch}/comment", this::addComment);
        r.user("POST", "board/{ch}/commentupdate", this::updateComment);
        r.user("POST", "board/{ch}/commentdelete", this::deleteComment);
        r.user("POST", "board/{ch}/list", this::saveList);
        r.user("POST", "board/{ch}/card", this::createCard);
        r.user("POST", "board/{ch}/listdelete", this::deleteList);
        r.user("POST", "board/{ch}/carddelete", this::deleteCard);
        r.user("POST", "board/{ch}/mute", this::mute);
        r.user("POST", "board/{ch}/leave", this::leave);
        r.user("POST", "board/{ch}/cardedit", this::editCard);
        r.user("POST", "board/{ch}/cardmove", this::moveCard);
        r.user("POST", "board/{ch}/listmove", this::moveList);
        r.user("POST", "board/{ch}/avatarfile", this::avatar);
        r.user("POST", "board/{ch}/cardfile", this::uploadFile);
        r.user("GET", "board/{ch}/cardfiles", this::cardFiles);
        r.user("POST", "board/{ch}/filedelete", this::deleteFile);
        r.user("GET", "board/{ch}/chkExistCardChannel", this::checkExists);
        r.user("POST", "board/{ch}/checklistorder", this::checklistOrder);
        r.user("POST", "board/{ch}/archive", this::archivePlan);
        r.user("POST", "board/{ch}/setting", this::setting);
        r.userByQuery("GET", "board/{ch}/cardfileview", req -> fileBytes(req, false));
        r.user("GET", "board/{ch}/cardfiledown", req -> fileBytes(req, true));

        r.user("GET", "archive/team/{team}/channels", this::archivedPlans);
        r.user("GET", "archive/board/{ch}/lists", this::archivedLists);
        r.user("GET", "archive/board/{ch}/cards", this::archivedCards);
        r.user("POST", "archive/board/{ch}/restorecard", this::restoreCard);
        r.user("POST", "archive/board/{ch}/restorelist", this::restoreList);
        r.user("POST", "archive/board/{ch}/restore", this::restorePlan);
    }

    // ------------------------------------------------------------------ lookups

    private static Reply noPlan() {
        return Reply.fail(Codes.ACCESS_NOT_ALLOWED, "no such plan");
    }

    private static Reply noCard() {
        return Reply.fail(Codes.INVALID_PARAM, "no such card");
    }

    private static Reply noList() {
        return Reply.fail(Codes.INVALID_PARAM, "no such list");
    }

    private static Reply leaderOnly() {
        return Reply.fail(Codes.PERMISSION_DENIED, "plan leaders only");
    }

    /** The plan of the path, if the user may open it. */
    private Store.Channel plan(Req req) {
        Store.Channel c = s.channels.get(req.id(0));
        return s.canSeePlan(c, req.user.uid) ? c : null;
    }

    /** A live card of that plan. */
    private Store.Card card(Store.Channel plan, Integer cardId) {
        Store.Card c = cardId == null ? null : s.cards.get(cardId);
        return c != null && !c.archived && c.channelId == plan.channelId ? c : null;
    }

    /** A live list of that plan. */
    private Store.CardList list(Store.Channel plan, Integer listId) {
        Store.CardList l = listId == null ? null : s.lists.get(listId);
        return l != null && !l.archived && l.channelId == plan.channelId ? l : null;
    }

    private static void touch(Store.Card c) {
        c.modifiedAt = Store.now();
    }

    /** Puts the card into listId before the card beforeId (null or unknown: at the end). */
    private void placeCard(Store.Card card, int listId, Integer beforeId) {
        List<Store.Card> order = s.cardsOf(listId);
        order.remove(card);
        int at = order.size();
        for (int i = 0; beforeId != null && i < order.size(); i++) {
            if (order.get(i).cardId == beforeId) {
                at = i;
            }
        }
        order.add(at, card);
        card.listId = listId;
        for (int i = 0; i < order.size(); i++) {
            order.get(i).sort = i + 1;
        }
    }

    /** Puts the list before the list beforeId of its plan (null or unknown: last). */
    private void placeList(Store.CardList list, Integer beforeId) {
        List<Store.CardList> order = s.listsOf(list.channelId);
        order.remove(list);
        int at = order.size();
        for (int i = 0; beforeId != null && i < order.size(); i++) {
            if (order.get(i).listId == beforeId) {
                at = i;
            }
        }
        order.add(at, list);
        for (int i = 0; i < order.size(); i++) {
            order.get(i).sort = i + 1;
        }
    }

    private List<Map<String, Object>> cardViews(List<Store.Card> cards) {
        return cards.stream().map(s::cardView).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ reads

    // B1
    private Reply lists(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        return Reply.ok(s.listsOf(p.channelId).stream().map(Store::listView).collect(Collectors.toList()));
    }

    // B2
    private Reply cards(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Integer listId = req.intOrNull("listId");
        if (listId != null) {
            Store.CardList l = list(p, listId);
            return l == null ? noList() : Reply.ok(cardViews(s.cardsOf(listId)));
        }
        return Reply.ok(cardViews(s.cardsOfPlan(p.channelId)));
    }

    // B3
    private Reply detail(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.ChannelMember me = p.members.get(req.user.uid);
        if (me != null) {
            me.lastAccess = Store.now();
        }
        return Reply.ok(s.boardDetail(p, req.user.uid));
    }

    // B4
    private Reply list(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.CardList l = list(p, req.intOrNull("listId"));
        return l == null ? noList() : Reply.ok(Store.listView(l));
    }

    // B5
    private Reply card(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        return c == null ? noCard() : Reply.ok(s.cardView(c));
    }

    // B14
    private Reply comments(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 9999));
        return Reply.ok(s.comments.values().stream().filter(x -> x.cardId == c.cardId)
                .sorted(Comparator.comparingInt(x -> x.commentId)).skip((long) (page - 1) * size).limit(size)
                .map(Store::commentView).collect(Collectors.toList()));
    }

    // B15: cardId 0 = the whole plan; newest first
    private Reply activities(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        int cardId = req.integer("cardId", 0);
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 30));
        List<Store.Activity> found = new ArrayList<>();
        for (int i = s.activities.size() - 1; i >= 0; i--) {
            Store.Activity a = s.activities.get(i);
            if (a.channelId == p.channelId && (cardId == 0 || a.cardId == cardId)) {
                found.add(a);
            }
        }
        return Reply.ok(found.stream().skip((long) (page - 1) * size).limit(size).map(s::activityView)
                .collect(Collectors.toList()));
    }

    // ------------------------------------------------------------------ labels

    // B7: labelId 0 = new; delete 1 = remove
    private Reply label(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        int labelId = req.integer("labelId", 0);
        int colorId = req.integer("colorId", 1);
        String name = Store.nz(req.str("labelName")).trim();
        String color = s.labelColors.getOrDefault(colorId, "");
        int uid = req.user.uid;
        if (labelId <= 0) {
            Store.Label l = new Store.Label();
            l.labelId = s.nextLabelId++;
            l.labelName = name;
            l.colorId = colorId;
            l.labelColor = color;
            l.sort = p.labels.size() + 1;
            p.labels.add(l);
            s.publish("channel-" + p.channelId, "ABL", uid, p.channelId, l.labelId, l.colorId, l.labelName);
            return Reply.ok(Store.labelView(l));
        }
        Store.Label l = p.labels.stream().filter(x -> x.labelId == labelId).findFirst().orElse(null);
        if (l == null) {
            return Reply.fail(Codes.INVALID_PARAM, "no such label");
        }
        if (req.integer("delete", 0) == 1) {
            p.labels.remove(l);
            for (Store.Card c : s.cards.values()) {
                c.labels.remove(Integer.valueOf(labelId));
            }
            s.publish("channel-" + p.channelId, "DBL", uid, p.channelId, l.labelId);
            return Reply.ok(Store.labelView(l));
        }
        if (req.has("labelName")) {
            l.labelName = name;
        }
        if (req.has("colorId")) {
            l.colorId = colorId;
            l.labelColor = color;
        }
        s.publish("channel-" + p.channelId, "UBL", uid, p.channelId, l.labelId, l.colorId, l.labelName);
        return Reply.ok(Store.labelView(l));
    }

    // ------------------------------------------------------------------ lists

    // B19: {title} creates, {title, listId, color} updates
    private Reply saveList(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Integer listId = req.intOrNull("listId");
        String title = req.str("title");
        if (listId == null || listId <= 0) {
            if (title == null || title.trim().isEmpty()) {
                return Reply.fail(Codes.INVALID_PARAM, "title required");
            }
            Store.CardList l = new Store.CardList();
            l.listId = s.nextListId++;
            l.channelId = p.channelId;
            l.title = title.trim();
            l.color = Store.nz(req.str("color"));
            l.createAt = Store.now();
            l.creatorId = req.user.uid;
            l.sort = s.listsOf(p.channelId).size() + 1;
            s.lists.put(l.listId, l);
            s.activity(p, 0, req.user.uid, "AL", Store.desc("title", l.title));
            s.publish("channel-" + p.channelId, "AL", req.user.uid, p.channelId, l.listId);
            return Reply.ok(Store.listView(l));
        }
        Store.CardList l = list(p, listId);
        if (l == null) {
            return noList();
        }
        if (title != null && !title.trim().isEmpty()) {
            l.title = title.trim();
        }
        if (req.has("color")) {
            l.color = req.str("color");
        }
        s.publish("channel-" + p.channelId, "UL", req.user.uid, p.channelId, l.listId);
        return Reply.ok(Store.listView(l));
    }

    // B8
    private Reply archiveList(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.CardList l = list(p, req.intOrNull("listId"));
        if (l == null) {
            return noList();
        }
        l.archived = true;
        l.archivedAt = Store.now();
        l.archivedUser = req.user.uid;
        s.publish("channel-" + p.channelId, "VL", req.user.uid, p.channelId, l.listId);
        return Reply.ok(null);
    }

    // B21: the list goes with its cards
    private Reply deleteList(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.CardList l = list(p, req.intOrNull("listId"));
        if (l == null) {
            return noList();
        }
        for (Store.Card c : new ArrayList<>(s.cards.values())) {
            if (c.listId == l.listId) {
                removeCard(c);
            }
        }
        s.lists.remove(l.listId);
        s.activity(p, 0, req.user.uid, "DL", Store.desc("title", l.title));
        s.publish("channel-" + p.channelId, "DL", req.user.uid, p.channelId, l.listId);
        return Reply.ok(null);
    }

    // B13: the plan comes from the list (the app sends a wrong channel id here)
    private Reply listOrder(Req req) {
        Store.CardList l = s.lists.get(req.integer("listId", 0));
        Store.Channel p = l == null ? null : s.channels.get(l.channelId);
        if (l == null || l.archived || !s.canSeePlan(p, req.user.uid)) {
            return noList();
        }
        Integer before = req.intOrNull("tgtListId");
        placeList(l, before);
        s.publish("channel-" + p.channelId, "ULO", req.user.uid, p.channelId, l.listId, before == null ? -1 : before);
        return Reply.ok("ok");
    }

    // B27
    private Reply moveList(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.CardList l = list(p, req.intOrNull("listId"));
        Store.Channel to = s.channels.get(req.integer("tgtChannelId", 0));
        if (l == null) {
            return noList();
        }
        if (!s.canSeePlan(to, req.user.uid) || to.teamId != p.teamId) {
            return noPlan();
        }
        l.channelId = to.channelId;
        placeList(l, null);
        for (Store.Card c : s.cards.values()) {
            if (c.listId == l.listId) {
                c.channelId = to.channelId;
                c.labels.clear();
                moveFiles(c);
            }
        }
        s.publish("channel-" + p.channelId, "ML", req.user.uid, p.channelId, l.listId, to.channelId);
        s.publish("channel-" + to.channelId, "ML", req.user.uid, p.channelId, l.listId, to.channelId);
        return Reply.ok("ok");
    }

    private void moveFiles(Store.Card c) {
        for (Store.FileItem f : s.files.values()) {
            if (f.cardId == c.cardId) {
                f.channelId = c.channelId;
            }
        }
    }

    // ------------------------------------------------------------------ cards

    // B20
    private Reply createCard(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.CardList l = list(p, req.intOrNull("listId"));
        String title = Store.nz(req.str("title")).trim();
        if (l == null || title.isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "a list and a title are required");
        }
        Store.Card c = new Store.Card();
        c.cardId = s.nextCardId++;
        c.channelId = p.channelId;
        c.creatorId = req.user.uid;
        c.title = title;
        c.createAt = Store.now();
        c.modifiedAt = c.createAt;
        c.members.add(req.user.uid);
        c.followers.add(req.user.uid);
        s.cards.put(c.cardId, c);
        placeCard(c, l.listId, null);
        s.activity(p, c.cardId, req.user.uid, "AC", Store.desc("title", c.title));
        s.publishCard(p, "AC", req.user.uid, p.channelId, c.cardId);
        return Reply.ok(s.cardView(c));
    }

    private void removeCard(Store.Card c) {
        s.cards.remove(c.cardId);
        for (Store.Card other : s.cards.values()) {
            other.preceds.remove(Integer.valueOf(c.cardId));
        }
        s.files.values().removeIf(f -> f.cardId == c.cardId);
        s.comments.values().removeIf(x -> x.cardId == c.cardId);
    }

    // B22
    private Reply deleteCard(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        removeCard(c);
        s.activity(p, c.cardId, req.user.uid, "DC", Store.desc("title", c.title));
        s.publishCard(p, "DC", req.user.uid, p.channelId, c.cardId);
        return Reply.ok(null);
    }

    // B9
    private Reply archiveCard(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        c.archived = true;
        c.archivedAt = Store.now();
        c.archivedUser = req.user.uid;
        s.publish("channel-" + p.channelId, "VC", req.user.uid, p.channelId, c.cardId);
        s.publish("team-" + p.teamId, "DC", req.user.uid, p.channelId, c.cardId);
        return Reply.ok(null);
    }

    // B10: status 1 follow, 2 unfollow
    private Reply follow(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        Integer uid = req.user.uid;
        c.followers.remove(uid);
        if (req.integer("status", 1) == 1) {
            c.followers.add(uid);
        }
        s.publishCard(p, "UCS", uid, p.channelId, c.cardId);
        return Reply.ok(null);
    }

    // B11: status 1 complete, 0 open
    private Reply complete(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        c.complete = req.integer("status", 1) == 1 ? 1 : 0;
        touch(c);
        s.activity(p, c.cardId, req.user.uid, "TCC", Store.desc("title", c.title, "status", String.valueOf(c.complete)));
        s.publishCard(p, "TCC", req.user.uid, p.channelId, c.cardId, c.complete);
        s.botNotify(c, "TCC", req.user.uid);
        return Reply.ok(null);
    }

    // B12: the plan comes from the card (the app sends a wrong channel id here)
    private Reply cardOrder(Req req) {
        Store.Card c = s.cards.get(req.integer("cardId", 0));
        Store.Channel p = c == null ? null : s.channels.get(c.channelId);
        if (c == null || c.archived || !s.canSeePlan(p, req.user.uid)) {
            return noCard();
        }
        Integer listId = req.intOrNull("tgtListId");
        Store.CardList l = list(p, listId == null ? c.listId : listId);
        if (l == null) {
            return noList();
        }
        Long before = req.longOrNull("tgtCardId");
        placeCard(c, l.listId, before == null ? null : before.intValue());
        touch(c);
        s.publish("channel-" + p.channelId, "UCO", req.user.uid, p.channelId, c.cardId, l.listId,
                before == null ? -1 : before);
        return Reply.ok("ok");
    }

    // B26
    private Reply moveCard(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        Store.Channel to = s.channels.get(req.integer("tgtChannelId", 0));
        if (c == null) {
            return noCard();
        }
        if (!s.canSeePlan(to, req.user.uid) || to.teamId != p.teamId) {
            return noPlan();
        }
        Store.CardList target = list(to, req.intOrNull("tgtListId"));
        if (target == null) {
            return noList();
        }
        Store.CardList from = s.lists.get(c.listId);
        c.channelId = to.channelId;
        if (to.channelId != p.channelId) {
            c.labels.clear();
        }
        placeCard(c, target.listId, null);
        moveFiles(c);
        touch(c);
        Map<String, Object> d = Store.desc("title", c.title, "fromChannelName", p.title, "fromListName",
                from == null ? "" : from.title, "toChannelName", to.title, "toListName", target.title);
        s.activity(to, c.cardId, req.user.uid, "MC", d);
        s.publish("channel-" + p.channelId, "MC", req.user.uid, p.channelId, c.cardId, to.channelId, target.listId);
        if (to.channelId != p.channelId) {
            s.publish("channel-" + to.channelId, "MC", req.user.uid, p.channelId, c.cardId, to.channelId, target.listId);
        }
        s.publish("team-" + p.teamId, "UCS", req.user.uid, to.channelId, c.cardId);
        return Reply.ok("ok");
    }

    // B25: PGCardUpdate, only the changed fields
    private Reply editCard(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        int uid = req.user.uid;
        Map<String, Object> d = Store.desc("title", c.title);
        boolean edited = false;
        boolean riskChanged = false;
        if (req.has("title") && !req.str("title").trim().isEmpty() && !req.str("title").equals(c.title)) {
            c.title = req.str("title").trim();
            d.put("newTitle", c.title);
            edited = true;
        }
        if (req.has("description") && !req.str("description").equals(c.description)) {
            d.put("description", c.description);
            c.description = req.str("description");
            d.put("newDescription", c.description);
            edited = true;
        }
        Integer risk = req.intOrNull("riskLevel");
        if (risk != null && risk != c.riskLevel) {
            c.riskLevel = risk;
            d.put("riskLevel", risk);
            edited = true;
            riskChanged = true;
        }
        String[][] dates = {{"startDate", "resetStartDate"}, {"dueDate", "resetDueDate"}, {"remindAt", "resetRemindAt"}};
        for (String[] f : dates) {
            String value = req.integer(f[1], 0) == 1 ? "" : req.str(f[0]);
            if (value != null) {
                switch (f[0]) {
                    case "startDate": c.startDate = value; break;
                    case "dueDate": c.dueDate = value; break;
                    default: c.remindAt = value; break;
                }
                d.put(f[0], value);
                edited = true;
            }
        }
        JsonArray actions = req.array("actions");
        if (actions != null) {
            for (JsonElement e : actions) {
                if (e.isJsonObject()) {
                    saveAction(c, e.getAsJsonObject());
                    edited = true;
                }
            }
        }
        for (int id : req.ints("delActions")) {
            edited |= c.actions.removeIf(a -> a.actionId == id);
        }
        Store.Team team = s.teams.get(p.teamId);
        List<Integer> added = new ArrayList<>();
        for (int m : req.ints("members")) {
            if (s.joined(team, m) != null && !c.members.contains(m)) {
                c.members.add(m);
                added.add(m);
            }
        }
        List<Integer> removed = new ArrayList<>();
        for (int m : req.ints("delMembers")) {
            if (c.members.remove(Integer.valueOf(m))) {
                removed.add(m);
            }
        }
        for (int id : req.ints("addLabels")) {
            boolean ofPlan = p.labels.stream().anyMatch(l -> l.labelId == id);
            if (ofPlan && !c.labels.contains(id)) {
                c.labels.add(id);
                s.activity(p, c.cardId, uid, "ABL", Store.desc("title", c.title));
            }
        }
        for (int id : req.ints("delLabels")) {
            if (c.labels.remove(Integer.valueOf(id))) {
                s.activity(p, c.cardId, uid, "DBL", Store.desc("title", c.title));
            }
        }
        for (int id : req.ints("addPreCards")) {
            Store.Card pre = s.cards.get(id);
            if (pre != null && id != c.cardId && !c.preceds.contains(id)) {
                c.preceds.add(id);
            }
        }
        for (int id : req.ints("delPreCards")) {
            c.preceds.remove(Integer.valueOf(id));
        }
        touch(c);
        if (edited) {
            s.activity(p, c.cardId, uid, "UCS", d);
        }
        if (!added.isEmpty()) {
            s.activity(p, c.cardId, uid, "ACM", Store.desc("title", c.title, "members", names(added)));
            s.publish("channel-" + p.channelId, "ACM", uid, p.channelId, c.cardId, idList(added));
        }
        if (!removed.isEmpty()) {
            s.activity(p, c.cardId, uid, "DCM", Store.desc("title", c.title, "members", names(removed)));
            s.publish("channel-" + p.channelId, "DCM", uid, p.channelId, c.cardId, idList(removed));
        }
        s.publishCard(p, "UCS", uid, p.channelId, c.cardId);
        if (riskChanged) {
            s.botNotify(c, "CR", uid);
        }
        return Reply.ok(s.cardView(c));
    }

    /** A checklist item of the update: actionId ≤ 0 adds it, else the item of that id changes. */
    private void saveAction(Store.Card c, JsonObject o) {
        int id = o.has("actionId") && !o.get("actionId").isJsonNull() ? o.get("actionId").getAsInt() : 0;
        Store.Action a = id > 0 ? c.actions.stream().filter(x -> x.actionId == id).findFirst().orElse(null) : null;
        if (a == null) {
            a = new Store.Action();
            a.actionId = s.nextActionId++;
            a.sort = c.actions.size() + 1;
            c.actions.add(a);
        }
        if (o.has("actionName") && !o.get("actionName").isJsonNull()) {
            a.actionName = o.get("actionName").getAsString();
        }
        if (o.has("sort") && !o.get("sort").isJsonNull() && o.get("sort").getAsInt() > 0) {
            a.sort = o.get("sort").getAsInt();
        }
        if (o.has("done") && !o.get("done").isJsonNull()) {
            a.done = o.get("done").getAsInt();
        }
        if (o.has("assigned") && !o.get("assigned").isJsonNull()) {
            a.assigned = o.get("assigned").getAsInt();
        }
        if (o.has("dueDate")) {
            a.dueDate = o.get("dueDate").isJsonNull() ? null : o.get("dueDate").getAsString();
        }
    }

    private String names(List<Integer> uids) {
        return uids.stream().map(s::displayName).collect(Collectors.joining(", "));
    }

    static String idList(List<Integer> ids) {
        return ids.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]"));
    }

    // B33: actionList gives the new order of the checklist
    private Reply checklistOrder(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        JsonArray order = req.array("actionList");
        if (c == null || order == null) {
            return noCard();
        }
        int sort = 1;
        for (JsonElement e : order) {
            if (e.isJsonObject() && e.getAsJsonObject().has("actionId")) {
                int id = e.getAsJsonObject().get("actionId").getAsInt();
                for (Store.Action a : c.actions) {
                    if (a.actionId == id) {
                        a.sort = sort++;
                    }
                }
            }
        }
        touch(c);
        s.publishCard(p, "UCS", req.user.uid, p.channelId, c.cardId);
        return Reply.ok(s.cardView(c));
    }

    // B32: stamp "deleteChannel" / "deleteCard" when gone
    private Reply checkExists(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return Reply.ok(null).with("stamp", "deleteChannel");
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return Reply.ok(null).with("stamp", "deleteCard");
        }
        return Reply.ok(s.cardView(c)).with("stamp", "");
    }

    // ------------------------------------------------------------------ comments

    // B16
    private Reply addComment(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        String text = Store.nz(req.str("comment"));
        if (c == null || text.trim().isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "a card and a comment are required");
        }
        Store.Comment m = new Store.Comment();
        m.commentId = s.nextCommentId++;
        m.cardId = c.cardId;
        m.creatorId = req.user.uid;
        m.comment = text;
        m.createdAt = Store.now();
        s.comments.put(m.commentId, m);
        touch(c);
        s.activity(p, c.cardId, req.user.uid, "ACC", Store.desc("title", text));
        s.publish("channel-" + p.channelId, "ACC", req.user.uid, p.channelId, c.cardId, m.commentId, "-", "-", text);
        return Reply.ok(Store.commentView(m));
    }

    private Store.Comment ownComment(Store.Channel p, Req req) {
        Store.Comment m = s.comments.get(req.integer("commentId", 0));
        Store.Card c = m == null ? null : card(p, m.cardId);
        return c != null && m.deleted == 0 && m.creatorId == req.user.uid ? m : null;
    }

    // B17
    private Reply updateComment(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Comment m = ownComment(p, req);
        String text = Store.nz(req.str("comment"));
        if (m == null || text.trim().isEmpty()) {
            return Reply.fail(Codes.PERMISSION_DENIED, "only the writer may edit a comment");
        }
        m.comment = text;
        m.modifiedAt = Store.now();
        s.publish("channel-" + p.channelId, "UCC", req.user.uid, p.channelId, m.cardId, m.commentId, "-", text);
        return Reply.ok(Store.commentView(m));
    }

    // B18
    private Reply deleteComment(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Comment m = ownComment(p, req);
        if (m == null) {
            return Reply.fail(Codes.PERMISSION_DENIED, "only the writer may delete a comment");
        }
        m.deleted = 1;
        m.modifiedAt = Store.now();
        s.activity(p, m.cardId, req.user.uid, "DCC", Store.desc("title", m.comment));
        s.publish("channel-" + p.channelId, "DCC", req.user.uid, p.channelId, m.cardId, m.commentId);
        return Reply.ok(null);
    }

    // ------------------------------------------------------------------ files

    // B29
    private Reply uploadFile(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        Req.Part part = req.part("attfile");
        if (c == null || part == null) {
            return Reply.fail(Codes.INVALID_PARAM, "a card and a file are required");
        }
        Store.FileItem f = newFile(s, p.channelId, c.cardId, req.user.uid, part, req.str("stamp"));
        touch(c);
        s.activity(p, c.cardId, req.user.uid, "ACF", Store.desc("title", f.fileName));
        s.publish("channel-" + p.channelId, "ACF", req.user.uid, p.channelId, c.cardId, f.fileId);
        return Reply.ok(s.fileView(f));
    }

    /** Stores an uploaded file (thumbnail URL for images) and counts it in the team's storage. */
    static Store.FileItem newFile(Store s, int channelId, int cardId, int uid, Req.Part part, String stamp) {
        Store.FileItem f = new Store.FileItem();
        f.fileId = s.nextFileId++;
        f.channelId = channelId;
        f.cardId = cardId;
        f.creatorId = uid;
        f.fileName = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName;
        f.fileExt = Store.extOf(f.fileName);
        f.contentType = Store.mimeOf(f.fileExt, part.contentType);
        f.bytes = part.data;
        f.createdAt = Store.now();
        f.stamp = Store.nz(stamp);
        if (Store.isImage(f.fileExt)) {
            f.thumbUrl = s.putPublicBlob("thumb", f.bytes, f.contentType, f.fileExt);
        }
        s.files.put(f.fileId, f);
        Store.Team t = s.teams.get(s.channels.get(channelId).teamId);
        t.storageUsed += f.bytes.length;
        return f;
    }

    // B30
    private Reply cardFiles(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = card(p, req.intOrNull("cardId"));
        if (c == null) {
            return noCard();
        }
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 100));
        return Reply.ok(s.files.values().stream().filter(f -> f.cardId == c.cardId).skip((long) (page - 1) * size)
                .limit(size).map(s::fileView).collect(Collectors.toList()));
    }

    // B31
    private Reply deleteFile(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Store.FileItem f = s.files.get(req.integer("fileId", 0));
        if (f == null || f.channelId != p.channelId) {
            return Reply.fail(Codes.INVALID_PARAM, "no such file");
        }
        if (f.creatorId != req.user.uid && !s.isPlanLeader(p, req.user.uid)) {
            return Reply.fail(Codes.PERMISSION_DENIED, "only the uploader or a plan leader may delete a file");
        }
        s.files.remove(f.fileId);
        Store.Team t = s.teams.get(p.teamId);
        t.storageUsed = Math.max(0, t.storageUsed - f.bytes.length);
        s.activity(p, f.cardId, req.user.uid, "DCF", Store.desc("title", f.fileName));
        s.publish("channel-" + p.channelId, "DCF", req.user.uid, p.channelId, f.cardId, f.fileId);
        return Reply.ok(null);
    }

    // F1 (auth in the query) and F2 (auth header)
    private Reply fileBytes(Req req, boolean download) {
        Store.Channel p = plan(req);
        Store.FileItem f = s.files.get(req.integer("fileId", 0));
        if (p == null || f == null || f.channelId != p.channelId) {
            return Reply.fail(Codes.INVALID_PARAM, "no such file");
        }
        return Reply.file(f.bytes, f.contentType, download ? f.fileName : null);
    }

    // B28
    private Reply avatar(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        Req.Part part = req.part("file");
        if (part == null || part.data.length == 0) {
            return Reply.fail(Codes.INVALID_PARAM, "file required");
        }
        p.avatarUrl = s.putPublicBlob("plan", part.data, "image/jpeg", "jpg");
        s.publish("team-" + p.teamId, "UBS", req.user.uid, p.channelId);
        return Reply.ok(p.avatarUrl);
    }

    // ------------------------------------------------------------------ the plan itself

    // B23: a toggle for the caller
    private Reply mute(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        if (!p.mutedBy.remove(req.user.uid)) {
            p.mutedBy.add(req.user.uid);
        }
        s.publish("team-" + p.teamId, "UBS", req.user.uid, p.channelId);
        return Reply.ok(null);
    }

    // B24: 3005 for the creator
    private Reply leave(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        if (p.creatorUid == req.user.uid) {
            return Reply.fail(Codes.PERMISSION_DENIED, "the plan's creator cannot leave it");
        }
        if (p.members.remove(req.user.uid) == null) {
            return Reply.fail(Codes.INVALID_PARAM, "not a member of this plan");
        }
        s.activity(p, 0, req.user.uid, "DBM", Store.desc("title", p.title, "members", s.displayName(req.user.uid)));
        // the others re-read the plan; RB would drop it from every member's list
        s.publish("team-" + p.teamId, "UBS", req.user.uid, p.channelId);
        return Reply.ok(null);
    }

    // B34
    private Reply archivePlan(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        if (!s.isPlanLeader(p, req.user.uid)) {
            return leaderOnly();
        }
        p.archived = true;
        p.archivedAt = Store.now();
        p.archivedUser = req.user.uid;
        s.publish("team-" + p.teamId, "RB", req.user.uid, p.channelId);
        return Reply.ok(null);
    }

    // B35: title, openType and members for leaders; pin and mute for the caller
    private Reply setting(Req req) {
        Store.Channel p = plan(req);
        if (p == null) {
            return noPlan();
        }
        int uid = req.user.uid;
        String title = req.str("title");
        Integer openType = req.intOrNull("openType");
        JsonArray members = req.array("members");
        boolean changesPlan = (title != null && !title.trim().equals(p.title))
                || (openType != null && openType != p.openType) || members != null;
        if (changesPlan && !s.isPlanLeader(p, uid)) {
            return leaderOnly();
        }
        if (title != null && !title.trim().isEmpty()) {
            p.title = title.trim();
        }
        if (openType != null) {
            p.openType = openType == 0 ? 0 : 2;
        }
        List<Integer> added = new ArrayList<>();
        List<Integer> removed = new ArrayList<>();
        if (members != null) {
            Store.Team team = s.teams.get(p.teamId);
            List<Integer> wanted = req.ints("members");
            for (int m : wanted) {
                if (s.joined(team, m) != null && !p.members.containsKey(m)) {
                    p.members.put(m, s.channelMember(m, 1));
                    added.add(m);
                }
            }
            for (int m : new ArrayList<>(p.members.keySet())) {
                if (!wanted.contains(m) && m != p.creatorUid && m != uid) {
                    p.members.remove(m);
                    removed.add(m);
                }
            }
        }
        Integer pin = req.intOrNull("pin");
        if (pin != null) {
            if (pin == 1) {
                p.pinnedBy.add(uid);
            } else {
                p.pinnedBy.remove(uid);
            }
        }
        Integer mute = req.intOrNull("mute");
        if (mute != null) {
            if (mute == 1) {
                p.mutedBy.add(uid);
            } else {
                p.mutedBy.remove(uid);
            }
        }
        if (!added.isEmpty()) {
            s.activity(p, 0, uid, "UBM", Store.desc("title", p.title, "members", names(added)));
            s.publish("team-" + p.teamId, "AB", uid, p.channelId);
        }
        if (!removed.isEmpty()) {
            s.activity(p, 0, uid, "DBM", Store.desc("title", p.title, "members", names(removed)));
        }
        s.publish("team-" + p.teamId, "UBS", uid, p.channelId);
        return Reply.ok(s.boardDetail(p, uid));
    }

    // ------------------------------------------------------------------ archive (§2.4)

    /** An archived or live plan of one of the user's teams that he could open. */
    private Store.Channel anyPlan(Req req) {
        Store.Channel c = s.channels.get(req.id(0));
        if (c == null || c.type != 2 || s.joined(s.teams.get(c.teamId), req.user.uid) == null) {
            return null;
        }
        return c.openType == 2 || c.members.containsKey(req.user.uid) ? c : null;
    }

    // A1
    private Reply archivedPlans(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return Reply.fail(Codes.ACCESS_NOT_ALLOWED, "not a member of this team");
        }
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 100));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Channel c : s.plansOfTeam(t.teamId, true)) {
            if (c.openType == 2 || c.members.containsKey(req.user.uid)) {
                all.add(Store.desc("channelId", c.channelId, "openType", c.openType, "title", c.title,
                        "createAt", c.createAt, "archivedAt", c.archivedAt, "creatorId", c.creatorUid,
                        "archivedUser", c.archivedUser));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("list", all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()));
        return Reply.ok(data);
    }

    // A2
    private Reply archivedLists(Req req) {
        Store.Channel p = anyPlan(req);
        if (p == null) {
            return noPlan();
        }
        return Reply.ok(s.lists.values().stream().filter(l -> l.channelId == p.channelId && l.archived)
                .map(l -> Store.desc("listId", l.listId, "title", l.title, "createAt", l.createAt,
                        "archivedAt", l.archivedAt, "creatorId", l.creatorId, "archivedUser", l.archivedUser))
                .collect(Collectors.toList()));
    }

    // A3
    private Reply archivedCards(Req req) {
        Store.Channel p = anyPlan(req);
        if (p == null) {
            return noPlan();
        }
        return Reply.ok(s.cards.values().stream().filter(c -> c.channelId == p.channelId && c.archived)
                .map(c -> {
                    Store.CardList l = s.lists.get(c.listId);
                    return Store.desc("cardId", c.cardId, "listId", c.listId, "title", c.title,
                            "listTitle", l == null ? "" : l.title, "createAt", c.createAt, "archivedAt", c.archivedAt,
                            "creatorId", c.creatorId, "archivedUser", c.archivedUser);
                })
                .collect(Collectors.toList()));
    }

    // A4
    private Reply restoreCard(Req req) {
        Store.Channel p = anyPlan(req);
        if (p == null) {
            return noPlan();
        }
        Store.Card c = s.cards.get(req.integer("cardId", 0));
        if (c == null || c.channelId != p.channelId || !c.archived) {
            return noCard();
        }
        c.archived = false;
        placeCard(c, c.listId, null);
        touch(c);
        s.publish("channel-" + p.channelId, "RC", req.user.uid, p.channelId, c.cardId);
        s.publish("team-" + p.teamId, "AC", req.user.uid, p.channelId, c.cardId);
        return Reply.ok(null);
    }

    // A5
    private Reply restoreList(Req req) {
        Store.Channel p = anyPlan(req);
        if (p == null) {
            return noPlan();
        }
        Store.CardList l = s.lists.get(req.integer("listId", 0));
        if (l == null || l.channelId != p.channelId || !l.archived) {
            return noList();
        }
        l.archived = false;
        placeList(l, null);
        s.publish("channel-" + p.channelId, "RL", req.user.uid, p.channelId, l.listId);
        return Reply.ok(null);
    }

    // A6
    private Reply restorePlan(Req req) {
        Store.Channel p = anyPlan(req);
        if (p == null || !p.archived) {
            return noPlan();
        }
        if (!s.isPlanLeader(p, req.user.uid)) {
            return leaderOnly();
        }
        p.archived = false;
        s.publish("team-" + p.teamId, "AB", req.user.uid, p.channelId);
        return Reply.ok(null);
    }
}
