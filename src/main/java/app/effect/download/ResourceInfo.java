package app.effect.download;

public class ResourceInfo {
    public String name;
    public int kind;
    public String url;
    /** The unpacked effect folder that every caller passes here. */
    public String soUrl;

    /**
     * Name, kind, url and the folder (soUrl) are kept; kind is not range-checked.
     */
    public ResourceInfo(String name, int kind, String soUrl, String url, String soMd5) {
        this.name = name;
        this.kind = kind;
        this.url = url;
        this.soUrl = soUrl;
    }
}
