/*
 * Keeps three day counts and the three pipe-separated level texts, loaded from and saved to JSON
 * under incentive_days, install_days, repeat_days and level1 to level3. Every text getter goes
 * through field, which splits the chosen level's text on each call and picks one part by position.
 * A text with fewer parts than asked for yields null for the missing ones.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward texts of the three incentive levels and the alarm intervals in days. A level's text has
 * eight fields split by '|': [0] bars for the install, [1] bars for the action, [2] and [3]
 * titles, [4] download text, [5] action suffix, [6] thank-you text for the install and [7] for
 * the install with the action. Levels outside 1-3 have no texts (null).
 */
public final class RewardTextSource {
    /**
     * These initial values are the defaults when a constructor is given no days: 1, 3 and 7 days.
     * loadFromJson also falls back to them for missing keys.
     */
    private int incentiveDays = 1;
    private int installDays = 3;
    private int repeatDays = 7;
    private final String[] levels = new String[3];

    public RewardTextSource(int incentiveDays, String level1, String level2, String level3,
            int installDays, int repeatDays) {
        // Chaining stores the texts first, and the given days then overwrite the 1, 3 and 7
        // defaults.
        this(level1, level2, level3);
        this.incentiveDays = incentiveDays;
        this.installDays = installDays;
        this.repeatDays = repeatDays;
    }

    public RewardTextSource(JSONObject json) {
        loadFromJson(json);
    }

    public RewardTextSource(String level1, String level2, String level3) {
        levels[0] = level1;
        levels[1] = level2;
        levels[2] = level3;
    }

    // Keys missing from the JSON keep their current values.
    final void loadFromJson(JSONObject json) {
        incentiveDays = JsonUtils.optInt(json, "incentive_days", incentiveDays);
        installDays = JsonUtils.optInt(json, "install_days", installDays);
        repeatDays = JsonUtils.optInt(json, "repeat_days", repeatDays);
        // Level i+1 is kept at levels[i], so the key level1 fills levels[0].
        for (int i = 0; i < 3; i++)
            levels[i] = JsonUtils.optString(json, "level" + (i + 1), levels[i]);
    }

    final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("incentive_days", incentiveDays);
        json.put("install_days", installDays);
        json.put("repeat_days", repeatDays);
        for (int i = 0; i < 3; i++)
            json.put("level" + (i + 1), levels[i]);
        return json;
    }

    private String field(int level, int index) {
        // Level 2 reads levels[1]. Level 0, level 4, or a level whose text is null returns null
        // before any split.
        if (level < 1 || level > 3 || levels[level - 1] == null)
            return null;
        // split takes a regular expression, so the pipe must be escaped. split also drops trailing
        // empty parts, so "a|b||" gives two parts and index 2 returns null.
        String[] fields = levels[level - 1].split("\\|");
        return index < fields.length ? fields[index] : null;
    }

    public int getIncentiveDays() {
        return incentiveDays;
    }

    public int getInstallDays() {
        return installDays;
    }

    public int getRepeatDays() {
        return repeatDays;
    }

    public String getOpenText(int level) {
        return field(level, 0);
    }

    public String getRewardText(int level) {
        return field(level, 1);
    }

    public String getNotificationText(int level) {
        return field(level, 4);
    }

    public String getSuffix(int level) {
        return field(level, 5);
    }

    public String getText(int level) {
        return field(level, 6);
    }

    public String getAltText(int level) {
        return field(level, 7);
    }
}
