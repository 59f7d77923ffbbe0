package com.lanveto.cards.pmp;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the launcher activity that the manifest names,
 * then prints what its first screen shows. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest, not a fixed class. If no launcher is declared, the
        // intent is null and this throws.
        String launcher = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        // asSubclass throws if the launcher class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class))
                .setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.cardHeader)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.cardText)).getText());
    }
}
