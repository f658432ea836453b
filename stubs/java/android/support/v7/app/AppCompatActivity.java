// Stand-in for the support library's AppCompatActivity (android.support.v7.app, an AAR): a plain
// framework Activity, which is all its callers use.
package android.support.v7.app;

import android.app.Activity;

/**
 * None of the library's own members, such as getSupportActionBar, exist here.
 */
public class AppCompatActivity extends Activity {
}
