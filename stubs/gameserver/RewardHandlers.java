// Stand-in for the game server's rewards: the daily login reward, the previous week's league
// result, notifications, the soft wall's free tokens, rewarded videos and achievements. The sign-in
// extras go out only where a -Dserver.* setting asks for them; the rules are plain values.
package gameserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementDescriptor;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.achievements.message.ApplyAchievementReward;
import rs.selvavik.player.achievements.message.GetAchievementReward;
import rs.selvavik.player.achievements.message.RequestAchievementInfo;
import rs.selvavik.player.achievements.message.RewardCollection;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.league.message.LeagueTopPositioned;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.FreeTokensResponse;
import rs.selvavik.player.message.GetVideoAdReward;
import rs.selvavik.player.message.NotifNew;
import rs.selvavik.player.message.NotifRead;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.RequestFreeTokens;
import rs.selvavik.player.message.RewardedVideoPreferences;
import rs.selvavik.player.message.SoftWall;
import rs.selvavik.player.reward.message.ClaimDailyReward;
import rs.selvavik.player.reward.message.ClaimWeeklyRewards;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

public class RewardHandlers {

    /** Daily login tokens for days 1..5 in a row. */
    static final int[] DAILY = {10, 20, 30, 40, 50};
    /** The previous week's result a player gets once: the place, the top three (null: the player), their feathers. */
    static final int LEAGUE_PLACE = 2;
    static final String[] LEAGUE_TOP = {"Ana", null, "Marko"};
    static final int[] LEAGUE_FEATHERS = {310, 240, 180};
    static final String NOTICE = "Welcome! Win matches to climb the weekly tournament.";
    static final int FREE_TOKENS = 100;
    /** Rewarded videos as {reward group, amount}: tokens, tokens when low, help kits, boosters, daily double. */
    static final int[][] VIDEOS = {{100, 10}, {100, 20}, {106000, 1}, {101000, 1}, {100, 10}};
    /** Achievements as {id, required value, tokens won}; the ids are those the app's AchievementRegistry knows. */
    static final int[][] ACHIEVEMENTS = {
            {700, 1, 20}, {701, 1, 30}, {702, 1, 40}, {703, 1, 50}, {704, 1, 60}, {705, 1, 30}, {706, 1, 40},
            {707, 1, 50}, {708, 1, 60}, {709, 1, 80}, {710, 1, 20}, {711, 1, 25}, {712, 1, 30}, {713, 1, 35},
            {714, 1, 40}, {715, 30, 50}, {716, 50, 80}, {717, 5, 10}, {718, 1, 20}, {719, 1, 30}, {720, 1, 40},
            {721, 1, 50}, {722, 5, 30}, {723, 10, 50}, {724, 25, 100}, {726, 1, 20}, {727, 1, 20}, {729, 1, 20},
            {730, 1, 20}, {733, 1, 20}, {734, 1, 30}, {735, 1, 40}, {736, 1, 50}, {737, 1, 60}, {738, 1, 20},
            {739, 1, 30}, {740, 1, 40}, {741, 1, 20}, {742, 1, 20}, {743, 1, 20}, {744, 100, 30}, {745, 500, 60},
            {746, 1000, 100}, {747, 1, 20}, {748, 1, 20}, {749, 1, 20}, {750, 100, 50}, {751, 1000, 100},
            {752, 500, 80}};
    /** A new player's progress as {id, value}: the first weekly tournament finished, some quiz answers. */
    static final int[][] START_PROGRESS = {{700, 1}, {744, 37}};

    /** What the server keeps of a player's rewards, and the store purchases' transaction ids. */
    static class State {
        boolean signedIn, freeTokensSpent;
        long dailyOffered = -1, dailyClaimed = -1;
        /** The league result until it is claimed. */
        PreviousLeagueInfo league;
        ArrayList<Achievement> achievements;
        final Set<String> payments = new HashSet<>();
    }

