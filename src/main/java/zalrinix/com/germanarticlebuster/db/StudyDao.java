package zalrinix.com.germanarticlebuster.db;

import java.util.List;

import zalrinix.com.germanarticlebuster.study.model.WordGroup;
import zalrinix.com.germanarticlebuster.db.tables.DictionaryItem;
import zalrinix.com.germanarticlebuster.db.tables.TutorialItem;

/**
 * AppDb_Impl implements this with TutorialDictionaryDao, created once per database and returned by
 * every later getStudyDao call.
 */
public abstract class StudyDao {

    public abstract void insertDictionary(List<DictionaryItem> list);

    public abstract void insertTutorials(List<TutorialItem> list);

    /**
     * counter and correct_counter are NOT NULL integer columns in the dictionary table, so updates
     * have to keep both set.
     */
    public abstract void updateProgress(long id, int plusCounter,
                                        int plusCorrect,
                                        long availableAt, long learnedAt);

    public abstract int countCorrectInGroup(int id);

    public abstract int countCompleted(int id);

    public abstract List<TutorialItem> getTutorialsByGroup(int id);

    public abstract List<TutorialItem> getIncompleteTutorials(int id);

    public abstract void markTutorialCompleted(int groupId);

    public abstract List<DictionaryItem> getDueItems(long current);

    public abstract List<DictionaryItem> getLearnedItems(long current);

    public abstract List<DictionaryItem> searchDictionary(String search);

    public abstract List<DictionaryItem> getItemsByCounter(long max);

    public abstract DictionaryItem getItemById(long id);

    public abstract int countItems();

    public abstract int countCompleted();

    public abstract int countCompletedTutorials(int groupId);

    public abstract int countLearned();

    public abstract int countAvailable(long current, long max);

    public abstract int countDictionary();

    public abstract void resetProgress();

    public abstract void resetDictionary(long availableAt);

    public abstract void markWrongAnswer(long id);

    public abstract void markLearned(long id);

    public abstract List<WordGroup> getItemStats();
}
