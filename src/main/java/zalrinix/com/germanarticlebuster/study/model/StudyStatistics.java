package zalrinix.com.germanarticlebuster.study.model;

/**
 * Plain holder filled by getLearningStatistics. The field names do not match the counts stored in
 * them, so read that method before relying on a name.
 */
public class StudyStatistics {
    private int learnedCount;
    private int newCount;
    private int dueToday;
    private int reviewedCount;
    private int goal;

    public int getReviewedCount() {
        return reviewedCount;
    }

    public void setReviewedCount(int reviewedCount) {
        this.reviewedCount = reviewedCount;
    }

    public int getDueToday() {
        return dueToday;
    }

    public void setDueToday(int dueToday) {
        this.dueToday = dueToday;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getLearnedCount() {
        return learnedCount;
    }

    public void setLearnedCount(int learnedCount) {
        this.learnedCount = learnedCount;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }
}
