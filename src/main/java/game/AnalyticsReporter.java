package game;

/**
 * Each method takes its callback first, followed by the string fields.
 */
public interface AnalyticsReporter {

    void reportPlayEvent(Callback2 callback2, String str, String str2, String str3, String str4);

    void reportRecordEvent(Callback callback, boolean z, String str, String str2, String str3, String str4, String str5);

}
