package zalrinix.com.germanarticlebuster;

import android.app.Application;

import zalrinix.com.germanarticlebuster.study.StudyManager;

/**
 * Application class named in the manifest. It creates the one StudyManager at start-up.
 */
public class App extends Application {
    private static App app;

    private StudyManager studyManager;

    public static App getApp() {
        return app;
    }

    public StudyManager getStudyManager() {
        return studyManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        studyManager = new StudyManager(this);
    }
}
