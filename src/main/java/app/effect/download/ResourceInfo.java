package app.effect.download;

public class ResourceInfo {
    public String name;
    public int kind;
    public String url;

    /**
     * Only name, kind and url are kept; kind is not range-checked.
     */
    public ResourceInfo(String name, int kind, String soUrl, String url, String soMd5) {
        this.name = name;
        this.kind = kind;
        this.url = url;
    }
}