    RewardHandlers(GameServer server) {
        server.on(ClaimDailyReward.class, (c, a) -> claimDaily(c.player));
        server.on(ClaimWeeklyRewards.class, (c, a) -> claimWeekly(c.player));
        server.on(NotifRead.class, this::read);
        server.on(RequestFreeTokens.class, (c, a) -> freeTokens(c.player));
        server.on(GetVideoAdReward.class, (c, a) -> credit(c.player, a.rewardGroupId, a.amount));
        server.on(RequestAchievementInfo.class, (c, a) -> c.player.send(new AchievementInfo(achievements(c.player))));
        server.on(GetAchievementReward.class, (c, a) -> achievementReward(c.player, a.achievementId));
        server.on(ApplyAchievementReward.class, (c, a) -> applyAchievement(c.player, a.achievementId));
    }

    /** The sign-in extras the settings ask for, sent before SignInCompleted. */
    static void signIn(PlayerStore.Player p) {
        State s = p.rewards;
        boolean first = !s.signedIn;
        s.signedIn = true;
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay();
        if (Boolean.getBoolean("server.daily") && s.dailyOffered != today) {
            p.info.loginInRows = s.dailyOffered == today - 1 ? p.info.loginInRows + 1 : 1;
            s.dailyOffered = today;
            ArrayList<Reward> rewards = new ArrayList<>();
            for (int tokens : DAILY)
                rewards.add(new Reward(Reward.TypeTokens, 0, tokens, Reward.SourceDailyLogin));
            p.send(p.info.clone());
            p.send(new DailyRewards(rewards));
        }
        if (Boolean.getBoolean("server.league") && first) {
            s.league = new PreviousLeagueInfo(0, LEAGUE_PLACE, LEAGUE_FEATHERS[LEAGUE_PLACE - 1], 0,
                    LobbyHandlers.LEAGUE.positionRewards.get(LEAGUE_PLACE - 1).rewards);
            for (int i = 0; i < LEAGUE_TOP.length; i++) {
                PlayerInfo leader = p.info;
                if (LEAGUE_TOP[i] != null) {
                    leader = new PlayerInfo();
                    leader.name = leader.nameShort = LEAGUE_TOP[i];
                    leader.facebookIdString = String.valueOf(-1 - i);
                }
                s.league.leagueTopPositions.add(new LeagueTopPositioned(leader, i + 1, LEAGUE_FEATHERS[i]));
            }
            p.send(s.league);
        }
        if (Boolean.getBoolean("server.notice") && first)
            synchronized (p) {
                p.notifications.add(notification(p, NOTICE));
            }
        if (Boolean.getBoolean("server.softWall"))
            p.send(new SoftWall(s.freeTokensSpent, FREE_TOKENS));
        if (Boolean.getBoolean("server.videos")) {
            AdsPreferences ads = new AdsPreferences();
            RewardedVideoPreferences[] videos = new RewardedVideoPreferences[VIDEOS.length];
            for (int i = 0; i < videos.length; i++) {
                videos[i] = new RewardedVideoPreferences(true, VIDEOS[i][1], "video-" + i, 0, false);
                videos[i].rewardType = VIDEOS[i][0];
            }
            ads.videoPreferencesToken = videos[0];
            ads.videoPreferencesTokenLow = videos[1];
            ads.videoPreferencesHelpKit = videos[2];
            ads.videoPreferencesBooster = videos[3];
            ads.videoPreferencesDailyReward = videos[4];
            p.send(ads);
        }
    }

    /** Gives the player of that account a new notification, sent at once as NotifNew. */
    public static void addNotification(GameServer server, String accountId, String text) {
        PlayerStore.Player p = server.players.find(accountId);
        synchronized (p) {
            Notification notification = notification(p, text);
            p.notifications.add(notification);
            p.send(new NotifNew(notification));
        }
    }

    private static Notification notification(PlayerStore.Player p, String text) {
        return new Notification(p.notifications.size() + 1, text, Notification.StatusNew, Notification.TypeInfo,
                Notification.PRIORITY_NORMAL, System.currentTimeMillis(), 10);
    }

