package cm.adwa.kiwoti.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StorageFolders {
    private static final String TAG = "c";


    private static File getKiwotiFolder(){
        File file;
        String tag;
        // From Android R on, folders go under the public Documents directory; older versions use a
        // Kiwoti folder at the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/Kiwoti");
            tag = "Android30";
        } else {
           file = new File(Environment.getExternalStorageDirectory(), "Kiwoti");
           tag = "Android29";
        }

        Log.v(tag, "This section was hit");

        //create a folder if it doesn't exist
        if (!file.exists()){
            boolean made = file.mkdirs();
            Log.e(TAG, "getKiwotiFolder: " + made );
        }

        return file;
    }

    private static File getTicketsFolder(){
        File file;

        // On R and above Tickets sits right under Documents, not inside the Kiwoti folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/Tickets");
        else
            file = new File(getKiwotiFolder(), "Tickets");

        if (!file.exists()){
            boolean made = file.mkdirs();
            Log.e(TAG, "getTicketsFolder: " + made );
        }

        return file;
    }


    /**
     * This method creates or obtain the {@link File} representation
     * of the train ticket's folder
     * @return {@link File} referencing the train tickets folder
     */
    public static File getTrainFolder(){
        File file;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/Train");
        else
            file = new File(getTicketsFolder(), "Train");

        if (!file.exists()){
            boolean made = file.mkdirs();
            Log.e(TAG, "getTicketsFolder: " + made );
        }

        return file;
    }

    /**
     * This method creates or obtain the {@link File} representation
     * of the bus ticket's folder
     * @param name for the folder to be created
     * @return {@link File} referencing the bus tickets folder
     */
    public static File getBusTicketsFolder(String name){
        File file;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/Bus");
        else
            file = new File(getTicketsFolder(), "Bus");

        if (!file.exists()){
            boolean made = file.mkdirs();
            Log.e(TAG, "getBusTicketsFolder: " + made );
        }

        // A per-name subfolder is made inside the bus folder and created if missing.
        file = new File(file, name);
        if (!file.exists()){
            boolean made = file.mkdirs();
            Log.e(TAG, "getBusTicketsFolder: " + made );
        }

        return file;
    }

    /**
     * This method helps to know if the current phone has enough storage to
     * perform a given task that requires memory space
     * @return boolean indicating whether the phone got enough storage
     */
    public static boolean hasEnoughStorage(){

        // The threshold is 1024^2 x 2 = 2,097,152 bytes of usable space.
        long usageSpace = (long) (Math.pow(1024.0, 2)*2.00);
        long totalSpace = Environment.getExternalStorageDirectory().getUsableSpace();

        return totalSpace>usageSpace;
    }
}
