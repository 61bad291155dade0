// Stand-in for the country picker library (com.mukesh:country-picker), which is not served from
// Maven Central: only the members the app calls. A dialog with a search field over the list of
// countries; a tap reports the country to the listener.
package com.mukesh.countrypicker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;
import com.mukesh.countrypicker.models.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {
    private static final String ARG_TITLE = "dialogTitle";

    private final List<Country> allCountries = Country.getAllCountries();
    private final List<Country> shownCountries = new ArrayList<>(allCountries);
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The country of the SIM card, else of the network, else of the default locale; the first
     * country of the list when none of these is known.
     */
    public Country getUserCountryInfo(Context context) {
        String iso = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            iso = telephony.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = telephony.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        Country country = Country.fromCode(iso);
        return country != null ? country : allCountries.get(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (getDialog() != null && getArguments() != null) {
            getDialog().setTitle(getArguments().getString(ARG_TITLE));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setSingleLine(true);
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(context);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Country country = shownCountries.get(position);
            if (listener != null) {
                // The flag id given is always 0 here, because Country builds every country with
                // flag 0; the library passes a flag drawable.
                listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), country.getFlag());
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
                adapter.clear();
                adapter.addAll(labels());
            }
        });
        return root;
    }

    private void filter(String query) {
        String q = query.trim().toLowerCase(Locale.getDefault());
        shownCountries.clear();
        for (Country country : allCountries) {
            if (q.isEmpty() || country.getName().toLowerCase(Locale.getDefault()).startsWith(q)
                    || country.getCode().equalsIgnoreCase(q) || country.getDialCode().startsWith(q)) {
                shownCountries.add(country);
            }
        }
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Country country : shownCountries) {
            labels.add(country.getName() + " (" + country.getDialCode() + ")");
        }
        return labels;
    }
}