    private void read(GameServer.Connection c, NotifRead read) {
        synchronized (c.player) {
            for (Notification notification : c.player.notifications)
                for (Notification done : read.notifs)
                    if (done.id == notification.id)
                        notification.status = Notification.StatusRead;
        }
    }

    /** The day's reward of the last DailyRewards, once. */
    private static void claimDaily(PlayerStore.Player p) {
        synchronized (p) {
            if (p.rewards.dailyClaimed == p.rewards.dailyOffered)
                return;
            p.rewards.dailyClaimed = p.rewards.dailyOffered;
            credit(p, Reward.TypeTokens, DAILY[(p.info.loginInRows - 1) % DAILY.length]);
        }
    }

    private static void claimWeekly(PlayerStore.Player p) {
        synchronized (p) {
            if (p.rewards.league == null)
                return;
            for (Reward reward : p.rewards.league.rewards)
                credit(p, reward.groupId, reward.count);
            p.rewards.league = null;
        }
    }

    private static void freeTokens(PlayerStore.Player p) {
        synchronized (p) {
            boolean given = !p.rewards.freeTokensSpent;
            if (given) {
                p.rewards.freeTokensSpent = true;
                credit(p, Reward.TypeTokens, FREE_TOKENS);
                p.send(new SoftWall(true, FREE_TOKENS));
            }
            p.send(new FreeTokensResponse(given));
        }
    }

    private static ArrayList<Achievement> achievements(PlayerStore.Player p) {
        synchronized (p) {
            if (p.rewards.achievements == null) {
                p.rewards.achievements = new ArrayList<>();
                for (int[] a : ACHIEVEMENTS) {
                    RewardCollection rewards = new RewardCollection();
                    rewards.addReward(new Reward(Reward.TypeTokens, 0, a[2], Reward.SourceAchievement));
                    AchievementDescriptor desc = new AchievementDescriptor(a[0], a[0], "", a[1], a[1] == 1, rewards);
                    p.rewards.achievements.add(new Achievement(desc, p.info.id, 0, null));
                }
                for (int[] progress : START_PROGRESS) {
                    Achievement achievement = achievement(p, progress[0]);
                    achievement.value = progress[1];
                    achievement.completed = progress[1] >= achievement.desc.requiredValue;
                }
            }
            return p.rewards.achievements;
        }
    }

    private static Achievement achievement(PlayerStore.Player p, int id) {
        for (Achievement achievement : achievements(p))
            if (achievement.desc.id == id)
                return achievement;
        return null;
    }

    /** The player's achievement with that id if it is completed and not yet awarded, else null. */
    private static Achievement unawarded(PlayerStore.Player p, int id) {
        Achievement achievement = achievement(p, id);
        return achievement != null && achievement.completed && !achievement.awarded ? achievement : null;
    }

    private static void achievementReward(PlayerStore.Player p, int id) {
        Achievement achievement = unawarded(p, id);
        if (achievement != null)
            p.send(new AchievementReward(id, achievement.desc.rewards.rewardHandlers));
    }

    private static void applyAchievement(PlayerStore.Player p, int id) {
        synchronized (p) {
            Achievement achievement = unawarded(p, id);
            if (achievement == null)
                return;
            achievement.awarded = true;
            for (Reward reward : achievement.desc.rewards.rewardHandlers)
                credit(p, reward.groupId, reward.count);
        }
    }

    /** Adds count tokens (group 100) or items of that group, and sends the changed info or storage. */
    static void credit(PlayerStore.Player p, int groupId, int count) {
        synchronized (p) {
            if (groupId == Reward.TypeTokens) {
                p.info.goldTokens += count;
                p.send(p.info.clone());
                return;
            }
            for (Item item : p.info.storage.storage)
                if (item.description.groupId == groupId) {
                    item.count += count;
                    p.send(new StorageContent(p.info.storage.storage));
                }
        }
    }
}
