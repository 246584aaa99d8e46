// Stand-in for the image picker library (EasyImage), which no registry serves: the callback that
// receives a pick.
package h.a.a;

import java.io.File;
import java.util.List;

public abstract class a_2 {
    /** The pick was cancelled. */
    public abstract void a(c_2 source, int type);

    /** The picked or taken image files; nothing happens unless overridden. */
    public void b(List<File> files, c_2 source, int type) {
    }
}
