/*
 * Abstract base for the shown messages, holding a controller id and a player id with getters and
 * setters. Its reflective toString lists the non-static fields as name=value pairs, with
 * superclass fields before subclass fields, so subclasses need no toString of their own.
 */
package rs.selvavik.communication.message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Message {

	public String controllerId;
	public long playerId;

	/**
	 * Recurses to the superclass first and stops at Object, whose fields are never read. Any field
	 * that cannot be read appears as ?=?.
	 */
	private String getStringValues(Class<?> clazz) {
		Class<?> parrent = clazz.getSuperclass();
		if (parrent == null) {
			return "";
		}

		Field[] fields = clazz.getDeclaredFields();
		String values = "";
		for (Field field : fields) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				try {
					values += field.getName() + "=" + (field.get(this) == null ? "null" : field.get(this).toString()) + ":";
				} catch (IllegalArgumentException | IllegalAccessException e) {
					values += "?=?:";
				}
			}
		}

		return getStringValues(clazz.getSuperclass()) + values;
	}

	/**
	 * @return the controllerId
	 */
	public String getControllerId() {
		return controllerId;
	}

	/**
	 * @return the playerId
	 */
	public long getPlayerId() {
		return playerId;
	}

	/**
	 * @param controllerId
	 *            the controllerId to set
	 */
	public void setControllerId(String controllerId) {
		this.controllerId = controllerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String retVal = getClass().getSimpleName() + "[";
		retVal += getStringValues(this.getClass());
		retVal += "]";
		return retVal;
	}

}
