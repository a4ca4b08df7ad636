/*
 * Plain carrier for one word on screen, built by StudyManager from either a dictionary row or a
 * tutorial row and passed back to it when the answer is marked. The group field records which of
 * the two the item came from, so it has to survive that round trip unchanged.
 */
package zalrinix.com.germanarticlebuster.study.model;

public class StudyItem {
    private long id;
    private String english;
    private String german;
    private String gender;
    /**
     * Set only for tutorial words; null for dictionary words.
     */
    private String image;
    private String pronoun;

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * Answer count copied from dictionary rows; it stays 0 for tutorial words.
     */
    private int counter;

    /**
     * -1 for a dictionary word, otherwise the tutorial group; markCorrect and markWrong route on
     * it.
     */
    private int group;

    public void setId(long id) {
        this.id = id;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getEnglish() {
        return english;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getGender() {
        return gender;
    }

    public void setGerman(String german) {
        this.german = german;
    }

    public String getGerman() {
        return german;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // the plural form is not stored
    public void setPlural(String plural) {
    }

    public long getId() {
        return id;
    }

    public int getGroup() {
        return group;
    }

    public void setPronoun(String pronoun) {
        this.pronoun = pronoun;
    }

    public String getPronoun() {
        return pronoun;
    }

    public String getImage() {
        return image;
    }
}
