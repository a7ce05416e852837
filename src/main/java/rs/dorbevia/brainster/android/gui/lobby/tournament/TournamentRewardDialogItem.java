/*
 * Shows one row of tournament rewards. setData takes one count for each of four reward group ids,
 * writes it to the matching label, and hides that group's view when the count is not positive.
 * Both constructors inflate the layout through init, so the labels exist before setData is called.
 */
package rs.dorbevia.brainster.android.gui.lobby.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.reward.message.Reward;

public class TournamentRewardDialogItem extends RelativeLayout {
	
	private TextView tokenLabel, starLabel, helpLabel, boosterLabel;
	
	public TournamentRewardDialogItem(Context context) {
		super(context);
		init();
	}
	
	public TournamentRewardDialogItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
	    View.inflate(getContext(), R.layout.dialog_tournament_reward_item, this);
	    tokenLabel = (TextView) findViewById(R.id.text_token);
	    starLabel = (TextView) findViewById(R.id.text_star);
	    helpLabel = (TextView) findViewById(R.id.text_help);
	    boosterLabel = (TextView) findViewById(R.id.text_booster);
	}
	
	public void setData(ArrayList<Reward> rewards) {
		int tokenNumber = 0;
		int starNumber = 0;
		int helpNumber = 0;
		int boosterNumber = 0;
		// Matching is by group id only. A later reward with the same id overwrites the earlier
		// count, and other ids are ignored.
		for (Reward reward : rewards) {
			if(reward.groupId == 100) {
				tokenNumber = reward.count;
				continue;
			}
			if(reward.groupId == 2) {
				starNumber = reward.count;
				continue;
			}
			if(reward.groupId == 106000) {
				helpNumber = reward.count;
				continue;
			}
			if(reward.groupId == 101000) {
				boosterNumber = reward.count;
				continue;
			}
		}
		// A zero or negative count sets that present view to GONE. A later call with a positive
		// count updates the text but does not make the view visible again.
		if(tokenNumber > 0)
		tokenLabel.setText(tokenNumber + "");
		else findViewById(R.id.present_tokens).setVisibility(GONE);
		if(starNumber > 0)
		starLabel.setText(starNumber + "");
		else findViewById(R.id.present_star).setVisibility(GONE);
		if(helpNumber > 0)
		helpLabel.setText(helpNumber + "");
		else findViewById(R.id.present_help).setVisibility(GONE);
		if(boosterNumber > 0)
		boosterLabel.setText(boosterNumber + "");
		else findViewById(R.id.present_booster).setVisibility(GONE);
	}
}
