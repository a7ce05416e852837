/*
 * Name and string value pair kept in AnalyticEvent.stringParams; the empty constructor leaves both
 * fields null.
 */
package rs.selvavik.analytics.message;

public class AnalyticEventParamString {
	
	public String value;
	public String name;
	
	public AnalyticEventParamString() {
	}

	public AnalyticEventParamString(String name, String value) {
		
		super();
		this.name = name;
		this.value = value;
	}

	
	
	

}
