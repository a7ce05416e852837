/*
 * Data holder for one promotion: id, type, texts, media paths, link, cluster, active date range,
 * frequency, position and a show-once flag. The full constructor fills these, while the empty one
 * leaves them at Java defaults.
 */
package rs.selvavik.player.message;

import java.util.Date;

public class PromotionAndroid {

	public PromotionAndroid(int id, int type, String name, String description, String imgPath, String vidPath,
			String linkName, int cluster, Date dateStarted, Date dateFinished, double frequency,
			int position, boolean showOnce) {
		super();
		this.id = id;
		this.type = type;
		this.name = name;
		this.description = description;
		this.imgPath = imgPath;
		this.vidPath = vidPath;
		// The linkName argument is stored in linkURL.
		this.linkURL = linkName;
		this.clusterId = cluster;
		this.dateStarted = dateStarted;
		this.dateFinished = dateFinished;
		this.frequency = frequency;
		this.position = position;
		this.showOnce = showOnce;
	}

	public PromotionAndroid() {
		super();
	}

	/**
	 * Starts false; neither constructor sets it.
	 */
	public boolean shown = false;
	
	public	int id;
	public	int type;
	public	String name;
	public	String description;
	public	String imgPath;
	public	String vidPath;
	public	String linkURL;
	public	int clusterId; 
	public	Date dateStarted; 
	public	Date dateFinished;
	public	double frequency;
	public	int position;
	public	boolean showOnce;
}
