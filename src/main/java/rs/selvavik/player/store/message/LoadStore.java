/*
 * A PlayerAction with no fields, identified by its type alone.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.PlayerAction;

public class LoadStore extends PlayerAction
{

    /**
     * Default constructor
     */
    public LoadStore()
    {
    }
}
