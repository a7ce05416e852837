/*
 * Named analytics event holding three separate lists of integer, string and double parameters.
 * Each add method appends a new name/value pair, keeping call order and allowing repeated names.
 */
package rs.selvavik.analytics.message;

import java.util.ArrayList;

public class AnalyticEvent {
	
	public final static String USER_PROPERTIES="UserProperties";
	
	public ArrayList<AnalyticEventParamInt> intParams=new ArrayList<AnalyticEventParamInt>();
	public ArrayList<AnalyticEventParamString> stringParams=new ArrayList<AnalyticEventParamString>();
	public ArrayList<AnalyticEventParamDouble> doubleParams=new ArrayList<AnalyticEventParamDouble>();
	/**
	 * Null unless set by the one-argument constructor or assigned directly.
	 */
	public String name;

	
	/**
	 * Leaves name null, while all three parameter lists start empty.
	 */
	public AnalyticEvent() {
	
	}

	public AnalyticEvent(String name) {
		super();
		this.name = name;
	}
	
	public void addDouleParam(String name,double value){
		doubleParams.add(new AnalyticEventParamDouble(name, value));
		
	}
	
	public void addIntParam(String name,int value){
		intParams.add(new AnalyticEventParamInt(name, value));
	}
	
	public void addStringParam(String name,String value){
		stringParams.add(new AnalyticEventParamString(name, value));
		
	}
	
	

}
