/*
 * Connects the matching game to the shared controller base, passing the game id and ownership flag
 * on and adding no setup of its own.
 */
package rs.dorbevia.brainster.android.gui.games.matching;

import rs.dorbevia.brainster.android.gui.games.GameController;

public class MatchingController extends GameController {
    public MatchingController(String gameId, boolean isMyGame) {
        super(gameId, isMyGame);
    }

    @Override
    public void buildController() {
        // nothing to do
    }
}
