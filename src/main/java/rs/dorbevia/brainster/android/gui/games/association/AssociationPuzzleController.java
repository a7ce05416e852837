/*
 * Game controller for the association puzzle that passes its id and ownership flag straight to the
 * GameController base.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import rs.dorbevia.brainster.android.gui.games.GameController;

public class AssociationPuzzleController extends GameController {
    public AssociationPuzzleController(String id, boolean myGame) {
        super(id, myGame);
    }

}
