/*
 * Builds the tooltip shown when another player's row in the tournament list is tapped. It inflates
 * its layout, fixes a left margin just beside the item column, and places the content above or
 * below the tapped item. It then fills in that player's rating, rank icon and two-coloured rank
 * title. It draws no pointer triangle and shows no weekday scores.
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
import rs.dorbevia.brainster.android.gui.lobby.RankRegistry;
import rs.dorbevia.brainster.android.gui.lobby.TooltipVersion2;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;
import rs.selvavik.player.message.PlayerInfo;

public class TournamentTooltipVersion2 extends TooltipVersion2 {
	
	/**
	 * Item height plus one vertical margin, set before setPosition, which reads it.
	 */
	private int marginLeft;

	public TournamentTooltipVersion2(Context context) {
		super(context);
	}

	public TournamentTooltipVersion2(LobbyActivity activity, View parent, PlayerInfo playerInfo) {
		super(activity, activity.getMainContainer());
		inflate(activity, R.layout.tooltip_version_2_tournament, this);
		content = (RelativeLayout) findViewById(R.id.tournament_tooltip_content);
	    marginLeft = activity.getApp().getDimensionManager().getTournamentItemHeight() 
	    		+ (int)getResources().getDimension(R.dimen.tournament_vertical_margin);
    	// The vertical offset is three eighths of the tapped item's height, so 45 for a 120 px
    	// item.
    	setPosition(parent, R.dimen.tournament_tooltip_version_2_width, R.dimen.tournament_tooltip_version_2_height, parent.getHeight() * 3 / 8);
    	fillData(playerInfo, activity);
	}
	
	/**
	 * If the item centre is above the parent centre, the tooltip top goes verticalMargin below it
	 * (quadrant 0). Otherwise the tooltip bottom ends verticalMargin above it (quadrant 2). The
	 * left margin is always the fixed marginLeft.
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
		// For an item centre at 600 in the lower half, with tooltip height 180 and margin 45, the
		// top becomes 600 - (180 + 45) = 375.
		if (viewLocation[1] < parentCenter[1]) {
			viewLocation[1] += verticalMargin;
			quadrant = 0;
		} else {
			viewLocation[1] -= sizes[1] + verticalMargin;
			quadrant = 2;
		}
		viewLocation[0] = parentCenter[0] - sizes[0] / 2;
		setQuadrant(quadrant);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(marginLeft, viewLocation[1], 0, 0);
		content.setLayoutParams(params);
	}
	
	/**
	 * The rank descriptor is looked up once per string by the same rank, and the text is resolved
	 * through the activity context.
	 */
	private void fillData(PlayerInfo playerInfo, LobbyActivity context) {
		String prefix = "";
		// Same padding rule: below 100 gets two leading spaces, below 1000 gets one.
		if(playerInfo.rankingPoints < 100) {
			prefix = "  ";
		} else if(playerInfo.rankingPoints < 1000) {
			prefix = " ";
		}
		((FontTextView) findViewById(R.id.rating_label)).setText(context.getResources().getString(R.string.rating) + ": ");
		((FontTextView) findViewById(R.id.rating_count)).setText(prefix + playerInfo.rankingPoints);
		((ImageView) findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(playerInfo.rank));
		String ranglisttitleStr = RankRegistry.instance().getRangDescriptor(playerInfo.rank).getSimpleName(context);
		String ranglisttitleStr2 = RankRegistry.instance().getRangDescriptor(playerInfo.rank).getNameOrder(context);
		// The first part is azovian blue and the second caspian blue, split at the first string's
		// length.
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
	}

}
