package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.News;

/**
 * Server sends to a single player all the news to be displayed inside the app.
 *
 */
public class NewsResponse extends ServerEvent{
	
	/**
	 * Null unless the list constructor is used.
	 */
	public ArrayList<News> allNews;

	public NewsResponse() {
		super();
	}

	public NewsResponse(ArrayList<News> allNews) {
		super();
		this.allNews = allNews;
	}
	
}
