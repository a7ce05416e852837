/*
 * A tooltip for guest players, anchored on a view, says that the tournament or the achievements
 * feature is unavailable to them. The type constant picks the title and the text. The app's store
 * value then picks between two variants of the text, one for store 0 and one for any other value.
 * The box is placed below the anchor's centre, on the side that faces the middle of the screen.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;

public class GuestNoRoomsTooltipVersion2 extends TooltipVersion2 {
	/**
	 * Any type other than TOURNAMENT is treated as ACHIEVEMENTS when the title and text are
	 * picked.
	 */
	public static final int TOURNAMENT = 0;
	public static final int ACHIEVEMENTS = 1;

    public GuestNoRoomsTooltipVersion2(Context context) {
		super(context);
	}

    public GuestNoRoomsTooltipVersion2(LobbyActivity activity, View v, int type) {
		super(activity, activity.getMainContainer());
        inflate(activity, R.layout.tooltip_version_2_guest_no_rooms, this);
        this.content = (RelativeLayout) this.findViewById(R.id.guest_tooltip_content);

		((FontTextView) this.content.findViewById(R.id.tooltip_title)).setText(this.getContext().getResources().getString((type == TOURNAMENT) ? R.string.tournament : R.string.achievements));
		((FontTextView) this.content.findViewById(R.id.tooltip_text)).setText(this.getContext().getResources().getString((type == TOURNAMENT) ?
                (activity.getApp().getStore() == 0 ? R.string.guest_no_tournament_fb_google : R.string.guest_no_tournament_fb_amazon) : 
                (activity.getApp().getStore() == 0 ? R.string.guest_no_achievements_fb_google : R.string.guest_no_achievements_fb_amazon)
        ));

		// Places the box three eighths of the anchor's height below its centre; an 80 px anchor
		// gives 80 * 3 / 8 = 30.
		this.setPosition(v, R.dimen.guest_tooltip_width, R.dimen.guest_tooltip_height, (v.getHeight() * 3/8));
	}

	@Override
	protected void setPosition(View v, int width, int height, int heightOffset) {
		inflate(this.getContext(), R.layout.tooltip_version_2_background, ((RelativeLayout) this.findViewById(R.id.tooltip_background_container)));
		int[] location = Locator.getCentralLocation(v);
		int[] screenHalf = { parent.getWidth() / 2, parent.getHeight() / 2 };
		int[] sizes = { (int) this.getResources().getDimension(width), (int) this.getResources().getDimension(height) };
		int quadrant;

		// Unlike the challenge tooltip, the offset is only added, so the box's top sits below the
		// anchor centre; left anchors use quadrant 0, right anchors quadrant 1.
		if (location[0] < screenHalf[0]) {
			// LEFT
			quadrant = 0;
			location[1] = location[1] + heightOffset;
			location[0] = (int) (location[0] - this.getResources().getDimension(R.dimen.guest_tooltip_left_offset));
		} else {
			// RIGHT
			quadrant = 1;
			location[1] = location[1] + heightOffset;
			// On the right half the box ends near the anchor: it is moved left by its own width,
			// then back by the offset dimension.
			location[0] = location[0] - sizes[0] + (int) this.getResources().getDimension(R.dimen.guest_tooltip_left_offset);
		}

		this.setQuadrant(quadrant);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
		params.setMargins(location[0], location[1], 0, 0);
		this.content.setLayoutParams(params);
	}
}
