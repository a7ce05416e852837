/*
 * Holds one shared table of rank descriptors and one table of cumulative point thresholds, which
 * lobby views read to show a player's rank names, icons and progress. The private constructor
 * appends 51 descriptors in ascending level order, so list index i holds the entry built with
 * level number i + 1. It then fills the threshold array. Each descriptor getter treats its int
 * argument as a list index and clamps any index past the end to the last entry.
 * getLevelRankingPoints clamps at both ends of the 0..MAX_POSSIBLE_RANK array. Both tables are
 * filled only in the constructor, and the private fields are not written anywhere else, so every
 * caller of instance() reads the same fixed data.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.R;

/**
 * Ranks are addressed in two ways here. The descriptor getters take a zero-based list index,
 * usually a rank or title count, so 0 reaches the entry built with level 1. getLevelRankingPoints
 * indexes the threshold array, where index 0 holds 0 points and index n holds the cumulative total
 * after n steps.
 */
public class RankRegistry
{
    /**
     * Singleton objekat klase.
     */
    private static RankRegistry instance = null;
    
    /**
     * Spisak opisivaca rangova.
     */
    private ArrayList<RankDescriptor> rangs = new ArrayList<RankDescriptor>();
    
    /**
     * Maksimalni mogući rang.
     */
    public static final int MAX_POSSIBLE_RANK = 50;
    
    /**
     * Broj poena koje je potrebno imati za postizanje novog ranga.
     */
    private int[] limitsForRanking = new int[MAX_POSSIBLE_RANK + 1];
    
    
    /**
     * Vraća singleton objekat klase.
     * @return singleton objekat klase
     */
    public static RankRegistry instance()
    {
        // The first call builds both tables, so the work of creating 51 descriptors and 51
        // thresholds happens on first use rather than when the class loads.
        if (instance == null) {
            // This is the only place the private constructor is reached.
            instance = new RankRegistry();
        }
        // Every call after the first returns this same object, so all lobby views share one
        // descriptor list and one threshold array.
        return instance;
    }
    
