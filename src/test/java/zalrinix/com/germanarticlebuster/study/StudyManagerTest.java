/*
 * Tests StudyManager against its seeded database: a dictionary of 60 words and three tutorial
 * groups of 5, 4 and 6 words, addressed by getNextItem(-1) and by group numbers 1 to 3. Dictionary
 * answers step a word's counter through INTERVALS to set its next due time, while tutorial answers
 * add to a group's correct count. The private itemDao is taken by reflection so rows can be read
 * and rewritten directly.
 */
package zalrinix.com.germanarticlebuster.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.db.StudyDao;
import zalrinix.com.germanarticlebuster.db.tables.DictionaryItem;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;
import zalrinix.com.germanarticlebuster.study.model.StudyStatistics;
import zalrinix.com.germanarticlebuster.study.model.WordGroup;

@RunWith(RobolectricTestRunner.class)
public class StudyManagerTest {
    private static final long MIN = 60 * 1000L, DAY = 24 * 60 * MIN;
    /**
     * INTERVALS[n] is the wait after a word's (n + 1)th answer, right or wrong: 2 minutes, then 1,
     * 3, 7, 28, 90 and 180 days.
     */
    private static final long[] INTERVALS = {2 * MIN, DAY, 3 * DAY, 7 * DAY, 28 * DAY, 90 * DAY, 180 * DAY};

    /**
     * Tests rely on starting from the freshly seeded state, with no answers stored.
     */
    private final StudyManager sm = App.getApp().getStudyManager();

    /** First start seeds both tables once: all words due, no tutorial row done; a restart keeps data and progress. */
    @Test
    public void firstStartSeedsOnceAndEveryWordIsDue() throws Exception {
        StudyDao dao = dao(sm);
        assertTrue(sm.hasDueItems());
        // A bound one millisecond past now includes every word due by now.
        assertEquals(60, dao.getDueItems(System.currentTimeMillis() + 1).size());
        int[] sizes = {5, 4, 6};
        for (int g = 1; g <= 3; g++) {
            assertEquals(sizes[g - 1], sm.getTotalItems(g));
            assertEquals(0, dao.countCompletedTutorials(g));
            assertEquals(0, sm.getCorrectItems(g));
        }
        // One stored answer lets the restart check show that progress survives.
        sm.markCorrect(sm.getNextItem(-1));

        // A second manager on the same application must not seed again: totals stay and the
        // answered word still counts.
        StudyManager restarted = new StudyManager(RuntimeEnvironment.getApplication());
        assertEquals(60, restarted.getTotalItems(-1));
        for (int g = 1; g <= 3; g++) {
            assertEquals(sizes[g - 1], restarted.getTotalItems(g));
        }
        assertEquals(1, restarted.getWordsInGroup(-1));
    }

    /** A dictionary answer reschedules by INTERVALS[counter] (-1 past the last), caps correct answers at 6, and feeds the statistics. */
    @Test
    public void dictionaryAnswersScheduleReviewsAndFeedStatistics() throws Exception {
        StudyDao dao = dao(sm);
        StudyItem word = word("Hund");
        long firstAnswer = 0;
        // Eight answers with the second one wrong: counter counts all of them, while
        // correctCounter reads 1, 1, 2, 3, 4, 5, 6, 6, capped at 6 on the eighth.
        for (int answer = 1; answer <= 8; answer++) {
            long before = System.currentTimeMillis();
            if (answer == 2) {
                sm.markWrong(word);
            } else {
                sm.markCorrect(word);
            }
            long after = System.currentTimeMillis();
            DictionaryItem row = dao.getItemById(word.getId());
            if (answer == 1) {
                firstAnswer = row.learnedAt;
                assertTrue(firstAnswer >= before && firstAnswer <= after);
            }
            assertEquals(answer, row.counter);
            assertEquals(Math.min(answer == 1 ? 1 : answer - 1, 6), row.correctCounter);
            // learnedAt is set by the first, correct answer and never changed afterwards.
            assertEquals(firstAnswer, row.learnedAt);
            if (answer <= INTERVALS.length) {
                // The wait depends only on the answer count, so the wrong second answer still gets
                // one day; past seven answers availableAt is -1.
                long step = INTERVALS[answer - 1];
                assertTrue("answer " + answer, row.availableAt >= before + step && row.availableAt <= after + step);
            } else {
                assertEquals(-1, row.availableAt);
            }
        }

        StudyItem late = word("Frau");
        sm.markWrong(late);
        sm.markCorrect(late);
        DictionaryItem lateRow = dao.getItemById(late.getId());
        // Frau's first answer is wrong, and learnedAt stays 0 even after a later right answer.
        assertEquals(0, lateRow.learnedAt);
        assertEquals(1, lateRow.correctCounter);
        sm.markWrong(word("Haus"));

        StudyStatistics stats = sm.getLearningStatistics();
        assertEquals(60, stats.getTotal());
        // 360 is 60 words times the cap of 6; the 7 correct points are Hund's 6 plus Frau's 1, and
        // all three answered words count in getWordsInGroup(-1).
        assertEquals(360, stats.getTotalLearnPoints());
        assertEquals(2, stats.getLearnedOnce());
        assertEquals(7, stats.getCorrectLearnPoints());
        assertEquals(1, stats.getLearnedToday());
        assertEquals(3, sm.getWordsInGroup(-1));
    }

