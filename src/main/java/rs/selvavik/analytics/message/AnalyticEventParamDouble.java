/*
 * Name and double value pair kept in AnalyticEvent.doubleParams; the empty constructor leaves name
 * null and value 0.
 */
package rs.selvavik.analytics.message;

public class AnalyticEventParamDouble {
	
	public double value;
	public String name;
	
	public AnalyticEventParamDouble() {
		
	}
	
	public AnalyticEventParamDouble(String name, double value) {
		
		super();
		this.name = name;
		this.value = value;
		
		
	}
	

	
	
	

}
