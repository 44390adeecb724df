package app.production.ui.state;

/** The album the gallery last showed. */
public class AlbumState {
    public static String currentAlbumName;
}
