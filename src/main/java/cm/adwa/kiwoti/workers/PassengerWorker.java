package cm.adwa.kiwoti.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Hands work to the worker through static fields, so the list and manager set by the last
 * schedulePersons call are what doWork reads.
 */
public class PassengerWorker extends Worker {
    private static DataManager dataManager;
    private static ArrayList<Person> persons;

    public PassengerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void schedulePersons(DataManager dataManager, ArrayList<Person> personArrayList) {
        PassengerWorker.dataManager = dataManager;
        PassengerWorker.persons = personArrayList;

        // The run is delayed by five seconds; a second call before then replaces the shared list
        // for both runs.
        final OneTimeWorkRequest personsWorkRequest = new OneTimeWorkRequest.Builder(PassengerWorker.class).setInitialDelay(5000L, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(AppShell.getInstance().getApplicationContext()).beginWith(personsWorkRequest).enqueue();
    }

    @Override
    public Result doWork() {
        // Fails if the process restarted since scheduling, because the static list is then null.
        for (Person person : persons) {
            dataManager.addPerson(person);
            Log.i("adding_person: ", "---> " + new Gson().toJson(person));
        }
        return Result.success();
    }
}