    /**
     * Konstruktor. Iniciraj pravila za određivanje ranga korisnika.
     */
    private RankRegistry()
    {
        // Entries must be appended in ascending level order, because the getters use their
        // argument directly as a list index. A reordering here would shift every rank the lobby
        // shows. Each entry passes the group title string twice, an order string, two drawable
        // resources numbered with the level, and a boolean flag.
        rangs.add(new RankDescriptor(1,
                                     R.string.title_1to3,
                                     R.string.order_one,
                                     R.string.title_1to3,
                                     R.drawable.titula_01,
                                     R.drawable.titula_large_01,
                                     false));
        rangs.add(new RankDescriptor(2,
                                     R.string.title_1to3,
                                     R.string.order_two,
                                     R.string.title_1to3,
                                     R.drawable.titula_02,
                                     R.drawable.titula_large_02,
                                     false));
        rangs.add(new RankDescriptor(3,
                                     R.string.title_1to3,
                                     R.string.order_three,
                                     R.string.title_1to3,
                                     R.drawable.titula_03,
                                     R.drawable.titula_large_03,
                                     false));
        
        // Level 4 starts the second group of three. Every group follows the same pattern: one
        // title string covers levels n to n+2, and order_one, order_two and order_three are
        // assigned in turn.
        rangs.add(new RankDescriptor(4,
                                     R.string.title_4to6,
                                     R.string.order_one,
                                     R.string.title_4to6,
                                     R.drawable.titula_04,
                                     R.drawable.titula_large_04,
                                     false));
        rangs.add(new RankDescriptor(5,
                                     R.string.title_4to6,
                                     R.string.order_two,
                                     R.string.title_4to6,
                                     R.drawable.titula_05,
                                     R.drawable.titula_large_05,
                                     false));
        rangs.add(new RankDescriptor(6,
                                     R.string.title_4to6,
                                     R.string.order_three,
                                     R.string.title_4to6,
                                     R.drawable.titula_06,
                                     R.drawable.titula_large_06,
                                     false));
        
        // The third group, levels 7 to 9, shares title_7to9 and repeats the order_one, order_two,
        // order_three cycle.
        rangs.add(new RankDescriptor(7,
                                     R.string.title_7to9,
                                     R.string.order_one,
                                     R.string.title_7to9,
                                     R.drawable.titula_07,
                                     R.drawable.titula_large_07,
                                     false));
        rangs.add(new RankDescriptor(8,
                                     R.string.title_7to9,
                                     R.string.order_two,
                                     R.string.title_7to9,
                                     R.drawable.titula_08,
                                     R.drawable.titula_large_08,
                                     false));
        rangs.add(new RankDescriptor(9,
                                     R.string.title_7to9,
                                     R.string.order_three,
                                     R.string.title_7to9,
                                     R.drawable.titula_09,
                                     R.drawable.titula_large_09,
                                     false));
        
        rangs.add(new RankDescriptor(10,
                                     R.string.title_10to12,
                                     R.string.order_one,
                                     R.string.title_10to12,
                                     R.drawable.titula_10,
                                     R.drawable.titula_large_10,
                                     false));
        rangs.add(new RankDescriptor(11,
                                     R.string.title_10to12,
                                     R.string.order_two,
                                     R.string.title_10to12,
                                     R.drawable.titula_11,
                                     R.drawable.titula_large_11,
                                     false));
        rangs.add(new RankDescriptor(12,
                                     R.string.title_10to12,
                                     R.string.order_three,
                                     R.string.title_10to12,
                                     R.drawable.titula_12,
                                     R.drawable.titula_large_12,
                                     false));
        
        rangs.add(new RankDescriptor(13,
                                     R.string.title_13to15,
                                     R.string.order_one,
                                     R.string.title_13to15,
                                     R.drawable.titula_13,
                                     R.drawable.titula_large_13,
                                     false));
        rangs.add(new RankDescriptor(14,
                                     R.string.title_13to15,
                                     R.string.order_two,
                                     R.string.title_13to15,
                                     R.drawable.titula_14,
                                     R.drawable.titula_large_14,
                                     false));
        rangs.add(new RankDescriptor(15,
                                     R.string.title_13to15,
                                     R.string.order_three,
                                     R.string.title_13to15,
                                     R.drawable.titula_15,
                                     R.drawable.titula_large_15,
                                     false));
        
        rangs.add(new RankDescriptor(16,
                                     R.string.title_16to18,
                                     R.string.order_one,
                                     R.string.title_16to18,
                                     R.drawable.titula_16,
                                     R.drawable.titula_large_16,
                                     false));
        rangs.add(new RankDescriptor(17,
                                     R.string.title_16to18,
                                     R.string.order_two,
                                     R.string.title_16to18,
                                     R.drawable.titula_17,
                                     R.drawable.titula_large_17,
                                     false));
        rangs.add(new RankDescriptor(18,
                                     R.string.title_16to18,
                                     R.string.order_three,
                                     R.string.title_16to18,
                                     R.drawable.titula_18,
                                     R.drawable.titula_large_18,
                                     false));
        
        rangs.add(new RankDescriptor(19,
                                     R.string.title_19to21,
                                     R.string.order_one,
                                     R.string.title_19to21,
                                     R.drawable.titula_19,
                                     R.drawable.titula_large_19,
                                     false));
        rangs.add(new RankDescriptor(20,
                                     R.string.title_19to21,
                                     R.string.order_two,
                                     R.string.title_19to21,
                                     R.drawable.titula_20,
                                     R.drawable.titula_large_20,
                                     false));
        rangs.add(new RankDescriptor(21,
                                     R.string.title_19to21,
                                     R.string.order_three,
                                     R.string.title_19to21,
                                     R.drawable.titula_21,
                                     R.drawable.titula_large_21,
                                     false));
        
        rangs.add(new RankDescriptor(22,
                                     R.string.title_22to24,
                                     R.string.order_one,
                                     R.string.title_22to24,
                                     R.drawable.titula_22,
                                     R.drawable.titula_large_22,
                                     false));
        rangs.add(new RankDescriptor(23,
                                     R.string.title_22to24,
                                     R.string.order_two,
                                     R.string.title_22to24,
                                     R.drawable.titula_23,
                                     R.drawable.titula_large_23,
                                     false));
        rangs.add(new RankDescriptor(24,
                                     R.string.title_22to24,
                                     R.string.order_three,
                                     R.string.title_22to24,
                                     R.drawable.titula_24,
                                     R.drawable.titula_large_24,
                                     false));
        
        rangs.add(new RankDescriptor(25,
                                     R.string.title_25to27,
                                     R.string.order_one,
                                     R.string.title_25to27,
                                     R.drawable.titula_25,
                                     R.drawable.titula_large_25,
                                     false));
        rangs.add(new RankDescriptor(26,
                                     R.string.title_25to27,
                                     R.string.order_two,
                                     R.string.title_25to27,
                                     R.drawable.titula_26,
                                     R.drawable.titula_large_26,
                                     false));
        rangs.add(new RankDescriptor(27,
                                     R.string.title_25to27,
                                     R.string.order_three,
                                     R.string.title_25to27,
                                     R.drawable.titula_27,
                                     R.drawable.titula_large_27,
                                     false));
        
        // Levels 28 to 30 are the first entries built with the final boolean set to true; levels 1
        // to 27 all pass false.
        rangs.add(new RankDescriptor(28,
                                     R.string.title_28to30,
                                     R.string.order_one,
                                     R.string.title_28to30,
                                     R.drawable.titula_28,
                                     R.drawable.titula_large_28,
                                     true));
        rangs.add(new RankDescriptor(29,
                                     R.string.title_28to30,
                                     R.string.order_two,
                                     R.string.title_28to30,
                                     R.drawable.titula_29,
                                     R.drawable.titula_large_29,
                                     true));
        rangs.add(new RankDescriptor(30,
                                     R.string.title_28to30,
                                     R.string.order_three,
                                     R.string.title_28to30,
                                     R.drawable.titula_30,
                                     R.drawable.titula_large_30,
                                     true));
        
        // The flag goes back to false for levels 31 to 42.
        rangs.add(new RankDescriptor(31,
                                     R.string.title_31to33,
                                     R.string.order_one,
                                     R.string.title_31to33,
                                     R.drawable.titula_31,
                                     R.drawable.titula_large_31,
                                     false));
        rangs.add(new RankDescriptor(32,
                                     R.string.title_31to33,
                                     R.string.order_two,
                                     R.string.title_31to33,
                                     R.drawable.titula_32,
                                     R.drawable.titula_large_32,
                                     false));
        rangs.add(new RankDescriptor(33,
                                     R.string.title_31to33,
                                     R.string.order_three,
                                     R.string.title_31to33,
                                     R.drawable.titula_33,
                                     R.drawable.titula_large_33,
                                     false));
        
        rangs.add(new RankDescriptor(34,
                                     R.string.title_34to36,
                                     R.string.order_one,
                                     R.string.title_34to36,
                                     R.drawable.titula_34,
                                     R.drawable.titula_large_34,
                                     false));
        rangs.add(new RankDescriptor(35,
                                     R.string.title_34to36,
                                     R.string.order_two,
                                     R.string.title_34to36,
                                     R.drawable.titula_35,
                                     R.drawable.titula_large_35,
                                     false));
        rangs.add(new RankDescriptor(36,
                                     R.string.title_34to36,
                                     R.string.order_three,
                                     R.string.title_34to36,
                                     R.drawable.titula_36,
                                     R.drawable.titula_large_36,
                                     false));
        
        rangs.add(new RankDescriptor(37,
                                     R.string.title_37to39,
                                     R.string.order_one,
                                     R.string.title_37to39,
                                     R.drawable.titula_37,
                                     R.drawable.titula_large_37,
                                     false));
        rangs.add(new RankDescriptor(38,
                                     R.string.title_37to39,
                                     R.string.order_two,
                                     R.string.title_37to39,
                                     R.drawable.titula_38,
                                     R.drawable.titula_large_38,
                                     false));
        rangs.add(new RankDescriptor(39,
                                     R.string.title_37to39,
                                     R.string.order_three,
                                     R.string.title_37to39,
                                     R.drawable.titula_39,
                                     R.drawable.titula_large_39,
                                     false));
        
        rangs.add(new RankDescriptor(40,
                                     R.string.title_40to42,
                                     R.string.order_one,
                                     R.string.title_40to42,
                                     R.drawable.titula_40,
                                     R.drawable.titula_large_40,
                                     false));
        rangs.add(new RankDescriptor(41,
                                     R.string.title_40to42,
                                     R.string.order_two,
                                     R.string.title_40to42,
                                     R.drawable.titula_41,
                                     R.drawable.titula_large_41,
                                     false));
        rangs.add(new RankDescriptor(42,
                                     R.string.title_40to42,
                                     R.string.order_three,
                                     R.string.title_40to42,
                                     R.drawable.titula_42,
                                     R.drawable.titula_large_42,
                                     false));
        
        // From level 43 to the last entry every descriptor passes true. That includes level 51,
        // which the getters return for any clamped index.
        rangs.add(new RankDescriptor(43,
                                     R.string.title_43to45,
                                     R.string.order_one,
                                     R.string.title_43to45,
                                     R.drawable.titula_43,
                                     R.drawable.titula_large_43,
                                     true));
        rangs.add(new RankDescriptor(44,
                                     R.string.title_43to45,
                                     R.string.order_two,
                                     R.string.title_43to45,
                                     R.drawable.titula_44,
                                     R.drawable.titula_large_44,
                                     true));
        rangs.add(new RankDescriptor(45,
                                     R.string.title_43to45,
                                     R.string.order_three,
                                     R.string.title_43to45,
                                     R.drawable.titula_45,
                                     R.drawable.titula_large_45,
                                     true));
        
        rangs.add(new RankDescriptor(46,
                                     R.string.title_46to48,
                                     R.string.order_one,
                                     R.string.title_46to48,
                                     R.drawable.titula_46,
                                     R.drawable.titula_large_46,
                                     true));
        rangs.add(new RankDescriptor(47,
                                     R.string.title_46to48,
                                     R.string.order_two,
                                     R.string.title_46to48,
                                     R.drawable.titula_47,
                                     R.drawable.titula_large_47,
                                     true));
        rangs.add(new RankDescriptor(48,
                                     R.string.title_46to48,
                                     R.string.order_three,
                                     R.string.title_46to48,
                                     R.drawable.titula_48,
                                     R.drawable.titula_large_48,
                                     true));
        
        // The last group carries levels 49 to 51, one level past MAX_POSSIBLE_RANK. The list
        // therefore ends with 51 entries at indices 0 to 50, the same index range as the threshold
        // array.
        rangs.add(new RankDescriptor(49,
                                     R.string.title_49to51,
                                     R.string.order_one,
                                     R.string.title_49to51,
                                     R.drawable.titula_49,
                                     R.drawable.titula_large_49,
                                     true));
        rangs.add(new RankDescriptor(50,
                                     R.string.title_49to51,
                                     R.string.order_two,
                                     R.string.title_49to51,
                                     R.drawable.titula_50,
                                     R.drawable.titula_large_50,
                                     true));
        // This entry sits at index 50. Every descriptor getter returns it for an argument of 51 or
        // more.
        rangs.add(new RankDescriptor(51,
                                     R.string.title_49to51,
                                     R.string.order_three,
                                     R.string.title_49to51,
                                     R.drawable.titula_51,
                                     R.drawable.titula_large_51,
                                     true));
        
        // The thresholds are filled here, after the descriptors, so both tables are complete
        // before instance() hands the object out.
        initLimitsForRanking();
    }
    
