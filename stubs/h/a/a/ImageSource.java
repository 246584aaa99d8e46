// Stand-in for the image picker library (EasyImage), which no registry serves: where an image
// came from.
package h.a.a;

public enum ImageSource {
    DOCUMENTS, GALLERY, CAMERA
}
