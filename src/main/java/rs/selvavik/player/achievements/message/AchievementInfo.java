/*
 * Server event that carries a user's list of achievements to the client.
 */
package rs.selvavik.player.achievements.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class AchievementInfo extends ServerEvent 
{
	public ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	
    public AchievementInfo()
    {
        
    }
    
    /**
     * Keeps the caller's list as it is and drops the default empty one.
     */
    public AchievementInfo(ArrayList<Achievement> achievements)
	{
		super();
        this.achievements = achievements;
	}
}
