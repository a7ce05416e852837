/*
 * Writes every registered achievement to the Android log as text lines, in ascending id order.
 * Each achievement gets a title, a description, an image file name and a fixed points value of 30,
 * followed by an empty separator line. The application is used only to resolve strings and
 * resource names.
 */
package rs.dorbevia.brainster.android.util.tool;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementResourceDescriptor;

public class FBPublishAchievementGenerator {

	public static void generate(Application application) {
		Map<Integer, AchievementResourceDescriptor> achievementsMap = AchievementRegistry.instance().achievementsMap;
		Set<Integer> achievementsIds = achievementsMap.keySet();

		List<Integer> sortedAchievementsId = new ArrayList<Integer>();

		for (Integer integer : achievementsIds) {
			sortedAchievementsId.add(integer);
		}

		// Sorting makes the output run in ascending id order whatever order the map's key set
		// yields.
		Collections.sort(sortedAchievementsId);

		for (Integer achievementId : sortedAchievementsId) {
			Log.i("Achievements", "\t$titles[\"" + achievementId + "\"]" + "=\"" + application.getResources().getString(achievementsMap.get(achievementId).getNameResource()) + "\";");
			Log.i("Achievements", "\t$description[\"" + achievementId + "\"]" + "=\"" + application.getResources().getString(achievementsMap.get(achievementId).getDescriptionResource()) + "\";");
			// getResourceName returns package:type/entry, so element 1 after splitting on the
			// slash is the entry name; for example pkg:drawable/badge becomes badge.png.
			Log.i("Achievements", "\t$images[\"" + achievementId + "\"]" + "=\"" + application.getResources().getResourceName(achievementsMap.get(achievementId).getImageResource()).split("/")[1] + ".png" + "\";");
			Log.i("Achievements", "\t$points[\"" + achievementId + "\"]" + "=\"" + "30" + "\";");
			Log.i("Achievements", "\t");
		}

		
		
	}
}
