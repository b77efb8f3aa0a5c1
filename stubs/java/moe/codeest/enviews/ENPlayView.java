// Stand-in for ENViews' ENPlayView (moe.codeest.enviews): the player's start button; a plain view with no
// animation of its own.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** b(): shows the playing state (obfuscated name the novel player calls). */
    public void b() {
        setSelected(true);
    }

    /** c(): shows the paused state. */
    public void c() {
        setSelected(false);
    }
}
