/*
 * Builds the tooltip the tournament list shows for the current player. It inflates its layout,
 * computes a left margin from the screen and item sizes, and places itself above or below the
 * tapped item. It then fills in the rating, rank title and icon, weekly total, and one high score
 * per weekday. Day views are held in four parallel arrays indexed 0 (Monday) to 6 (Sunday).
 * getProperDay converts incoming day numbers to those indexes, and setActiveDay highlights a day
 * and every day before it. The league type is read before fillData runs because setActiveDay
 * depends on it.
 */
package rs.dorbevia.brainster.android.gui.lobby.tournament;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.lobby.RankDescriptor;
import rs.dorbevia.brainster.android.gui.lobby.RankRegistry;
import rs.dorbevia.brainster.android.gui.lobby.TooltipVersion2;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.message.PlayerInfo;

public class TournamentMyTooltipVersion2 extends TooltipVersion2 {

	/**
	 * Parallel per-day view arrays: index 0 holds the Monday views and 6 the Sunday views, as
	 * wired in the constructor. All four must be filled before fillData runs.
	 */
	private FontTextView[] weekdayScore = new FontTextView[7];
	private FontTextView[] weekdayName = new FontTextView[7];
	private ImageView[] highScoreImg = new ImageView[7];
	private View[] daySelected = new View[7];
	
	/**
	 * Colour resource ids, resolved with getColor only when a day is highlighted.
	 */
	private static final int activePointsColor = R.color.caspian_blue;
	private static final int activeDayColor = R.color.ligurian_blue;
	
	/**
	 * Left offset of the tooltip content. It is computed in the constructor and read by
	 * setPosition, so it must be set before setPosition is called.
	 */
	private int marginLeft;
	/**
	 * League type from the rank list. When it equals LeagueSumarizeAll, the high-score marker is
	 * not shown for the active day.
	 */
	private int clusterScoreType;
	
	public TournamentMyTooltipVersion2(Context context) {
		super(context);
	}

