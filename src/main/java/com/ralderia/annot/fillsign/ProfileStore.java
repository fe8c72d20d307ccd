package com.ralderia.annot.fillsign;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The fill-and-sign profile: name, address, contact, dates and the user's own fields, kept in the
 * preferences. Custom field names and values are stored as JSON lists.
 */
class ProfileStore {
    private static final String SECTION = "fillsign_profile";
    private static final String CUSTOM_NAMES = "custom_names";
    private static final String CUSTOM_VALUES = "custom_values";

    private final AppPreferences preferences = AppContext.getInstance().getPreferences();
    private final Gson gson = new Gson();

    String getFullName() {
        return get("full_name");
    }

    String getFirstName() {
        return get("first_name");
    }

    String getMiddleName() {
        return get("middle_name");
    }

    String getLastName() {
        return get("last_name");
    }

    String getStreet1() {
        return get("street_1");
    }

    String getStreet2() {
        return get("street_2");
    }

    String getCity() {
        return get("city");
    }

    String getState() {
        return get("state");
    }

    String getZip() {
        return get("zip");
    }

    String getCountry() {
        return get("country");
    }

    String getEmail() {
        return get("email");
    }

    String getTel() {
        return get("tel");
    }

    /**
     * The saved date, or today's when none was saved.
     */
    String getDate() {
        String date = get("date");
        if (date.length() == 0) {
            date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        }
        return date;
    }

    String getBirthDate() {
        return get("birth_date");
    }

    /**
     * Saves one field under its key; an empty key is not stored.
     */
    void setValue(String key, String value) {
        if (key == null || key.length() == 0) {
            return;
        }
        preferences.putString(SECTION, key, value == null ? "" : value);
    }

    ArrayList<String> getCustomNames() {
        return getList(CUSTOM_NAMES);
    }

    ArrayList<String> getCustomValues() {
        return getList(CUSTOM_VALUES);
    }

    /**
     * Replaces the custom fields; names[i] goes with values[i].
     */
    void setCustomFields(ArrayList<String> names, ArrayList<String> values) {
        preferences.putString(SECTION, CUSTOM_NAMES, gson.toJson(names));
        preferences.putString(SECTION, CUSTOM_VALUES, gson.toJson(values));
    }

    /**
     * Everything the profile holds that is not empty, in profile order, as typing suggestions.
     */
    ArrayList<String> getInputHistory() {
        ArrayList<String> values = new ArrayList<String>();
        String[] fields = {getFullName(), getFirstName(), getMiddleName(), getLastName(), getStreet1(),
                getStreet2(), getCity(), getState(), getZip(), getCountry(), getEmail(), getTel(),
                getDate(), getBirthDate()};
        for (String value : fields) {
            if (value.length() > 0 && !values.contains(value)) {
                values.add(value);
            }
        }
        for (String value : getCustomValues()) {
            if (value != null && value.length() > 0 && !values.contains(value)) {
                values.add(value);
            }
        }
        return values;
    }

    private String get(String key) {
        String value = preferences.getString(SECTION, key, "");
        return value == null ? "" : value;
    }

    private ArrayList<String> getList(String key) {
        String json = preferences.getString(SECTION, key, "");
        if (json == null || json.length() == 0) {
            return new ArrayList<String>();
        }
        ArrayList<String> list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }
}
