// Stand-in for Google Mobile Ads' AdRequest: a request with no targeting, its parameters in a Bundle.
package unnamed;

import android.os.Bundle;

public class AdRequest {
    public final Bundle params;

    public AdRequest(Builder builder) {
        params = builder.params;
    }

    public static class Builder {
        public final Bundle params = new Bundle();

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
