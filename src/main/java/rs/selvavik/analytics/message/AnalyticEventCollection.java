/*
 * Server event holding a list of analytics events; addEvent appends an event and returns this
 * collection, so additions can be chained.
 */
package rs.selvavik.analytics.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

public class AnalyticEventCollection extends ServerEvent{
	
	public ArrayList<AnalyticEvent>events=new ArrayList<AnalyticEvent>();
	
	
	public AnalyticEventCollection addEvent(AnalyticEvent event){
		events.add(event);
		return this;
	}
	
	

}
