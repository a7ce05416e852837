/*
 * Base view for lobby tooltips. Subclasses inflate their layout, assign content and call
 * setPosition; callers then use show() and close() to attach and detach the view from a container
 * frame. setPosition picks one of four quadrants from where the anchor lies relative to the
 * container's center, offsets the content box so it does not cover the anchor, and reveals the
 * matching arrow.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.util.Locator;

public class TooltipVersion2 extends RelativeLayout
{
    /**
     * Backs the isShown() override below, which reports whether show() or close() was called last
     * rather than View's own visibility check.
     */
    protected boolean isShown;
    /**
     * Set only by the two-argument constructor. show, close and setPosition all dereference it.
     */
    protected FrameLayout parent;
    protected RelativeLayout content;
    /**
     * The quadrant values double as indices into the arrow array in setQuadrant, so their order
     * must match that array.
     */
    protected static final int quadrant1 = 0;
    protected static final int quadrant2 = 1;
    protected static final int quadrant3 = 2;
    protected static final int quadrant4 = 3;

    public TooltipVersion2(Context context)
    {
        super(context);
    }

    public TooltipVersion2(Context context, FrameLayout container)
    {
        super(context);
        parent = container;
    }

    public void show()
    {
        isShown = true;
        // addView throws IllegalStateException for a view that already has a parent, so show must
        // not be called again before close.
        parent.addView(this);
        // Tapping anywhere on the tooltip view dismisses it.
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                close();
            }

        });
    }

    public void close()
    {
        (this.parent).removeView(this);
        isShown = false;
    }

    @Override
    public boolean isShown()
    {
        return isShown;
    }
    
    protected void setPosition(View anchor, int widthRes, int heightRes,int distance)
    {
        // set background shape
        View.inflate(this.getContext(),R.layout.tooltip_version_2_background,(RelativeLayout) findViewById(R.id.tooltip_background_container));
        
        // The background holding the four triangles is inflated just above, before setQuadrant
        // runs, so its findViewById calls can find them. The background container id must exist in
        // the subclass layout.
        int pos[] = Locator.getCentralLocation(anchor);
        // Uses the parent's current size, so the parent must already be laid out for these halves
        // to mean anything.
        int center[] = {parent.getWidth() / 2,parent.getHeight() / 2};
        int size[] = {(int) getResources().getDimension(widthRes),(int) getResources().getDimension(heightRes)};
        int quadrant;

        // determine quadrant of tooltip, reset position
        if (pos[0] < center[0])
        { // LEFT
            if (pos[1] < center[1])
            { // TOP
                pos[1] += (distance); // avoid anchor
                quadrant = quadrant1;
            }
            else
            { // BOTTOM
                pos[1] -= (size[1] + distance); // avoid anchor
                quadrant = quadrant3;
            }
            // getDimension returns a float, and the compound subtraction converts the result back
            // to int.
            pos[0] -= getResources().getDimension(R.dimen.tooltip_left_offset); // avoid half of arrow taking up space
        }
        else
        { // RIGHT
            if (pos[1] < center[1])
            { // TOP
                pos[1] += (distance); // avoid anchor
                quadrant = quadrant2;
            }
            else
            { // BOTTOM
                pos[1] -= (size[1] + distance); // avoid anchor
                quadrant = quadrant4;
            }
            // Example: an anchor at x 700, y 300 in a 1000 by 1600 parent, with a 300 by 200 box,
            // distance 40 and offset 20, lands in quadrant2 at x 420, y 340. The box spans x 420
            // to 720, so the anchor sits 20 pixels inside its right edge.
            pos[0] -= (size[0] - (int) getResources().getDimension(R.dimen.tooltip_left_offset)); // avoid half of arrow taking up space
        }

        // show tooltip arrow
        setQuadrant(quadrant);

        // absolutely position tooltip
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            size[0], size[1]);
        // Only the left and top margins are set; they place the fixed-size content box absolutely
        // within this view.
        params.setMargins(pos[0],pos[1],0,0);
        content.setLayoutParams(params);
    }
    
    protected void setQuadrant(int quadrant)
    {
        View[] arrows = new View[]{
            findViewById(R.id.top_left_triangle),
            findViewById(R.id.top_right_triangle),
            findViewById(R.id.bottom_left_triangle),
            findViewById(R.id.bottom_right_triangle)};
        // Only the chosen arrow is made visible; the other three keep whatever visibility the
        // background layout gives them. Example: an anchor in the upper-right area gives
        // quadrant2, index 1, the top-right triangle.
        arrows[quadrant].setVisibility(View.VISIBLE);
    }
}
