import java.io.File;

/**
 * Small file helpers shared by the file filters.
 */
public class Utils {

    /**
     * The part of the file's name after its last dot, lower-cased; null where there is none.
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        if (i == -1) return null;
        return name.substring(i + 1).toLowerCase();
    }
}
