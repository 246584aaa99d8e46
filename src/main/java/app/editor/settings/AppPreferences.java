/*
 * Opens the app-private shared preferences file "app.mirror" and exposes it with one editor,
 * created once, for callers to share.
 */
package app.editor.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    public AppPreferences(Context context) {

        preferences = context.getSharedPreferences("app.mirror", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;


}
