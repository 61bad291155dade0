/*
 * Uploads the locally stored network logs of the logged-in user. doWork finds the networkLogs
 * folder next to the app's files directory and passes it to uploadLogs, which sends each file's
 * text Base64-encoded through DataManager.insertLog. The first failed upload throws and stops the
 * loop, and the persisted spec lets the queue try the work again.
 */
package cm.adwa.kiwoti.task;

import android.util.Base64;
import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.NetworkResponse;

import app.queue.Task;
import app.queue.TaskSpec;
import app.queue.condition.NetworkCondition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class NetworkLogUploadTask extends Task {


    public NetworkLogUploadTask() {
        super(buildSpec());
    }

    private static TaskSpec buildSpec() {
        TaskSpec.TaskSpecBuilder builder = TaskSpec.builder();
        builder.setTag("log");
        builder.addCondition(new NetworkCondition());
        builder.setWakeLock(true);
        builder.setMaxAttempts(2);
        builder.setPersisted();
        return builder.build();
    }

    /**
     * Lines are joined without their line breaks, because readLine strips them. Any IOException is
     * printed and null is returned, which uploadLogFile turns into an exception.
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

    public static void uploadLogs(String email, File dir, int personType, boolean isFakeEmail) throws Exception {
        // The folder is created if it is absent; a newly created, empty folder yields no files, so
        // nothing is sent.
        if (dir.exists() || dir.mkdirs()) {

            // Only .ar files are deleted after upload. Files deleted before a later failure stay
            // deleted, so a retry sends only the files that remain.
            for (File file : dir.listFiles((dir1, name) -> name.endsWith(".ar"))) {
                uploadLogFile(email, personType, file, true);
            }
            // netLog.txt is sent only when isFakeEmail is set, and it is kept afterwards; doWork
            // passes false, so doWork never sends it.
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
        // content.getBytes() uses the platform default charset, and NO_WRAP keeps the Base64 text
        // on a single line.
        NetworkResponse response = DataManager.getInstance().insertLog(email, personType, Base64.encodeToString(content.getBytes(), Base64.NO_WRAP), "MYTRAVEL");
        JSONObject responseValue = new JSONObject(response.getBody());
        // Success needs "error" to be false and "value" to equal "ok" ignoring case, so "OK" also
        // passes; any other response throws and the file is kept.
        if (responseValue.getBoolean("error") || !responseValue.getString("value").equalsIgnoreCase("ok")) {
            throw new Exception("Bad response");
        } else {
            if (removeAfterUpload) {
                Log.d("Log Notifier ", "Removing local file : " + file.delete());
            }
        }
    }

    @Override
    public boolean shouldRetry(Exception ex) {
        ex.printStackTrace();
        return true;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void doWork() throws Exception {
        // With no logged-in user, doWork returns without throwing, so it asks for no retry.
        if (!DataManager.getInstance().isUserLogged()) {
            return;
        }
        String email = DataManager.getInstance().getPersonFromPrefs().getEmail();
        File dir = new File(AppShell.getInstance().getFilesDir().getParentFile(), "networkLogs");
        uploadLogs(email, dir, 0, false);
    }
}
