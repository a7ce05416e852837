/*
 * Builds a lobby tooltip that names either the player's current rank title or the next one,
 * coloring the title part and the order part of the name differently. The full constructor
 * inflates its layout into this view, places it beside the anchor through the base class, then
 * fills the text from RankRegistry using the session user's rank plus the given offset.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class RankTitleTooltipVersion2 extends TooltipVersion2
{
    public RankTitleTooltipVersion2(Context context)
    {
        super(context);
    }

    public RankTitleTooltipVersion2(LobbyActivity context,
                                    View anchor,
                                    int titlePosition)
    {
        super(context,context.getMainContainer());
        
        // add tooltip 
        View.inflate(context,R.layout.tooltip_version_2_rank_title,this);
        
        // content has to be assigned before setPosition, which replaces its layout params and
        // looks up the background container in the layout inflated just above.
        content = (RelativeLayout) findViewById(R.id.rank_title_tooltip_content);
        // The distance is half the anchor height, so the box is pushed that far from the anchor's
        // located point.
        setPosition(anchor,R.dimen.rank_title_tooltip_width,R.dimen.rank_title_tooltip_version_2_height,anchor.getHeight()/2);
        fillData(context,titlePosition);
    }
    
    private void fillData(LobbyActivity context,int titlePosition)
    {
    	// titlePosition is added to the rank to form a list index: 0 picks the current title and 1
    	// the next. At index 50 and above the registry clamps, so current and next can show the
    	// same last entry.
    	RankDescriptor rangDescr = RankRegistry.instance().getRangDescriptor(context.getApp().getSessionUser().getInfo().rank+titlePosition);
    	
    	FontTextView textV = (FontTextView) this.findViewById(R.id.title_position);
    	textV.setText((titlePosition==0)?R.string.current_title_version_2:R.string.next_title_version_2);
    	
    	//simple name
    	String namePart1String = rangDescr.getSimpleName(context);
    	//order
    	String namePart2String = rangDescr.getNameOrder(context);    

    	SpannableString ss = new SpannableString(namePart1String+namePart2String);
    	// The spans cover [0, len1) and [len1, len1 + len2). For example, a 5-character name and a
    	// 3-character order get the first color on characters 0 to 4 and the second on 5 to 7.
    	ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.azovian_blue)), 0, namePart1String.length(), 0);  
    	ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.caspian_blue)), namePart1String.length(), namePart1String.length()+namePart2String.length(), 0);  	
    	
    	textV = (FontTextView) this.findViewById(R.id.title_name);
    	textV.setText(ss);
    }
}
