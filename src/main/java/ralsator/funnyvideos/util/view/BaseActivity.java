/*
 * Shared base of the app's activities. It adds only overrideTransition, which slides the returning
 * screen in from the left and the leaving one out to the right.
 */
package ralsator.funnyvideos.util.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The transition of going back to the previous screen.
     */
    protected void overrideTransition()
    {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