	public TournamentMyTooltipVersion2(final LobbyActivity activity, View parent) {
		super(activity, activity.getMainContainer());
		inflate(activity, R.layout.tooltip_version_2_tournament_me, this);
		content = (RelativeLayout) findViewById(R.id.tournament_tooltip_content);
	    // This first pass holds the horizontal slack: screen width minus two vertical margins, the
	    // tooltip width and one item height. With a 720 screen, 20 margin, 500 width and 150 item
	    // height, the slack is 720 - (40 + 500 + 150) = 30.
	    marginLeft = activity.getApp().getDimensionManager().getScreenWidth() -
	    		((int)getResources().getDimension(R.dimen.tournament_vertical_margin)*2 + (int)getResources().getDimension(R.dimen.tournament_my_tooltip_version_2_width) + activity.getApp().getDimensionManager().getTournamentItemHeight());
		// Positive slack puts the tooltip just right of the item column (150 + 20 = 170 in the
		// example). Otherwise the tooltip is pushed left so its right edge sits one margin from
		// the screen edge; a 600 screen gives 600 - (20 + 500) = 80.
		marginLeft = marginLeft > 0 ? activity.getApp().getDimensionManager().getTournamentItemHeight() + (int)getResources().getDimension(R.dimen.tournament_vertical_margin) :
			activity.getApp().getDimensionManager().getScreenWidth() - ((int)getResources().getDimension(R.dimen.tournament_vertical_margin) + (int)getResources().getDimension(R.dimen.tournament_my_tooltip_version_2_width));
    	// Runs after content and marginLeft are set, since setPosition reads both. The vertical
    	// offset is a quarter of the tapped item's height, so 30 for a 120 px item.
    	setPosition(parent, R.dimen.tournament_my_tooltip_version_2_width, R.dimen.tournament_my_tooltip_version_2_height, parent.getHeight() / 4);
    	weekdayScore[0] = (FontTextView) findViewById(R.id.monday_score);
    	weekdayScore[1] = (FontTextView) findViewById(R.id.tuesday_score);
    	weekdayScore[2] = (FontTextView) findViewById(R.id.wednesday_score);
    	weekdayScore[3] = (FontTextView) findViewById(R.id.thursday_score);
    	weekdayScore[4] = (FontTextView) findViewById(R.id.friday_score);
    	weekdayScore[5] = (FontTextView) findViewById(R.id.saturday_score);
    	weekdayScore[6] = (FontTextView) findViewById(R.id.sunday_score);
    	
    	weekdayName[0] = (FontTextView) findViewById(R.id.monday_text);
    	weekdayName[1] = (FontTextView) findViewById(R.id.tuesday_text);
    	weekdayName[2] = (FontTextView) findViewById(R.id.wednesday_text);
    	weekdayName[3] = (FontTextView) findViewById(R.id.thursday_text);
    	weekdayName[4] = (FontTextView) findViewById(R.id.friday_text);
    	weekdayName[5] = (FontTextView) findViewById(R.id.saturday_text);
    	weekdayName[6] = (FontTextView) findViewById(R.id.sunday_text);
    	
    	highScoreImg[0] = (ImageView) findViewById(R.id.monday_high);
    	highScoreImg[1] = (ImageView) findViewById(R.id.tuesday_high);
    	highScoreImg[2] = (ImageView) findViewById(R.id.wednesday_high);
    	highScoreImg[3] = (ImageView) findViewById(R.id.thursday_high);
    	highScoreImg[4] = (ImageView) findViewById(R.id.friday_high);
    	highScoreImg[5] = (ImageView) findViewById(R.id.saturday_high);
    	highScoreImg[6] = (ImageView) findViewById(R.id.sunday_high);
    	
    	daySelected[0] = (View) findViewById(R.id.monday_selection);
    	daySelected[1] = (View) findViewById(R.id.tuesday_selection);
    	daySelected[2] = (View) findViewById(R.id.wednesday_selection);
    	daySelected[3] = (View) findViewById(R.id.thursday_selection);
    	daySelected[4] = (View) findViewById(R.id.friday_selection);
    	daySelected[5] = (View) findViewById(R.id.saturday_selection);
    	daySelected[6] = (View) findViewById(R.id.sunday_selection);
    	
    	// Must precede fillData, which reaches setActiveDay and reads this type.
    	clusterScoreType = activity.getApp().getPlayerController().getRangList().leagueInfo.getType();
    	fillData(activity.getApp().getPlayerController().getPlayerInfo());
	}
	