    /**
     * Vraća opisivača ranga za prosleđeni indeks; indeksi van
     * spiska daju poslednji rang.
     * @param level indeks ranga
     * @return opisivač ranga
     */
    public RankDescriptor getRangDescriptor(int level)
    {
        // Indices at or past the end (51 and above) fall back to the last descriptor instead of
        // throwing. Negative indices are not clamped, and ArrayList.get throws
        // IndexOutOfBoundsException for them.
        if (level >= rangs.size()) {
            return rangs.get(rangs.size() - 1);
        }
        // Example: an argument of 0 returns the first entry added, built with level 1, and 50
        // returns the last, built with level 51.
        return rangs.get(level);
    }
    
    /**
     * Vraća broj ranga koji je određen prosleđenim brojem titula
     * igrača.
     * @param titlesCount broj titula igrača
     * @return broj ranga
     */
    public int getLevel(int titlesCount)
    {
        // Maps a title count to the level held by the descriptor at that index. For counts of 51
        // or more the result stays at the last descriptor's level and does not grow past the end
        // of the list.
        if (titlesCount >= rangs.size()) {
            return rangs.get(rangs.size() -
                             1).getLevel();
        }
        // Example: titlesCount 2 reads index 2, the entry constructed with level number 3, and
        // returns whatever that descriptor's getLevel reports.
        return rangs.get(titlesCount).getLevel();
    }
    
