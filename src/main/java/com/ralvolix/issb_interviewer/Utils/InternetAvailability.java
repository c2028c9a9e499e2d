/*
 * Answers one connectivity question through the system ConnectivityManager and keeps no state
 * between calls.
 */
package com.ralvolix.issb_interviewer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetAvailability {

    /**
     * True when the device has a connected network.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the info is null, which returns false before isConnected is
        // called.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