	/**
	 * Adds the tournament background into the background container, then checks which half of the
	 * parent the item centre is in. Above the centre, the tooltip top goes verticalMargin below
	 * the item centre (quadrant 0). Otherwise the tooltip bottom ends verticalMargin above it
	 * (quadrant 2). Horizontal placement always uses the fixed marginLeft.
	 */
	@Override
	protected void setPosition(View v, int widthId, int heightId, int verticalMargin) {
	    inflate(getContext(), R.layout.tooltip_version_2_tournament_background, (RelativeLayout) findViewById(R.id.tooltip_background_container));		
		final int[] viewLocation = Locator.getCentralLocation(v);
		final int[] parentCenter = new int[] {
				parent.getWidth() / 2, 
				parent.getHeight() / 2
			};
		int[] sizes = new int[] {
			(int) getResources().getDimension(widthId),
			(int) getResources().getDimension(heightId)
		};

		int quadrant = 0;
		// With a parent height of 1000, an item centre at 300 and a margin of 30 give top 330. A
		// centre at 700 with tooltip height 200 gives 700 - (200 + 30) = 470.
		if (viewLocation[1] < parentCenter[1]) {
			viewLocation[1] += verticalMargin;
			quadrant = 0;
		} else {
			viewLocation[1] -= sizes[1] + verticalMargin;
			quadrant = 2;
		}
		setQuadrant(quadrant);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(marginLeft, viewLocation[1], 0, 0);
		content.setLayoutParams(params);
		// The pointer triangle gets the same left offset in both quadrants. Only the triangle on
		// the item-facing side receives these params, and the bottom one is also pinned to its
		// parent's bottom.
		RelativeLayout.LayoutParams triangleParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_w), (int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_h));
		triangleParams.setMargins((int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_left_margin), 0, 0, 0);
		if (quadrant == 0) {
			findViewById(R.id.top_left_triangle).setLayoutParams(triangleParams);
		} else if (quadrant == 2) {
			triangleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			findViewById(R.id.bottom_left_triangle).setLayoutParams(triangleParams);
		}
	}
	
	/**
	 * Rank name and icon come from RankRegistry by the player's rank. The weekly high-score list
	 * drives the per-day slots.
	 */
	private void fillData(PlayerInfo playerInfo) {
		RankDescriptor rd = RankRegistry.instance().getRangDescriptor(playerInfo.rank);
		String prefix = "";
		// Left-pads the rating so short values line up: 42 gets two leading spaces, 512 gets one,
		// and 1000 and above get none.
		if(playerInfo.rankingPoints < 100) {
			prefix = "  ";
		} else if(playerInfo.rankingPoints < 1000) {
			prefix = " ";
		}
		((FontTextView) findViewById(R.id.rating_count)).setText(prefix + playerInfo.rankingPoints);
		((FontTextView) findViewById(R.id.rating_label)).setText(getResources().getString(R.string.rating) + ":");
		int rank = playerInfo.rank;
		((ImageView) findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(rank));
		((FontTextView) findViewById(R.id.total_score)).setText(playerInfo.rankListPoints.total + "");
		String ranglisttitleStr = rd.getSimpleName(getContext());
		String ranglisttitleStr2 = rd.getNameOrder(getContext());
		// The title is the simple name followed by the name order, coloured as two spans split at
		// the first string's length.
		SpannableString text = new SpannableString(
				ranglisttitleStr + ranglisttitleStr2);
		text.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.azovian_blue)), 0, ranglisttitleStr.length(), 0);
		text.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.caspian_blue)), ranglisttitleStr.length(),
				ranglisttitleStr.length() + ranglisttitleStr2.length(), 0);
		((FontTextView) findViewById(R.id.title_name)).setText(text);
		// Each entry writes its maximum into the matching day slot. An entry flagged as today's
		// maximum also highlights that day and all earlier ones.
		for(ListPositionMaximum lpm : playerInfo.getWeeklyHighScores()) {
			int idx = lpm.dayOfWeek;
			weekdayScore[getProperDay(idx)].setText(lpm.maximum + "");
			if(lpm.isTodayMaximum)
				setActiveDay(getProperDay(lpm.dayOfWeek));
		}
		
	}
	
	/**
	 * Maps day number 1 to index 6 (the Sunday slot) and 2..7 to 0..5, so 2 lands on Monday and 7
	 * on Saturday. Any other value gives an index outside 0..6, and the array access that uses it
	 * throws.
	 */
	public int getProperDay(int day) {
    	if(day == 1)
    		return 6;
    	return day - 2;
    }
	
	/**
	 * Shows the day's selection view, plus the high-score image unless the league type is
	 * LeagueSumarizeAll. It then colours names and scores from Monday through that day, so day 2
	 * (Wednesday) colours indexes 0, 1 and 2. Nothing here hides or resets earlier highlights.
	 */
	private void setActiveDay(int day) {
		daySelected[day].setVisibility(VISIBLE);
		if(clusterScoreType != LeagueInfo.LeagueSumarizeAll)
			highScoreImg[day].setVisibility(VISIBLE);
		for(int i = 0; i <= day; i++) {
			weekdayName[i].setTextColor(getResources().getColor(activeDayColor));
			weekdayScore[i].setTextColor(getResources().getColor(activePointsColor));
		}
	}

}
