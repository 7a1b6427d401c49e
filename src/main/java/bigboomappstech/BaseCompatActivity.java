package bigboomappstech;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Hands the application context to AppPreferences before a screen reads it.
 */
public class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppPreferences.init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }
}
