/*
 * Builds a lobby tooltip that explains one of three icon kinds and places it beside the icon that
 * opened it. The second constructor inflates the tooltip layout and fills its title, picture and
 * description according to the icon type. It then calls the overridden setPosition. That method
 * inflates the background and picks a side by comparing the origin's center with the parent's
 * center. It then gives the content its pixel size and margins.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;

public class LobbyIconInfoTooltip extends TooltipVersion2 {
	/**
	 * Icon type codes for the constructor; any value other than TOKENS or HELP falls through to
	 * the booster title, image and description.
	 */
	public static final int TOKENS = 0;
	public static final int HELP = 1;
	public static final int BOOSTER = 2;

	public LobbyIconInfoTooltip(Context context) {
		super(context);
	}

	public LobbyIconInfoTooltip(LobbyActivity context, View originView, int iconType) {
		super(context, context.getMainContainer());
		LobbyIconInfoTooltip contentView = this;
		inflate(context, R.layout.tooltip_lobby_icons_info, contentView);

		content = (RelativeLayout) contentView.findViewById(R.id.lobby_icon_tooltip_content);

		FontTextView tooltipTitle = (FontTextView) content.findViewById(R.id.tooltip_title);
		tooltipTitle.setText(getContext().getResources()
				.getString(iconType == TOKENS ? R.string.tokens : iconType == HELP ? R.string.help : R.string.booster));
		ImageView tooltipIcon = (ImageView) content.findViewById(R.id.tooltip_icon);
		tooltipIcon.setImageResource(
				iconType == TOKENS ? R.drawable.tokens_xxl : iconType == HELP ? R.drawable.icon_help_kit : R.drawable.icon_booster);
		FontTextView tooltipText = (FontTextView) content.findViewById(R.id.tooltip_text);
		tooltipText.setText(getContext().getResources()
				.getString(iconType == TOKENS ? R.string.tokens_desc : iconType == HELP ? R.string.help_desc : R.string.booster_desc));

		// The vertical offset is three eighths of the origin's height with integer division, e.g.
		// an 80 px tall icon gives 240 / 8 = 30 px.
		setPosition(originView, R.dimen.lobby_icon_tooltip_width, R.dimen.lobby_icon_tooltip_height, originView.getHeight() * 3 / 8);
	}

	@Override
	protected void setPosition(View originView, int contentWidth, int contentHeight, int yOffset) {
		// The background layout is inflated into its container on every call, before the side is
		// chosen.
		inflate(getContext(), R.layout.tooltip_version_2_background,
				(RelativeLayout) findViewById(R.id.tooltip_background_container));

		int quadrant;
		int[] originViewLocation, parentCenter, tooltipDim;
		RelativeLayout.LayoutParams params;

		originViewLocation = Locator.getCentralLocation(originView);
		parentCenter = new int[] { parent.getWidth() / 2, parent.getHeight() / 2 };
		tooltipDim = new int[] { (int) getResources().getDimension(contentWidth),
				(int) getResources().getDimension(contentHeight) };

		// On the left half the tooltip's left edge starts at the origin's center x. On the right
		// half it is shifted left by its own width, plus the triangle width and twice the shadow
		// margin, so the triangle still points at the icon. E.g. x 600, width 300, triangle 20,
		// margin 4 gives 600 - 300 + 20 + 8 = 328.
		if (originViewLocation[0] < parentCenter[0]) {
			// QUADRANT 1
			quadrant = 0;

			originViewLocation[1] += yOffset;
		} else {
			// QUADRANT 2
			quadrant = 1;

			originViewLocation[1] += yOffset;
			originViewLocation[0] = originViewLocation[0] - tooltipDim[0]
					+ (int) getResources().getDimension(R.dimen.tooltip_version_2_triangle_w)
					+ (int) getResources().getDimension(R.dimen.tooltip_triangle_shadow_left_margin) * 2;
		}

		setQuadrant(quadrant);

		// The dimension resources are converted to pixels and truncated to int before being used
		// as the content's size.
		params = new RelativeLayout.LayoutParams(tooltipDim[0], tooltipDim[1]);
		params.setMargins(originViewLocation[0], originViewLocation[1], 0, 0);
		content.setLayoutParams(params);
	}
}
