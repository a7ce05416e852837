// Stand-in for the game server's matchmaking: pairs two waiting players, or gives a lone player the
// bot after a short wait, and hands each player's match actions to its match; offers an unfinished
// match again at sign-in.
package gameserver;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.GameFinished;
import rs.selvavik.communication.message.GameIntroFinished;
import rs.selvavik.communication.message.HelpKitRequest;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ResumeGame;
import rs.selvavik.games.association.message.OpenField;
import rs.selvavik.games.associationpuzzle.message.RemoveLetters;
import rs.selvavik.games.matching.message.MatchingResponse;
import rs.selvavik.games.puzzle.message.CheckWord;
import rs.selvavik.games.quiz.message.Answer;
import rs.selvavik.player.message.CancelPlayRandom;
import rs.selvavik.player.message.CancelResumeGame;
import rs.selvavik.player.message.GameReadyToStart;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.StartGameResponse;

class MatchHandlers {

    /** The actions a match takes from its players. */
    private static final List<Class<? extends PlayerAction>> ACTIONS = Arrays.asList(StartGameResponse.class,
            GameReadyToStart.class, ReadyEvent.class, GameIntroFinished.class, GameFinished.class, ResumeGame.class,
            HelpKitRequest.class, RemoveLetters.class, CheckWord.class, rs.selvavik.games.puzzle.message.SolutionProvided.class,
            MatchingResponse.class, Answer.class, OpenField.class, rs.selvavik.games.association.message.SolutionProvided.class);

    private PlayerStore.Player waiting;
    private ScheduledFuture<?> bot;

    @SuppressWarnings("unchecked")
    MatchHandlers(GameServer server) {
        server.on(PlayNowRandom.class, (c, a) -> play(c.player));
        server.on(CancelPlayRandom.class, (c, a) -> cancel(c.player));
        server.on(CancelResumeGame.class, (c, a) -> {
            Match match = c.player.match;
            if (match != null)
                match.cancelResume(c.player);
        });
        for (Class<? extends PlayerAction> type : ACTIONS)
            server.on((Class<PlayerAction>) type, (c, a) -> {
                Match match = c.player.match;
                if (match != null)
                    match.act(c.player, a);
            });
    }

    /** -Dserver.botWait (ms, default 5000): how long a lone player waits before the bot plays. */
    private synchronized void play(PlayerStore.Player p) {
        if (p.info.goldTokens < Match.ENTRY_TOKENS || waiting == p)
            return;
        if (waiting != null) {
            bot.cancel(false);
            Match.start(waiting, p);
            waiting = null;
            return;
        }
        waiting = p;
        bot = Match.TIMER.schedule(() -> {
            synchronized (this) {
                if (waiting == p) {
                    waiting = null;
                    Match.start(p, null);
                }
            }
        }, Long.getLong("server.botWait", 5000), TimeUnit.MILLISECONDS);
    }

    private synchronized void cancel(PlayerStore.Player p) {
        if (waiting == p) {
            waiting = null;
            bot.cancel(false);
        }
    }

    /** The player's connection dropped: no longer waiting; its match hears of it. */
    void left(PlayerStore.Player p) {
        Match.TIMER.execute(() -> {
            cancel(p);
            Match match = p.match;
            if (match != null && p.connection == null)
                match.left(p);
        });
    }

    /** At a new sign-in: the unfinished match is offered again. */
    static void signedIn(PlayerStore.Player p) {
        Match match = p.match;
        if (match != null)
            p.send(new GameAvailable(match.infoFor(p), 0));
    }

    /** After a short break with the missed events replayed: the player is back in its match. */
    static void resumed(PlayerStore.Player p) {
        Match match = p.match;
        if (match != null)
            match.back(p);
    }
}
