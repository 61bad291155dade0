package network.rest.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpScratchTest {
    @Test
    public void scratch() throws Exception {
        StubServer.start(0);
        String root = System.getProperty("kiwoti.server");
        NetworkResponse r = RestClient.get(root + "train/getStationListFrontOffice").execute();
        System.out.println("RAW " + r);
        r = new RestClient.Request(root + "bus/MYTRAVEL/getListValue").setBody("CLASSETARIF").execute();
        System.out.println("RAW " + r);
        r = new RestClient.Request(root + "bus/MYTRAVEL/getAllAgency").execute();
        System.out.println("RAW " + r);
        r = new RestClient.Request(root + "train/getCurrentVersionInformation").setBody("{\"applicationCode\":\"MYTRAVEL\"}").execute();
        System.out.println("RAW " + r);
        final Object[] got = new Object[1];
        RestClient.get(root + "train/getListValue").setBody("CIVILITE").enqueue(new ResponseCallback<Object>() {
            public void onSuccess(Object o) { got[0] = o; }
            public void onError(ApiError e) { got[0] = e; }
        });
        for (int i = 0; i < 1000 && got[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5); }
        System.out.println("ASYNC " + got[0].getClass() + " " + got[0]);
        try {
            System.out.println(new com.google.gson.Gson().toJson(new com.androidnetworking.error.ANError("x")));
        } catch (Throwable t) { System.out.println("GSON ANError: " + t); }
        System.loadLibrary("native");
    }
}
