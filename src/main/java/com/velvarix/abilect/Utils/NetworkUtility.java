/*
 * Gives screens a progress dialog and a way to fetch the service category endpoint. buildUrl turns
 * ApisList.serviceCategory into a URL, and getResponseFromHttpUrl reads a URL's whole response
 * body as one string. That read is a blocking network call, so on Android it must run off the main
 * thread.
 */
package com.velvarix.abilect.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

public class NetworkUtility {
    final static String BASE_URL = ApisList.serviceCategory;

    /**
     * The dialog never closes on a touch outside it; cancel controls only whether back dismisses
     * it, and when showMessage is false the message argument is ignored for the default text.
     */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancel, boolean showMessage) {

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(false);
        if (showMessage) {
            dialog.setMessage(message);
        } else {
            dialog.setMessage("Loading...");
        }
        return dialog;
    }

    /**
     * Returns null, after logging, if the base string is not a valid URL.
     */
    public static URL buildUrl() {
        Uri builtUri = Uri.parse(BASE_URL).buildUpon()
                .build();
        URL url = null;
        try {
            url = new URL(builtUri.toString());
        } catch (MalformedURLException e) {
            Log.i("wrong url", e.getMessage());
            e.printStackTrace();
        }

        return url;
    }

    public static String getResponseFromHttpUrl(URL url) throws Exception {
        // openConnection sits outside the try, so its failure propagates to the caller.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        String response = null;
        try {
            // HttpURLConnection throws an IOException here for error statuses such as 404, which
            // the catch turns into a null result.
            InputStream in = urlConnection.getInputStream();

            Scanner scanner = new Scanner(in);
            // "\\A" makes the scanner read the whole stream as one token
            scanner.useDelimiter("\\A");

            // An empty body leaves response null, the same result as a failed read.
            boolean hasInput = scanner.hasNext();
            if (hasInput) {
                response = scanner.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream and lets go of the connection, on success and on failure.
            urlConnection.disconnect();
        }
        return response;
    }
}
