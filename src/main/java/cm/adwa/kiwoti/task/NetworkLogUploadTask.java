package cm.adwa.kiwoti.task;

import android.util.Base64;
import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;

import app.queue.a;
import app.queue.d_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Queued job that uploads saved network log files for the logged-in user.
 */
public class NetworkLogUploadTask extends a {


    public NetworkLogUploadTask() {
        super(buildSpec());
    }

    private static d_2 buildSpec() {
        d_2.b_2 builder = d_2.a();
        builder.d("log");
        builder.a(new d.a.c.g.d_2());
        builder.f(true);
        builder.e(2);
        builder.c();
        return builder.b();
    }

    /**
     * Returns null on read failure; line breaks are dropped because lines are joined without
     * separators.
     */
    private static String readFileContents(File src) {
        String content = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(src)));
            try {
                StringBuilder sb = new StringBuilder();
                String read;
                while ((read = reader.readLine()) != null) {
                    sb.append(read);
                }
                content = sb.toString();
            } finally {
                reader.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return content;
    }

    /**
     * Uploads every ".ar" file and deletes each after a good response; netLog.txt is sent only for
     * a fake email and kept.
     */
    public static void uploadLogs(String email, File dir, int personType, boolean isFakeEmail) throws Exception {
        if (dir.exists() || dir.mkdirs()) {

            // listFiles returns null on an I/O error, which would throw a NullPointerException
            // here.
            for (File file : dir.listFiles((dir1, name) -> name.endsWith(".ar"))) {
                // The first failing file throws and stops the remaining uploads.
                uploadLogFile(email, personType, file, true);
            }
            if (isFakeEmail) {
                File netLog = new File(dir, "netLog.txt");
                if (!netLog.exists()) {
                    return;
                }
                uploadLogFile(email, personType, netLog, false);

            }
        }


    }

    private static void uploadLogFile(String email, int personType, File file, boolean removeAfterUpload) throws Exception {
        String content = readFileContents(file);
        if (content == null) {
            throw new Exception("Null content");
        }
        // Content is Base64 encoded without line wrapping using the platform default charset.
        d.a.b.a response = DataManager.getInstance().insertLog(email, personType, Base64.encodeToString(content.getBytes(), Base64.NO_WRAP), "MYTRAVEL");
        JSONObject responseValue = new JSONObject(response.e());
        // A missing "value" field throws JSONException as well, which is treated like a bad
        // response.
        if (responseValue.getBoolean("error") || !responseValue.getString("value").equalsIgnoreCase("ok")) {
            throw new Exception("Bad response");
        } else {
            if (removeAfterUpload) {
                Log.d("Log Notifier ", "Removing local file : " + file.delete());
            }
        }
    }

    @Override
    public boolean E(Exception ex) {
        ex.printStackTrace();
        return true;
    }

    @Override
    public void n() {

    }

    @Override
    public void p() {

    }

    @Override
    public void r() throws Exception {
        // Nothing is uploaded, and no retry is triggered, without a logged-in user.
        if (!DataManager.getInstance().isUserLogged()) {
            return;
        }
        String email = DataManager.getInstance().getPersonFromPrefs().getEmail();
        File dir = new File(AppShell.getInstance().getFilesDir().getParentFile(), "networkLogs");
        uploadLogs(email, dir, 0, false);
    }
}
