/*
 * Abstract Room database whose only accessor hands out the study DAO.
 */
package zalrinix.com.germanarticlebuster.db;

import androidx.room.RoomDatabase;

public abstract class AppDb extends RoomDatabase {
    public abstract StudyDao getStudyDao();
}
