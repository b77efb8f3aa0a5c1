// Stand-in for Toasty (es.dmoral.toasty; served by JitPack only): b(context, message) is the library's plain
// styled toast under the name the app calls; here a short android Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    public static Toast b(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
