/*
 * Central study service between the screens and the Room database: the constructor opens the
 * database, seeds it from the tutorial and dictionary JSON assets when the stored content version
 * is not 1, and then serves words, records answers and reads settings. Words come either from the
 * dictionary, tagged with group -1, or from a numbered tutorial group. getNextItem, markCorrect
 * and markWrong route on that group value, so a StudyItem must keep the group it was built with.
 * Dictionary answers are spaced out over INTERVALS by markDictionaryAnswer, while tutorial answers
 * are flagged straight through the DAO. Settings live in the private "config" SharedPreferences
 * and are written with apply().
 */
package zalrinix.com.germanarticlebuster.study;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.common.AssetUtils;
import zalrinix.com.germanarticlebuster.db.AppDb;
import zalrinix.com.germanarticlebuster.db.StudyDao;
import zalrinix.com.germanarticlebuster.db.tables.DictionaryItem;
import zalrinix.com.germanarticlebuster.db.tables.TutorialItem;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;
import zalrinix.com.germanarticlebuster.study.model.StudyStatistics;
import zalrinix.com.germanarticlebuster.study.model.WordGroup;

public class StudyManager {
    private static final String TAG = "G_A_B" + StudyManager.class.getSimpleName();
    /**
     * Built once in initDatabase; itemDao is taken from it and used by every later query.
     */
    private AppDb appDb;
    private StudyDao itemDao;
    private Context context;
    private Gson gson;
    /**
     * Private "config" preferences holding the content version and every user setting read below.
     */
    private SharedPreferences prefs;
    // Intervals: 2 minutes, 24h, 72h, week, 4 weeks, 90 days, 180 days
    private static final long[] INTERVALS = {
            2*60*1000L,
            24*60*60*1000L,
            3*24*60*60*1000L,
            7*24*60*60*1000L,
            28*24*60*60*1000L,
            90*24*60*60*1000L,
            180*24*60*60*1000L};


