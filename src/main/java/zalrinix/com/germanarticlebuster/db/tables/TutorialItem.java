/*
 * Plain data holder for one tutorial word. Gson maps seven fields by explicit JSON names: the five
 * text fields plus group and image. id, completed and isCorrect carry no annotation.
 */
package zalrinix.com.germanarticlebuster.db.tables;

import com.google.gson.annotations.SerializedName;

public class TutorialItem {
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

    @SerializedName("group")
    public int group;

    @SerializedName("image")
    public String image;

    public boolean completed;
    public boolean isCorrect;
}
