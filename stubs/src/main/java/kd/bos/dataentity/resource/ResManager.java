// Stand-in of the kd.bos platform: multilingual texts, here always the given text.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        // This stub always returns the given text and ignores its other arguments, while kd.bos
        // looks the text up by resource id for the current language.
        return text;
    }
}
