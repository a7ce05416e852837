/*
 * Shows a rewards dialog with five fixed reward rows, filling each row from the position rewards
 * in the player's league info.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.tournament.TournamentRewardDialogItem;
import rs.selvavik.player.league.message.PositionRewards;

public class DialogTournamentRewards extends DialogBasic {
    private TournamentRewardDialogItem[] tournamentRewardItems = new TournamentRewardDialogItem[5];

    public DialogTournamentRewards(BaseActivity parent) {
        super(parent, R.layout.dialog_tournament_rewards);

        setFooterSmall();
        setTitle(R.string.dialog_title_rewards);

        tournamentRewardItems[0] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_1);
        tournamentRewardItems[1] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_2);
        tournamentRewardItems[2] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_3);
        tournamentRewardItems[3] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_4);
        tournamentRewardItems[4] = (TournamentRewardDialogItem) dialogContent.findViewById(R.id.reward_5);

        // Positions are 1-based, so position 1 fills reward_1 at index 0. The loop expects
        // positions 1 to 5, and rows with no matching entry keep their content from the layout.
        for (PositionRewards pr : parent.getApp().getPlayerController().getRangList().leagueInfo.getPositionRewards()){
            tournamentRewardItems[pr.position-1].setData(pr.rewards);
        }
    }
}
