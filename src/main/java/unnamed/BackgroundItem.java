package unnamed;

// One background choice: its thumbnail and its full image (the smoke screen's form has a back layer and a top layer)
public class BackgroundItem {
    public int thumbRes;
    public int imageRes;
    public int lastBgRes;
    public int topBgRes;

    public BackgroundItem(int thumbRes, int imageRes) {
        this.thumbRes = thumbRes;
        this.imageRes = imageRes;
    }

    public BackgroundItem(int thumbRes, int lastBgRes, int topBgRes) {
        this.thumbRes = thumbRes;
        this.lastBgRes = lastBgRes;
        this.topBgRes = topBgRes;
    }
}
