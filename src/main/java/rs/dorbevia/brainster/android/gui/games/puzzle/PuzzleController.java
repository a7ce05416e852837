/*
 * Passes the username and starting flag straight to GameController; buildController adds no set-up
 * of its own here.
 */
package rs.dorbevia.brainster.android.gui.games.puzzle;

import rs.dorbevia.brainster.android.gui.games.GameController;

public class PuzzleController extends GameController {

    public PuzzleController(String username, boolean isStarting) {
        super(username, isStarting);
    }

    @Override
    public void buildController() {
    }
}
