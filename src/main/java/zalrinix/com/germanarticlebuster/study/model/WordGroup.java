/*
 * One tutorial group as listed to the user: getItemStats fills start and count, and getWordGroups
 * adds learned and a label such as "1 - 20" from a running word number.
 */
package zalrinix.com.germanarticlebuster.study.model;

public class WordGroup {
    /**
     * Passed as the group key to countCorrectInGroup and to the test-mode flags.
     */
    private int start;
    private int count;
    private String label;
    private int learned;

    public int getLearned() {
        return learned;
    }

    public void setLearned(int learned) {
        this.learned = learned;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStart() {
        return start;
    }
}
