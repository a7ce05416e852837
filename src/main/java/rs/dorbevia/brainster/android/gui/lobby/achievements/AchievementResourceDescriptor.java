/*
 * Groups the four Android resource ids for one achievement: the name string, the description
 * string, the image and the large image. They are set once by the constructor and only read back
 * through getters; there are no setters.
 */
package rs.dorbevia.brainster.android.gui.lobby.achievements;

/**
 * Holds strings and images for one achievement
 */
public class AchievementResourceDescriptor {

    private int nameResource;
    private int descResource;
    private int imageResource;
    private int largeImageResource;

    public AchievementResourceDescriptor(int nameResource, int descResource, int imageResource, int largeImageResource) {
        this.nameResource = nameResource;
        this.descResource = descResource;
        this.imageResource = imageResource;
        this.largeImageResource = largeImageResource;
    }

    public int getNameResource() {

        return nameResource;
    }

    public int getDescriptionResource() {
        return descResource;
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * The adapter shows this id for completed achievements.
     */
    public int getLargeImageResource() {
        return largeImageResource;
    }
}
