/*
 * Runs the main screen's logic for switching travel modes, contact actions, language choice,
 * ticket access and logout, driving MainView through a cast of getView(). When a navigation choice
 * finds no bus stations stored, it shows a loading dialog and starts a chain of three remote
 * requests: agencies, then classes, then stations. Each response is a JSON array that Gson parses
 * and the data manager inserts before the next request begins. The dialog closes when stations are
 * stored or when any step fails into handleFetchError.
 */
package cm.adwa.kiwoti.ui.main;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.base.BasePresenter;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import com.google.gson.Gson;

import org.json.JSONArray;

class MainPresenter extends BasePresenter {

    MainPresenter(MainView mainView) {
        super(mainView);
    }

    /**
     * First step of the download chain. Only a successful response leads on to classes, so a
     * failure at any step stops the chain and leaves the rows stored by earlier steps in place.
     */
    private void fetchBusAgencies() {
        getDataManager().doRemoteFetchBusAgencies(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                Gson gson = new Gson();
                // Gson builds one BusAgency per JSON object by matching field names; an empty
                // array gives an empty array, and the chain still continues.
                BusAgency[] items = gson.fromJson(response.toString(), BusAgency[].class);
                getDataManager().insertMultipleBusAgency(items);
                fetchBusClasses();
            }

            @Override
            public void onError(ApiError error) {
                handleFetchError(error);
            }
        });
    }

    private void fetchBusClasses() {
        getDataManager().doRemoteFetchBusClasses(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                Gson gson = new Gson();
                BusClass[] items = gson.fromJson(response.toString(), BusClass[].class);
                getDataManager().insertMultipleBusClasses(items);

                // Stations are stored last, so the count that onNavItemSelected checks stays zero
                // until this insert adds stations. A failed run is therefore started again from
                // agencies on a later navigation.
                fetchBusStations();

            }

            @Override
            public void onError(ApiError error) {
                handleFetchError(error);
            }
        });
    }

    private void fetchBusStations() {
        getDataManager().doRemoteFetchBusStations(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                Gson gson = new Gson();
                BusStation[] items = gson.fromJson(response.toString(), BusStation[].class);
                getDataManager().insertMultipleBusStations(items);
                ((MainView) getView()).hideLoading();
                ((MainView) getView()).showSuccessSnackbar(R.string.successful);
            }

            @Override
            public void onError(ApiError error) {
                handleFetchError(error);
            }
        });
    }

    /**
     * Shared failure path for all three steps: moves the menu selection to the train item, resets
     * navigation, closes the loading dialog, then shows the error's message plus a fixed
     * description. An ApiError is passed in, so it is an Exception subtype.
     */
    private void handleFetchError(Exception e) {
        ((MainView) getView()).selectNavItem(R.id.nav_train);
        ((MainView) getView()).resetNavigation();
        ((MainView) getView()).hideLoading();
        ((MainView) getView()).showErrorSnackbar(e.getMessage());
        ((MainView) getView()).showErrorMessage(R.string.bus_load_fail_desc);
    }

    /**
     * Position is the index in the contact list: 0 opens email, 1 and 2 run the two dial actions,
     * and any other value does nothing.
     */
    public void onContactOptionSelected(int position) {
        switch (position) {
            case 0:
                ((MainView) getView()).openEmail("support@travel.example");
                break;
            case 1:
                ((MainView) getView()).dialPhone("+237000000000");
                break;
            case 2:
                ((MainView) getView()).dialSecondaryPhone("+237000000000");
                break;
        }
    }

    /**
     * The stored person's email is saved as previously connected first. Then the session flag, the
     * person table, both ticket tables and the app data are cleared, and the login screen opens;
     * with no stored person the email step is skipped.
     */
    public void logout() {
        if (getDataManager().getPersonFromPrefs() != null) {
            getDataManager().setPreviouslyConnected(getDataManager().getPersonFromPrefs().getEmail());
        }
        getDataManager().setUserIsLogged(false);
        getDataManager().clearPersonTable();
        getDataManager().clearTicketTable("O");
        getDataManager().clearTicketTable("R");
        getDataManager().cleanAppData();
        ((MainView) getView()).showLoginScreen();
    }

    /**
     * Keeps only the first two characters as the code: "English" gives "En" and "Français" gives
     * "Fr", and "En" still matches the case-insensitive check in showLanguageChoices. Input
     * shorter than two characters throws StringIndexOutOfBoundsException.
     */
    public void setLanguage(String language) {

        // Get language code
        String langCode = language.substring(0, 2);

        getDataManager().setCurrentSelectedLang(langCode);
        ((MainView) getView()).recreateActivity();
    }

    public void showLanguageChoices() {
        String prevLang = getDataManager().getCurrentSelectedLang();
        String[] items = {"English", "Français"};
        ((MainView) getView()).showLanguageDialog(prevLang.equalsIgnoreCase("en"), items);
    }

    public void openHelp() {
        ((MainView) getView()).showHelp();
    }

    /**
     * Tickets require a person stored in preferences; without one, the view shows its
     * login-required message instead.
     */
    public void openTickets() {
        if (getDataManager().getPersonFromPrefs() == null) {
            ((MainView) getView()).showLoginRequired();
        } else {
            ((MainView) getView()).showTicketsScreen();
        }
    }

    public void navigateToWelcome() {
        ((MainView) getView()).showWelcomeScreen();
    }

    public void showBusScreen() {
        ((MainView) getView()).showBusScreen();
    }

    public void showFlyScreen() {
        ((MainView) getView()).showFlyScreen();
    }

    public void showTrainScreen() {
        ((MainView) getView()).showTrainScreen();
    }

    /**
     * navView is a menu index: 0 passes through the fly item and screen and ends on the bus ones,
     * 1 shows train, 2 shows bus, and any other value falls back to train.
     */
    public void onNavItemSelected(int navView) {
        switch (navView) {
            case 0:
                ((MainView) getView()).selectNavItem(R.id.nav_fly);
                ((MainView) getView()).showFlyScreen();
                ((MainView) getView()).selectNavItem(R.id.nav_bus);
                ((MainView) getView()).showBusScreen();
                break;
            case 1:
                ((MainView) getView()).selectNavItem(R.id.nav_train);
                ((MainView) getView()).showTrainScreen();
                break;
            case 2:
                ((MainView) getView()).selectNavItem(R.id.nav_bus);
                ((MainView) getView()).showBusScreen();
                break;
            default: // SAME AS [nav_train]
                ((MainView) getView()).selectNavItem(R.id.nav_train);
                ((MainView) getView()).showTrainScreen();
                break;
        }

        // Runs for every index. An empty station table means the chain has not yet stored any
        // stations, so the loading dialog opens and fetchBusAgencies starts the downloads.
        int busStationsCount = getDataManager().getBusStationCount();

        if (busStationsCount == 0) {
            ((MainView) getView()).showLoadingDialog(R.string.please_wait, R.string.updating_data);
            fetchBusAgencies();
        }
    }

    public void openHome() {
        ((MainView) getView()).showHomeScreen();
    }
}
