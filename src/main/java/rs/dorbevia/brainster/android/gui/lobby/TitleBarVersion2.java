/*
 * Lays out the lobby title bar: icons for the player's current and next rank, plus a progress bar
 * and text counter of ranking points toward the next rank's threshold. The PlayerInfo constructor
 * reads every value from RankRegistry once. After that, callers update the views through the
 * progress getters and the two icon setters.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.message.PlayerInfo;

public class TitleBarVersion2 extends RelativeLayout
{
    private FontTextView titleBarProgressText;  
    private ProgressBar titleProgress;
    private ImageView currentTitle;
    private ImageView nextTitle;
    
    /**
     * This constructor inflates nothing and leaves all four view fields null. The getters then
     * return null and the setters throw NullPointerException.
     */
    public TitleBarVersion2(Context context)
    {
        super(context);
    }

    public TitleBarVersion2(BaseActivity context,
                            PlayerInfo info)
    {
        super(context);
        
        View.inflate(context,R.layout.title_bar_version_2,this);
        
        currentTitle = (ImageView) findViewById(R.id.current_title);
        currentTitle.setImageResource(RankRegistry.instance().getLargeIconResource(info.rank));
        
        nextTitle = (ImageView) findViewById(R.id.next_title);
        // If info.rank + 1 is past the last list index, the registry clamps it, so at rank 50 the
        // next icon repeats the current one.
        nextTitle.setImageResource(RankRegistry.instance().getLargeIconResource(info.rank+1));
        
        titleProgress = (ProgressBar) findViewById(R.id.title_progress);
        // The max is the cumulative threshold for rank + 1, and the progress is the raw point
        // total. For example, rank 5 with 450 points shows 450 of 600, and the text below reads
        // "450 / 600".
        titleProgress.setMax(RankRegistry.instance().getLevelRankingPoints(info.rank+1));
        titleProgress.setProgress(info.rankingPoints);
        
        titleBarProgressText = (FontTextView) findViewById(R.id.title_progress_text);
        titleBarProgressText.setSelected(true);
        titleBarProgressText.setText(info.rankingPoints + " / " + RankRegistry.instance().getLevelRankingPoints(info.rank + 1));
    }
    
    public ProgressBar getProgressBar ()
    {
        return titleProgress;
    }
    
    public FontTextView getProgressText()
    {
        return titleBarProgressText;
    }
    
    /**
     * The id goes through the same index-and-clamp rule as the constructor, so it is a rank index,
     * not a drawable id.
     */
    public void setCurrentTitle(int id)
    {
    	currentTitle.setImageResource(RankRegistry.instance().getLargeIconResource(id));
    }
    
    public void setNextTitle(int id)
    {
    	nextTitle.setImageResource(RankRegistry.instance().getLargeIconResource(id));
    }
}