    /**
     * Vraća ime ranga koji je određen prosleđenim brojem titula
     * igrača, lokalizovano na jezik lokalizacije aktivnosti koja
     * je prosleđena kao prvi argument.
     * @param context objekat lokalizacije
     * @param titlesCount broj titula igrača
     * @return lokalizovano ime ranga igrača
     */
    public String getName(Context context, int titlesCount)
    {
        // Uses the same clamp as the other getters. The Context is passed unchanged to the
        // descriptor's getName, which produces the localized text.
        if (titlesCount >= rangs.size()) {
            return rangs.get(rangs.size() -
            		         1).getName(context);
        }
        // Example: titlesCount 4 reads index 4, the entry built with title_4to6 and order_two.
        return rangs.get(titlesCount).getName(context);
    }
    
    /**
     * Vraća ime ranga koji je određen prosleđenim brojem titula
     * igrača, lokalizovano na jezik lokalizacije aktivnosti koja
     * je prosleđena kao prvi argument, u obliku za prikaz u dve
     * linije.
     * @param context objekat lokalizacije
     * @param titlesCount broj titula igrača
     * @return lokalizovano ime ranga igrača
     */
    public String getNameTwoLines(Context context, int titlesCount)
    {
        // Two-line variant of getName with the same index rule: counts of 51 or more use the last
        // descriptor, and negative counts throw.
        if (titlesCount >= rangs.size()) {
            return rangs.get(rangs.size() -
            		         1).getNameTwoLines(context);
        }
        // Example: titlesCount 50 is still inside the list and reads the final entry directly,
        // which gives the same result as any larger count.
        return rangs.get(titlesCount).getNameTwoLines(context);            
    }
    
