/*
 * Plain data holder for one word. Gson maps the five text fields by explicit JSON names, while id,
 * availableAt, hasWrongAnswers, learnedAt, correctCounter and counter carry no annotation.
 */
package zalrinix.com.germanarticlebuster.db.tables;

import com.google.gson.annotations.SerializedName;

public class DictionaryItem {
    public long id;

    @SerializedName("english")
    public String english;

    @SerializedName("pronoun")
    public String pronoun;

    @SerializedName("german")
    public String german;

    @SerializedName("plural")
    public String plural;

    @SerializedName("gender")
    public String gender;

    public long availableAt;

    public boolean hasWrongAnswers;

    public long learnedAt;

    public int correctCounter;

    public int counter;
}
