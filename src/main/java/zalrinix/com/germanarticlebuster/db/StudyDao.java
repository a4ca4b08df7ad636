/*
 * Abstract data-access contract for the dictionary and tutorial tables; AppDb_Impl supplies
 * TutorialDictionaryDao as its implementation. Tutorial queries are keyed by an int group id and
 * dictionary rows by a long id, while several dictionary queries and counts take long time values
 * to select rows.
 */
package zalrinix.com.germanarticlebuster.db;

import java.util.List;

import zalrinix.com.germanarticlebuster.study.model.WordGroup;
import zalrinix.com.germanarticlebuster.db.tables.DictionaryItem;
import zalrinix.com.germanarticlebuster.db.tables.TutorialItem;

public abstract class StudyDao {

    public abstract void insertDictionary(List<DictionaryItem> list);

    public abstract void insertTutorials(List<TutorialItem> list);

    /**
     * The parameters line up by name with the dictionary columns counter, correct_counter,
     * available_at and learned_at of the row with this id.
     */
    public abstract void updateProgress(long id, int counter,
                                        int correctCounter,
                                        long availableAt, long learnedAt);

    public abstract int countInGroup(int groupId);

    public abstract int countCorrectInGroup(int groupId);

    public abstract List<TutorialItem> getIncompleteTutorials(int groupId);

    public abstract List<TutorialItem> getTutorialsByGroup(int groupId);

    public abstract void resetGroup(int groupId);

    public abstract List<DictionaryItem> getDueItems(long now);

    public abstract List<DictionaryItem> getNewItems(long now);

    public abstract List<DictionaryItem> searchDictionary(String search);

    public abstract List<DictionaryItem> getOldItems(long now);

    public abstract DictionaryItem getItemById(long id);

    public abstract int countItems();

    public abstract int countAnswered();

    public abstract int countCompletedTutorials(int groupId);

    public abstract int countLearned();

    public abstract int countLearnedBetween(long start, long end);

    public abstract int sumCorrectCounters();

    public abstract void resetProgress();

    public abstract void resetDictionary(long availableAt);

    public abstract void markWrongAnswer(long id);

    public abstract void markLearned(long id);

    /**
     * Returns WordGroup rows instead of table entities, so the query's result columns must map
     * onto WordGroup.
     */
    public abstract List<WordGroup> getItemStats();
}