    /**
     * Vraća resurs velike ikonice koja se pridružuje
     * rangu određenom prosleđenim brojem titula igrača.
     * @param titlesCount broj titula igrača 
     * @return resurs ikonice ranga igrača
     */
    public int getLargeIconResource(int titlesCount)
    {
        // Returns a drawable resource id, not a Drawable. TitleBarVersion2 calls this with a rank
        // and with that rank plus one, and the clamp keeps the second call within the list when
        // the rank is already 50.
        if (titlesCount >= rangs.size()) {
            return rangs.get(rangs.size() -
            		         1).getLargeIconResource();
        }
        // Example: titlesCount 27 reads index 27, the entry built with level 28 and the titula_28
        // drawables.
        return rangs.get(titlesCount).getLargeIconResource();
    }
    
    /**
     * Vraća resurs male veličine ikonice koja se pridružuje
     * rangu određenom prosleđenim brojem titula igrača.
     * @param titlesCount broj titula igrača 
     * @return resurs ikonice ranga igrača
     */
    public int getSmallIconResource(int titlesCount)
    {
        // Small-icon counterpart of getLargeIconResource with the same clamp. For example,
        // titlesCount 100 returns the small icon of the level 51 entry.
        if (titlesCount >= rangs.size()) {
            return rangs.get(rangs.size() -
                             1).getSmallIconResource();
        }
        // Indices 0 to 50 read their own entry directly.
        return rangs.get(titlesCount).getSmallIconResource();
    }
    