    private List<TutorialItem> loadTutorialItems() {
        JsonElement json = AssetUtils.parseAsset("tutorial", "tutorial.json", context);
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, so Gson
        // builds TutorialItem objects rather than plain maps.
        return gson.fromJson(json, new TypeToken<List<TutorialItem>>(){}.getType());
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory value is visible to
     * getContentVersion at once.
     */
    private void setContentVersion(int version) {
        prefs.edit().putInt("db_content_version", version).apply();
    }

    private int getContentVersion() {
        // Defaults to 0, so a fresh install never matches 1 and initDatabase seeds the database.
        return prefs.getInt("db_content_version",0);
    }

    private void initDatabase() {
        RoomDatabase.Builder<AppDb> dbBuilder = Room.databaseBuilder(context,
                AppDb.class, "gab_db");
        // Room throws on main-thread queries by default; this lets every DAO call here run
        // synchronously on whichever thread calls StudyManager.
        dbBuilder.allowMainThreadQueries();
        appDb = dbBuilder.build();
        itemDao = appDb.getStudyDao();

        int seedVersion = getContentVersion();
        // Seeding runs whenever the stored version differs from 1, and seedDatabase stores 1 at
        // its end, so later constructions skip it. Right after seeding, the dictionary is reset
        // against the current time and all progress is cleared.
        if (seedVersion!=1) {
            seedDatabase();
            itemDao.resetDictionary(System.currentTimeMillis());
            itemDao.resetProgress();
        }
    }

    private void seedDatabase() {
        List<TutorialItem> tutorials = loadTutorialItems();
        appDb.getStudyDao().insertTutorials(tutorials);

        List<DictionaryItem> vocab = loadDictionaryItems();
        appDb.getStudyDao().insertDictionary(vocab);

        // Written last, so the version is only marked once both inserts have returned.
        setContentVersion(1);
    }

    private List<DictionaryItem> loadDictionaryItems() {
        JsonElement json = AssetUtils.parseAsset("dictionary", "dictionary.json", context);
        return gson.fromJson(json, new TypeToken<List<DictionaryItem>>(){}.getType());
    }

    /**
     * Seeding and database setup run inside this constructor, so the instance is ready for queries
     * as soon as it returns.
     */
    public StudyManager(Context context) {
        this.context = context;
        this.gson = new Gson();
        prefs = context.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        initDatabase();
    }

    public List<StudyItem> searchItems(CharSequence constraint) {
        // The constraint is wrapped in % on both sides, so "haus" is passed as "%haus%", which as
        // a LIKE pattern matches the text anywhere in a word.
        List<DictionaryItem> fromDb = itemDao.searchDictionary("%"+constraint +"%");
        List<StudyItem> result = new ArrayList<>();
        for (DictionaryItem dbItem : fromDb) {
            result.add(toStudyItem(dbItem));
        }
        return result;
    }

    private StudyItem toStudyItem(DictionaryItem dbItem) {
        StudyItem studyItem = new StudyItem();
        studyItem.setId(dbItem.id);
        // Group -1 marks the item as a dictionary word, and markCorrect, markWrong and getNextItem
        // use it to take the dictionary path. Only this mapping copies counter, and it sets no
        // image.
        studyItem.setGroup(-1);
        studyItem.setEnglish(dbItem.english);
        studyItem.setGerman(dbItem.german);
        studyItem.setGender(dbItem.gender);
        studyItem.setPlural(dbItem.plural);
        studyItem.setPronoun(dbItem.pronoun);
        studyItem.setCounter(dbItem.counter);
        return studyItem;
    }

    private StudyItem toStudyItem(TutorialItem dbItem) {
        StudyItem studyItem = new StudyItem();
        studyItem.setId(dbItem.id);
        // Tutorial items keep their real group and carry an image but no counter, which stays 0.
        studyItem.setGroup(dbItem.group);
        studyItem.setEnglish(dbItem.english);
        studyItem.setGerman(dbItem.german);
        studyItem.setGender(dbItem.gender);
        studyItem.setPlural(dbItem.plural);
        studyItem.setPronoun(dbItem.pronoun);
        studyItem.setImage(dbItem.image);
        return studyItem;
    }

    /**
     * Returns null when the chosen source has nothing to offer: no available dictionary word for
     * -1, or no unfinished word in the tutorial group.
     */
    public StudyItem getNextItem(int group) {
        if (group==-1) {
            DictionaryItem dictItem = getNextDictionaryItem();
            if (dictItem!=null) {
                return toStudyItem(dictItem);
            }
        } else {
            TutorialItem tutItem = getNextTutorialItem(group);
            if (tutItem!=null) {
                return toStudyItem(tutItem);
            }
        }
        return null;
    }

    /**
     * Any word of the tutorial group, answered or not. A group of -1 always yields null.
     */
    public StudyItem getFirstPassItem(int group) {
        if (group!=-1) {
            TutorialItem tutItem = getFirstTutorialItem(group);
            if (tutItem!=null) {
                return toStudyItem(tutItem);
            }
        }
        return null;
    }

    private int getRandomInt(int upper) {
        // The bound is inclusive: upper 5 gives 0..5. Callers pass size-1 only after checking that
        // the list is non-empty, since upper -1 would make nextInt(0) throw.
        return new Random().nextInt(upper + 1);
    }

    private TutorialItem getFirstTutorialItem(int group) {
        Log.v(TAG, "getFirstTutorialItem");
        List<TutorialItem> items = itemDao.getTutorialsByGroup(group);

        if (items.size()==0) {
            Log.v(TAG, "getFirstTutorialItem -> no items found");
            return null;
        }
        Log.v(TAG, "getFirstTutorialItem -> items count: " + items.size());
        // Picks from all words of the group, so the same word can come up on consecutive calls.
        return items.get(getRandomInt(items.size() - 1));
    }

    private TutorialItem getNextTutorialItem(int group) {
        Log.v(TAG, "getNextTutorialItem");
        List<TutorialItem> items = itemDao.getIncompleteTutorials(group);

        if (items.size()==0) {
            Log.v(TAG, "getNextTutorialItem -> no available items found");
            return null;
        }
        Log.v(TAG, "getNextTutorialItem -> available items found: " + items.size());
        return items.get(getRandomInt(items.size()-1));
    }

    private DictionaryItem getNextDictionaryItem() {
        Log.v(TAG, "------------------------ getNextDictionaryItem ------------------------");
        // Both lists are read against the current time, and one of them is then picked at random,
        // weighted by their sizes.
        List<DictionaryItem> newItems = itemDao.getNewItems(System.currentTimeMillis());
        List<DictionaryItem> oldItems = itemDao.getOldItems(System.currentTimeMillis());
        // stays null until it is decided which list to pick from
        Boolean fromOld = null;
        // Nothing new or old is available, so getNextItem returns null.
        if (newItems.size()==0 && oldItems.size()==0) {
            Log.v(TAG, "getNextDictionaryItem -> no available items found");
            return null;
        }

        if (newItems.size()==0) {
            Log.v(TAG, "getNextDictionaryItem -> no items with new words, pick from old");
            fromOld = true;
        }
        if (oldItems.size()==0) {
            Log.v(TAG, "getNextDictionaryItem -> no items with old words, pick from new");
            fromOld = false;
        }

        // Both lists are non-empty at this point, so the integer divisions below never divide by
        // zero.
        if (fromOld==null) {
            // pick random chance
            if (oldItems.size()/newItems.size()>5) {
                Log.v(TAG, "getNextDictionaryItem -> old words number ratio exceeds threshold: " + oldItems.size()/newItems.size());
                fromOld = getRandomInt(5)!=1;
            } else if (newItems.size()/oldItems.size()>5) {
                Log.v(TAG, "getNextDictionaryItem -> new words number ratio exceeds threshold: " + newItems.size()/oldItems.size());
                fromOld = getRandomInt(5)==1;
            } else {
                // Otherwise the choice is proportional: with 2 new and 11 old (11/2 = 5, not over
                // 5) the draw is 0..13, and old wins for 3..13, 11 chances in 14.
                fromOld = getRandomInt(newItems.size()+oldItems.size())>newItems.size();
            }
        }

        int index;
        DictionaryItem nextItem;
        if (fromOld) {
            index = getRandomInt(oldItems.size()-1);
            nextItem = oldItems.get(index);
        } else {
            index = getRandomInt(newItems.size()-1);
            nextItem = newItems.get(index);
        }

        Log.v(TAG, "selected item num: " + index + " from old = "+fromOld);
        AppUtils.dumpDictionaryItem(nextItem);

        return nextItem;
    }

    /**
     * Records one dictionary answer. counter counts every answer, right or wrong, and picks the
     * next wait from INTERVALS; correctCounter grows only on correct answers and stops at 6.
     */
    private void markDictionaryAnswer(long itemId, boolean isCorrect) {
        Log.v(TAG, "markDictionaryAnswerAsCompleted, isCorrect = "+isCorrect);
        DictionaryItem item = itemDao.getItemById(itemId);

        if (item==null) {
            // An id with no row is ignored without error.
            return;
        }
        Log.v(TAG, "dictionary item state BEFORE update:");
        AppUtils.dumpDictionaryItem(item);

        int counter = item.counter; // previous value
        int correctCounter = item.correctCounter; // previous value
        long now = System.currentTimeMillis();
        long learned = item.learnedAt;
        // learnedAt is set only when the very first answer is correct; later answers keep the
        // stored value.
        if (counter==0 && isCorrect) { // first answer, and it is correct
            learned = now;
        }

        // counter 0 schedules the word in 2 minutes, counter 2 in 72 hours and counter 6 in 180
        // days. From counter 7 on, past the end of INTERVALS, the next time is -1.
        long nextTime = counter < INTERVALS.length ? now+INTERVALS[counter] : -1;
        int nextCounter = counter+1;
        // The cap of 6 matches the 6 points per word used for totalLearnPoints in
        // getLearningStatistics.
        int nextCorrect = isCorrect && correctCounter<6 ? correctCounter+1 : correctCounter;

        itemDao.updateProgress(itemId, nextCounter, nextCorrect, nextTime, learned);
        Log.v(TAG, "------------------------------------------------------------------------");
    }

    /**
     * Group -1 asks for the whole dictionary; a tutorial group gives the number of its words.
     */
    public int getTotalItems(int group) {
        return group==-1 ? itemDao.countItems() : itemDao.countInGroup(group);
    }

    public int getCorrectItems(int group) {
        return group==-1 ? itemDao.countItems() : itemDao.countCorrectInGroup(group);
    }

    public void markCorrect(StudyItem item) {
        Log.v(TAG, "markCorrectAnswer");
        // A correct tutorial answer marks the row correct through markLearned. A dictionary answer is
        // rescheduled instead.
        if (item.getGroup()==-1) {
            markDictionaryAnswer(item.getId(), true);
        } else {
            itemDao.markLearned(item.getId());
        }
    }

    public void markWrong(StudyItem item) {
        if (item.getGroup()==-1) {
            markDictionaryAnswer(item.getId(), false);
        } else {
            itemDao.markWrongAnswer(item.getId());
        }
    }

    public void setPlaySound(boolean isPlaySound) {
        prefs.edit().putBoolean("play_sound", isPlaySound).apply();
    }

    public boolean isPlaySound() {
        return prefs.getBoolean("play_sound", true);
    }

    public boolean isTestMode(int group) {
        // One flag per group, keyed "is_tutorial" plus the group number; an unset group reads as
        // true.
        return prefs.getBoolean("is_tutorial"+group, true);
    }

    public void setTestMode(int group, boolean testMode) {
        prefs.edit().putBoolean("is_tutorial"+group, testMode).apply();
    }

    public int getFeedbackSpeed() {
        // Defaults to 100 when never set.
        return prefs.getInt("feedback_speed", 100);
    }

    public void setFeedbackSpeed(int feedbackSpeed) {
        prefs.edit().putInt("feedback_speed", feedbackSpeed).apply();
    }

    public List<WordGroup> getWordGroups() {
        // Each returned group gets its learned count and a running label. Example: counts 20 and
        // 15 give "1 - 20" and "21 - 35".
        List<WordGroup> groups = itemDao.getItemStats();
        int sequence = 1;
        WordGroup item;
        for (int i=0; i<groups.size(); i++) {
            item = groups.get(i);
            int start = item.getStart();
            // The group's start value is passed as the group key.
            item.setLearned(itemDao.countCorrectInGroup(start));
            item.setLabel(String.valueOf(sequence)+" - "+(String.valueOf(item.getCount()+sequence-1)));
            sequence+=item.getCount();
        }
        return groups;
    }

    public long getCtaLastTime() {
        // 0 when never stored.
        return  prefs.getLong("key_cta_last_time", 0L);
    }

    public void setCtaLastTime(long time) {
        prefs.edit().putLong("key_cta_last_time", time).apply();
    }

    public void resetGroup(int group) {
        itemDao.resetGroup(group);
    }

    public boolean isShowIntro() {
        return prefs.getBoolean("show_intro", true);
    }

    public void setShowIntro(boolean showIntro) {
        prefs.edit().putBoolean("show_intro", showIntro).apply();
    }

    public boolean hasDueItems() {
        // Loads the whole due list just to test that it is non-empty.
        List<DictionaryItem> dueItems = itemDao.getDueItems(System.currentTimeMillis());
        return dueItems.size() > 0;
    }

    public void resetDictionary() {
        itemDao.resetDictionary(System.currentTimeMillis());
    }

    public int getWordsInGroup(int group) {
        // -1 counts answered dictionary words; a tutorial group counts its correct words, the same
        // as getCorrectItems.
        return group==-1 ? itemDao.countAnswered() : itemDao.countCorrectInGroup(group);
    }

    public void setSocialPrompt(boolean isSocialPrompt) {
        prefs.edit().putBoolean("social_prompt", isSocialPrompt).apply();
    }

    public boolean isSocialPrompt() {
        return prefs.getBoolean("social_prompt", true);
    }

    public StudyStatistics getLearningStatistics() {
        Log.v(TAG, "getLearningStatistics");
        StudyStatistics stats = new StudyStatistics();

        // Today's window comes from AppUtils, and countLearnedBetween counts the words learned
        // inside it.
        long start = AppUtils.startOfToday().getTime();
        long end = AppUtils.endOfToday().getTime();
        int learnedToday = itemDao.countLearnedBetween(start, end);
        int learnedOnce = itemDao.countLearned();
        int allItems = itemDao.countItems();
        int correctLearnPoints = itemDao.sumCorrectCounters();

        stats.setTotal(allItems);
        // Six points per word, the same cap markDictionaryAnswer keeps on correctCounter; for
        // example, 500 words give 3000.
        stats.setTotalLearnPoints(allItems*6);
        stats.setLearnedToday(learnedToday);
        stats.setLearnedOnce(learnedOnce);
        stats.setCorrectLearnPoints(correctLearnPoints);

        Log.v(TAG, "Learning statistics: ");
        AppUtils.dumpLearnStats(stats);
        return stats;
    }

    public void resetTutorials() {
        // Uses each group's start as the key for setTestMode.
        List<WordGroup> groups = getWordGroups();
        for (WordGroup group : groups) {
            setTestMode(group.getStart(), true);
        }
        // Progress is cleared only after every group has been put back into test mode.
        itemDao.resetProgress();
    }

}
