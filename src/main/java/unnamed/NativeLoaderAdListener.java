package unnamed;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;

// Tools screen's content-ad loader listener (no handling beyond the defaults)
public class NativeLoaderAdListener extends AdListener {
    public final MainActivity activity;

    public NativeLoaderAdListener(MainActivity activity) {
        this.activity = activity;
    }
}
