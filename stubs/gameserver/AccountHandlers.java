// Stand-in for the game server's account handling: deletes accounts, logs off a session taken over
// by a new sign-in, and sends the promotions, analytics and rank change its settings name.
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;

import rs.selvavik.analytics.message.AnalyticEvent;
import rs.selvavik.analytics.message.AnalyticEventCollection;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.StopControllerEvent;
import rs.selvavik.player.message.DeleteAccount;
import rs.selvavik.player.message.DeleteAccountResult;
import rs.selvavik.player.message.LogOffDone;
import rs.selvavik.player.message.PromotionAndroid;
import rs.selvavik.player.message.PromotionAndroidList;
import rs.selvavik.player.reward.message.RankChanged;

class AccountHandlers {

    private final PlayerStore players;

    AccountHandlers(GameServer server) {
        players = server.players;
        server.on(DeleteAccount.class, this::delete);
    }

    /** -Dserver.deleteStatus=STATUS refuses with that status; else the player is removed. */
    private void delete(GameServer.Connection c, DeleteAccount delete) {
        int status = Integer.getInteger("server.deleteStatus", DeleteAccountResult.StatusSuccessful);
        c.player.send(new DeleteAccountResult(status));
        if (status == DeleteAccountResult.StatusSuccessful)
            players.remove(c.player);
    }

    /** Before SignInCompleted: -Dserver.promotion=IMAGE,LINK (an interceptor banner); -Dserver.analytics=true. */
    static void signedIn(PlayerStore.Player p) {
        String promotion = System.getProperty("server.promotion");
        if (promotion != null) {
            String[] imageAndLink = promotion.split(",", 2);
            p.send(new PromotionAndroidList(new ArrayList<>(Arrays.asList(new PromotionAndroid(1, 0, "Promotion", "",
                    imageAndLink[0], null, imageAndLink[1], 0, null, null, 100, 0, true)))));
        }
        if (Boolean.getBoolean("server.analytics")) {
            AnalyticEvent properties = new AnalyticEvent("Srv_UserProperties");
            properties.addStringParam("segment", "stand-in");
            properties.addIntParam("rank", p.info.rank);
            AnalyticEvent signedIn = new AnalyticEvent("Srv_SignedIn");
            signedIn.addDouleParam("value", 1.5);
            p.send(new AnalyticEventCollection().addEvent(properties).addEvent(signedIn));
        }
    }

    /** When the lobby registers for push: -Dserver.rankChanged=RANK. */
    static void lobbyShown(PlayerStore.Player p) {
        Integer rank = Integer.getInteger("server.rankChanged");
        if (rank != null)
            p.send(new RankChanged(rank));
    }

    /**
     * Tells the player's older connection it was logged off and stops its player controller; the
     * connection stays open, so that client stays logged off until its user leaves.
     */
    static void logOff(PlayerStore.Player p, GameServer.Connection old) {
        LogOffDone logOff = new LogOffDone();
        StopControllerEvent stop = new StopControllerEvent();
        for (ServerEvent event : new ServerEvent[] {logOff, stop}) {
            event.playerId = event.sourcePlayerId = p.info.id;
            event.controllerId = p.controllerId;
            GameServer.log("-> " + p.info.id + " " + event.getClass().getSimpleName());
            old.write(event);
        }
    }
}
