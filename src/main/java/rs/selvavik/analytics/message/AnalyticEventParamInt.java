/*
 * Name and int value pair kept in AnalyticEvent.intParams; the empty constructor leaves name null
 * and value 0.
 */
package rs.selvavik.analytics.message;

public class AnalyticEventParamInt {
	
	public String name;
	public int value;
	
	public AnalyticEventParamInt() {
	
	}

	public AnalyticEventParamInt(String name, int value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	
	

}
