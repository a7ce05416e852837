/*
 * Keeps the client-side copy of the signed-in player's state: buildController registers one
 * handler per server message type, each storing or merging its message into a field that the
 * getters expose. A successful sign-in sends the first requests (rank list, news, league history,
 * notifications, friends), and their replies come back later through those same handlers.
 * Separately, a timer pings the server every ten seconds and arms a six-second watchdog; a
 * ServerStatus reply cancels it, and if none arrives in time the socket is asked to reconnect.
 * Both timer callbacks post their work to the main looper, so the timer thread itself never
 * touches the socket or the watchdog field. finalizeController declines and withdraws open
 * challenges and stops both timer tasks.
 */
package rs.dorbevia.brainster.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rs.dorbevia.brainster.android.communication.Controller;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.facebook.FriendInfo;
import rs.dorbevia.brainster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.brainster.android.login.LoginAccountIF;
import rs.selvavik.analytics.message.AnalyticEvent;
import rs.selvavik.analytics.message.AnalyticEventCollection;
import rs.selvavik.analytics.message.AnalyticEventParamDouble;
import rs.selvavik.analytics.message.AnalyticEventParamInt;
import rs.selvavik.analytics.message.AnalyticEventParamString;
import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.SignInCompleted;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.achievements.message.GetAchievementReward;
import rs.selvavik.player.history.message.LeagueHistoryRequest;
import rs.selvavik.player.history.message.LeagueHistoryResponse;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendCancelRequest;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.FriendStatusUpdate;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LoadFriends;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.NewsRequest;
import rs.selvavik.player.message.NotifNew;
import rs.selvavik.player.message.NotifRequest;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.PlayerPing;
import rs.selvavik.player.message.PromotionAndroid;
import rs.selvavik.player.message.PromotionAndroidList;
import rs.selvavik.player.message.PurchaseRegistred;
import rs.selvavik.player.message.RangList;
import rs.selvavik.player.message.ServerStatus;
import rs.selvavik.player.message.SoftWall;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.message.StorageContent;
import rs.selvavik.player.store.message.StoreContent;

public class PlayerController extends Controller {
    /**
     * Gold tokens one game costs; hasEnoughTokensForGame compares the player's gold tokens against
     * it.
     */
    public final static int gameTokens = 20;
    /**
     * Friends plus the player's own PlayerInfo, ordered by total rank-list points, highest first;
     * replaced by a new list on each FriendsStatus.
     */
    private ArrayList<PlayerInfo> friendsList = new ArrayList<PlayerInfo>();
    private TimerTask playerPingSender;
    /**
     * One named timer thread runs both the periodic ping task and each one-shot watchdog task.
     */
    private Timer pingTimer = new Timer("ping-timer");
    /**
     * The watchdog armed by the latest ping; it is replaced on each ping and cancelled by a
     * ServerStatus reply or by finalizeController.
     */
    private TimerTask awaitServerStatus;
    /**
     * Milliseconds the watchdog waits after a ping before forcing a reconnect; with PingTime at
     * 10000, a reply must come within 6 s of each ping.
     */
    private static int AwaitServerStatus = 6000;
    private static int PingTime = 10000;

    private ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    /**
     * Achievements whose reward has already been requested, so requestAchievementsRewards never
     * sends the same id twice; nothing here removes entries.
     */
    private ArrayList<Achievement> requestedRewards = new ArrayList<Achievement>();
    private PlayerInfo playerInfo;
    private RangList rangList;
    private GameSequenceStarted gameSequenceStartedEvent;
    /**
     * 1-based rank of the player among friendsList, set by sortFriendsInList.
     */
    private int myPosition;
    private ServerStatus serverStatus;
    private StorageContent storageContent;
    private StoreContent storeContent;
    private GameAvailable availableGame;

