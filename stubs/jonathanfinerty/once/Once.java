// Stand-in for Once (not served from Maven Central): only initialise(), the one call the app makes.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

public class Once {

    /** Where the "done once" records would be kept. */
    private static SharedPreferences records;

    public static void initialise(Context context) {
        records = context.getApplicationContext()
                .getSharedPreferences("once_records", Context.MODE_PRIVATE);
    }
}
