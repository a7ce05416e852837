// Stand-in for the game server's sign-in and lobby handling: signs players in or resumes their
// session, answers pings, and serves the rank list, notifications and friends.
package gameserver;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import rs.selvavik.communication.message.ADMRegistrationInfo;
import rs.selvavik.communication.message.GcmRegistrationInfo;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.ServerEventGroup;
import rs.selvavik.communication.message.SignInCompleted;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.league.message.PositionRewards;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.LoadFriends;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.NotifRequest;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.PlayerPing;
import rs.selvavik.player.message.RaitingListRequest;
import rs.selvavik.player.message.RangList;
import rs.selvavik.player.message.RequestPlayerInfo;
import rs.selvavik.player.message.ServerStatus;
import rs.selvavik.player.message.SignIn;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.Offer;
import rs.selvavik.player.store.message.StorageContent;
import rs.selvavik.player.store.message.StoreContent;

class LobbyHandlers {

    /** The shop: help kits and boosters, offers 0..3 as {count, cost in tokens}. */
    static final ArrayList<ItemDesc> STORE = new ArrayList<>(Arrays.asList(
            item(PlayerStore.HELP_KIT, 30, new int[][] {{1, 30}, {3, 80}, {5, 120}, {10, 200}}),
            item(PlayerStore.BOOSTER, 40, new int[][] {{1, 40}, {3, 100}, {5, 150}, {10, 250}})));

    /** The weekly league: tokens for places 1..5. */
    static final LeagueInfo LEAGUE = new LeagueInfo("Weekly", 0, new ArrayList<>(Arrays.asList(
            prize(1, 100), prize(2, 70), prize(3, 50), prize(4, 30), prize(5, 20))), LeagueInfo.LeagueDailyMax);

    private final PlayerStore players;

    LobbyHandlers(GameServer server) {
        players = server.players;
        server.on(SyncRequest.class, (c, a) -> c.sync = a);
        server.on(SignIn.class, this::signIn);
        server.on(PlayerPing.class, this::ping);
        server.on(LoadRangList.class, (c, a) -> rangList(c.player));
        server.on(RaitingListRequest.class, (c, a) -> rangList(c.player));
        server.on(RequestPlayerInfo.class, (c, a) -> c.player.send(c.player.info.clone()));
        server.on(NotifRequest.class, (c, a) -> notifications(c.player));
        server.on(LoadFriends.class, this::friends);
        server.on(GcmRegistrationInfo.class, (c, a) -> { c.player.regId = a.regId; AccountHandlers.lobbyShown(c.player); });
        server.on(ADMRegistrationInfo.class, (c, a) -> c.player.regId = a.regId);
    }

    private static ItemDesc item(int groupId, int cost, int[][] offers) {
        ItemDesc item = new ItemDesc(groupId, 0);
        item.cost = cost;
        for (int i = 0; i < offers.length; i++)
            item.offers.add(new Offer(i, offers[i][0], 0, offers[i][1], "T", i == offers.length - 1));
        return item;
    }

    private static PositionRewards prize(int position, int tokens) {
        return new PositionRewards(position, new ArrayList<>(Arrays.asList(
                new Reward(Reward.TypeTokens, 0, tokens, Reward.SourceLeague))));
    }

    ServerStatus status() {
        return new ServerStatus(players.online(), 0, players.all().size(), false);
    }

    private void signIn(GameServer.Connection c, SignIn signIn) {
        Integer refuse = Integer.getInteger("server.refuse");
        if (refuse != null) {
            c.write(new SignInCompleted(refuse));
            return;
        }
        PlayerStore.Player p = players.find(PlayerStore.accountId(signIn));
        SyncRequest sync = c.sync;
        c.sync = null;
        if (sync != null && p != null) {
            p.received.add(sync);
            resume(c, p, sync);
            FriendHandlers.statusChanged(players, p);
            return;
        }
        if (p == null)
            p = players.create(signIn);
        synchronized (p) {
            p.attach(c);
            p.unacked.removeAll();
            p.send(new StartControllerEvent("PlayerController"));
            p.send(p.info.clone());
            p.send(new StorageContent(p.info.storage.storage));
            p.send(new StoreContent(STORE));
            p.send(status());
            RewardHandlers.signIn(p);
            AccountHandlers.signedIn(p);
            MatchHandlers.signedIn(p);
            p.send(new SignInCompleted());
        }
        FriendHandlers.statusChanged(players, p);
    }

    /** Attaches the new connection and sends the events the client missed, then SignInCompleted. */
    private void resume(GameServer.Connection c, PlayerStore.Player p, SyncRequest sync) {
        synchronized (p) {
            p.attach(c);
            ServerEventGroup missed = new ServerEventGroup();
            for (ServerEvent event : p.unacked.events)
                missed.addServerEvent(event.clone());
            missed.prepareMessages(System.currentTimeMillis(), sync.fromMessageId);
            missed.playerId = missed.sourcePlayerId = p.info.id;
            missed.controllerId = p.controllerId;
            GameServer.log("-> " + p.info.id + " ServerEventGroup of " + missed.events.size());
            c.write(missed);
            p.send(new SignInCompleted());
        }
        MatchHandlers.resumed(p);
    }

    private void ping(GameServer.Connection c, PlayerPing ping) {
        synchronized (c.player) {
            c.player.unacked.removeAckMessages(ping.ackId);
        }
        c.player.send(status());
    }

    /** Everyone, by this week's feathers then rank points, as other players' infos. */
    void rangList(PlayerStore.Player p) {
        List<PlayerStore.Player> all = new ArrayList<>(players.all());
        all.sort(Comparator.comparingInt((PlayerStore.Player q) -> q.info.getRanklistPoints())
                .thenComparingInt(q -> q.info.rankingPoints).reversed());
        ArrayList<PlayerInfo> list = new ArrayList<>();
        for (PlayerStore.Player q : all)
            list.add(about(q, p));
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime weekEnd = now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay(ZoneOffset.UTC);
        p.send(new RangList(list, all.indexOf(p) + 1, LEAGUE, (int) Duration.between(now, weekEnd).getSeconds()));
    }

    private void notifications(PlayerStore.Player p) {
        ArrayList<Notification> unread = new ArrayList<>();
        synchronized (p) {
            for (Notification notification : p.notifications)
                if (notification.status == Notification.StatusNew)
                    unread.add(notification);
        }
        p.send(new NotifStatus(unread));
    }

    private void friends(GameServer.Connection c, LoadFriends load) {
        List<String> ids = Arrays.asList(load.facebookIds);
        c.player.friends = ids;
        FriendsStatus status = new FriendsStatus();
        for (PlayerStore.Player q : players.all())
            if (q != c.player && ids.contains(q.info.facebookIdString)) {
                PlayerInfo friend = about(q, c.player);
                friend.status = q.connection != null ? 1 : 0;
                status.addFriend(friend);
            }
        c.player.send(status);
    }

    /** A copy of q's info addressed to p. */
    static PlayerInfo about(PlayerStore.Player q, PlayerStore.Player p) {
        PlayerInfo info = q.info.clone();
        info.playerId = p.info.id;
        info.sourcePlayerId = q.info.id;
        return info;
    }
}
