/*
 * Passes the username and starting flag straight to GameController; buildController adds no set-up
 * of its own here.
 */
package rs.dorbevia.brainster.android.gui.games.quiz;

import rs.dorbevia.brainster.android.gui.games.GameController;

public class QuizController extends GameController {

    public QuizController(String username, boolean isStarting) {
        super(username, isStarting);
    }

    @Override
    public void buildController() {
    }
    
}
