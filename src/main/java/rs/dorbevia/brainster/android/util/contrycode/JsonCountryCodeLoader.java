/*
 * Fetches a JSON document from the configured address and returns the string stored under the
 * configured key. It returns null when the fetch or the lookup fails.
 */
package rs.dorbevia.brainster.android.util.contrycode;

import org.json.JSONObject;

import rs.dorbevia.brainster.android.util.JsonUtil;

public class JsonCountryCodeLoader {
	 private String webAddress;
	 private String countryCodeName;
	 
     public JsonCountryCodeLoader(String webAddress, String countryCodeName) {
    	 this.webAddress = webAddress;
    	 this.countryCodeName = countryCodeName;
	}
     
     public String getContryCode(){
    	    String logoPrefix = null;
		    JSONObject json;
		    try {
		        json = JsonUtil.getJson(webAddress);
		        logoPrefix = json.getString(countryCodeName);
		    } catch (Exception e) {
		        e.printStackTrace();
		        logoPrefix = null;
		    }
		    return logoPrefix;
     }
}
