/*
 * Server event bundling a list of other events.
 */
package rs.selvavik.communication.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerEventGroup extends ServerEvent {

	public List<ServerEvent> events = new ArrayList<ServerEvent>();

	public void addServerEvent(ServerEvent event) {
		events.add(event);

	}

	/**
	 * Drops events whose id is below minTimeStampId and sets each visited event's delay to
	 * currentTimeStamp minus its old delay. For example, 1250 minus 1000 gives 250.
	 */
	public void prepareMessages(long currentTimeStamp, long minTimeStampId) {
		for (Iterator<ServerEvent> iterator = events.iterator(); iterator.hasNext();) {
			ServerEvent serverEvent = iterator.next();

			if (serverEvent.getMessageId() < minTimeStampId) {
				iterator.remove();
			}
			serverEvent.setDelay(currentTimeStamp - serverEvent.getDelay());

		}

	}

	public void removeAckMessages(long ackId) {
		// The index advances only when nothing was removed, so the element shifted into place is
		// still checked. Ids 3, 5 and 8 with ackId 5 leave only 8.
		for (int i = 0; i < events.size();) {
			if (events.get(i).getMessageId() <= ackId) {
				events.remove(i);
				continue;
			}
			i++;
		}
	}

	public void removeAll() {
		events.clear();

	}

}
