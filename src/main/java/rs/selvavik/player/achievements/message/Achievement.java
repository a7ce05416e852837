/*
 * Tracks one user's progress on one achievement: the current value, whether it is completed and
 * awarded, and when it was created, with the id and the required value read from a linked
 * descriptor.
 */
package rs.selvavik.player.achievements.message;

import java.util.Date;

public class Achievement 
{
	public long userId;
	public AchievementDescriptor desc;
	public int value = 0;
	public boolean completed = false;
	public boolean awarded = false;
	public Date creationDate = null;
	
	public Achievement()
	{		
	}
	
	/**
	 * Completed and awarded keep their default false here and change only through their setters.
	 */
	public Achievement(AchievementDescriptor desc, long userId, int value, Date creationDate)
	{
		this.userId = userId;
		this.desc = desc;		
		this.value = value;
		this.creationDate = creationDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * Reads the id from the descriptor, so desc must be set first; the no-argument constructor
	 * leaves it null.
	 */
	public int getId() {
		return desc.id;
	}

	/**
	 * Comes from the descriptor as well, so the same precondition holds.
	 */
	public int getRequiredValue() {
		return desc.requiredValue;
	}

	public long getUserId() {
		return userId;
	}

	public int getValue() {
		return value;
	}

	public boolean isAwarded() {
		return awarded;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setAwarded(boolean awarded) {
		this.awarded = awarded;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setDesc(AchievementDescriptor desc) {
		this.desc = desc;
	}

	// id is taken from the descriptor
	public void setId(int id) {
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
