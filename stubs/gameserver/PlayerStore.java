// Stand-in for the game server's player database: players kept in memory, with their sessions.
package gameserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.ServerEventGroup;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SignIn;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;

class PlayerStore {

    static final int HELP_KIT = 106000, BOOSTER = 101000;

    private final Map<String, Player> byAccount = new ConcurrentHashMap<>();
    private final Map<Long, Player> byId = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    static String accountId(SignIn signIn) {
        switch (signIn.userType) {
            case 1: return signIn.guestId;
            case 2: return signIn.googleId;
            case 3: return signIn.amazonId;
            default: return signIn.playerFacebookId;
        }
    }

    Player find(String accountId) {
        return byAccount.get(accountId);
    }

    Player get(long id) {
        return byId.get(id);
    }

    Collection<Player> all() {
        return byId.values();
    }

    void remove(Player player) {
        byId.remove(player.info.id);
        byAccount.values().remove(player);
    }

    int online() {
        int count = 0;
        for (Player player : byId.values())
            if (player.connection != null)
                count++;
        return count;
    }

    /** A new player with the starting values, named from the sign-in. */
    Player create(SignIn signIn) {
        PlayerInfo info = new PlayerInfo();
        info.id = ids.incrementAndGet();
        info.type = signIn.userType;
        info.name = signIn.name == null ? "" : signIn.name;
        info.nameShort = signIn.nameShort == null ? info.name : signIn.nameShort;
        info.guestId = signIn.guestId;
        info.googleId = signIn.googleId;
        info.amazonId = signIn.amazonId;
        info.googlePhotoUrl = signIn.googlePhotoUrl;
        info.mail = signIn.mail;
        String prefix = new String[] {"", "guest_", "google_", "amazon_"}[signIn.userType];
        info.facebookIdString = prefix + accountId(signIn);
        info.goldTokens = 100;
        info.loginInRows = 1;
        info.storage.storage.add(new Item(new ItemDesc(HELP_KIT, 0), 3));
        info.storage.storage.add(new Item(new ItemDesc(BOOSTER, 0), 1));
        Player player = new Player(info);
        byId.put(info.id, player);
        byAccount.put(accountId(signIn), player);
        return player;
    }

    static class Player {
        final PlayerInfo info;
        final ArrayList<Notification> notifications = new ArrayList<>();
        final RewardHandlers.State rewards = new RewardHandlers.State();
        final List<PlayerAction> received = Collections.synchronizedList(new ArrayList<>());
        /** Events sent and not yet acknowledged, kept with their send time in delay for a resync. */
        final ServerEventGroup unacked = new ServerEventGroup();
        /** The Facebook ids of the player's friends, from its last LoadFriends. */
        List<String> friends = Collections.emptyList();
        String regId;
        String controllerId;
        /** The match the player plays, or has not yet seen the end of. */
        volatile Match match;
        long messageId;
        GameServer.Connection connection;

        Player(PlayerInfo info) {
            this.info = info;
            controllerId = "player-" + info.id;
        }

        /**
         * Stamps the event for this player (growing messageId; controllerId and sourcePlayerId
         * default to the player's own) and sends it if the player is connected.
         */
        synchronized void send(ServerEvent event) {
            event.messageId = ++messageId;
            event.playerId = info.id;
            if (event.sourcePlayerId == 0)
                event.sourcePlayerId = info.id;
            if (event.controllerId == null)
                event.controllerId = controllerId;
            ServerEvent kept = event.clone();
            kept.delay = System.currentTimeMillis() - event.delay;
            unacked.addServerEvent(kept);
            GameServer.log("-> " + info.id + " " + event.getClass().getSimpleName());
            if (connection != null)
                connection.write(event);
        }

        synchronized void attach(GameServer.Connection newConnection) {
            if (connection != null && connection != newConnection)
                AccountHandlers.logOff(this, connection);
            connection = newConnection;
            newConnection.player = this;
        }

        synchronized void detach(GameServer.Connection oldConnection) {
            if (connection == oldConnection)
                connection = null;
        }
    }
}
