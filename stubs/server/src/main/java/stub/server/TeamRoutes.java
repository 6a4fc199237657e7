package stub.server;

import stub.server.StubServer.Codes;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Router;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Team calls (API.md §2.6, T1–T19, paths as proposed there) and a notice writer for admins.
 */
final class TeamRoutes {
    private final Store s;

    TeamRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.user("GET", "team/list", this::teamList);
        r.user("POST", "team/create", this::create);
        r.user("GET", "team/checkdomain", this::checkDomain);
        r.user("GET", "team/labelcolors", this::labelColors);
        r.user("POST", "team/{team}/join", this::join);
        r.user("GET", "team/{team}/boards", this::boards);
        r.user("GET", "team/{team}/cardlists", this::cardLists);
        r.user("GET", "team/{team}/channels", this::channels);
        r.user("GET", "team/{team}/members", this::members);
        r.user("GET", "team/{team}/notices", this::notices);
        r.user("POST", "team/{team}/notice", this::addNotice);
        r.user("GET", "team/{team}/cards", this::cards);
        r.user("POST", "team/{team}/invite", this::invite);
        r.user("POST", "team/{team}/invitecancel", this::inviteCancel);
        r.user("POST", "team/{team}/memberdelete", this::deleteMembers);
        r.user("POST", "team/{team}/admin", this::toggleAdmin);
        r.user("POST", "team/{team}/pin", this::togglePin);
        r.user("POST", "team/{team}/setting", this::setting);
        r.user("POST", "team/{team}/avatarfile", this::avatar);
        r.user("POST", "team/{team}/board", this::createPlan);
    }

    private static Reply notMember() {
        return Reply.fail(Codes.ACCESS_NOT_ALLOWED, "not a member of this team");
    }

    private static Reply notAdmin() {
        return Reply.fail(Codes.PERMISSION_DENIED, "team admins only");
    }

    // T1
    private Reply teamList(Req req) {
        int uid = req.user.uid;
        return Reply.ok(s.teams.values().stream().filter(t -> t.members.containsKey(uid))
                .map(t -> s.teamView(t, uid)).collect(Collectors.toList()));
    }

    private static boolean validDomain(String d) {
        return d != null && d.matches("[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?");
    }

    private boolean domainTaken(String d) {
        return s.teams.values().stream().anyMatch(t -> t.domain.equals(d));
    }

    // T2
    private Reply create(Req req) {
        String title = Store.nz(req.str("title")).trim();
        String domain = Store.nz(req.str("domain")).trim().toLowerCase();
        if (title.isEmpty() || !validDomain(domain)) {
            return Reply.fail(Codes.INVALID_PARAM, "title and a valid domain required");
        }
        if (domainTaken(domain)) {
            return Reply.fail(Codes.DOMAIN_ALREADY_USED, "domain already used");
        }
        Store.Team t = new Store.Team();
        t.teamId = s.nextTeamId++;
        t.title = title;
        t.domain = domain;
        t.creatorUid = req.user.uid;
        t.createAt = Store.now();
        t.modifiedAt = t.createAt;
        Store.TeamMember m = new Store.TeamMember();
        m.uid = req.user.uid;
        m.isAdmin = 2;
        m.status = 10;
        t.members.put(m.uid, m);
        s.teams.put(t.teamId, t);
        Store.Channel general = s.newChannel(t.teamId, 1, "General", req.user.uid);
        general.isCommon = 1;
        s.enterTeamChannels(t, req.user.uid);
        return Reply.ok(s.teamView(t, req.user.uid));
    }

    // T3 (also the app's keep-alive)
    private Reply checkDomain(Req req) {
        String d = Store.nz(req.str("domain")).trim().toLowerCase();
        if (!validDomain(d)) {
            return Reply.fail(Codes.INVALID_PARAM, "not a valid domain");
        }
        if (domainTaken(d)) {
            return Reply.envelope(Codes.DOMAIN_ALREADY_USED, "domain already used", new ArrayList<>(), "");
        }
        return Reply.ok(new ArrayList<>());
    }

    // T10
    private Reply labelColors(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        s.labelColors.forEach((id, value) -> out.add(Store.desc("id", id, "value", value)));
        return Reply.ok(out);
    }

    // T4
    private Reply join(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        Store.TeamMember m = t == null ? null : t.members.get(req.user.uid);
        if (m == null) {
            return Reply.fail(Codes.ACCESS_NOT_ALLOWED, "no invitation to this team");
        }
        if (m.status != 10) {
            m.status = 10;
            s.enterTeamChannels(t, req.user.uid);
            s.publish("team-" + t.teamId, "JTM", req.user.uid, 0, req.user.uid, Store.json(s.memberView(req.user, m)));
        }
        return Reply.ok(null);
    }

    // T5: the plans the caller has pinned first, then by channel id (the app keeps this order)
    private Reply boards(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        int uid = req.user.uid;
        return Reply.ok(s.plansOfTeam(t.teamId, false).stream().filter(c -> s.canSeePlan(c, uid))
                .sorted(Comparator.comparing((Store.Channel c) -> !c.pinnedBy.contains(uid)).thenComparingInt(c -> c.channelId))
                .map(c -> s.boardItem(c, uid)).collect(Collectors.toList()));
    }

    // T6
    private Reply cardLists(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Channel c : s.plansOfTeam(t.teamId, false)) {
            if (s.canSeePlan(c, req.user.uid)) {
                s.listsOf(c.channelId).forEach(l -> out.add(Store.listView(l)));
            }
        }
        return Reply.ok(out);
    }

    // T7: plans, the chat channels the user is in, and his bot channel
    private Reply channels(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        int uid = req.user.uid;
        return Reply.ok(s.channels.values().stream().filter(c -> c.teamId == t.teamId && s.canUseChannel(c, uid))
                .map(c -> s.channelView(c, uid)).collect(Collectors.toList()));
    }

    // T8: joined and invited members, invitees without an account last
    private Reply members(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.TeamMember m : t.members.values()) {
            out.add(s.memberView(s.accounts.get(m.uid), m));
        }
        for (String email : t.emailInvites.keySet()) {
            out.add(s.inviteeView(email));
        }
        return Reply.ok(out);
    }

    // T9
    private Reply notices(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = t.notices.size() - 1; i >= 0; i--) {
            out.add(Store.noticeView(t.notices.get(i)));
        }
        return Reply.ok(out);
    }

    /** Not called by the app: lets a team admin post a notice {title, content, beginDate?, endDate?}. */
    private Reply addNotice(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        String title = Store.nz(req.str("title")).trim();
        if (title.isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "title required");
        }
        Store.Notice n = new Store.Notice();
        n.noticeId = s.nextNoticeId++;
        n.teamId = t.teamId;
        n.creatorId = req.user.uid;
        n.title = title;
        n.content = Store.nz(req.str("content"));
        n.createdAt = Store.now();
        n.modifiedAt = n.createdAt;
        n.beginDate = Store.nz(req.str("beginDate"));
        n.endDate = Store.nz(req.str("endDate"));
        t.notices.add(n);
        return Reply.ok(Store.noticeView(n));
    }

    // T11: type 1 latest updated, 2 overdue, 4 due this week, 5 no due date; mine=1 my cards only
    private Reply cards(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        int uid = req.user.uid;
        int type = req.integer("type", 1);
        boolean mine = req.integer("mine", 1) == 1;
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 100));
        String now = Store.now();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        String weekEnd = Store.iso(today.with(DayOfWeek.SUNDAY).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC));
        List<Store.Card> found = new ArrayList<>();
        for (Store.Channel c : s.plansOfTeam(t.teamId, false)) {
            if (!s.canSeePlan(c, uid)) {
                continue;
            }
            for (Store.Card card : s.cardsOfPlan(c.channelId)) {
                if (mine && !card.members.contains(uid)) {
                    continue;
                }
                boolean due = !card.dueDate.isEmpty();
                boolean keep;
                switch (type) {
                    case 2:
                        keep = due && card.complete == 0 && card.dueDate.compareTo(now) < 0;
                        break;
                    case 4:
                        keep = due && card.complete == 0 && card.dueDate.compareTo(now) >= 0 && card.dueDate.compareTo(weekEnd) < 0;
                        break;
                    case 5:
                        keep = !due && card.complete == 0;
                        break;
                    default:
                        keep = true;
                }
                if (keep) {
                    found.add(card);
                }
            }
        }
        if (type == 1) {
            found.sort(Comparator.comparing((Store.Card c) -> Store.nz(c.modifiedAt)).reversed());
        } else if (type == 2 || type == 4) {
            found.sort(Comparator.comparing((Store.Card c) -> c.dueDate));
        }
        return Reply.ok(found.stream().skip((long) (page - 1) * size).limit(size).map(s::cardView)
                .collect(Collectors.toList()));
    }

    // T12: data = the addresses that were not invited
    private Reply invite(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        List<String> refused = new ArrayList<>();
        for (String raw : Store.nz(req.str("mail")).split(",")) {
            String email = Store.normEmail(raw);
            if (email.isEmpty()) {
                continue;
            }
            Store.Account a = s.accountByEmail(email);
            if (!Store.isEmail(email) || (a != null && t.members.containsKey(a.uid)) || t.emailInvites.containsKey(email)) {
                refused.add(raw.trim());
                continue;
            }
            if (a != null) {
                Store.TeamMember m = new Store.TeamMember();
                m.uid = a.uid;
                m.status = 0;
                t.members.put(a.uid, m);
                s.publish("user-" + a.uid, "ITM", req.user.uid, t.teamId, Store.json(s.teamView(t, a.uid)));
                s.mailer.send(email, "You are invited to " + t.title,
                        s.displayName(req.user.uid) + " invited you to the team " + t.title
                                + ". Open the app and accept the invitation in the team list:\n"
                                + Store.APP_LINK + "invite?inviteEmail=" + Store.enc(email));
            } else {
                String code = s.newCode("INV-");
                t.emailInvites.put(email, code);
                s.mailer.send(email, "You are invited to " + t.title,
                        s.displayName(req.user.uid) + " invited you to the team " + t.title
                                + ". Open this link to create your account:\n"
                                + s.signupLink(code, email) + "\n\nInvite code: " + code);
            }
        }
        return Reply.ok(refused);
    }

    // T13
    private Reply inviteCancel(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        List<String> missing = new ArrayList<>();
        for (String raw : Store.nz(req.str("mail")).split(",")) {
            String email = Store.normEmail(raw);
            if (email.isEmpty()) {
                continue;
            }
            Store.Account a = s.accountByEmail(email);
            if (t.emailInvites.remove(email) != null) {
                continue;
            }
            if (a != null && t.members.containsKey(a.uid) && t.members.get(a.uid).status != 10) {
                t.members.remove(a.uid);
                continue;
            }
            missing.add(raw.trim());
        }
        return Reply.ok(missing);
    }

    // T14
    private Reply deleteMembers(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        List<Integer> removed = new ArrayList<>();
        for (int uid : req.ints("members")) {
            if (uid == t.creatorUid) {
                return Reply.fail(Codes.PERMISSION_DENIED, "the team's creator cannot be removed");
            }
            if (t.members.remove(uid) != null) {
                removed.add(uid);
                for (Store.Channel c : s.channels.values()) {
                    if (c.teamId == t.teamId) {
                        c.members.remove(uid);
                    }
                }
            }
        }
        if (!removed.isEmpty()) {
            s.publish("team-" + t.teamId, "DTM", req.user.uid, 0,
                    removed.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")));
        }
        return Reply.ok(null);
    }

    // T15: toggles admin (2) and member (0)
    private Reply toggleAdmin(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        Store.TeamMember m = s.joined(t, req.integer("uid", 0));
        if (m == null) {
            return Reply.fail(Codes.INVALID_PARAM, "not a member");
        }
        if (m.uid == t.creatorUid) {
            return Reply.fail(Codes.PERMISSION_DENIED, "the team's creator stays admin");
        }
        m.isAdmin = m.isAdmin == 2 ? 0 : 2;
        Map<String, Object> view = s.memberView(s.accounts.get(m.uid), m);
        s.publish("team-" + t.teamId, "JTM", req.user.uid, 0, m.uid, Store.json(view));
        return Reply.ok(view);
    }

    // T16: {idNum: channelId, type: 12 plan}, a toggle for the caller
    private Reply togglePin(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        Store.Channel c = s.channels.get(req.integer("idNum", 0));
        if (s.joined(t, req.user.uid) == null || c == null || c.teamId != t.teamId || !s.canUseChannel(c, req.user.uid)) {
            return Reply.fail(Codes.INVALID_PARAM, "no such plan");
        }
        if (!c.pinnedBy.remove(req.user.uid)) {
            c.pinnedBy.add(req.user.uid);
        }
        s.publish("team-" + t.teamId, "UBS", req.user.uid, c.channelId);
        return Reply.ok(null);
    }

    // T17
    private Reply setting(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        String title = Store.nz(req.str("title")).trim();
        if (title.isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "title required");
        }
        t.title = title;
        t.modifiedAt = Store.now();
        s.publish("team-" + t.teamId, "UTS", req.user.uid, 0, Store.json(s.teamView(t, req.user.uid)));
        return Reply.ok(s.teamView(t, req.user.uid));
    }

    // T18
    private Reply avatar(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (!s.isTeamAdmin(t, req.user.uid)) {
            return notAdmin();
        }
        Req.Part part = req.part("file");
        if (part == null || part.data.length == 0) {
            return Reply.fail(Codes.INVALID_PARAM, "file required");
        }
        t.avatarUrl = s.putPublicBlob("team", part.data, "image/jpeg", "jpg");
        t.modifiedAt = Store.now();
        s.publish("team-" + t.teamId, "UTS", req.user.uid, 0, Store.json(s.teamView(t, req.user.uid)));
        return Reply.ok(t.avatarUrl);
    }

    // T19
    private Reply createPlan(Req req) {
        Store.Team t = s.teams.get(req.id(0));
        if (s.joined(t, req.user.uid) == null) {
            return notMember();
        }
        String title = Store.nz(req.str("title")).trim();
        if (title.isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "title required");
        }
        Store.Channel c = s.newChannel(t.teamId, 2, title, req.user.uid);
        c.openType = req.integer("openType", 2) == 0 ? 0 : 2;
        c.members.put(req.user.uid, s.channelMember(req.user.uid, 2));
        for (int uid : req.ints("members")) {
            if (s.joined(t, uid) != null && !c.members.containsKey(uid)) {
                c.members.put(uid, s.channelMember(uid, 1));
            }
        }
        s.activity(c, 0, req.user.uid, "UBM", Store.desc("title", c.title, "members", memberNames(c)));
        s.publish("team-" + t.teamId, "AB", req.user.uid, c.channelId);
        return Reply.ok(s.boardDetail(c, req.user.uid));
    }

    String memberNames(Store.Channel c) {
        return c.members.keySet().stream().map(s::displayName).collect(Collectors.joining(", "));
    }
}
