/*
 * List adapter that renders the player's achievements as rows. Each row's achievement comes from
 * the player controller's list. Its id is looked up in AchievementRegistry for text and images,
 * and getView fills a recycled or newly inflated row through a ViewHolder. Completed achievements
 * show their large image; the others show a lock and, unless single-shot, a progress bar and a
 * percentage.
 */
package rs.dorbevia.brainster.android.gui.lobby.achievements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.achievements.message.Achievement;

public class AchievementsListAdapter extends BaseAdapter {

    /**
     * Read once in the constructor from the dimension manager; rows first inflated at a position
     * below it show their back side.
     */
    private int viewableItemsCount;

    private BaseActivity activity;

    public AchievementsListAdapter(BaseActivity activity) {
        super();
        this.activity = activity;

        viewableItemsCount = activity.getApp().getDimensionManager().getAchievementsViewableItemsCount();
    }

    @Override
    public int getCount() {
        // Reads the controller's list on every call rather than a copy held here.
        return activity.getApp().getPlayerController().getAchievements().size();
    }

    @Override
    public Achievement getItem(int position) {
        return (Achievement) activity.getApp().getPlayerController().getAchievements().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        Achievement data = getItem(position);

        // Looked up before the row is built; a null descriptor for an unregistered id makes the
        // setText calls below throw.
        AchievementResourceDescriptor achievementRes = AchievementRegistry.instance().getAchievementDescriptor(data.desc.id);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.achievement_list_item, parent, false);

            holder = new ViewHolder();
            holder.achImage = (ImageView) convertView.findViewById(R.id.achievement_image);
            holder.achName = (FontTextView) convertView.findViewById(R.id.achievement_name);
            holder.achDescription = (FontTextView) convertView.findViewById(R.id.achievement_description);
            holder.achProgress = (ProgressBar) convertView.findViewById(R.id.ach_list_progress_bar);
            holder.achProgressText = (FontTextView) convertView.findViewById(R.id.ach_list_progress_text_bar);
            holder.achBackSide = convertView.findViewById(R.id.back_side);

            // Back side visibility is set only when a row is first inflated, so a recycled view
            // keeps the choice made for the position it was created at.
            if (position < viewableItemsCount) {
                holder.achBackSide.setVisibility(View.VISIBLE);
            } else {
                holder.achBackSide.setVisibility(View.INVISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and image are set again on every call because a recycled row still shows the
        // previous achievement.
        holder.achName.setText(achievementRes.getNameResource());
        holder.achDescription.setText(achievementRes.getDescriptionResource());

        if (getItem(position).isCompleted()) {
            holder.achProgress.setVisibility(View.INVISIBLE);
            holder.achProgressText.setVisibility(View.INVISIBLE);

            holder.achImage.setImageResource(achievementRes.getLargeImageResource());
        } else {
            holder.achImage.setImageResource(R.drawable.lock);
            // Single-shot achievements hide the bar and the percentage, so only the lock shows.
            holder.achProgress.setVisibility(data.desc.isSinglShot() ? View.INVISIBLE : View.VISIBLE);
            holder.achProgressText.setVisibility(data.desc.isSinglShot() ? View.INVISIBLE : View.VISIBLE);
            holder.achProgress.setMax(data.desc.getReqValue());
            holder.achProgress.setProgress((int) data.value);
            // The percentage is value times 100 over the required value, truncated by the int
            // cast. For value 7 and required 20 this gives 35, and for 1 of 3 it gives 33.
            holder.achProgressText.setText(((int) (data.value * 100.0f / data.desc.getReqValue())) + "%");
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    private class ViewHolder {
        public ImageView achImage;
        public FontTextView achName;
        public FontTextView achDescription;
        public FontTextView achProgressText;
        public ProgressBar achProgress;
        public View achBackSide;
    }
}
