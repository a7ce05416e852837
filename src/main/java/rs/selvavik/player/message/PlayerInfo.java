/*
 * Server event holding one player's profile: login-provider ids, names, tokens, points, rank,
 * streak counters, login dates and the list of played game results. Constructors pick a type code
 * per provider (0 from the first, 1 guest, 2 Google, 3 Amazon, 4 Apple) and build facebookIdString
 * as a prefixed id. updateWinsInRow appends a GameResult and recomputes winsInRowTotalCurrent,
 * while updatePoints moves points between rankingPoints and the fictitiousPoints reserve. Date
 * logic reads a private cached GMT clock through getLocalTime and shifts it back DayStart hours,
 * so days roll over after that hour; lastLogInDate must be set before daysBetweenLogin is called.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.MonetizerType;
import rs.selvavik.player.PlayerConsts;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.league.message.ListPosition;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

public class PlayerInfo extends ServerEvent  {

	/**
	 * Hours subtracted by the Selvavik-time helpers, so a day starts at this hour; with 6, a time
	 * of 05:59 falls on the previous day. It is static and mutable, so one value is shared by
	 * every instance.
	 */
	public static int DayStart = 6; 	
	
	public String country;
	/**
	 * Holds the prefixed identity key the constructors build, for example "guest_" + guestId, and
	 * is one of the two fields equals compares.
	 */
	public String facebookIdString;
	public String guestId;
	public String googleId = null;
	public String googlePhotoUrl = null;
	public String amazonId = null;
	public String appleId = null;
	/**
	 * Provider code set by the constructors: 0 from the first, 1 guest, 2 Google, 3 Amazon, 4
	 * Apple.
	 */
	public int type = 0;
	public String thirdPartyId  = "";
	public String thirdPartyIdExternal  = "";
	public String name = "";
	public String nameShort = "";
	public long id;
	public long goldTokens = 0;

	public int rankingPoints = 0;
	/**
	 * Reserve that absorbs losses larger than rankingPoints and may go negative; a negative value
	 * is repaid from later wins in redistributeRankingPoints.
	 */
	public int fictitiousPoints = 1000;
	public int rank = 0;


	public int winsInRowTotal = 0;
	public int winsInRowTotalCurrent = 0;

	public ListPosition rankListPoints = new ListPosition(id); 
	/**
	 * Set to 1 by a non-guest win in updateWinsInRow; isQualifiedForWeeklyList tests it for a
	 * value above 0.
	 */
	public int qualifiedForList = 0;

	/**
	 * Status per result: -2 rage quit, -1 loss, otherwise the status2 passed for a win, which
	 * getHighScore takes the maximum of.
	 */
	public ArrayList<GameResult> playedGameResults = new ArrayList<GameResult>();

	public boolean repeatingAllowed = false;

	public int status = 0;
	public boolean maintain = false;

	public Calendar lastLogInDate = null;
	public Calendar	 firstLoginDate = null;
	public int banned = 0;

	public int league = 0;

	public int loginInRows = 0;
	/**
	 * isFemale checks 0 and isMale checks 1, so the default -1 answers false to both.
	 */
	public int gender = -1;
	public int totalFriendsCount = -1;
	public int playingFriendsCount = -1;
	public int timeZoneOffset = 0;
	public int cheater = -1;
	public int referral = 0;
	public int referralSource = 0;

	public Date previousLogInDate = null;
	public StorageContent storage = new StorageContent(new ArrayList<Item>());

	/**
	 * isFirstLoginEver returns true only when this is 0, so the default 1 reads as false.
	 */
	public int firstLoginEver = 1;
	public int tokensCluster = 0;
	public int stickersCluster = 0;
	public int winsInCycle = 0;
	public  String mail = "";
	public int friendReferralCount = 0;
	public int friendReferralNew = 0;
	public String invitedBy = "0";
	public String invitedBySource = "0";
	public int platform = PlayerConsts.PLATFORM_DESKTOP;
	public int leagueType = LeagueInfo.LeagueDailyMax; //koju ligu izabere
	public int clientVersion = 0;
	public boolean dailyRewarded = true;
	public int predictedMonetizerType = MonetizerType.NON_MONETIZER.value(); 
	public int daysSinceFirstLogin = -1; 
	public int reengageIteration = 0; 
	
	/**
	 * Cached GMT clock and the wall time in milliseconds when it was last advanced; only
	 * getLocalTime reads or writes them.
	 */
	private Calendar cal = null;
	private long curr = 0;

	public PlayerInfo() {
	}

	public PlayerInfo(String facebookId, String thirdPartyId, String fullName, String shortName, long goldTokens, 
			int rankingPoints, int timeZoneOffset, String country, int invitationTokens, int referral, String mail) {
		// Sets type 0 and stamps lastLogInDate and firstLoginDate from getLocalTime, whose first
		// call creates the cached clock; the offset is clamped and the country normalized through
		// their setters.
		this.facebookIdString = facebookId;
		this.thirdPartyId = thirdPartyId;
		this.type = 0;
		this.name = fullName;
		this.nameShort = shortName;
		this.goldTokens = goldTokens;

		this.rankingPoints = rankingPoints;

		setTimeZoneOffset(timeZoneOffset);
		setCountry(country);
		this.referral = referral;
		this.lastLogInDate = getLocalTime();
		this.firstLoginDate = getLocalTime();
		this.mail = mail;
	}

	public PlayerInfo(String guestId, String thirdPartyId, String fullName, String shortName, long goldTokens,
			int rankingPoints, int timeZoneOffset, String country, int referral, String mail) {
		// Delegates with facebookIdString set to "guest_" + guestId, then overrides type to 1.
		this("guest_" + guestId, thirdPartyId, fullName, shortName, goldTokens, rankingPoints, timeZoneOffset, country, 0, referral, mail);
		this.type = 1;
		this.guestId = guestId;
	}
	

	public PlayerInfo(String amazonId, String guestId, String thirdPartyId, String fullName, String shortName, long goldTokens,
			int rankingPoints, int timeZoneOffset, String country, int referral, int type, String mail) {
		// Starts with facebookIdString "0"; type 3 replaces it with "amazon_" plus the first
		// argument kept as amazonId, type 4 with "apple_" plus it kept as appleId, and any other
		// type keeps "0".
		this("0", thirdPartyId, fullName, shortName, goldTokens, rankingPoints, timeZoneOffset, country, 0, referral, mail);
		
		this.type =type;
		this.guestId = guestId;
		if(type == 3) {
			this.facebookIdString = "amazon_" + amazonId;
			this.amazonId = amazonId;
		} else if(type == 4) {
			this.facebookIdString = "apple_" + amazonId;
			this.appleId = amazonId;
		} 
	}
	
	
	public PlayerInfo(String googleId, String guestId, String thirdPartyId, String fullName, String shortName, long goldTokens, 
			int rankingPoints, int timeZoneOffset, String country, int referral, int invitationTokens, String googlePhotoUrl, String mail) {
		// An empty shortName falls back to "google_" + guestId; shortName must not be null because
		// isEmpty is called on it. Type becomes 2 after delegation.
		this("google_" + googleId, thirdPartyId, fullName, shortName.isEmpty() ? "google_" + guestId : shortName, goldTokens, rankingPoints, timeZoneOffset, country, invitationTokens, referral, mail);
		this.type = 2;
		this.googleId = googleId;
		this.guestId = guestId;
		this.googlePhotoUrl = googlePhotoUrl;
	}
	
	public PlayerInfo(PlayerInfo player) {
		super();
		// populateWith copies references, so this copy shares playedGameResults, rankListPoints
		// and storage with player.
		populateWith(player);
	}
	
	private void addGameResult(long partnerId, int status, int points, int points2) {
		GameResult result = new GameResult(partnerId, status, points, points2);
		playedGameResults.add(result);
	}
	
	public static int getDayOfWeek(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day;
	}
	
	public static Calendar getGMTTime() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		return cal;
	}

	public static Calendar getLocalSelvavikTime(Calendar cal) {
		Calendar calClone = (Calendar) cal.clone();
		calClone.add(Calendar.HOUR_OF_DAY, -DayStart);
		return calClone;
	}

	
	
	/**
	 * Applies a non-negative amount to rankingPoints with fictitiousPoints as a reserve. A loss
	 * the points can cover is subtracted; otherwise the shortfall comes out of the reserve and
	 * rankingPoints drops to 0, so ranking 30, reserve 1000 and a loss of 50 give reserve 980 and
	 * ranking 0. A win while the reserve is negative first repays it with up to 40% of the win.
	 */
	private void redistributeRankingPoints(int points, boolean won) {
		if(!won) {
			if(rankingPoints >= points && rankingPoints > 0) {
				points = -points;
			} else {
				fictitiousPoints = fictitiousPoints - points + rankingPoints ;
				setRankingPoints(0);
				return;
			}
		} else {
			if(fictitiousPoints < 0) { 
				double dd = 0.4 * points;
				// Example: a win of 100 with reserve -30 gives dd 40; 30 fits, so ranking rises by
				// 70 and the reserve becomes 0.
				if(-fictitiousPoints <= dd) {
					// When the debt fits inside 40% of the win, the full win minus the debt is
					// added, and the debt is cleared.
					setRankingPoints(rankingPoints + points + fictitiousPoints);
					fictitiousPoints = 0;
					return;
				} else {
					// When the debt exceeds 40%, the reserve gets the rounded 40% and only the
					// rest is added: a win of 100 with reserve -100 leaves the reserve at -60 and
					// adds 60.
					fictitiousPoints += Math.round(dd);
					
					points -= Math.round(dd);
				}
			}
		}
		
		// Reached for a covered loss (points negated above), a win with a non-negative reserve, or
		// a partial repayment.
		updateRankingPoints(points);
	}
	
	@Override
	public PlayerInfo clone() {
		PlayerInfo info = (PlayerInfo) super.clone();
		
		info.rankListPoints.clone();
		// The played results list is replaced by a shallow ArrayList copy through
		// setPlayedGameResults, which also recomputes winsInRowTotalCurrent.
		info.setPlayedGameResults((ArrayList<GameResult>) playedGameResults.clone());
		
		return info;
		
	}

	/**
	 * Counts day boundaries between lastLogInDate and now by stepping a shifted copy of the last
	 * login forward one day until it reaches the current year and day of year or is no longer
	 * before now. Example in GMT: a login at 05:00 on day 10 shifts to 23:00 on day 9, now at
	 * 07:00 on day 10 shifts to 01:00 on day 10, giving 1. A last login later than now gives 0;
	 * lastLogInDate must not be null.
	 */
	public int daysBetweenLogin() {
		Calendar currentDate = getLocalSelvavikTime(getLocalTime());
		Calendar lastLoginDay = getLocalSelvavikTime(lastLogInDate);
		int days = 0;
		while (lastLoginDay.before(currentDate)
				&& (lastLoginDay.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR)
				|| lastLoginDay.get(Calendar.DAY_OF_YEAR) != currentDate.get(Calendar.DAY_OF_YEAR))) {
			lastLoginDay.add(Calendar.DATE, 1);
			days++;
		}
		return days;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof PlayerInfo)) return false;
		PlayerInfo player = (PlayerInfo) obj;
		// equals needs the same facebookIdString and id; hashCode uses id alone, which stays
		// consistent because equal objects share an id.
		if(!this.facebookIdString.equals(player.facebookIdString)) return false;
		if(this.id != player.id) return false;
		return true;
	}
	
	public String getAmazonId() {
		return amazonId;
	}

	public String getAppleId() {
		return appleId;
	}
	
	public int getBannedStatus() {
		return banned;
	}

	public int getCheater() {
		return cheater;
	}

	public String getCountry() {
		// Normalized on read as in setCountry, so a value assigned directly to the public field
		// still comes back trimmed and upper-case; null gives an empty string.
		return country == null ? "" :  country.trim().toUpperCase();
	}

	public String getFacebookId() {
		return facebookIdString;
	}
	
	public int getFictitiousPoints() {
		return fictitiousPoints;
	}
	
	public int getFriendReferralCount() {
		return friendReferralCount;
	}

	public int getFriendReferralNew() {
		return friendReferralNew;
	}

	public int getGender() {
		return gender;
	}

	public long getGoldTokens() {
		return goldTokens;
	}
	
	public String getGoogleId() {
		return googleId;
	}
	
	public String getGooglePhotoUrl() {
		return googlePhotoUrl;
	}
	
	public String getGuestId() {
		return guestId;
	}
	
	public int getHighScore() {
		// Largest status among played results, 0 when the list is empty or no status is above 0;
		// loss (-1) and rage-quit (-2) entries never raise it.
		int result = 0;
		for (GameResult gr : playedGameResults) {
			if (gr.status > result) {
				result = gr.status;
			}
		}
		return result;
	}

	public long getId() {
		return id;
	}

	public String getInvitedBy() {
		return invitedBy;
	}

	public String getInvitedBySource() {
		return invitedBySource;
	}

	public GameResult getLastGame() {
		// Scans from the newest result and skips rage quits (-2); null when every result is a rage
		// quit or the list is empty.
		for(int i = playedGameResults.size() - 1; i >= 0; i--) {
			if(playedGameResults.get(i).status > -2) 
				return playedGameResults.get(i);
		}
		return null;
	}

	public Calendar getLastLogInDate() {
		return lastLogInDate;
	}

	public int getLeague() {
		return league;
	}

	public int getLeagueType() {
		return leagueType;
	}


	/**
	 * Unlike getLocalSelvavikTime, this shifts a fresh copy of the cached clock.
	 */
	public Calendar getLoacalSelvavikTime() {
		Calendar calendar = getLocalTime();
		// The add changes only this returned copy, because getLocalTime hands out a clone of the
		// cached clock.
		calendar.add(Calendar.HOUR_OF_DAY, -DayStart);
		return calendar;
	}
	public Calendar getLocalTime() {
		// The first call creates a GMT calendar at the current time; later calls advance that
		// cached calendar by the milliseconds elapsed since the previous call. A clone is returned
		// so callers can change it without moving the cache.
		if(cal == null) {
			cal = getGMTTime();
			curr  = System.currentTimeMillis();
		} else {
			long time = System.currentTimeMillis(); 
			int diff = (int) (time - curr);
			curr = time;
			cal.add(Calendar.MILLISECOND, diff);
		}
		return (Calendar)cal.clone();
	}

	public int getLoginInRows() {
		return loginInRows;
	}

	public String getMail() {
		return mail;
	}

	public String getName() {
		return name;
	}

	public String getNameShort() {
		return nameShort;
	}

	public ArrayList<GameResult> getPlayedGames() {
		// A new list holding the same GameResult objects, so adding to or removing from it leaves
		// playedGameResults unchanged.
		ArrayList<GameResult> result = new ArrayList<GameResult>();
		for(GameResult gr: playedGameResults) {
			result.add(gr);
		}
		return result;
	}
	
	public ArrayList<GameResult> getPlayedRatingGames() {
		ArrayList<GameResult> result = new ArrayList<GameResult>();
		for(GameResult gr: playedGameResults) {
			// Keeps wins and losses (status -1 or higher) and drops rage quits (-2).
			if(gr.status >= -1) {
				result.add(gr);
			}	
		}
		return result;
	}


	public int getPlayingFriendsCount() {
		return playingFriendsCount;
	}

	public int getQualifiedForList() {
		return qualifiedForList;
	}

	public int getRank() {
		return rank;
	}

	public int getRankingPoints() {
		return rankingPoints;
	}

	public int getRanklistPoints() {
		// leagueType decides the figure: LeagueSumarizeAll reads totalOfSums, any other type reads
		// total.
		return leagueType == LeagueInfo.LeagueSumarizeAll ? rankListPoints.totalOfSums :  rankListPoints.total;
	}

	public ListPosition getRanklistPosition() {
		return rankListPoints;
	}

	public int getReferral() {
		return referral;
	}

	public int getReferralSource() {
		return referralSource;
	}

	public int getStatus() {
		return status;
	}

	public long getStickerCluster() {
		return stickersCluster;
	}

	public StorageContent getStorage() {
		return storage;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public String getThirdPartyIdExternal() {
		return thirdPartyIdExternal;
	}

	public int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public int getTodayMaximum() {
		// Returns the maximum of the first entry flagged isTodayMaximum, or -1 when none is
		// flagged.
		for(ListPositionMaximum max : this.rankListPoints.maximums) {
			if(max.isTodayMaximum) {
				return max.maximum;
			}
		}
		return -1;
	}

	public int getTokensCluster() {
		return tokensCluster;
	}
	
	public int getTotalFriendsCount() {
		return totalFriendsCount;
	}

	public int getType() {
		return type;
	}

	public ArrayList<ListPositionMaximum> getWeeklyHighScores() {
		// A null maximums list yields a new empty list; otherwise the live list itself is
		// returned.
		if(this.rankListPoints.maximums == null) {
			return new ArrayList<ListPositionMaximum>();
		} else {
			return this.rankListPoints.maximums;
		}
	}

	public int getWinsInCycle() {
		return winsInCycle;
	}
	/**
	 * Counts results after the newest negative status across the whole played list: statuses [3,
	 * -1, 2, 5] give 4 - 1 - 1 = 2, and a list with no negative status gives its size. Unlike
	 * recalculateTotalWinsInRow, a rage quit (-2) also ends the count here.
	 */
	public int getWinsInRowForToday() {
		ArrayList<GameResult> grs = getPlayedGames();
		for(int i = grs.size() - 1; i >= 0; i--) {
			if(grs.get(i).status < 0) {
				return grs.size() - i - 1;
			}
		}
		return grs.size();
	}


	public int getWinsInRowTotal() {
		return winsInRowTotal;
	}
	
	public int getWinsInRowTotalCurrent() {
		return winsInRowTotalCurrent;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by xoring its high and low halves.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}
	
	public void incFriendReferralNew() {
		++friendReferralNew;
	}	
	public boolean isAdminUser() {
		return repeatingAllowed;
	}	
	
	public boolean isBelongToday(Calendar cal) {
		// Only the year and day of year of cal are compared with the current time shifted back
		// DayStart hours; cal itself is compared as given, without that shift.
		Calendar today = getLocalSelvavikTime(getLocalTime());
		if(today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}
	
	public boolean isFemale() {
		return gender == 0;
	}

	public boolean isFirstLoginEver() {
		return firstLoginEver == 0;
	}	
	
	public boolean isMaintain() {
		return maintain;
	}	
	
	public boolean isMale() {
		return gender == 1;
	}
	
	public boolean isQualifiedForWeeklyList() {
		return qualifiedForList > 0;
	}
	
	public void newFriendReferralsSeen() {
		// Moves new referrals into the running total and resets the new count: a count of 5 with 2
		// new becomes 7 and 0.
		friendReferralCount += friendReferralNew;
		friendReferralNew = 0;
		
	}
	
	/**
	 * Copies references, not deep copies: playedGameResults, rankListPoints, storage and the login
	 * date objects end up shared with player. country, mail, timeZoneOffset, leagueType,
	 * qualifiedForList, the friend referral counters, the invitedBy fields and the cached clock
	 * are not copied and keep this object's values.
	 */
	public void populateWith(PlayerInfo player) {
		this.playerId = player.playerId;
		this.facebookIdString = player.facebookIdString;
		this.guestId = player.guestId;
		this.googleId = player.googleId;
		this.amazonId = player.amazonId;

		this.appleId = player.appleId;

		this.googlePhotoUrl = player.googlePhotoUrl;

		this.type = player.type;
		this.platform = player.platform;
		this.thirdPartyId = player.thirdPartyId;
		this.thirdPartyIdExternal = player.thirdPartyIdExternal;
		this.name = player.name;
		this.nameShort = player.nameShort;
		this.goldTokens = player.goldTokens;

		this.rankingPoints = player.rankingPoints;
		this.fictitiousPoints = player.fictitiousPoints;
		this.rank = player.rank;
		this.winsInRowTotal = player.winsInRowTotal;
		this.winsInRowTotalCurrent = player.winsInRowTotalCurrent;
		
		this.rankListPoints = player.rankListPoints;


		this.repeatingAllowed = player.repeatingAllowed;
		this.status = player.status;
		this.playedGameResults = player.playedGameResults;
		this.id = player.id;
		this.lastLogInDate = player.lastLogInDate;
		this.firstLoginDate = player.firstLoginDate;
		this.banned = player.banned;
		this.loginInRows = player.loginInRows;
		this.gender = player.gender;
		this.totalFriendsCount = player.totalFriendsCount;
		this.playingFriendsCount = player.playingFriendsCount;
		this.storage = player.storage;
		this.league = player.league;
		this.cheater = player.cheater;
		this.referral = player.referral;
		this.referralSource = player.referralSource;
		this.previousLogInDate = player.previousLogInDate;
		this.firstLoginEver = player.firstLoginEver;

		this.winsInCycle = player.winsInCycle;
		this.monetizerType = player.monetizerType;
		this.predictedMonetizerType = player.predictedMonetizerType;
		
		this.reengageIteration = player.reengageIteration;
		this.daysSinceFirstLogin = player.daysSinceFirstLogin;
				
	}

	/**
	 * Initialized with the other fields when an instance is built, despite its position;
	 * setMonetizerType stores the enum's value() here.
	 */
	public int monetizerType = MonetizerType.NON_MONETIZER.value(); 
	
	/**
	 * Replays playedGameResults on top of the stored winsInRowTotal: -2 is skipped, -1 resets to
	 * 0, any other status adds 1. With winsInRowTotal 4, statuses [2, -2, 3] give 6 and [2, -1, 3]
	 * give 1. winsInRowTotal itself stays unchanged.
	 */
	public void recalculateTotalWinsInRow() {
		int result = this.winsInRowTotal;
		
		for(GameResult gr : this.playedGameResults) {
			if(gr.status == -2) {
				continue;
			} else if (gr.status == -1) {
				result = 0;
			} else {
				result++;
			}
		}
		this.winsInRowTotalCurrent = result;
	}

	public void setAmazonId(String amazonId) {
		this.amazonId = amazonId;
	}
	
	public void setAppleId(String amazonId) {
		this.appleId = amazonId;
	}
	
	public void setBannedStatus(int banned) {
		this.banned = banned;
	}

	public void setCheater(int cheater) {
		this.cheater = cheater;
	}

	public void setCountry(String country) {
		this.country = country == null ? "" : country.trim().toUpperCase();
	}	

	public void setCredits(long credits) {
		this.goldTokens = credits;
	}

	public void setDaysSinceFirstLogin(int daysSinceFirstLogin) {
		this.daysSinceFirstLogin = daysSinceFirstLogin;
	}

	public void setFacebookId(String facebookId) {
		this.facebookIdString = facebookId;
	}

	public void setFictitiousPoints(int fictitiousPoints) {
		this.fictitiousPoints = fictitiousPoints;
	}	
	
	public void setFirstLogInDate(long firstLogIn) {
		// getLocalTime supplies a GMT Calendar whose time setTimeInMillis then replaces; the call
		// also advances the cached clock.
		Calendar calendar = getLocalTime();
		calendar.setTimeInMillis(firstLogIn);
		this.firstLoginDate = calendar;
	}

	public void setFriendReferralCount(int friendReferralCount) {
		this.friendReferralCount = friendReferralCount;
	}

	public void setFriendReferralNew(int friendReferralNew) {
		this.friendReferralNew = friendReferralNew;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}	
	
	public void setGooglePhotoUrl(String googlePhotoUrl) {
		this.googlePhotoUrl = googlePhotoUrl;
	}	
	
	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setInvitedBy(String invitedBy) {
		this.invitedBy = invitedBy;
	}

	public void setInvitedBySource(String invitedBySource) {
		this.invitedBySource = invitedBySource;
	}
	
	public void setLastLogInDate(long lastLogIn) {
		// Same pattern as setFirstLogInDate: a GMT calendar set to lastLogIn, which
		// daysBetweenLogin later shifts by DayStart.
		Calendar calendar = getLocalTime();
		calendar.setTimeInMillis(lastLogIn);
		this.lastLogInDate = calendar;
	}

	public void setLeague(int league) {
		this.league = league;
	}


	public void setLeagueType(int type) {
		leagueType = type;
	}
	
	public void setLoginsInRow(int loginInRows) {
		this.loginInRows = loginInRows;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	
	public void setMaintain(boolean maintain) {
		this.maintain = maintain;
	}
	
	public void setMonetizerType(MonetizerType type) {
		this.monetizerType = type.value();
	}
	
	
	public void setName(String name) {
		this.name = name;
	}

	public void setNameShort(String nameShort) {
		this.nameShort = nameShort;
	}	
	
	public void setPlayedGameResults(ArrayList<GameResult> playedGameResults) {
		// A null list keeps the current one, but winsInRowTotalCurrent is recomputed either way.
		if(playedGameResults != null) {
			this.playedGameResults = playedGameResults;
		}
		recalculateTotalWinsInRow();
	}

	public void setPlayingFriendsCount(int playingFriendsCount) {
		this.playingFriendsCount = playingFriendsCount;
	}

	public void setPredictedMonetizerType(MonetizerType type) {
		this.predictedMonetizerType = type.value();
	}

	public void setPreviousLogInDate(Calendar previousLogInDate) {
		// Stores a Date snapshot taken from the Calendar; previousLogInDate must not be null.
		this.previousLogInDate = previousLogInDate.getTime();
	}

	public void setQualifiedForList(int qualifiedForList) {
		this.qualifiedForList = qualifiedForList;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setRankingPoints(int grade) {
		this.rankingPoints = grade;
	}
	
	public void setReengageIteration(int reengageIteration) {
		this.reengageIteration = reengageIteration;
	}

	public void setReferral(int referral) {
		this.referral = referral;
	}

	public void setReferralSource(int referralSource) {
		this.referralSource = referralSource;
	}

	public void setRepeatingAllowed(boolean repeatingAllowed) {
		this.repeatingAllowed = repeatingAllowed;
	}

	public void setStickersCluster(int stickersCluster) {
		this.stickersCluster = stickersCluster;
	}

	public void setStorage(StorageContent storage) {
		this.storage = storage;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public void setThirdPartyIdExternal(String thirdPartyId) {
		this.thirdPartyIdExternal = thirdPartyId;
	}
	
	public void setTimeZoneOffset(int timeZoneOffset) {
		// Clamps to the range -11 to 12: 14 becomes 12 and -15 becomes -11.
		this.timeZoneOffset = Math.max(Math.min(timeZoneOffset, 12), -11);
	}
	
	public void setTokensCluster(int tokensCluster) {
		this.tokensCluster = tokensCluster;
	}

	public void setTotalFriendsCount(int totalFriendsCount) {
		this.totalFriendsCount = totalFriendsCount;
	}	
	
	public void setType(int type) {
		this.type = type;
	}

	public void setWinsInCycle(int winsInCycle) {
		this.winsInCycle = winsInCycle;
	}

	public void setWinsInRowTotal(int winsInRowTotal) {
		this.winsInRowTotal = winsInRowTotal;
	}
	
	public void setWinsInRowTotalCurrent(int winsInRowTotalCurrent) {
		this.winsInRowTotalCurrent = winsInRowTotalCurrent;
	}

	public void updatePoints(int points, boolean won) {
		// The sign of points is dropped; won alone decides whether the amount is gained or lost.
		redistributeRankingPoints(Math.abs(points), won);
	}
	
	public boolean updateRank(int rank) {
		// Only ever raises rank, and returns true when it changed.
		if(rank > this.rank) {
			this.rank = rank;
			return true;   
		}
		return false;
	}

	public void updateRankingPoints(int grade) {
		this.rankingPoints += grade;
	}

	public int updateStatus(int status) {
		// Returns the status held before the update.
		int result = this.status;
		this.status = status;
		return result;
	}

	public void updateWeeklyPoints(ListPosition gs2) {
		// null resets to a fresh ListPosition for the current id.
		this.rankListPoints = gs2 == null ? new ListPosition(this.id) : gs2;
	}


	/**
	 * A rage quit is recorded as -2 without recomputing the streak; a win records status2 and may
	 * set qualifiedForList; a loss records -1. Both non-rage cases then recompute
	 * winsInRowTotalCurrent.
	 */
	public void updateWinsInRow(long partnerId, int score, int opponentScore, boolean rageQuit, boolean won, int status2) {
		if(rageQuit) {
			addGameResult(partnerId,-2, score, opponentScore);
		} else {
			if (won) {
				// guests (type 1) do not qualify for the list
				if(this.type == 0 || this.type == 2 || this.type == 3 || this.type == 4) {
					qualifiedForList = 1;
				}
				addGameResult(partnerId, status2, score, opponentScore); //konacni score i protivnikov
			} else {
				addGameResult(partnerId, -1, score, opponentScore);
			}
			recalculateTotalWinsInRow();
		}
	}

}
