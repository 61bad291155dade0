// Stand-in for the country picker library (com.mukesh:country-picker), which is not served from
// Maven Central: only the members the app calls. Countries come from libphonenumber's supported
// regions, named with java.util.Locale.
package com.mukesh.countrypicker.models;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Country {
    private final String code;
    private final String name;
    private final String dialCode;
    private final int flag;

    public Country(String code, String name, String dialCode, int flag) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    /** ISO 3166 alpha-2 code, e.g. "CM". */
    public String getCode() {
        return code;
    }

    /** Name in the default locale, e.g. "Cameroon". */
    public String getName() {
        return name;
    }

    /** International dialling prefix, e.g. "+237". */
    public String getDialCode() {
        return dialCode;
    }

    /** Flag drawable; the stand-in has no flags and returns 0. */
    public int getFlag() {
        return flag;
    }

    /** The country of an ISO code, or null when libphonenumber does not know the region. */
    public static Country fromCode(String isoCode) {
        if (isoCode == null) {
            return null;
        }
        String code = isoCode.toUpperCase(Locale.US);
        int callingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
        if (callingCode == 0) {
            return null;
        }
        return new Country(code, new Locale("", code).getDisplayCountry(), "+" + callingCode, 0);
    }

    /** Every region libphonenumber supports, sorted by name. */
    public static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            Country country = fromCode(region);
            if (country != null) {
                countries.add(country);
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, (a, b) -> collator.compare(a.getName(), b.getName()));
        return countries;
    }
}
