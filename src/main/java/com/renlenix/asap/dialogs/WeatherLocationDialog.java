/*
 * Shows a list whose first row is the device location and whose other rows are Geonames results,
 * and saves the tapped row as the weather location. onCreateDialog seeds the list with the saved
 * city, then wires the text box to a debounced search. Search results pass through showGeonames,
 * which rebuilds the adapter and marks the saved city. onChoice writes or removes the preference,
 * asks WeatherManager to refresh and closes. mGeonames must always hold the list the current
 * adapter was built from, since onChoice indexes into it by row.
 */
package com.renlenix.asap.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.weather.GeonamesService;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.model.geonames.Geoname;
import com.renlenix.asap.model.geonames.GeonameList;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.widget.WidgetObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Lets the user search a city through Geonames, or go back to the device location. A city is
 * stored as the Gson JSON of its Geoname under WeatherManager.PREF_WEATHER_LOCATION; the device
 * location removes that key. Either way the weather is fetched again.
 */
public class WeatherLocationDialog extends DialogFragment {

    @Inject
    SharedPreferences mPrefs;

    @Inject
    WeatherManager mWeatherManager;

    @Inject
    ThemeManager mThemeManager;

    @Inject
    GeonamesService.GeonamesApi mGeonamesApi;

    /**
     * Serialises a tapped Geoname and parses the saved one back, so the stored and read forms
     * match.
     */
    private final Gson mGson = new Gson();
    private RecyclerView mRecyclerView;
    private View mError;
    /**
     * Set in onCreateDialog and released in onDestroy; it is what keeps search results feeding the
     * adapter.
     */
    private Subscription mSearchSubscription;

    /**
     * Places behind rows 1..n; row 0 is always the device location.
     */
    private List<Geoname> mGeonames = new ArrayList<>();

    public WeatherLocationDialog() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must run before any of the injected fields are used below.
        AsapApplication.getAppComponent().inject(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), mThemeManager.getDialogTheme());

        View view = View.inflate(builder.getContext(), R.layout.dialog_weather_location, null);
        EditText editText = view.findViewById(R.id.edit_text);
        mError = view.findViewById(R.id.error);
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(builder.getContext(),
                LinearLayoutManager.VERTICAL, false));

        // Before any search the saved city, if there is one, is listed under the device location.
        Geoname saved = getSavedGeoname();
        if (saved != null) {
            mGeonames.add(saved);
        }
        // With no saved city, this shows only the device-location row, checked.
        showGeonames(mGeonames);

        // Searches once typing pauses. Requests run one after another on the io scheduler, so
        // results arrive in typing order.
        mSearchSubscription = WidgetObservable.text(editText)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map(event -> event.text().toString().trim())
                .filter(name -> !TextUtils.isEmpty(name))
                .observeOn(Schedulers.io())
                .map(this::fetchCities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(geonames -> {
                    // A failed request shows the error view and keeps the previous rows. A
                    // successful one hides the error, even when the result list is empty.
                    mError.setVisibility(geonames == null ? View.VISIBLE : View.GONE);
                    if (geonames != null) {
                        showGeonames(geonames);
                    }
                }, e -> Timber.e(e, "City search failed"));

        builder.setTitle(R.string.weather_location_dialog_title)
                .setView(view)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }

    /**
     * Blocking Geonames search; null when the request fails.
     */
    private List<Geoname> fetchCities(String name) {
        try {
            // execute runs the request on the calling thread, which is the io scheduler here.
            Response<GeonameList> response = mGeonamesApi.fetchCities(name).execute();
            // A successful reply with a body yields its list; anything else falls through to the
            // log and returns null.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().getGeonames();
            }
            Timber.w("City search failed with HTTP %d", response.code());
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "City search failed");
        }
        return null;
    }

    private void showGeonames(List<Geoname> geonames) {
        // Stored first, so that positions in onChoice index this exact list.
        mGeonames = geonames;
        Geoname saved = getSavedGeoname();

        List<ChoiceAdapter.Choice> choices = new ArrayList<>();
        choices.add(new ChoiceAdapter.Choice(getString(R.string.weather_location_current)));
        // With nothing saved, row 0 is checked. Otherwise checked starts at -1, a position no row
        // has, unless the saved city is found below.
        int checked = saved == null ? 0 : -1;
        for (Geoname geoname : geonames) {
            ChoiceAdapter.Choice choice = new ChoiceAdapter.Choice(
                    TextUtils.isEmpty(geoname.getToponymName()) ? geoname.getName() : geoname.getToponymName());
            choice.description = getRegion(geoname);
            // Relies on Geoname.equals to match a search result with the copy parsed from
            // preferences.
            if (geoname.equals(saved)) {
                // The size before the add is this row's index, because the device row shifts
                // results by one.
                checked = choices.size();
            }
            choices.add(choice);
        }

        mRecyclerView.setAdapter(new ChoiceAdapter(choices, checked, this::onChoice));
    }

    /**
     * Position 0 removes the stored city, while position n stores mGeonames.get(n - 1); for
     * example, position 2 stores the second result.
     */
    private void onChoice(int position) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (position == 0) {
            editor.remove(WeatherManager.PREF_WEATHER_LOCATION);
        } else {
            editor.putString(WeatherManager.PREF_WEATHER_LOCATION,
                    mGson.toJson(mGeonames.get(position - 1)));
        }
        editor.apply();
        // refresh runs after apply, whose in-memory update is already visible, so it reads the new
        // choice.
        mWeatherManager.refresh();
        dismiss();
    }

    /**
     * e.g. "Bavaria, Germany"; null when Geonames gave neither part.
     */
    private static String getRegion(Geoname geoname) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(geoname.getAdminName1())) {
            parts.add(geoname.getAdminName1());
        }
        if (!TextUtils.isEmpty(geoname.getCountryName())) {
            parts.add(geoname.getCountryName());
        }
        // With only one part there is no separator; for example, just the country.
        return parts.isEmpty() ? null : TextUtils.join(", ", parts);
    }

    private Geoname getSavedGeoname() {
        String json = mPrefs.getString(WeatherManager.PREF_WEATHER_LOCATION, null);
        // A missing key gives null, which means the device location is in use.
        return json == null ? null : mGson.fromJson(json, Geoname.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the text-change search so no result reaches the views after destruction.
        RxUtils.unsubscribe(mSearchSubscription);
    }
}
