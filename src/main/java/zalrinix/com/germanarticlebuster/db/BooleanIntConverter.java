package zalrinix.com.germanarticlebuster.db;

/**
 * Booleans are stored as INTEGER columns: 1 for true, 0 for false.
 */
public class BooleanIntConverter {

    public static int fromBoolean(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean toBoolean(int value) {
        return value != 0;
    }
}
