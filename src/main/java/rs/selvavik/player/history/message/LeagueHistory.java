/*
 * Counts how many times a player finished first, second and third in leagues, plus a list of
 * position counts.
 */
package rs.selvavik.player.history.message;

import java.util.ArrayList;

public class LeagueHistory
{
	public LeagueHistory()
	{		
	}
	
	public void applyPosition(int position, int number)
	{
		// Only positions 1 to 3 are stored; applyPosition(2, 5) sets position2 to 5, any other
		// position changes nothing, and positionCount is never touched.
		switch (position)
		{
			case 1:
				position1 = number;
				break;
			case 2:
				position2 = number;
				break;
			case 3:
				position3 = number;
				break;
		}
	}

	public void setPosition1(int position1) {
		this.position1 = position1;
	}
	
	public void setPosition2(int position2) {
		this.position2 = position2;
	}

	public void setPosition3(int position3) {
		this.position3 = position3;
	}

	public int position1 = 0;
	public int position2 = 0;
	public int position3 = 0;
	public ArrayList<Integer> positionCount = new ArrayList<Integer>();
}
