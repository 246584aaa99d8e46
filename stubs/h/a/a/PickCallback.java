// Stand-in for the image picker library (EasyImage), which no registry serves: the callback that
// receives a pick.
package h.a.a;

import java.io.File;
import java.util.List;

public abstract class PickCallback {
    /** The pick was cancelled. */
    public abstract void onCanceled(ImageSource source, int type);

    /** The picked or taken image files; nothing happens unless overridden. */
    public void onImagesPicked(List<File> files, ImageSource source, int type) {
    }
}
