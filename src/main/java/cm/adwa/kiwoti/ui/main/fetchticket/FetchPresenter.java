/*
 * Builds a ticket lookup request from the form values, posts it with AndroidNetworking and turns
 * the JSON reply into TicketData objects for the view. The constructor reads the stored person
 * once. fetchTicket calls showLoading before sending, and every outcome goes back through the
 * FetchView: showResults on success, or hideLoading followed by showErrorCode, showErrorMessage or
 * showErrorResource on failure. On the success path the presenter does not hide the loader itself
 * and leaves that to the view. A ticket whose PDF already sits in the train folder is marked as
 * downloaded, with its local path.
 */
package cm.adwa.kiwoti.ui.main.fetchticket;

import android.util.Base64;
import android.util.Log;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.utils.StorageFolders;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPresenter {
    /**
     * Stored person read from preferences at construction. Null means nobody is signed in, and the
     * request then sends the guest address as logged_user.
     */
    private Person person;
    /**
     * The view that every callback reports to. It is set once in the constructor and reached
     * through getView().
     */
    FetchView view;

    public FetchPresenter(FetchView view) {
        this.view = view;
        person = DataManager.getInstance().getPersonFromPrefs();
    }

    public FetchView getView() {
        return view;
    }

    public void fetchTicket(String code, long boughtDate, String payment, String account) {
        // The payment option is sent with dashes in place of spaces, so a menu title "A B" goes
        // out as "A-B".
        String paymentOption = payment.replace(" ", "-");
        // Pattern y-M-d prints the full year but does not pad month or day, so the fifth day of
        // the third month ends in "-3-5". The millis may carry a time of day, but only the date is
        // sent.
        String date = new SimpleDateFormat("y-M-d", Locale.getDefault()).format(boughtDate);
        getView().showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("meanCode", paymentOption);
        params.addProperty("paymentNumber", account);
        params.addProperty("msgCode", code);
        params.addProperty("saleDate", date);
        params.addProperty("logged_user", person == null ? "guest@app.example" : person.getEmail());
        Log.d("params", params.toString());
        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(WebService.FETCH_TICKET.FETCH_TICKET_URL);
        // The request body is the Base64-encoded JSON of the parameters
        builder.addStringBody(Base64.encodeToString(new Gson().toJson(params).getBytes(), Base64.DEFAULT));
        // The tag names the request inside AndroidNetworking, so pending requests under
        // "fetch-ticket" can be looked up or cancelled by that name.
        builder.setPriority(Priority.IMMEDIATE);
        builder.setTag("fetch-ticket");
        ANRequest request = builder.build();
        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError exception) {
                // The whole ANError is serialized with Gson only for the log. What the user sees
                // is chosen below.
                Log.e("ERROR", new Gson().toJson(exception));
                getView().hideLoading();
                // A nonzero value from exception.getErrorCode() uses the exception's own message; zero falls
                // back to the generic connection error.
                if (exception.getErrorCode() != 0)
                    getView().showErrorMessage(exception.getLocalizedMessage());
                else
                    getView().showErrorResource(R.string.connection_error);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("paymentStatus", jsonObject.toString());
                try {
                    // A reply without a pesake object throws JSONException, which the catch at the
                    // end turns into an error message.
                    JSONObject pesake = jsonObject.getJSONObject("pesake");
                    // A present but null "code" means the request succeeded
                    if (!pesake.has("code") || !pesake.isNull("code")) {

                        Log.d("pesakeObject", pesake.toString());
                        getView().hideLoading();
                        // When "code" is absent, getInt throws, and the catch then shows the JSON
                        // error text instead of a mapped code.
                        getView().showErrorCode(pesake.getInt("code"));

                    } else {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Status "T" with a ticket list gives results. Status "O" shows error -1.
                        // Any other status, or "T" without a ticket list, also shows error -1.
                        if (dataObject.getString("status").equalsIgnoreCase("T") && !dataObject.isNull("ticketList")) {

                            JSONObject ticketObject = dataObject.getJSONObject("ticketList");

                            JSONObject saleInformationsObject = ticketObject.getJSONObject("saleInformations");
                            // Each key of saleInformations names one ticket entry. names() returns
                            // null for an empty object, so the empty array makes the loop run zero
                            // times and showResults gets an empty list.
                            JSONArray ticketArrayObject = saleInformationsObject.names() != null ? saleInformationsObject.names() : new JSONArray();
                            Log.d("ticketArrayObject", ticketArrayObject.toString());
                            ArrayList<TicketData> tickets = new ArrayList<>();
                            for (int i = 0; i < ticketArrayObject.length(); i++) {
                                JSONObject ticketObj = saleInformationsObject.getJSONObject(ticketArrayObject.getString(i));
                                JSONObject ticketInformationObj = ticketObj.getJSONObject("ticketInformation");

                                TicketData ticket = new TicketData();
                                ticket.setTicket_owner(ticketInformationObj.getString("psgName"));
                                ticket.setTicket_aller_link(ticketInformationObj.getString("departureLink"));
                                // The return-leg fields are optional, so a one-way ticket leaves
                                // the return link and return code null.
                                ticket.setTicket_return_link(ticketInformationObj.has("arrivalLink") ? ticketInformationObj.getString("arrivalLink") : null);
                                ticket.setGoTicketCode(ticketInformationObj.getString("departureTicketCode"));
                                ticket.setReturnTicketCode(ticketInformationObj.has("arrivalTicketCode") ? ticketInformationObj.getString("arrivalTicketCode") : null);

                                // The cached PDF name uses the return code when arrivalTicketCode
                                // exists and the departure code otherwise. For example, departure
                                // code X with no return gives ticket_X.pdf.
                                String filename = "ticket_".concat(ticketInformationObj.has("arrivalTicketCode") ? ticket.getReturnTicketCode() : ticket.getGoTicketCode()).concat(".pdf");
                                File file = new File(StorageFolders.getTrainFolder(), filename);
                                // An existing file marks one leg as already downloaded: the return
                                // leg when arrivalLink is present, else the departure leg. A
                                // missing file leaves the download flags at TicketData's defaults.
                                if (file.exists()) {
                                    if (ticketInformationObj.has("arrivalLink")) {
                                        ticket.setReturnDownloaded(true);
                                        ticket.setReturnLoading(false);
                                        ticket.setLocal_return_ticket_path(file.getAbsolutePath());
                                    } else {
                                        ticket.setGoDownloaded(true);
                                        ticket.setGoLoading(false);
                                        ticket.setLocal_go_ticket_path(file.getAbsolutePath());
                                    }
                                }

                                tickets.add(ticket);
                            }

                            // hideLoading is not called here. The view hides the loader itself
                            // after it opens the results.
                            getView().showResults(tickets);


                        } else {
                            getView().hideLoading();
                            getView().showErrorCode(-1);
                        }
                    }

                } catch (JSONException e) {
                    // Any missing or mistyped field ends here, so one bad ticket entry discards
                    // the whole list.
                    e.printStackTrace();
                    getView().hideLoading();
                    getView().showErrorMessage(e.getLocalizedMessage());

                }
            }
        });

    }
}
