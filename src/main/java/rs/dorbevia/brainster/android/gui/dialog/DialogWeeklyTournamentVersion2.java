/*
 * Shows the result of the previous weekly league: up to four player slots from the top list, the
 * player's own place, the rewards won and, after the reward is taken, which league the player is
 * in now. The constructor fills every view from the PreviousLeagueInfo. onShow sends the claim for
 * its rewards. Pressing the center or back button calls onUpdate, which slides the reward box out
 * and the league text in. Only when that slide ends does the center button become a plain close
 * button again.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.Comparator;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.lobby.RankRegistry;
import rs.dorbevia.brainster.android.gui.lobby.tournament.TournamentRewardDialogItem;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.league.message.LeagueTopPositioned;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.reward.message.ClaimWeeklyRewards;

public class DialogWeeklyTournamentVersion2 extends DialogBasic {
    /**
     * Kept in a field so onShow, which runs after the constructor, can send info.rewards in the
     * claim.
     */
    protected PreviousLeagueInfo info;
    public DialogWeeklyTournamentVersion2(final BaseActivity activity, final PreviousLeagueInfo info) {
        super(activity, R.layout.weekly_tournament_dialog_version_2);
        this.info = info;
        setTitle(R.string.weekly_tournament_result);

        // Five parallel arrays, each indexed by slot 0 to 3 and filled from the matching
        // one/two/three/four view ids. Every later step addresses a slot by the same index in all
        // five.
        ImageView[] playerImages = new ImageView[4];
        FontTextView[] playerNames = new FontTextView[4];
        RelativeLayout[] playerRelativeLayout = new RelativeLayout[4];
        FontTextView[] playerPrizeCount = new FontTextView[4];
        View[] playerUndercover = new View[4];

        playerImages[0] = dialogContent.findViewById(R.id.player_one_image);
        playerImages[1] = dialogContent.findViewById(R.id.player_two_image);
        playerImages[2] = dialogContent.findViewById(R.id.player_three_image);
        playerImages[3] = dialogContent.findViewById(R.id.player_four_image);

        playerNames[0] = dialogContent.findViewById(R.id.player_one_name);
        playerNames[1] = dialogContent.findViewById(R.id.player_two_name);
        playerNames[2] = dialogContent.findViewById(R.id.player_three_name);
        playerNames[3] = dialogContent.findViewById(R.id.player_four_name);

        playerRelativeLayout[0] = dialogContent.findViewById(R.id.player_one);
        playerRelativeLayout[1] = dialogContent.findViewById(R.id.player_two);
        playerRelativeLayout[2] = dialogContent.findViewById(R.id.player_three);
        playerRelativeLayout[3] = dialogContent.findViewById(R.id.player_four);

        playerPrizeCount[0] = dialogContent.findViewById(R.id.player_one_prize_count);
        playerPrizeCount[1] = dialogContent.findViewById(R.id.player_two_prize_count);
        playerPrizeCount[2] = dialogContent.findViewById(R.id.player_three_prize_count);
        playerPrizeCount[3] = dialogContent.findViewById(R.id.player_four_prize_count);

        playerUndercover[0] = dialogContent.findViewById(R.id.player_one_undercover);
        playerUndercover[1] = dialogContent.findViewById(R.id.player_two_undercover);
        playerUndercover[2] = dialogContent.findViewById(R.id.player_three_undercover);
        playerUndercover[3] = dialogContent.findViewById(R.id.player_four_undercover);

        // Sorts the top list in place, ascending by position, so slot i shows the (i+1)-th best
        // entry; e.g. positions 3, 1, 2 become 1, 2, 3. A list of zero or one entry is left as it
        // is.
        if (info.leagueTopPositions.size() > 1) {
            Collections.sort(info.leagueTopPositions, new Comparator<LeagueTopPositioned>() {
                @Override
                public int compare(LeagueTopPositioned o1, LeagueTopPositioned o2) {
                    return o1.position - o2.position;
                }
            });
        }

        for (int i = 0; i <= 3; i++) {
            // The fourth slot is filled from the top list only if the player placed fourth or
            // better; otherwise it is left for the player's own row below. Example: position 7
            // skips i = 3 here, while position 3 fills it from the list.
            if (i != 3 || info.position <= 4) {
                // Slots without a matching entry are hidden with GONE, so they take no layout
                // space; with two entries, slots 2 and 3 collapse (slot 3 only when position <=
                // 4).
                if (info.leagueTopPositions.size() < i + 1) {
                    playerRelativeLayout[i].setVisibility(View.GONE);
                    playerPrizeCount[i].setVisibility(View.GONE);
                    playerUndercover[i].setVisibility(View.GONE);
                }else{
                    LeagueTopPositioned leagueTop = info.leagueTopPositions.get(i);
                    Log.d("LeagueTopPositioned", "league top positioned: " + leagueTop.feathers);
                    playerNames[i].setText(leagueTop.playerInfo.nameShort);
                    activity.getApp().getImageManager().displayFacebookImage(leagueTop.playerInfo.facebookIdString, playerImages[i], R.drawable.avatar,
                            (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image),
                            (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image));
                    // Feather counts get an "x" suffix, e.g. 12 becomes "12x".
                    playerPrizeCount[i].setText(leagueTop.feathers + "x");
                }
            }
        }

        // Outside the top four, the last slot shows the current player instead. Name and picture
        // come from the player controller, the feather count comes from info without the "x", and
        // my_position gets e.g. "7." for position 7.
        if(info.position > 4){
            PlayerInfo playerInfo = activity.getApp().getPlayerController().getPlayerInfo();
            playerNames[3].setText(playerInfo.nameShort);
            activity.getApp().getImageManager().displayFacebookImage(playerInfo.facebookIdString, playerImages[3], R.drawable.avatar,
                    (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image),
                    (int) activity.getResources().getDimension(R.dimen.weekly_tournament_dialog_player_image));
            playerPrizeCount[3].setText(info.feathers + "");

            FontTextView myPosition = dialogContent.findViewById(R.id.my_position);
            myPosition.setText(info.position + ".");
        }

        // A null and an empty reward list both count as no reward. In that case the prize label
        // and reward container turn INVISIBLE, keeping their space, and the no-rewards label is
        // shown instead.
        boolean hasReward = info.rewards != null && !info.rewards.isEmpty();
        TournamentRewardDialogItem rewardsView = dialogContent.findViewById(R.id.prize_won_container);
        if (hasReward) {
            rewardsView.setData(info.rewards);
        } else {
            FontTextView prizeWon = dialogContent.findViewById(R.id.prize_won);
            prizeWon.setVisibility(View.INVISIBLE);
            rewardsView.setVisibility(View.INVISIBLE);
            FontTextView noRewardLabel = dialogContent.findViewById(R.id.no_rewards_label);
            noRewardLabel.setVisibility(View.VISIBLE);
        }

        // Runs the reward-to-league transition. It first rebinds back to a plain close so back
        // can't restart the slide, and disables the center button so a second press can't either.
        // The end listener in onUpdate enables the button again.
        final View.OnClickListener buttonMidListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogWeeklyTournamentVersion2.this.close();
                    }
                });
                centerButton.setEnabled(false);
                activity.getApp().getSoundManager().playClick();
                onUpdate(activity, info);
            }
        };

        // Only with rewards does the center button read take and start the transition; otherwise
        // it reads ok and closes at once.
        if (hasReward) {
            addCenterButton(R.string.take, buttonMidListener);
        } else {
            addCenterButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogWeeklyTournamentVersion2.this.close();
                }
            });
        }
        hideCloseButton();

        FontTextView title = dialogContent.findViewById(R.id.tournament_dialog_title);
        title.setText(activity.getResources().getString(R.string.you_won_place, info.position));

        // Back starts with the same handler as the take button in both branches, so back without
        // rewards also runs onUpdate rather than closing.
        setOnBackListener(buttonMidListener);
    }

    /**
     * Claims the rewards as soon as the dialog is shown, whether or not the take button is ever
     * pressed; that button only animates.
     */
    @Override
    public void onShow(BaseActivity activity) {
        activity.getApp().getPlayerController().sendMessage(new ClaimWeeklyRewards(info.rewards));
    }

    /**
     * Fills the new-league text, then slides the reward container left while the league text
     * container slides in from the right by the same distance. Both run over 500 ms in parallel;
     * when the parallel animation ends, the center button becomes an enabled close button.
     */
    private void onUpdate(BaseActivity activity, PreviousLeagueInfo info) {
        setNextLeagueInfo(activity, info);
        final RelativeLayout currentReward = dialogContent.findViewById(R.id.prize_won_container);
        final RelativeLayout newLeague = dialogContent.findViewById(R.id.league_text_container);

        // Slide distance is the screen width minus twice the outer reward margin and both dialog
        // side margins; e.g. 1080 - (2*20 + 30 + 30) = 980. The int cast applies to the whole
        // summed float.
        int calcdLength = activity.getApp().getDimensionManager().getScreenWidth() - (int) (2 * activity.getResources().getDimension(R.dimen.dialog_reward_outer_margin) + activity.getResources().getDimension(R.dimen.dialog_margine_left) + activity.getResources().getDimension(R.dimen.dialog_margine_right));

        ViewAnimator currentRewardAnim = new ViewAnimator(currentReward, new TranslateAnimation(0, -calcdLength, 0, 0), 500, false);
        currentRewardAnim.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the reward box once it has slid out, so it stays out of view after the
                // animation.
                currentReward.setVisibility(View.INVISIBLE);
            }
        });
        ViewAnimator newleagueAnim = new ViewAnimator(newLeague, new TranslateAnimation(calcdLength, 0, 0, 0), 500, false);
        // This start listener is attached to the outgoing animation. Since both animations run in
        // parallel, this is the moment the labels are hidden and the league text is made visible
        // for its slide-in.
        currentRewardAnim.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                FontTextView prizeWon = dialogContent.findViewById(R.id.prize_won);
                prizeWon.setVisibility(View.INVISIBLE);
                FontTextView noRewardLabel = dialogContent.findViewById(R.id.no_rewards_label);
                noRewardLabel.setVisibility(View.INVISIBLE);
                newLeague.setVisibility(View.VISIBLE);
            }
        });

        ParallelAnimator parallelAnimator = new ParallelAnimator();
        parallelAnimator.addAnimator(currentRewardAnim);
        parallelAnimator.addAnimator(newleagueAnim);
        // Restores the center button only after the transition, so close can't be pressed
        // mid-slide.
        parallelAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                centerButton.setText(activity.getResources().getString(R.string.close));
                centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogWeeklyTournamentVersion2.this.close();
                    }
                });
                centerButton.setEnabled(true);
            }
        });
        parallelAnimator.play();
    }

    private void setNextLeagueInfo(BaseActivity activity, PreviousLeagueInfo info) {
        // Current rank is capped at 50, so any higher rank is looked up as 50 in RankRegistry.
        int currentRank = Math.min(activity.getApp().getPlayerController().getRangList().leagueInfo.getRank(),
                50);
        int previousRank = info.rank;
        // A higher current rank than the previous one means the new_league text; equal or lower
        // means same_league. Example: previous 12 and current 13 give the new_league text plus the
        // title for rank 13, while current 12 gives same_league.
        boolean isRanked = currentRank > previousRank;

        FontTextView newLeagueText = dialogContent.findViewById(R.id.new_league_text);
        String text = isRanked ?
                activity.getResources().getString(R.string.new_league) :
                activity.getResources().getString(R.string.same_league);
        text += ": " + activity.getResources().getString(
                RankRegistry.instance().getRangDescriptor(currentRank).getTitleLeagueResource());
        newLeagueText.setText(text);
    }
}
