/*
 * Shows a seven-row leaderboard. Rows 0 to 5 hold the top six ranks, and row 6 holds the current
 * player when that player is outside them. updateList blanks every row, places the player, then
 * fills the remaining top rows from the rank list in order. Each row's tag holds the index it
 * shows, or -1 when blank.
 */
package rs.dorbevia.brainster.android.gui.lobby.tournament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RangList;

public class TournamentListVersion2 extends LinearLayout {

    /**
     * Seven slots match the seven item ids in the layout; every loop here hard-codes 7 or 6 to
     * fit.
     */
    private TournamentItemVersion2[] tournamentItems = new TournamentItemVersion2[7];

    public TournamentListVersion2(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tournament_list_version_2, this);

        tournamentItems[0] = (TournamentItemVersion2) findViewById(R.id.tournament_item_1);
        tournamentItems[1] = (TournamentItemVersion2) findViewById(R.id.tournament_item_2);
        tournamentItems[2] = (TournamentItemVersion2) findViewById(R.id.tournament_item_3);
        tournamentItems[3] = (TournamentItemVersion2) findViewById(R.id.tournament_item_4);
        tournamentItems[4] = (TournamentItemVersion2) findViewById(R.id.tournament_item_5);
        tournamentItems[5] = (TournamentItemVersion2) findViewById(R.id.tournament_item_6);
        tournamentItems[6] = (TournamentItemVersion2) findViewById(R.id.tournament_item_7);

    }

    //--

    public void resetList() {
        for(int i = 0; i<7; i++){
            tournamentItems[i].setInvisible();
            tournamentItems[i].setTag(-1);
        }
    }

    /**
     * Equal start and end values with a duration of 1 just set every row's alpha to value.
     */
    protected void setStartAlpha(float value){
        AnimatorSet anim = new AnimatorSet();
        for(int i=0;i<7;++i){
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tournamentItems[i], "alpha", value, value);
            alphaAnim.setDuration(1);
            anim.playTogether(alphaAnim);
        }
        anim.start();
    }

    public void updateList(ApplicationService service, ArrayList<PlayerInfo> rangItems, PlayerInfo myInfo, int myPosition) {
        // Missing data leaves the rows exactly as they were, without any reset.
        if(rangItems==null || myInfo==null)
            return;

        resetList();

        // Example: myPosition 3 puts the highlighted player in row index 2, blanks row 6, and the
        // loop below skips index 2.
        if(myPosition>0 && myPosition<=6) {
            tournamentItems[myPosition-1].setInfo(service, myInfo, myPosition, true, 0);
            tournamentItems[myPosition-1].setTag(myPosition-1);
            tournamentItems[6].setInvisible();
            tournamentItems[6].setTag(-1);
        }
        else {
            // Positions of 0, negative, or above 6 put the player in row 6, where the item shows
            // non-positive values as "-"; setting myPosition to -1 makes the skip check compare
            // against -2, which never matches.
            tournamentItems[6].setInfo(service, myInfo, myPosition, true, 0);
            tournamentItems[6].setTag(6);
            myPosition = -1;
        }

        for(int i=0; i<6; i++) {
            if(i==myPosition-1)
                continue;

            // With fewer than six entries, the rows past the end of the list are left blank with
            // tag -1.
            if(i>=rangItems.size()) {
                tournamentItems[i].setInvisible();
                tournamentItems[i].setTag(-1);
                continue;
            }

            // Entry i is shown as rank i+1; when the player holds a top-six rank, the entry at
            // myPosition-1 is skipped and myInfo is shown in its place.
            tournamentItems[i].setInfo(service, rangItems.get(i), i+1, false, i%2);
            tournamentItems[i].setTag(i);
        }
    }

    /**
     * The rank list supplies both the entries and the player's position; a null myInfo still
     * returns early in the overload this calls.
     */
    public void updateList(ApplicationService service, RangList rangList, PlayerInfo myInfo) {
        if(rangList==null)
            return;

        updateList(service, rangList.list, myInfo, rangList.myPosition);
    }

    public TournamentItemVersion2[] getListItems() {
        return tournamentItems;
    }

    /**
     * Unlike resetList, this blanks the rows but leaves their tags unchanged.
     */
    public void hideListItems() {
        for(int i = 0; i<7; i++)
            tournamentItems[i].setInvisible();
    }

    public TournamentItemVersion2 getItem(int position){
        return tournamentItems[position];
    }

}
