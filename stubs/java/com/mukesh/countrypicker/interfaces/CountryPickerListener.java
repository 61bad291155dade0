// Stand-in for the country picker library (com.mukesh:country-picker), which is not served from
// Maven Central: only the members the app calls.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
