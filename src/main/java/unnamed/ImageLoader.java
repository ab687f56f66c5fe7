/*
 * Configures Fresco's image pipeline for the given context, and returns at once on every call
 * after Fresco has been initialized.
 */
package unnamed;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

// Sets up Fresco once (Java memory and transcoder, no native code)
public class ImageLoader {

    public static void initialize(Context context) {
        // The early return keeps the first caller's configuration in force, so later screens can
        // call this without replacing it.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(context, config);
    }
}
