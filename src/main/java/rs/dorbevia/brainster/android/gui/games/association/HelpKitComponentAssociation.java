/*
 * Variant of HelpKitComponent for the association game that only supplies its own layout,
 * help_kit_ass, and leaves all behaviour to the parent.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.games.HelpKitComponent;

public class HelpKitComponentAssociation extends HelpKitComponent {

	public HelpKitComponentAssociation(Context context) {
		super(context);
	}

	@Override
	protected void inflateComponentResource() {
		// Inflating with this as the root attaches the layout's views as children of this
		// component.
		View.inflate(getContext(), R.layout.help_kit_ass, this);
	}

	public HelpKitComponentAssociation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
