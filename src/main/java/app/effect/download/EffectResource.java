/*
 * Describes a bundled effect asset whose zip is read from effects/res/<name>.zip; a negative
 * version makes ResourceUnpacker.unpackAll skip it.
 */
package app.effect.download;

public class EffectResource {
    public String name;
    public String zipPath;
    public int version;
    public String markerName;

    public EffectResource(String name, int version, String markerName, String md5) {
        this.name = name;
        this.zipPath = "effects/res/" + name + ".zip";
        this.version = version;
        this.markerName = markerName;
    }
}