    /**
     * Iniciraj pravila za određivanje reda rangova.
     */
    private void initLimitsForRanking()
    {
    	// Running total: each threshold is the previous one plus a step that grows with the rank,
    	// so the array is cumulative and never decreases.
    	int currentLimit = 0;
        
        // Fills all 51 slots, 0 through MAX_POSSIBLE_RANK inclusive, which matches the array
        // length of MAX_POSSIBLE_RANK + 1.
        for (int i = 0; i <= MAX_POSSIBLE_RANK; i++) {
			// Index 0 matches no branch, so it keeps the starting total of 0. Indices 1 to 29 each
			// add 100.
			if (i > 0 &&
				i < 30) {
				// Example: index 1 ends up holding 100, index 10 holds 1000 and index 29 holds
				// 2900.
				currentLimit += 100;
			} else if (i >= 30 &&
					   i <  33) {
				// Steps of 300 for indices 30 to 32 give 3200, 3500 and 3800.
				currentLimit += 300;
			} else if (i >= 33 &&
					   i <  36) {
				// Steps of 500 for indices 33 to 35 give 4300, 4800 and 5300.
				currentLimit += 500;
			} else if (i >= 36 &&
					   i <  39) {
				// Steps of 800 for indices 36 to 38 give 6100, 6900 and 7700.
				currentLimit += 800;
			} else if (i >= 39 &&
					   i <  42) {
				// Steps of 1300 for indices 39 to 41 give 9000, 10300 and 11600.
				currentLimit += 1300;
			} else if (i >= 42 &&
					   i <  45) {
				// Steps of 1500 for indices 42 to 44 give 13100, 14600 and 16100.
				currentLimit += 1500;
			} else if (i >= 45 &&
					   i <  48) {
				// Steps of 1800 for indices 45 to 47 give 17900, 19700 and 21500.
				currentLimit += 1800;
			} else if (i >= 48 &&
					   i <  51) {
				// Steps of 2000 for indices 48 to 50 give 23500, 25500 and 27500. The loop stops
				// at 50, so the i < 51 bound always holds when this branch is reached.
				currentLimit += 2000;
			}
			
			// The total is stored after the step is added, so limitsForRanking[i] includes the
			// step for rank i itself. The largest value, at index 50, is 27500.
			limitsForRanking[i] = currentLimit;
        }
    }
    
    /**
     * Vraća poentni limit za postizanje prosleđenog ranga
     * @param level rang
     * @return poentni limit za postizanje prosleđenog ranga
     */
    public int getLevelRankingPoints(int level)
    {
    	// Levels of 0 or below return the threshold at index 0, which is 0 points.
    	if (level <= 0) {
    		return limitsForRanking[0];
    	}
    	// Levels above MAX_POSSIBLE_RANK return the top threshold, 27500. A caller asking for rank
    	// + 1 at the top rank therefore still gets a finite maximum.
    	if (level > MAX_POSSIBLE_RANK) {
    		return limitsForRanking[MAX_POSSIBLE_RANK];
    	}
    	// Example: level 30 returns 3200 and level 31 returns 3500. TitleBarVersion2 passes rank +
    	// 1 here to get the target for the next rank.
    	return limitsForRanking[level];
    }
}
