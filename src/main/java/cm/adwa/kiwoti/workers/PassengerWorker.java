package cm.adwa.kiwoti.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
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
 * Hands the persons to the worker as JSON in its input data, so a run in a new process still has
 * them.
 */
public class PassengerWorker extends Worker {

    public PassengerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void schedulePersons(ArrayList<Person> personArrayList) {
        // The run is delayed by five seconds; each run adds the list it was scheduled with.
        final OneTimeWorkRequest personsWorkRequest = new OneTimeWorkRequest.Builder(PassengerWorker.class).setInitialDelay(5000L, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString("persons", new Gson().toJson(personArrayList)).build()).build();
        WorkManager.getInstance(AppShell.getInstance().getApplicationContext()).beginWith(personsWorkRequest).enqueue();
    }

    @Override
    public Result doWork() {
        for (Person person : new Gson().fromJson(getInputData().getString("persons"), Person[].class)) {
            DataManager.getInstance().addPerson(person);
            Log.i("adding_person: ", "---> " + new Gson().toJson(person));
        }
        return Result.success();
    }
}
