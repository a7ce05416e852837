/*
 * An ArrayAdapter turns a list of PlayerInfo into friend cards, reusing row views through a Holder
 * stored as each view's tag. An entry whose facebookIdString is "-1" is drawn as a blank invite
 * tile. Any other entry shows its avatar through the app's image manager, a status indicator, the
 * first word of its name and its 1-based list position.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.RoundedImageView;
import rs.selvavik.player.message.PlayerInfo;

public class FriendsAdapter extends ArrayAdapter<PlayerInfo> {
    private LayoutInflater inflater;
    private LobbyActivity activity;

    public FriendsAdapter(LobbyActivity a) {
        super(a, R.layout.friend_item);
        activity = a;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole content; ArrayAdapter's clear and add notify the list by default, so the
     * list redraws without an extra call.
     */
    public void fill(List<PlayerInfo> pl) {
        clear();
        for (PlayerInfo i : pl) {
            add(i);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // Holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_item, parent, false);
            holder = new Holder();
            holder.fName = (FontTextView) convertView.findViewById(R.id.friend_name);
            holder.fPicture = (RoundedImageView) convertView.findViewById(R.id.friend_picture);
            holder.fOnline = (ImageView) convertView.findViewById(R.id.friend_online);
            holder.fPosition = (FontTextView) convertView.findViewById(R.id.friend_position);
            holder.fBackground = convertView.findViewById(R.id.friend_item_background);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The "-1" row clears every field because a recycled view may still show a previous
        // friend, and the other branch restores the visibility this branch removes.
        if ("-1".equals(getItem(position).facebookIdString)) {
			holder.fPosition.setText("");
			holder.fOnline.setVisibility(View.INVISIBLE);
			holder.fPicture.setVisibility(View.INVISIBLE);
			holder.fName.setText("");
			holder.fBackground.setBackgroundResource(R.drawable.friend_invite_btn);
		} else {
            holder.fOnline.setVisibility(View.VISIBLE);
            holder.fPicture.setVisibility(View.VISIBLE);
            activity.getApp().getImageManager().displayFacebookImage(getItem(position).facebookIdString, holder.fPicture, R.drawable.avatar,
                    (int) parent.getContext().getResources().getDimension(R.dimen.friends_image_size),
                    (int) parent.getContext().getResources().getDimension(R.dimen.friends_image_size));

            // Busy is the default, so a status other than 0, 1 or 2 shows busy; status 0 clears
            // the indicator with resource 0.
            holder.fOnline.setBackgroundResource(R.drawable.friend_busy);
            if (getItem(position).getStatus() == 1) {
                holder.fOnline.setBackgroundResource(R.drawable.friend_online);
            } else if (getItem(position).getStatus() == 2) {
                holder.fOnline.setBackgroundResource(R.drawable.friend_busy);
            } else if (getItem(position).getStatus() == 0) {
                holder.fOnline.setBackgroundResource(0);
            }
            String fName = getItem(position).name;
            // Keeps only the text before the first space, so "Ana Petrovic" shows "Ana"; a name
            // with no space, or starting with one, is shown whole.
            if (fName.indexOf(" ") > 0) {
                fName = fName.substring(0, fName.indexOf(" "));
            }
            holder.fName.setText(fName);
            // Position is zero-based, so the first row shows "1".
            holder.fPosition.setText("" + (position + 1));
            holder.fBackground.setBackgroundResource(R.drawable.card_friends_background);
            // Resets padding, since setting a background resource can apply the drawable's own
            // padding.
            holder.fBackground.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    private static class Holder {
        public FontTextView fName;
        public RoundedImageView fPicture;
        public ImageView fOnline;
        public FontTextView fPosition;
        public View fBackground;
    }
}