    /** getNextItem(-1) hands out due words until none is due, then null; a word whose review time passed comes back. */
    @Test
    public void nextDictionaryItemOnlyWhileSomethingIsDue() throws Exception {
        Set<Long> seen = new HashSet<>();
        StudyItem item;
        // Stops at null or at the first repeated id (seen.add returns false); asserting null
        // proves no word came back inside the pass.
        while ((item = sm.getNextItem(-1)) != null && seen.add(item.getId())) {
            sm.markCorrect(item);
        }
        assertNull(item);
        assertEquals(60, seen.size());
        assertFalse(sm.hasDueItems());

        long id = seen.iterator().next();
        long now = System.currentTimeMillis();
        // Puts the word's review time a second in the past, so getNextItem(-1) must hand it out
        // again.
        dao(sm).updateProgress(id, 1, 1, now - 1000, now);
        assertEquals(id, sm.getNextItem(-1).getId());
    }

    /** A tutorial round asks each group word once, counts correct answers, and resetGroup clears only that group; groups get running labels. */
    @Test
    public void tutorialRoundCountsAndResetsOneGroup() {
        // One correct answer in group 1 lets the test show later that resetGroup(2) leaves other
        // groups alone.
        sm.markCorrect(sm.getNextItem(1));
        assertEquals(4, sm.getTotalItems(2));
        Set<Long> asked = new HashSet<>();
        StudyItem item = null;
        // The bound of 10 keeps the loop finite; the round must end with null after group 2's four
        // words, and the second one is answered wrong.
        for (int i = 0; i < 10 && (item = sm.getNextItem(2)) != null; i++) {
            asked.add(item.getId());
            if (i == 1) {
                sm.markWrong(item);
            } else {
                sm.markCorrect(item);
            }
        }
        assertNull(item);
        assertEquals(4, asked.size());
        assertEquals(3, sm.getCorrectItems(2));
        assertEquals(1, sm.getCorrectItems(1));

        List<WordGroup> groups = sm.getWordGroups();
        // Labels number words across groups: sizes 5, 4 and 6 give 1 - 5, 6 - 9 and 10 - 15.
        String[] labels = {"1 - 5", "6 - 9", "10 - 15"};
        int[] learned = {1, 3, 0}, counts = {5, 4, 6};
        assertEquals(3, groups.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], groups.get(i).getLabel());
            assertEquals(learned[i], groups.get(i).getLearned());
            assertEquals(counts[i], groups.get(i).getCount());
        }

        sm.resetGroup(2);
        assertEquals(0, sm.getCorrectItems(2));
        assertEquals(1, sm.getCorrectItems(1));
        // After the reset group 2 hands out words again.
        assertNotNull(sm.getNextItem(2));
    }

    private StudyItem word(String german) {
        for (StudyItem item : sm.searchItems(german)) {
            if (item.getGerman().equals(german)) {
                return item;
            }
        }
        throw new AssertionError(german);
    }

    /**
     * Reads the manager's private itemDao field by reflection; renaming that field breaks these
     * tests.
     */
    private static StudyDao dao(StudyManager manager) throws Exception {
        Field field = StudyManager.class.getDeclaredField("itemDao");
        field.setAccessible(true);
        return (StudyDao) field.get(manager);
    }
}
