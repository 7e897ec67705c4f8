/*
 * Goes through Api.home, which starts the server, points Utils at it and waits for the settings.
 * It then prints the website shown along with the endpoint and app id it used, and asserts nothing
 * beyond that wait.
 */
package com.dravimex.sbi;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app in Robolectric as Android launches it, against the API
 * stand-in, and prints what the home screen shows once its settings have loaded. Its name keeps it
 * out of the test run; `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        MainActivity home = Api.home();
        System.out.println("Home screen: website " + ((TextView) home.findViewById(R.id.website)).getText()
                + ", settings loaded from " + Utils.GET_APP + " for app " + Utils.APP_ID);
    }
}
