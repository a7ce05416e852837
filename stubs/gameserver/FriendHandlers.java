// Stand-in for the game server's friends handling: tells online friends when a player comes and
// goes, and relays challenges between connected friends up to the start of a friend match.
package gameserver;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeRequest;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendCancelRequest;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.FriendStatusUpdate;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.PlayWithFriend;

class FriendHandlers {

    private final PlayerStore players;
    /** Challenges sent and not yet answered or cancelled, as "challenger:invited" ids. */
    private final Set<String> challenges = ConcurrentHashMap.newKeySet();
    /** Challenges accepted, waiting for the challenger's PlayWithFriend. */
    private final Set<String> accepted = ConcurrentHashMap.newKeySet();

    FriendHandlers(GameServer server) {
        players = server.players;
        server.on(ChallengeRequest.class, this::challenge);
        server.on(CancelRequest.class, this::cancel);
        server.on(ChallengeResponse.class, this::respond);
        server.on(PlayWithFriend.class, this::play);
    }

    private static String key(long challenger, long invited) {
        return challenger + ":" + invited;
    }

    /** Sends p's status (1 online, 0 offline) to each online player who has p among its friends. */
    static void statusChanged(PlayerStore players, PlayerStore.Player p) {
        for (PlayerStore.Player q : players.all())
            if (q != p && q.connection != null && q.friends.contains(p.info.facebookIdString)) {
                FriendStatusUpdate update = new FriendStatusUpdate(LobbyHandlers.about(p, q));
                update.sourcePlayerId = p.info.id;
                update.status = p.connection != null ? 1 : 0;
                q.send(update);
            }
    }

    /** A friend who is online and has the challenger among its friends gets the challenge; else it is declined. */
    private void challenge(GameServer.Connection c, ChallengeRequest request) {
        PlayerStore.Player friend = players.get(request.invitedPlayerId);
        if (friend == null || friend.connection == null || !friend.friends.contains(c.player.info.facebookIdString)) {
            c.player.send(new FriendChallengeResponse(request.invitedPlayerId, ChallengeResponse.Decline));
            return;
        }
        challenges.add(key(c.player.info.id, friend.info.id));
        friend.send(new FriendChallengeRequest(c.player.info.id));
    }

    private void cancel(GameServer.Connection c, CancelRequest request) {
        PlayerStore.Player friend = players.get(request.invitedPlayerId);
        if (challenges.remove(key(c.player.info.id, request.invitedPlayerId)) && friend != null)
            friend.send(new FriendCancelRequest(c.player.info.id));
    }

    /** The challenger hears the answer to a challenge still open; an accepted one waits for PlayWithFriend. */
    private void respond(GameServer.Connection c, ChallengeResponse response) {
        String key = key(response.challengerId, c.player.info.id);
        PlayerStore.Player challenger = players.get(response.challengerId);
        if (!challenges.remove(key) || challenger == null)
            return;
        if (response.response == ChallengeResponse.Accept)
            accepted.add(key);
        challenger.send(new FriendChallengeResponse(c.player.info.id, response.response));
    }

    private void play(GameServer.Connection c, PlayWithFriend play) {
        PlayerStore.Player friend = players.get(play.friendToPlayId);
        if (accepted.remove(key(c.player.info.id, play.friendToPlayId)) && friend != null)
            startMatch(c.player, friend);
    }

    /** The friend match: the same match as a random one, of gameType 0 and with no bot. */
    private void startMatch(PlayerStore.Player challenger, PlayerStore.Player friend) {
        Match.start(challenger, friend, GameSequenceStarted.FRIEND_GAME);
    }
}
