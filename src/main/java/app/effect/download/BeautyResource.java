/*
 * Describes a bundled beauty asset whose zip is read from beauty/res/<name>.zip; a negative
 * version makes ResourceUnpacker.unpackAll skip it.
 */
package app.effect.download;

public class BeautyResource {
    public String name;
    public String zipPath;
    public int version;
    public String markerName;

    public BeautyResource(String name, int version, String markerName, String md5) {
        this.name = name;
        this.zipPath = "beauty/res/" + name + ".zip";
        this.version = version;
        this.markerName = markerName;
    }
}
