/*
 * Holds the resource ids for one rank level and builds its display titles from string resources.
 * getName and getNameTwoLines choose the word order from the level's group of three. Group 2 puts
 * the owl word first followed by "the", group 9 puts it first without "the", and every other group
 * puts it after the title name. Both append the order string and the bracketed level.
 * getSimpleName instead takes its word order from the isOwlTextFirst flag.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;

import rs.dorbevia.brainster.android.R;

public class RankDescriptor {
	/**
	 * One owl string resource shared by every descriptor.
	 */
	private static int owlResource = R.string.title_owl;

	private int level;
	private int titleNameResource, titleOrderResource, titleLeagueResource;
	private int largeIconResource, smallIconResource;
	private boolean isOwlTextFirst;

	public RankDescriptor(int level, int titleNameResource, int titleOrderResource, int titleLeagueResource, int largeIconResource,
			int smallIconResource, boolean isOwlTextFirst) {
		this.level = level;
		this.titleNameResource = titleNameResource;
		this.titleOrderResource = titleOrderResource;
		this.titleLeagueResource = titleLeagueResource;
		this.largeIconResource = largeIconResource;
		this.smallIconResource = smallIconResource;
		this.isOwlTextFirst = isOwlTextFirst;
	}

	public int getLevel() {
		return this.level;
	}

	public String getName(Context context) {
		// Integer division groups levels by three: levels 6 to 8 give 2 and 27 to 29 give 9. E.g.
		// level 7 yields "<owl> the <name> <order> [7]", while level 4 yields "<name> <owl>
		// <order> [4]".
		if (this.level / 3 == 2) {
			return context.getResources().getString(owlResource) + " the "
					+ context.getResources().getString(this.titleNameResource) + " "
					+ context.getResources().getString(this.titleOrderResource) + " [" + this.level + "]";
		} else if (this.level / 3 == 9) {
			return context.getResources().getString(owlResource) + " "
					+ context.getResources().getString(this.titleNameResource) + " "
					+ context.getResources().getString(this.titleOrderResource) + " [" + this.level + "]";
		}

		return context.getResources().getString(this.titleNameResource) + " " + context.getResources().getString(owlResource) + " "
				+ context.getResources().getString(this.titleOrderResource) + " [" + this.level + "]";
	}

	/**
	 * Same three word orders as getName, but a line break replaces the space before the order
	 * string.
	 */
	public String getNameTwoLines(Context context) {
		if (this.level / 3 == 2) {
			return context.getResources().getString(owlResource) + " the "
					+ context.getResources().getString(this.titleNameResource) + "\n"
					+ context.getResources().getString(this.titleOrderResource) + " [" + this.level + "]";
		} else if (this.level / 3 == 9) {
			return context.getResources().getString(owlResource) + " "
					+ context.getResources().getString(this.titleNameResource) + "\n"
					+ context.getResources().getString(this.titleOrderResource) + " [" + this.level + "]";
		}

		return context.getResources().getString(this.titleNameResource) + " " + context.getResources().getString(owlResource) + "\n"
				+ context.getResources().getString(this.titleOrderResource) + " [" + this.level + "]";
	}

	/**
	 * Word order here depends only on isOwlTextFirst, not on the level grouping that getName uses,
	 * and no order or level is appended.
	 */
	public String getSimpleName(Context context) {
		return isOwlTextFirst ? context.getResources().getString(owlResource) + " "
				+ context.getResources().getString(this.titleNameResource)
				: context.getResources().getString(this.titleNameResource) + " " + context.getResources().getString(owlResource);
	}

	/**
	 * Returns only the bracketed level with a leading space, e.g. " [12]" for level 12.
	 */
	public String getNameOrder(Context context) {
		return " [" + this.level + "]";
	}

	public int getLargeIconResource() {
		return this.largeIconResource;
	}

	public int getSmallIconResource() {
		return this.smallIconResource;
	}

	public int getTitleLeagueResource() {
		return this.titleLeagueResource;
	}
}
