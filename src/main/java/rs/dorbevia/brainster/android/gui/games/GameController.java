/*
 * Base for per-game controllers: fixes the player index constants, records whether this client
 * owns the game, and by default uses the server's response timeout unchanged.
 */
package rs.dorbevia.brainster.android.gui.games;

import rs.dorbevia.brainster.android.communication.Controller;
import rs.selvavik.communication.message.ServerEvent;

public abstract class GameController extends Controller
{

	// player indexes
	public static final int ME = 0;
	public static final int OPPONENT = 1;
	public static final int NO_PLAYER = 2;
	public static final int BOTH_PLAYERS = 2;
    protected boolean myGame;

    @Override
    public void buildController()
    {
    }

    public GameController(String controllerName, boolean myGame)
    {
        super(controllerName);
        this.myGame = myGame;
    }

    public int calculateClientTimeout(ServerEvent event)
    {
    	// Subclasses may override this to adjust the client-side timeout.
    	return event.timeoutForResponse;
    }

    public boolean isMyGame() {
        return myGame;
    }
}
