/*
 * Numbers for the learning progress view, filled once per getLearningStatistics call and then only
 * read.
 */
package zalrinix.com.germanarticlebuster.study.model;

/**
 * Plain holder filled by getLearningStatistics.
 */
public class StudyStatistics {
    private int total;
    private int learnedOnce;
    /**
     * Words whose learned time falls between the start and end of the current day.
     */
    private int learnedToday;
    /**
     * Sum of the per-word correct counters, as returned by sumCorrectCounters.
     */
    private int correctLearnPoints;
    /**
     * Set to six times total, the most correctCounter can reach per word.
     */
    private int totalLearnPoints;

    public int getCorrectLearnPoints() {
        return correctLearnPoints;
    }

    public void setCorrectLearnPoints(int correctLearnPoints) {
        this.correctLearnPoints = correctLearnPoints;
    }

    public int getLearnedToday() {
        return learnedToday;
    }

    public void setLearnedToday(int learnedToday) {
        this.learnedToday = learnedToday;
    }

    public int getLearnedOnce() {
        return learnedOnce;
    }

    public void setLearnedOnce(int learnedOnce) {
        this.learnedOnce = learnedOnce;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalLearnPoints() {
        return totalLearnPoints;
    }

    public void setTotalLearnPoints(int totalLearnPoints) {
        this.totalLearnPoints = totalLearnPoints;
    }
}
