/*
 * A challenge tooltip pinned to a friend's view lets the player send that friend a game challenge
 * or cancel one that is pending. The constructor inflates the layout, registers with the player
 * controller, positions the box, wires both buttons and calls fillData to show the friend's
 * details and the right button. The caller's invites map, keyed by player id, counts challenges
 * sent per friend. That count, checked against MaxInvitesCount, and the friends manager's invited
 * flag decide which button is visible. Server events reach the private listener through pushEvent,
 * a FriendChallengeResponse for this friend redraws the tooltip, and close unregisters it from the
 * controller.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.communication.MessageListener;
import rs.dorbevia.brainster.android.communication.MessageListenerIF;
import rs.dorbevia.brainster.android.gui.widget.DialogButton;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.PlayerInfo;

public class ChallangeFriendTooltipVersion2 extends TooltipVersion2 implements MessageListenerIF {

	private PlayerController playerController;
	/**
	 * Holds the FriendChallengeResponse handler registered in the constructor; pushEvent feeds it
	 * every server event this tooltip receives.
	 */
	private MessageListener listener = new MessageListener();

	/**
	 * Challenges allowed per friend; once the stored count reaches 2, the check 2 < 2 fails and
	 * the challenge button stays hidden.
	 */
	private static int MaxInvitesCount = 2;

	private DialogButton challangeBtn;
	private DialogButton cancelBtn;

	public ChallangeFriendTooltipVersion2(Context context) {
		super(context);
	}

	public ChallangeFriendTooltipVersion2(final LobbyView lobbyView, final LobbyActivity activity, View v, final PlayerInfo info, final HashMap<Long, Integer> invites) {
		super(activity, activity.getMainContainer());
		inflate(activity, R.layout.tooltip_version_2_challange_friend, this);
		this.playerController = activity.getApp().getPlayerController();
		// Paired with the unregister call in close, so the tooltip must be closed to stop
		// receiving server events.
		this.playerController.registerListener(this);

		this.content = (RelativeLayout) this.findViewById(R.id.challange_friend_tooltip_content);
		// Must come after content is assigned, because setPosition sets the layout params of
		// content.
		this.setPosition(v, R.dimen.challange_friend_tooltip_version_2_width, R.dimen.challange_friend_tooltip_version_2_height, (int) this.getContext().getResources().getDimension(R.dimen.tooltip_challenge_friend_vertical_inset));

		this.challangeBtn = (DialogButton) this.findViewById(R.id.challange_btn);
		challangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tokens are checked before anything is sent; when short, the tooltip closes and
				// shows the soft wall dialog only if soft wall info exists and its free tokens are
				// unspent, else the insufficient tokens dialog.
				if (!activity.getApp().getPlayerController().hasEnoughTokensForGame()) {
					close();
					if (activity.getApp().getPlayerController().getSoftWallInfo() != null && !activity.getApp().getPlayerController().getSoftWallInfo().freeTokensSpent) {
						lobbyView.showSoftWallInfoDialog();
					} else {
						activity.showDialog(activity.getApp().getDialogBuilder().buildInsufficientTokensDialog(activity));
					}
				} else {
					// Remove then put increments the per-friend count, with a missing entry
					// counting as 0, so the first challenge stores 1 and the second stores 2.
					Integer invitesSoFar = invites.remove(info.id);
					if (invitesSoFar == null) {
						invitesSoFar = 0;
					}
					invites.put(info.id, invitesSoFar + 1);
					activity.getApp().getFriendsManager().addFriendInvited(info);
					activity.getApp().getPlayerController().sendMessage(new ChallengeRequest(info.id));
					// Redraws the buttons from the new count and the invited flag just set on the
					// friends manager.
					fillData(info, activity, invites);
				}
			}
		});

		this.cancelBtn = (DialogButton) this.findViewById(R.id.cancel_challange_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getFriendsManager().removeFriendInvited(info);
				CancelRequest req = new CancelRequest();
				req.invitedPlayerId = info.id;
				activity.getApp().getPlayerController().sendMessage(req);
				// Cancelling does not lower the count, so after a second challenge is cancelled
				// the count stays at 2 and the challenge button is not offered again.
				Integer invitesSoFar = invites.get(info.id);
				showButton(challangeBtn, invitesSoFar == null || invitesSoFar < MaxInvitesCount);
				showButton(cancelBtn, false);
			}
		});

		this.fillData(info, activity, invites);

		this.listener.registerHandler(FriendChallengeResponse.class, new MessageHandler<FriendChallengeResponse>() {
			@Override
			public void onMessage(FriendChallengeResponse message) {
				// The controller delivers responses for every challenged player, so only those
				// matching this friend's id trigger a redraw.
				if (message.challengedPlayerId != info.id) {
					return;
				}
				fillData(info, activity, invites);
			}
		});
	}

	@Override
	public void close() {
		// Unregisters before the base close so no further events reach a closed tooltip.
		playerController.unregisterListener(this);
		super.close();
	}

	/**
	 * The button is disabled as well as hidden so it cannot take clicks; INVISIBLE keeps its space
	 * in the layout.
	 */
	private void showButton(DialogButton button, boolean show) {
		button.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		button.setEnabled(show);
	}

	private void fillData(PlayerInfo info, final LobbyActivity activity, HashMap<Long, Integer> invites) {
		String fName = info.getName();
		((FontTextView) this.findViewById(R.id.friend_name)).setText("" + fName);
		((FontTextView) this.findViewById(R.id.rating_label)).setText(activity.getResources().getString(R.string.rating) + ": ");
		((FontTextView) this.findViewById(R.id.rating_count)).setText((info.rankingPoints < 1000 ? "  " : " ") + info.rankingPoints);
		((ImageView) this.findViewById(R.id.title_icon)).setImageResource(RankRegistry.instance().getSmallIconResource(info.rank));
		String simpleName = RankRegistry.instance().getRangDescriptor(info.rank).getSimpleName(activity);
		String nameOrder = RankRegistry.instance().getRangDescriptor(info.rank).getNameOrder(activity);
		// The two rank parts are coloured separately; with a five-character simple name and a
		// three-character order, spans cover 0 to 5 and 5 to 8.
		SpannableString str = new SpannableString(simpleName + nameOrder);
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.azovian_blue)), 0, simpleName.length(), 0);
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caspian_blue)), simpleName.length(), simpleName.length() + nameOrder.length(), 0);
		((FontTextView) this.findViewById(R.id.title_name)).setText(str);

		// Status 0, which the friends list draws with no indicator, hides both buttons.
		if (info.getStatus() == 0) {
			showButton(challangeBtn, false);
			showButton(cancelBtn, false);
		} else {
			Integer invitesSoFar = invites.get(info.id);

			// The invited flag wins over the count: a pending challenge always shows only the
			// cancel button.
			boolean friendInvited = activity.getApp().getFriendsManager().isFriendInvited(info);
			if (friendInvited) {
				showButton(challangeBtn, false);
				showButton(cancelBtn, true);
			} else {
				boolean showChallengeButton = invitesSoFar == null || invitesSoFar < MaxInvitesCount;
				showButton(challangeBtn, showChallengeButton);
				showButton(cancelBtn, false);
			}
		}
	}

	@Override
	protected void setPosition(View v, int width, int height, int heightOffset) {
		// The background layout is added to its container on every call, and the constructor calls
		// this once.
		inflate(this.getContext(), R.layout.tooltip_version_2_background, ((RelativeLayout) this.findViewById(R.id.tooltip_background_container)));
		int[] location = Locator.getCentralLocation(v);
		int[] screenHalf = {parent.getWidth() / 2, parent.getHeight() / 2};
		int[] sizes = {(int) this.getResources().getDimension(width), (int) this.getResources().getDimension(height)};
		int quadrant;

		// The box always sits above the anchor; for a centre y of 500, box height 200, anchor
		// height 80 and offset 10, the top margin is 500 - 200 - 40 + 10 = 270.
		if (location[0] < screenHalf[0]) {
			// LEFT
			quadrant = 2;
			location[1] = location[1] - sizes[1] - v.getHeight() / 2 + heightOffset;
            location[0] = (int) (location[0] - this.getResources().getDimension(R.dimen.tooltip_challenge_friend_offset));
		} else {
			// RIGHT
			quadrant = 3;
            location[1] = location[1] - sizes[1] - v.getHeight() / 2 + heightOffset;
            // On the right half the box's right edge is placed near the anchor centre: it is moved
            // left by its full width, then back by the offset dimension.
            location[0] = location[0] - sizes[0] + (int) this.getResources().getDimension(R.dimen.tooltip_challenge_friend_offset);
		}

		this.setQuadrant(quadrant);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
		params.setMargins(location[0], location[1], 0, 0);
		this.content.setLayoutParams(params);
	}

	@Override
	public void pushEvent(ServerEvent event) {
		// Forwards to the private listener, which runs the handler registered for
		// FriendChallengeResponse.
		this.listener.pushEvent(event);
	}

}
