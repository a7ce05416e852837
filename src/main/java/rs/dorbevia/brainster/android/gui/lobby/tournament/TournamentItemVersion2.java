/*
 * Draws one leaderboard row showing a player's picture, position, name and point total. The attrs
 * constructor inflates the layout and caches the default text colours and overlay background.
 * setInfo fills the row, highlighting the current player and choosing a dark or light background
 * from itemNo. Afterwards the defaults are restored for other players. setInvisible blanks the
 * row.
 */
package rs.dorbevia.brainster.android.gui.lobby.tournament;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.RoundedImageView;
import rs.selvavik.player.message.PlayerInfo;

public class TournamentItemVersion2 extends RelativeLayout {

    private RoundedImageView playerImage;
    private FontTextView playerName;
    private FontTextView playerMedals;
    private ImageView playerMedalsImage;
    private FontTextView playerPosition;
    private View playerOverlapCover;

    /**
     * Captured once at construction, so a row that was highlighted can be returned to its layout
     * look when setInfo is later called with itsMe false.
     */
    private ColorStateList defaultNameColors;
    private ColorStateList defaultPositionColors;
    private Drawable defaultOverlapBackground;

    private int backgroundResource;

    private boolean itsMe = false;

    /**
     * Inflates nothing and leaves every child field null; only the attrs constructor wires the
     * children.
     */
    public TournamentItemVersion2(Context context) {
        super(context, null);
    }

    public TournamentItemVersion2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tournament_item_version_2, this);

        playerImage = (RoundedImageView) findViewById(R.id.player_image);
        playerPosition = (FontTextView) findViewById(R.id.player_position);
        playerName = (FontTextView) findViewById(R.id.player_name);
        playerMedals = (FontTextView) findViewById(R.id.player_feathers);
        playerMedalsImage = (ImageView) findViewById(R.id.feather_icon);
        playerOverlapCover = findViewById(R.id.player_overlap_cover);

        defaultNameColors = playerName.getTextColors();
        defaultPositionColors = playerPosition.getTextColors();
        defaultOverlapBackground = playerOverlapCover.getBackground();
    }

    //--

    public void setInfo(ApplicationService service, PlayerInfo info, int position, boolean itsMe, int itemNo) {
        // The square image side is the row height minus the margin on both sides; for example, a
        // height of 100 with a margin of 8 gives 84.
        int imageDim = service.getDimensionManager().getTournamentItemHeight()
                - ((int)service.getResources().getDimension(R.dimen.tournament_image_margin_version_2)) * 2;

        playerImage.getLayoutParams().width = imageDim;
        playerImage.setVisibility(View.VISIBLE);

        playerMedalsImage.setImageResource(R.drawable.feather_icon);

        // itemNo 0 selects the dark background and any other value the light one; the list passes
        // i%2, so rows alternate.
        backgroundResource = itemNo==0 ? R.drawable.tournament_background_dark_blue_ver_2 : R.drawable.tournament_background_light_blue_ver_2;
        this.itsMe = itsMe;
        // Text colours and the overlap cover set here are restored to the layout defaults when the
        // row is reused for someone else.
        if(itsMe) {
            backgroundResource = R.drawable.tournament_me_background_ver_2;
            playerName.setTextColor(getResources().getColor(R.color.caspian_blue));
            playerPosition.setTextColor(getResources().getColor(R.color.caspian_blue));
            playerOverlapCover.setBackgroundResource(R.drawable.tournament_background_overlap_me_ver_2);
        } else {
            playerName.setTextColor(defaultNameColors);
            playerPosition.setTextColor(defaultPositionColors);
            playerOverlapCover.setBackgroundDrawable(defaultOverlapBackground);
        }

        setBackgroundResource(backgroundResource);

        // Zero or negative positions are shown as "-", and otherwise 3 becomes "3.".
        if(position<=0)
            playerPosition.setText("-");
        else
            playerPosition.setText(position + ".");

        playerName.setText(info.name);
        playerMedals.setText("" + info.rankListPoints.total);

        // The image is requested at the same square size that was just applied to the view's
        // width.
        service.getImageManager().displayImage(info, playerImage, imageDim, imageDim);

        playerOverlapCover.setVisibility(View.VISIBLE);
    }

    public void setInvisible() {
        // Resource id 0 clears the medal icon, and background 0 removes the row background.
        playerMedalsImage.setImageResource(0);
        playerImage.setVisibility(View.GONE);
        setBackgroundResource(0);
        playerName.setText("");
        playerMedals.setText("");
        playerPosition.setText("");
        playerOverlapCover.setVisibility(View.GONE);
    }

    /**
     * Reflects the last setInfo call; setInvisible does not clear it.
     */
    public boolean isMe() {
        return itsMe;
    }

}