    /**
     * Unread notifications keyed by id; a later notification with an id already present does not
     * replace the stored one.
     */
    private HashMap<Long, Notification> notReadNotif = new HashMap<Long, Notification>();
    public PlayerController(String prefix, ApplicationService application) {

        super(prefix);
        setApplicationService(application);
        playerPingSender = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // While disconnected no ping is sent and no watchdog is armed, so this
                        // path never forces a reconnect.
                        if (!getApp().getSocketAdapter().isConnected())
                            return;

                        sendMessage(new PlayerPing());

                        // The previous watchdog must be cancelled before the field is overwritten;
                        // once replaced, the ServerStatus handler could no longer reach it, and it
                        // would still fire a reconnect.
                        if (awaitServerStatus != null)
                            awaitServerStatus.cancel();

                        // A fresh task is built each time because a TimerTask that was cancelled
                        // or already ran cannot be scheduled again; Timer throws
                        // IllegalStateException.
                        awaitServerStatus = createAwaitServerStatusTask();

                        pingTimer.schedule(awaitServerStatus, AwaitServerStatus);
                    }
                });
            }
        };
        // First ping after 1 s, then every PingTime ms; at a fixed rate, runs delayed by a busy
        // timer thread are caught up in quick succession.
        pingTimer.scheduleAtFixedRate(playerPingSender, 1000, PingTime);

    }

    /**
     * Builds the one-shot watchdog; it takes effect only if nothing cancels it within
     * AwaitServerStatus ms of scheduling.
     */
    private TimerTask createAwaitServerStatusTask() {
        return new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.w("Connection", "Server Status not received on time. Initiating reconnection...");
                        getApp().getSocketAdapter().reconnect();
                    }
                });
            }
        };
    }

    @Override
    public void buildController() {
        registerHandler(SignInCompleted.class, new MessageHandler<SignInCompleted>() {
            @Override
            public void onMessage(SignInCompleted msg) {
                // Any status other than Successful leaves all state untouched and sends no
                // requests.
                if (msg.status != SignInCompleted.Successful)
                    return;

                sendMessage(new LoadRangList());

                sendMessage(new NewsRequest());
                sendMessage(new LeagueHistoryRequest());

                sendMessage(new NotifRequest());

                // When the login account reports friends who have the app, their ids are stored in
                // the session and sent as a LoadFriends array; the server answers with
                // FriendsStatus. A null id list stops here without a request.
                LoginAccountIF.UserFriendsLoaderCallback callback = new LoginAccountIF.UserFriendsLoaderCallback() {
                    @Override
                    public void onUserFriendsLoaded(ArrayList<FriendInfo> friendsWithoutInstalledApp, ArrayList<String> friendIdsWithInstalledApp) {
                        if (friendIdsWithInstalledApp == null)
                            return;
                        getApp().getSessionUser().setFriendIds(friendIdsWithInstalledApp);
                        int length = friendIdsWithInstalledApp.size();
                        String[] friendsIds = new String[length];
                        for (int i = 0; i < length; i++) {
                            friendsIds[i] = friendIdsWithInstalledApp.get(i);
                        }

                        sendMessage(new LoadFriends(friendsIds));
                    }
                };
                LoginAccountIF account = getApp().getLoginManager().getCurrentAccount();
                account.loadUserFriends(callback);
                // Checked after the first load request: if the session still holds no friend ids
                // (null or empty), the same callback is requested a second time.
                if (getApp().getSessionUser().getFriendIds() == null || getApp().getSessionUser().getFriendIds().size() == 0) {
                        getApp().getLoginManager().getCurrentAccount().loadUserFriends(callback);
                }
            }
        });

        registerHandler(GameSequenceStarted.class, new MessageHandler<GameSequenceStarted>() {
            @Override
            public void onMessage(GameSequenceStarted msg) {
            	PlayerController.this.gameSequenceStartedEvent = msg;
            }
        });

        registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
            @Override
            public void onMessage(AchievementInfo msg) {
            	// The list is rebuilt on every AchievementInfo: only ids the registry knows are
            	// kept, then sorted by ascending id. Example: ids 7, 3, 12 with 12 unknown to the
            	// registry give [3, 7].
            	PlayerController.this.achievements.clear();
                for (Achievement achievement : msg.achievements)
                {
                    if(AchievementRegistry.instance().contains(achievement.getId()))
                    {
                         PlayerController.this.achievements.add(achievement);
                    }
                }
                Collections.sort( PlayerController.this.achievements, new Comparator<Achievement>() {
					@Override
					public int compare(Achievement lhs, Achievement rhs) {
						return lhs.getId()-rhs.getId();
					}
                });
            }
        });

        registerHandler(RangList.class, new MessageHandler<RangList>() {
            @Override
            public void onMessage(RangList msg) {
            	PlayerController.this.rangList = msg;
            }
        });
        
        registerHandler(LeagueHistoryResponse.class, new MessageHandler<LeagueHistoryResponse>() {
            @Override
            public void onMessage(LeagueHistoryResponse msg) {
            }
        });

        registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>() {
            @Override
            public void onMessage(PlayerInfo msg) {
                // PlayerInfo about other players is ignored; the player's own copy is kept both
                // here and in the session user.
                if (msg.isForMe()) {
                    playerInfo = msg;
                    getApp().getSessionUser().setInfo(msg);
                }
            }
        });

        registerHandler(FriendsStatus.class, new MessageHandler<FriendsStatus>() {
            @Override
            public void onMessage(FriendsStatus message) {
                getApp().getFriendsManager().setFriends(message.friends);
                // A new list rather than clear(), so a list previously returned by getFriendsList
                // keeps its old contents.
                friendsList = new ArrayList<PlayerInfo>();
                for (PlayerInfo info : message.friends)
                    friendsList.add(info);
                // The player is added so the ranking in sortFriendsInList counts the player among
                // the friends.
                friendsList.add(playerInfo);
                myPosition = sortFriendsInList();
            }
        });

        registerHandler(FriendStatusUpdate.class, new MessageHandler<FriendStatusUpdate>() {
            @Override
            public void onMessage(FriendStatusUpdate message) {
                getApp().getFriendsManager().updateFriend(message);
            }
        });

        registerHandler(ServerStatus.class, new MessageHandler<ServerStatus>() {
            @Override
            public void onMessage(ServerStatus serverStatus) {
                // A reply cancels the watchdog armed by the latest ping, preventing the forced
                // reconnect.
                if (awaitServerStatus != null)
                    awaitServerStatus.cancel();

                PlayerController.this.serverStatus = serverStatus;
            }
        });

        registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>() {
            @Override
            public void onMessage(GameAvailable message) {
                // A GameAvailable carrying gameInfo overrides the stored game sequence; the
                // message itself is kept even when gameInfo is null.
                if (message != null && message.gameInfo != null) {
                	PlayerController.this.gameSequenceStartedEvent = message.gameInfo;
                }

                availableGame = message;
            }
        });

        registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {
            @Override
            public void onMessage(StorageContent message) {
                storageContent = message;
            }
        });

        registerHandler(StoreContent.class, new MessageHandler<StoreContent>() {
            @Override
            public void onMessage(StoreContent message) {
                storeContent = message;
            }
        });

        registerHandler(FriendChallengeRequest.class, new MessageHandler<FriendChallengeRequest>() {
            @Override
            public void onMessage(FriendChallengeRequest message) {
                // Incoming challenge: the challenger, looked up by id in the friends manager, is
                // added to pending invitations.
                getApp().getFriendsManager().addInvitation(
                        getApp().getFriendsManager().getFriend(message.challengerId));
            }
        });

        registerHandler(FriendCancelRequest.class, new MessageHandler<FriendCancelRequest>() {
            @Override
            public void onMessage(FriendCancelRequest message) {
                // The challenger withdrew, so their pending invitation is removed.
                getApp().getFriendsManager().removeInvitation(
                        getApp().getFriendsManager().getFriend(message.challengerId));
            }
        });

        registerHandler(FriendChallengeResponse.class, new MessageHandler<FriendChallengeResponse>() {
            @Override
            public void onMessage(FriendChallengeResponse message) {
                // The challenged friend answered, so they leave the list of friends this player
                // invited.
                getApp().getFriendsManager().removeFriendInvited(
                        getApp().getFriendsManager().getFriend(message.challengedPlayerId));
            }
        });
        
        registerHandler(NotifStatus.class, new MessageHandler<NotifStatus>() {
            @Override
            public void onMessage(NotifStatus message) {
            	if (message.notifications == null)
            		return;
            	
            	// Only ids not yet stored are added, so the first copy of each notification is
            	// kept.
            	for(Notification notif : message.notifications){
            		if(!notReadNotif.containsKey(notif.id))
            			notReadNotif.put(notif.id, notif);
            	}
            }
        });

        registerHandler(NotifNew.class, new MessageHandler<NotifNew>() {
            @Override
            public void onMessage(NotifNew message) {
            	if (message.notification == null)
            		return;
            	if(!notReadNotif.containsKey(message.notification.id))
        			notReadNotif.put(message.notification.id, message.notification);
            }
        });
        
        registerHandler(DailyRewards.class, new MessageHandler<DailyRewards>() {
            @Override
            public void onMessage(DailyRewards message) {
            	dailyRewards = message;
            }
        });
        registerHandler(PreviousLeagueInfo.class, new MessageHandler<PreviousLeagueInfo>() {
            @Override
            public void onMessage(PreviousLeagueInfo message) {
            	prevLeagueInfo = message;
            }
        });
        
        registerHandler(PromotionAndroidList.class, new MessageHandler<PromotionAndroidList>() {
			@Override
			public void onMessage(PromotionAndroidList message) {
				setAndroidPromotions(message);				
			}
		});
        
        registerHandler(AdsPreferences.class, new MessageHandler<AdsPreferences>() {
			@Override
			public void onMessage(AdsPreferences message) {
				adsPreferences = message;
			}
		});
        
        registerHandler(SoftWall.class, new MessageHandler<SoftWall>() {
			@Override
			public void onMessage(SoftWall message) {
				softWall = message;
			}
		});
        
        registerHandler(AnalyticEventCollection.class, new MessageHandler<AnalyticEventCollection>() {
			@Override
			public void onMessage(AnalyticEventCollection collection) {
				// Every event is tracked as an action with all its parameters in a Bundle; events
				// named Srv_UserProperties additionally set each parameter as a user property,
				// with numbers turned into strings.
				for (AnalyticEvent ev : collection.events) {
					
					if (ev.name.equals("Srv_UserProperties")) {
						for (AnalyticEventParamDouble aepd : ev.doubleParams) 
							getApp().getTracker().trackProperty(aepd.name, String.valueOf(aepd.value));
						
						for (AnalyticEventParamInt aepi : ev.intParams)
							getApp().getTracker().trackProperty(aepi.name, String.valueOf(aepi.value));
						
						for (AnalyticEventParamString aeps : ev.stringParams)
							getApp().getTracker().trackProperty(aeps.name, aeps.value);
					} 
					
					// track action
					Bundle b = new Bundle();
					
					// Parameters go in as double, then int, then string; a name repeated across
					// types ends with the last value put, since Bundle keys are unique.
					for (AnalyticEventParamDouble aepd : ev.doubleParams)
						b.putDouble(aepd.name, aepd.value);
					
					for (AnalyticEventParamInt aepi : ev.intParams)
						b.putInt(aepi.name, aepi.value);
					
					for (AnalyticEventParamString aeps : ev.stringParams)
						b.putString(aeps.name, aeps.value);
					
					getApp().getTracker().trackAction(ev.name, b);
				}
				
			}
		});
        registerHandler(PurchaseRegistred.class, new MessageHandler<PurchaseRegistred>() {
            @Override
            public void onMessage(PurchaseRegistred message) {
                // Passes the server-confirmed transaction id and token count to the payment
                // component.
                getApp().getPayment().purchaseRegistered(message.transactionId, message.tokens);
            }
        });
    }
    private ArrayList<PromotionAndroid> allPromotions;
    public void setAndroidPromotions(PromotionAndroidList message) {

    	this.allPromotions = message.allAndroidPromotions;
    	
    }

    /**
     * Sorts friendsList by total points, highest first, and returns the player's 1-based position.
     * Example: player 50, friends 80 and 30 give order 80, 50, 30 and a result of 2. If playerInfo
     * is not found, indexOf gives -1 and the result is 0.
     */
    private int sortFriendsInList() {
        Collections.sort(friendsList, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo p1, PlayerInfo p2) {
                return p2.rankListPoints.total - p1.rankListPoints.total;
            }
        });
        int i = friendsList.indexOf(playerInfo);
        return (i + 1);
    }

    /**
     * Resends LoadFriends from the friend ids stored in the session; null ids send nothing, while
     * an empty list sends an empty array.
     */
    public void refreshFriends() {
        ArrayList<String> fbFriendIds = getApp().getSessionUser().getFriendIds();
        if (fbFriendIds == null)
            return;

        int length = fbFriendIds.size();
        String[] friendsIds = new String[length];
        for (int i = 0; i < length; i++) {
            friendsIds[i] = fbFriendIds.get(i);
        }
        sendMessage(new LoadFriends(friendsIds));
    }

    @Override
    public void finalizeController() {
        // Each pending incoming challenge is declined before the list is cleared, so no challenge
        // stays open on the server after the controller ends.
        for (PlayerInfo playerInfo : getApp().getFriendsManager().getPendingInvitations())
            sendMessage(new ChallengeResponse(playerInfo.id, ChallengeResponse.Decline));
        getApp().getFriendsManager().clearPendingInvitations();

        // Each invitation this player sent is cancelled on the server, then the invited list is
        // cleared.
        for (PlayerInfo playerInfo : getApp().getFriendsManager().getInvitedFriends()) {
            CancelRequest tmpCancelRequest = new CancelRequest();
            tmpCancelRequest.invitedPlayerId = playerInfo.id;
            sendMessage(tmpCancelRequest);
        }
        getApp().getFriendsManager().clearInvitedFriends();

        // Stops future pings and any armed watchdog before the base class finalizes.
        playerPingSender.cancel();
        if (awaitServerStatus != null)
            awaitServerStatus.cancel();
        super.finalizeController();
    }

    public int getMyPositionInFriends() {
        return myPosition;
    }

    public GameSequenceStarted getGameSequenceStartedEvent() {
        return gameSequenceStartedEvent;
    }

    public RangList getRangList() {
        return rangList;
    }

    public ArrayList<PlayerInfo> getFriendsList() {
        return friendsList;
    }
    
    public ArrayList<Achievement> getAchievements() {
        return achievements;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public ServerStatus getServerStatus() {
        return serverStatus;
    }

    public StorageContent getStorageContent() {
        return storageContent;
    }

    public StoreContent getStoreContent() {
        return storeContent;
    }

    /**
     * Returns the HashMap's live values view, so clearNotifications also empties any collection a
     * caller still holds.
     */
    public Collection<Notification> getNotifications() {
        return this.notReadNotif.values();
    }

    public void clearNotifications() {
        this.notReadNotif.clear();
    }

    /**
     * Linear search of the store by group and item id; null when no StoreContent has arrived yet
     * or nothing matches.
     */
    public ItemDesc getStoreItemDesc(long groupId, long itemId) {
        if (storeContent == null)
            return null;

        for (ItemDesc itemDesc : storeContent.store) {
            if (itemDesc.groupId == groupId && itemDesc.itemId == itemId)
                return itemDesc;
        }
        return null;
    }

    /**
     * Same search over the player's storage; null when storage is unknown or the item is not
     * owned.
     */
    public Item getStorageItem(long groupId, long itemId) {
        if (storageContent == null)
            return null;

        for (Item item : storageContent.storage)	{
            if (item.description.groupId == groupId && item.description.itemId == itemId)
                return item;
        }

        return null;
    }

    /**
     * An item the player does not own counts 0.
     */
    public int getStorageItemCount(long groupId, long itemId) {
        Item item = getStorageItem(groupId, itemId);
        return item == null ? 0 : item.count;
    }

    /**
     * True when the player's gold tokens are at least gameTokens (20); relies on a PlayerInfo
     * already received.
     */
    public boolean hasEnoughTokensForGame() {
        return playerInfo.getGoldTokens() >= gameTokens;
    }

    private DailyRewards dailyRewards;
    private PreviousLeagueInfo prevLeagueInfo;
    private AdsPreferences adsPreferences;
    private SoftWall softWall;

    public DailyRewards getDailyRewards(){ return dailyRewards;}
    public GameAvailable getAvailableGame(){ return availableGame;}
    public PreviousLeagueInfo getPreviusLeagueInfo(){ return prevLeagueInfo;}

    /**
     * Each clear method sets its field back to null, so the matching getter returns null until the
     * server sends that message again.
     */
    public void clearDailyRewards() { dailyRewards = null; }
    public void clearAvailableGame() { availableGame = null; }
    public void clearPreviusLeagueInfo() { prevLeagueInfo = null; }

    /**
     * Matches on desc.id of the stored, registry-filtered achievements.
     */
    public boolean containsAchievement(int id) {
        for(Achievement a: achievements) {
            if(a.desc.id == id) {
                return true;
            }
        }
        return false;
    }


    private boolean isAchievementRewardRequested(Achievement a) {
        for(Achievement a2: requestedRewards) {
            if(a2.desc.id == a.desc.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks once for each completed but unawarded achievement's reward; when the player's type is
     * 1, nothing is requested. Example: achievements 3 (completed, not awarded) and 7 (awarded)
     * send only GetAchievementReward(3), and a second call sends nothing.
     */
    public void requestAchievementsRewards() {

        for(Achievement a: achievements) {
            if(a.isCompleted() && !a.isAwarded() && playerInfo.getType() != 1) {
                if(!isAchievementRewardRequested(a)) {
                    requestedRewards.add(a);
                    sendMessage(new GetAchievementReward(a.desc.id));
                }
            }
        }
    }

	public ArrayList<PromotionAndroid> getAllPromotions() {
		return allPromotions;
	}

	public AdsPreferences getAdsPreferences() {
		return adsPreferences;
	}
	
	public SoftWall getSoftWallInfo() {
		return softWall;
	}
}
