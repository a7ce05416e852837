/*
 * Shows a fixed tooltip with the rating title and explanation text beside an anchor view, reusing
 * the base class's quadrant positioning and tap-to-close behavior.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class RatingInfoTooltip extends TooltipVersion2
{
    public RatingInfoTooltip(Context context)
    {
        super(context);
    }

    public RatingInfoTooltip(LobbyActivity context,
                             View anchor)
    {
        super(context,context.getMainContainer());
        
        // add tooltip
        View.inflate(context,R.layout.tooltip_rating_info,this);
        content = (RelativeLayout) findViewById(R.id.rating_info_tooltip_content);
        FontTextView titleText = (FontTextView)content.findViewById(R.id.tooltip_title);
    	titleText.setText(getContext().getResources().getString(R.string.rating));
    	// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
    	// scaling it a second time. The cast drops any fraction.
    	titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen.font_size_medium_large));
    	
    	FontTextView tooltipText = (FontTextView)content.findViewById(R.id.tooltip_text);
    	tooltipText.setText(getContext().getResources().getString(R.string.rating_info));
    	tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen.font_size_normal));
    	
        // Integer arithmetic: an 80-pixel anchor gives 240 / 8 = 30 pixels of distance. The box
        // size comes from the guest tooltip dimensions.
        setPosition(anchor,R.dimen.guest_tooltip_width,R.dimen.guest_tooltip_height,anchor.getHeight()*3/8);
    }
}
