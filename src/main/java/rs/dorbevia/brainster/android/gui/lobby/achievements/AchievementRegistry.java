/*
 * Builds a fixed table from achievement id to the string and drawable resources used to show that
 * achievement. The private constructor fills the table, and instance() hands out one shared
 * registry, creating it on the first call. Callers such as AchievementsListAdapter pass the id of
 * a player Achievement to getAchievementDescriptor and read name, description and image ids off
 * the returned descriptor. contains lets a caller test an id first, since an unregistered id
 * yields null.
 */
package rs.dorbevia.brainster.android.gui.lobby.achievements;

import java.util.HashMap;

import rs.dorbevia.brainster.android.R;

/**
 * The constructor is private, so the table can only be reached through instance().
 */
public class AchievementRegistry {

    /**
     * Stays null until the first instance() call, then holds the registry for the rest of the
     * process.
     */
    private static AchievementRegistry instance;
    /**
     * Keys are achievement ids between 700 and 752. The map is public, so a caller can write to it
     * directly, but nothing in this class changes it after construction.
     */
    public HashMap<Integer, AchievementResourceDescriptor> achievementsMap;

    /**
     * Registers 49 achievements. Every entry passes the same drawable as both the small and the
     * large image, so getImageResource and getLargeImageResource return the same id for any
     * registered achievement. Each id appears once here; a repeated id would replace the earlier
     * descriptor, because HashMap.put keeps the last value.
     */
    private AchievementRegistry() {
        achievementsMap = new HashMap<Integer, AchievementResourceDescriptor>();
        // Ids 700 to 704 are the nest entries, each naming its name string, description string and
        // drawable after the same key.
        achievementsMap.put(700, new AchievementResourceDescriptor(R.string.ach_name_stone_nest,        R.string.ach_desc_stone_nest,        R.drawable.achievement_stone_nest,          R.drawable.achievement_stone_nest));
        achievementsMap.put(701, new AchievementResourceDescriptor(R.string.ach_name_wooden_nest,       R.string.ach_desc_wooden_nest,       R.drawable.achievement_wooden_nest,         R.drawable.achievement_wooden_nest));
        achievementsMap.put(702, new AchievementResourceDescriptor(R.string.ach_name_bronze_nest,       R.string.ach_desc_bronze_nest,       R.drawable.achievement_bronze_nest,         R.drawable.achievement_bronze_nest));
        achievementsMap.put(703, new AchievementResourceDescriptor(R.string.ach_name_silver_nest,       R.string.ach_desc_silver_nest,       R.drawable.achievement_silver_nest,         R.drawable.achievement_silver_nest));
        achievementsMap.put(704, new AchievementResourceDescriptor(R.string.ach_name_golden_nest,       R.string.ach_desc_golden_nest,       R.drawable.achievement_golden_nest,         R.drawable.achievement_golden_nest));
        // Ids 705 to 709 are the trophy cup entries. 709 uses the key gold where the nest entry at
        // 704 uses golden, so the resource names differ in that word.
        achievementsMap.put(705, new AchievementResourceDescriptor(R.string.ach_name_stone_trophy_cup, R.string.ach_desc_stone_trophy_cup, R.drawable.achievement_stone_trophy_cup,   R.drawable.achievement_stone_trophy_cup));
        achievementsMap.put(706, new AchievementResourceDescriptor(R.string.ach_name_wooden_trophy_cup,R.string.ach_desc_wooden_trophy_cup,R.drawable.achievement_wooden_trophy_cup,  R.drawable.achievement_wooden_trophy_cup));
        achievementsMap.put(707, new AchievementResourceDescriptor(R.string.ach_name_bronze_trophy_cup,R.string.ach_desc_bronze_trophy_cup,R.drawable.achievement_bronze_trophy_cup,  R.drawable.achievement_bronze_trophy_cup));
        achievementsMap.put(708, new AchievementResourceDescriptor(R.string.ach_name_silver_trophy_cup,R.string.ach_desc_silver_trophy_cup,R.drawable.achievement_silver_trophy_cup,  R.drawable.achievement_silver_trophy_cup));
        achievementsMap.put(709, new AchievementResourceDescriptor(R.string.ach_name_gold_trophy_cup,  R.string.ach_desc_gold_trophy_cup,  R.drawable.achievement_gold_trophy_cup,    R.drawable.achievement_gold_trophy_cup));
        // Ids 710 to 714 are the crushing entries, keyed by the numbers 40 through 80 in steps of
        // ten.
        achievementsMap.put(710, new AchievementResourceDescriptor(R.string.ach_name_crushing_40,      R.string.ach_desc_crushing_40,      R.drawable.achievement_crushing_40,         R.drawable.achievement_crushing_40));
        achievementsMap.put(711, new AchievementResourceDescriptor(R.string.ach_name_crushing_50,      R.string.ach_desc_crushing_50,      R.drawable.achievement_crushing_50,         R.drawable.achievement_crushing_50));
        achievementsMap.put(712, new AchievementResourceDescriptor(R.string.ach_name_crushing_60,      R.string.ach_desc_crushing_60,      R.drawable.achievement_crushing_60,         R.drawable.achievement_crushing_60));
        achievementsMap.put(713, new AchievementResourceDescriptor(R.string.ach_name_crushing_70,      R.string.ach_desc_crushing_70,      R.drawable.achievement_crushing_70,         R.drawable.achievement_crushing_70));
        achievementsMap.put(714, new AchievementResourceDescriptor(R.string.ach_name_crushing_80,      R.string.ach_desc_crushing_80,      R.drawable.achievement_crushing_80,         R.drawable.achievement_crushing_80));
        // Ids 715 and 716 are the regular entries; 717 and 718 are single entries with their own
        // keys.
        achievementsMap.put(715, new AchievementResourceDescriptor(R.string.ach_name_regular_30,       R.string.ach_desc_regular_30,       R.drawable.achievement_regular_30,          R.drawable.achievement_regular_30));
        achievementsMap.put(716, new AchievementResourceDescriptor(R.string.ach_name_regular_50,       R.string.ach_desc_regular_50,       R.drawable.achievement_regular_50,          R.drawable.achievement_regular_50));
        achievementsMap.put(717, new AchievementResourceDescriptor(R.string.ach_name_losing_streak,    R.string.ach_desc_losing_streak,    R.drawable.achievement_losing_streak,       R.drawable.achievement_losing_streak));
        achievementsMap.put(718, new AchievementResourceDescriptor(R.string.ach_name_almost_got_me,    R.string.ach_desc_almost_got_me,    R.drawable.achievement_almost_got_me,       R.drawable.achievement_almost_got_me));
        // Ids 719 to 721 are the champ entries, in bronze, silver, gold order.
        achievementsMap.put(719, new AchievementResourceDescriptor(R.string.ach_name_bronze_champ,     R.string.ach_desc_bronze_champ,     R.drawable.achievement_bronze_champ,        R.drawable.achievement_bronze_champ));
        achievementsMap.put(720, new AchievementResourceDescriptor(R.string.ach_name_silver_champ,     R.string.ach_desc_silver_champ,     R.drawable.achievement_silver_champ,        R.drawable.achievement_silver_champ));
        achievementsMap.put(721, new AchievementResourceDescriptor(R.string.ach_name_gold_champ,       R.string.ach_desc_gold_champ,       R.drawable.achievement_gold_champ,          R.drawable.achievement_gold_champ));
        // Ids 722 to 724 are the in-a-row entries; the table continues at 726, with no entry for
        // 725.
        achievementsMap.put(722, new AchievementResourceDescriptor(R.string.ach_name_5_in_a_row,       R.string.ach_desc_5_in_a_row,       R.drawable.achievement_5_in_a_row,          R.drawable.achievement_5_in_a_row));
        achievementsMap.put(723, new AchievementResourceDescriptor(R.string.ach_name_10_in_a_row,      R.string.ach_desc_10_in_a_row,      R.drawable.achievement_10_in_a_row,         R.drawable.achievement_10_in_a_row));
        achievementsMap.put(724, new AchievementResourceDescriptor(R.string.ach_name_25_in_a_row,      R.string.ach_desc_25_in_a_row,      R.drawable.achievement_25_in_a_row,         R.drawable.achievement_25_in_a_row));
        // Ids 726 and 727 are registered, then 728 is skipped before 729.
        achievementsMap.put(726, new AchievementResourceDescriptor(R.string.ach_name_join_me,          R.string.ach_desc_join_me,          R.drawable.achievement_join_me,             R.drawable.achievement_join_me));
        achievementsMap.put(727, new AchievementResourceDescriptor(R.string.ach_name_friendly_fire,    R.string.ach_desc_friendly_fire,    R.drawable.achievement_friendly_fire,       R.drawable.achievement_friendly_fire));
        // Ids 729 and 730 come next, and the table resumes at 733, so 731 and 732 have no entry.
        // For any skipped id, contains returns false and getAchievementDescriptor returns null.
        achievementsMap.put(729, new AchievementResourceDescriptor(R.string.ach_name_uplifting,        R.string.ach_desc_uplifting,        R.drawable.achievement_uplifting,           R.drawable.achievement_uplifting));
        achievementsMap.put(730, new AchievementResourceDescriptor(R.string.ach_name_boost_it,         R.string.ach_desc_boost_it,         R.drawable.achievement_boost_it,            R.drawable.achievement_boost_it));
        // Ids 733 to 737 are the underdog entries. Their drawables end in _owl while their string
        // keys do not, so these resource names do not share one key.
        achievementsMap.put(733, new AchievementResourceDescriptor(R.string.ach_name_underdog_baby,    R.string.ach_desc_underdog_baby,    R.drawable.achievement_underdog_baby_owl,   R.drawable.achievement_underdog_baby_owl));
        achievementsMap.put(734, new AchievementResourceDescriptor(R.string.ach_name_underdog_teen,    R.string.ach_desc_underdog_teen,    R.drawable.achievement_underdog_teen_owl,   R.drawable.achievement_underdog_teen_owl));
        achievementsMap.put(735, new AchievementResourceDescriptor(R.string.ach_name_underdog_professor,R.string.ach_desc_underdog_professor,R.drawable.achievement_underdog_professor_owl,R.drawable.achievement_underdog_professor_owl));
        achievementsMap.put(736, new AchievementResourceDescriptor(R.string.ach_name_underdog_tesla,   R.string.ach_desc_underdog_tesla,   R.drawable.achievement_underdog_tesla_owl,   R.drawable.achievement_underdog_tesla_owl));
        achievementsMap.put(737, new AchievementResourceDescriptor(R.string.ach_name_underdog_wiki,    R.string.ach_desc_underdog_wiki,    R.drawable.achievement_underdog_wiki_owl,   R.drawable.achievement_underdog_wiki_owl));
        // Ids 738 to 740 are niner, dime and dozen.
        achievementsMap.put(738, new AchievementResourceDescriptor(R.string.ach_name_niner,            R.string.ach_desc_niner,            R.drawable.achievement_niner,               R.drawable.achievement_niner));
        achievementsMap.put(739, new AchievementResourceDescriptor(R.string.ach_name_dime,             R.string.ach_desc_dime,             R.drawable.achievement_dime,                R.drawable.achievement_dime));
        achievementsMap.put(740, new AchievementResourceDescriptor(R.string.ach_name_dozen,            R.string.ach_desc_dozen,            R.drawable.achievement_dozen,               R.drawable.achievement_dozen));
        // Ids 741 to 743 are the knotty entries, suffixed w, k and y.
        achievementsMap.put(741, new AchievementResourceDescriptor(R.string.ach_name_knotty_w,         R.string.ach_desc_knotty_w,         R.drawable.achievement_knotty_w,            R.drawable.achievement_knotty_w));
        achievementsMap.put(742, new AchievementResourceDescriptor(R.string.ach_name_knotty_k,         R.string.ach_desc_knotty_k,         R.drawable.achievement_knotty_k,            R.drawable.achievement_knotty_k));
        achievementsMap.put(743, new AchievementResourceDescriptor(R.string.ach_name_knotty_y,         R.string.ach_desc_knotty_y,         R.drawable.achievement_knotty_y,            R.drawable.achievement_knotty_y));
        // Ids 744 to 748 cover the trivia, perfect matching and crack it up entries.
        achievementsMap.put(744, new AchievementResourceDescriptor(R.string.ach_name_trivia_superb,    R.string.ach_desc_trivia_superb,    R.drawable.achievement_trivia_superb,       R.drawable.achievement_trivia_superb));
        achievementsMap.put(745, new AchievementResourceDescriptor(R.string.ach_name_trivia_savvy,     R.string.ach_desc_trivia_savvy,     R.drawable.achievement_trivia_savvy,        R.drawable.achievement_trivia_savvy));
        achievementsMap.put(746, new AchievementResourceDescriptor(R.string.ach_name_trivia_expert,    R.string.ach_desc_trivia_expert,    R.drawable.achievement_trivia_expert,       R.drawable.achievement_trivia_expert));
        achievementsMap.put(747, new AchievementResourceDescriptor(R.string.ach_name_perfect_matching, R.string.ach_desc_perfect_matching, R.drawable.achievement_perfect_matching,    R.drawable.achievement_perfect_matching));
        achievementsMap.put(748, new AchievementResourceDescriptor(R.string.ach_name_crack_it_up,      R.string.ach_desc_crack_it_up,      R.drawable.achievement_crack_it_up,         R.drawable.achievement_crack_it_up));
        // Ids 749 to 752 are the master entries and close the table; no id above 752 is
        // registered.
        achievementsMap.put(749, new AchievementResourceDescriptor(R.string.ach_name_quiz_master,      R.string.ach_desc_quiz_master,      R.drawable.achievement_quiz_master,         R.drawable.achievement_quiz_master));
        achievementsMap.put(750, new AchievementResourceDescriptor(R.string.ach_name_cracker_master,   R.string.ach_desc_cracker_master,   R.drawable.achievement_cracker_master,      R.drawable.achievement_cracker_master));
        achievementsMap.put(751, new AchievementResourceDescriptor(R.string.ach_name_matching_master,  R.string.ach_desc_matching_master,  R.drawable.achievement_matching_master,     R.drawable.achievement_matching_master));
        achievementsMap.put(752, new AchievementResourceDescriptor(R.string.ach_name_words_master,     R.string.ach_desc_words_master,     R.drawable.achievement_words_master,        R.drawable.achievement_words_master));
    }

    /**
     * Creates the registry on the first call and returns that same object on every later call, so
     * the table is built only once.
     */
    public static AchievementRegistry instance() {
        if (instance == null) {
            instance = new AchievementRegistry();
        }

        return instance;
    }

    /**
     * Checks key presence only; it is the way to test an id such as 725 before asking for its
     * descriptor.
     */
    public boolean contains(int achievementId) {
        return achievementsMap.containsKey(achievementId);
    }

    /**
     * Returns null for any id not registered above. AchievementsListAdapter.getView calls getters
     * on the result without a check, so every id the player controller supplies must be present
     * here.
     */
    public AchievementResourceDescriptor getAchievementDescriptor(int achievementId) {
        return achievementsMap.get(achievementId);
    }
}
