package unnamed;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

// Builds a Fresco controller that loads one Uri into a drawee view
public class RequestBuilder {
    public Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public DraweeController build() {
        return Fresco.newDraweeControllerBuilder().setUri(uri).build();
    }
}
